/*
 * Draws a table cell as a button whose caption comes from a mode code fixed at construction. The
 * cell's value is ignored.
 */
package subroutine;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

//********************
//JTableのボタン設定
//********************
public class BtnCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;
    String btnname = "";

    //--引数 :p_mode "del" 削除,"imp" 取込,"prt" 印刷
    public BtnCellRenderer(String p_mode) {
        // Known codes map to captions; any other string becomes the caption as given, so "prt"
        // shows 印刷 and "x" shows x.
        switch (p_mode) {
        case "del": btnname = "削除"; break;
        case "imp": btnname = "取込"; break;
        case "prt": btnname = "印刷"; break;
        default:    btnname = p_mode; break;
        }
    };
    @Override
    public Component getTableCellRendererComponent(JTable p_table, Object p_value, boolean p_isSelected, boolean p_hasFocus, int p_row, int p_column) {

        // A new button is built for every painted cell. It serves only as a picture, so clicks
        // must be handled by the table's own listener.
        JButton btn = new JButton();

        //ボタンの文字列
        btn.setText(btnname);
        btn.setForeground(new Color(0,0,0));

        return btn;
    }
}
