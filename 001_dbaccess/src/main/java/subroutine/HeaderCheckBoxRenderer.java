/*
 * Draws a header cell as the column title above a checkbox. A mouse listener on the header toggles
 * that checkbox and writes the new Boolean into every row of one column. The checkbox state is
 * held in this renderer, not in the table data.
 */
package subroutine;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * 列見出しにチェックボックスを表示し、クリックで列全体を一括設定する。
 */
public class HeaderCheckBoxRenderer implements TableCellRenderer {

	private JPanel jPanel = new JPanel(new BorderLayout());
	private JLabel lblname = new JLabel("", SwingConstants.CENTER);
	private JCheckBox chkall = new JCheckBox();

	//--引数 :lnkheader 見出し,lnkcolumn 対象列
	public HeaderCheckBoxRenderer(final JTableHeader lnkheader, final int lnkcolumn) {
		chkall.setHorizontalAlignment(SwingConstants.CENTER);
		chkall.setOpaque(false);
		jPanel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		jPanel.add(lblname, BorderLayout.NORTH);
		jPanel.add(chkall, BorderLayout.CENTER);
		lnkheader.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Clicks on any other column of the header are ignored.
				if (lnkheader.columnAtPoint(e.getPoint()) != lnkcolumn) {
					return;
				}
				JTable table = lnkheader.getTable();
				// An open editor is committed first. Otherwise it could write its old value over
				// the bulk change afterwards.
				if (table.isEditing()) {
					table.getCellEditor().stopCellEditing();
				}
				chkall.setSelected(!chkall.isSelected());
				for (int i = 0; i < table.getRowCount(); i++) {
					table.setValueAt(Boolean.valueOf(chkall.isSelected()), i, lnkcolumn);
				}
				// The header is redrawn so the checkbox shows its new state.
				lnkheader.repaint();
			}
		});
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The same panel is returned for each header cell this renderer draws, with only the title
		// text changed.
		lblname.setText(value == null ? "" : value.toString());
		return jPanel;
	}
}
