/*
 * Shows a column header cell as a panel with the column name above a right-aligned text field, and
 * turns a click on that column's header into a bulk entry for the whole column. The click opens an
 * input dialog filled with the field's last value. A trimmed entry of zero to three digits is
 * written into every row of the column and kept in the field. The same panel is returned for each
 * header cell this renderer draws, and only the label text changes.
 */
package subroutine;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * 列見出しに入力欄を表示し、クリックで入力した数量(数字3桁まで、空白可)を列全体に一括設定する。
 */
public class HeaderTextFieldRenderer implements TableCellRenderer {

	private JPanel jPanel = new JPanel(new BorderLayout());
	private JLabel lblname = new JLabel("", SwingConstants.CENTER);
	private JTextField txtall = new JTextField();

	//--引数 :lnkheader 見出し,lnkcolumn 対象列
	public HeaderTextFieldRenderer(final JTableHeader lnkheader, final int lnkcolumn) {
		txtall.setHorizontalAlignment(JTextField.RIGHT);
		jPanel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		jPanel.add(lblname, BorderLayout.NORTH);
		jPanel.add(txtall, BorderLayout.CENTER);
		lnkheader.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The listener is on the whole header, so clicks on any other column have to be
				// ignored here.
				if (lnkheader.columnAtPoint(e.getPoint()) != lnkcolumn) {
					return;
				}
				JTable table = lnkheader.getTable();
				String caption = table.getColumnName(lnkcolumn);
				String value = JOptionPane.showInputDialog(table, caption + "(一括)", txtall.getText());
				// Null means the dialog was cancelled; the pattern also accepts an empty entry,
				// which blanks every row of the column.
				if (value == null || !value.trim().matches("[0-9]{0,3}")) {
					return;
				}
				// An open editor is closed first so that it is not still holding its own value for
				// a cell that the loop below overwrites.
				if (table.isEditing()) {
					table.getCellEditor().stopCellEditing();
				}
				txtall.setText(value.trim());
				for (int i = 0; i < table.getRowCount(); i++) {
					table.setValueAt(value.trim(), i, lnkcolumn);
				}
				// The field is only painted through the renderer, so the header must be repainted
				// to show the new text.
				lnkheader.repaint();
			}
		});
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		lblname.setText(value == null ? "" : value.toString());
		return jPanel;
	}
}
