package pickup1000;

import static org.junit.Assert.*;

import java.awt.Window;
import java.util.List;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

public class Pickup1121Test {

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		PickupSeed.seed();
	}

	private static JTable table(Window w, String firstColumn, int columns) {
		return Gui.find(w, JTable.class, t -> t.getColumnCount() == columns && t.getColumnName(0).equals(firstColumn));
	}

	@Test
	public void explore() throws Exception {
		Window list = Gui.open(() -> new Pickup1120(null, "送迎表(Pickup1120)", true), "Pickup1120");
		List<JTable> ts = PickupSeed.tables(list);
		for (JTable t : ts) System.out.println("T " + t.getColumnCount() + " " + t.getColumnName(0) + " rows " + t.getRowCount());
		PickupSeed.clickCell(ts.get(0), 0, 0);
		Window w = Gui.waitWindow("Pickup1121");
		for (JTable t : PickupSeed.tables(w)) System.out.println("T " + t.getColumnCount() + " " + t.getColumnName(0) + " rows " + t.getRowCount());
		JTable t1 = table(w, "車輌", 5);
		PickupSeed.clickCell(t1, 0, 0);
		JTable t4 = table(w, "移動", 7);
		System.out.println("T4 rows " + PickupSeed.rows(t4));
		PickupSeed.clickCell(t4, 0, 0);
		PickupSeed.clickCell(t4, 0, 0);
		JTable t3 = table(w, "時間", 8);
		System.out.println("T3 rows " + PickupSeed.rows(t3) + " " + PickupSeed.cell(t3, 0, 0) + " " + PickupSeed.cell(t3, 0, 1));
		Gui.click(Gui.button(w, "更新"));
		Gui.pause(1000);
		System.out.println("heads " + TestDb.queryString("SELECT group_concat(pickup||':'||stime||'-'||etime||':'||inpflg) FROM pickupheadtbl"));
		System.out.println("bodies " + TestDb.queryString("SELECT group_concat(userid||':'||time) FROM pickupbodytbl"));
		Gui.click(Gui.button(w, "照会"));
		Window v = Gui.waitWindow("Pickup1210");
		for (JTable t : PickupSeed.tables(v)) { for (int r = 0; r < t.getRowCount(); r++) { StringBuilder sb = new StringBuilder(); for (int c = 0; c < t.getColumnCount(); c++) sb.append(t.getValueAt(r, c)).append('|'); System.out.println(sb); } }
		Gui.click(Gui.button(v, "戻る"));
		Gui.waitClosed(v);
		Gui.click(Gui.button(w, "戻る"));
		Gui.waitClosed(w);
		Gui.click(Gui.button(list, "戻る"));
		Gui.waitClosed(list);
	}
}
