/*
 * Ends editing of a checkbox tree node whenever the checkbox toggles, notifying listeners only
 * when the editor accepts the stop.
 */
package welsatix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxNodeEditorItemListener implements ItemListener {

    final DayAuth1010.CheckBoxNodeEditor
			editor;

    CheckBoxNodeEditorItemListener (final DayAuth1010.CheckBoxNodeEditor
			editor) {
		this.editor = editor;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
		// A false result keeps editing active and fires no event.
		if (editor.stopCellEditing ()) {
	    	// Cell editing has been stopped.
	    	editor.fireEditingStopped();
		}
    }

}
