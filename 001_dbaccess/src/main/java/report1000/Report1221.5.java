package report1000;

import java.awt.Color;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Builds the caption labels of the report layout. Each getter creates its JLabel on the first call
 * and keeps it in a field. Later calls return that same instance and ignore the position
 * arguments. To move a label, call setBounds on the returned instance; calling the getter again
 * with new coordinates does nothing.
 */
public class Report1221 extends JDialog {

	//000
	private JLabel lblbathstatus = null;
	private JLabel lbltime = null;
	private JLabel lbldivision = null;
	private JLabel lblpickup = null;
	private JLabel lblnote = null;

	//001
	private JLabel lblvital = null;
	private JLabel lblblood1 = null;
	private JLabel lblbloodlit1 = null;
	private JLabel lblwarm1 = null;
	private JLabel lblpulse1 = null;
	private JLabel lblweight = null;
	private JLabel lblretry = null;
	private JLabel lblblood2 = null;
	private JLabel lblbloodlit2 = null;
	private JLabel lblwarm2 = null;
	private JLabel lblpulse2 = null;

	//002
	private JLabel lbltraining = null;
	private JLabel lbltraining1 = null;
	private JLabel lblkind = null;
	private JLabel lbltrainingtime1 = null;
	private JLabel lbltrainingstaff1 = null;
	private JLabel lbltraining3 = null;

	//003
	private JLabel lblmeal = null;
	private JLabel lblmainmeal = null;
	private JLabel lblsubmeal = null;

	//004
	private JLabel lbloralfunction = null;
	private JLabel lblremark = null;
	private JLabel lblactivity = null;

	//000
	private JLabel getLblbathstatus(int posx, int posy) {
		// A non-null field means the label already exists. Its bounds, colors and text stay as
		// first set, so posx and posy have no effect on this or any later call.
		if ( lblbathstatus == null ) {
			lblbathstatus = new JLabel();
			lblbathstatus.setBounds(posx, posy, 79, 29);
			// Transparent, so only the text is painted over whatever lies behind it. Right
			// alignment puts the caption text against the right edge of its 79-pixel box.
			lblbathstatus.setOpaque(false);
			lblbathstatus.setHorizontalAlignment(SwingConstants.RIGHT);
			lblbathstatus.setForeground(Color.red);
			lblbathstatus.setText("入浴状況：");
		}
		return lblbathstatus;
	}

	private JLabel getLbltime(int posx, int posy) {
		if ( lbltime == null ) {
			lbltime = new JLabel();
			lbltime.setBounds(posx, posy, 79, 29);
			lbltime.setOpaque(false);
			lbltime.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltime.setForeground(Color.red);
			lbltime.setText("利用時間：");
		}
		return lbltime;
	}

	private JLabel getLbldivision(int posx, int posy) {
		if ( lbldivision == null ) {
			lbldivision = new JLabel();
			lbldivision.setBounds(posx, posy, 79, 29);
			lbldivision.setOpaque(false);
			// Unlike the other captions in this group, no foreground is set here, so this one
			// keeps the default color.
			lbldivision.setHorizontalAlignment(SwingConstants.RIGHT);
			lbldivision.setText("利用区分：");
		}
		return lbldivision;
	}

	private JLabel getLblpickup(int posx, int posy) {
		if ( lblpickup == null ) {
			lblpickup = new JLabel();
			lblpickup.setBounds(posx, posy, 79, 29);
			lblpickup.setOpaque(false);
			lblpickup.setHorizontalAlignment(SwingConstants.RIGHT);
			lblpickup.setForeground(Color.red);
			lblpickup.setText("送迎減算：");
		}
		return lblpickup;
	}

	private JLabel getLblnote(int posx, int posy) {
		if ( lblnote == null ) {
			lblnote = new JLabel();
			lblnote.setBounds(posx, posy, 79, 29);
			lblnote.setOpaque(false);
			lblnote.setHorizontalAlignment(SwingConstants.RIGHT);
			lblnote.setForeground(Color.red);
			lblnote.setText("連絡帳：");
		}
		return lblnote;
	}

	//001
	private JLabel getLblvital(int posx, int posy) {
		if ( lblvital == null ) {
			lblvital = new JLabel();
			lblvital.setBounds(posx, posy, 79, 29);
			lblvital.setBackground(new Color(240, 240, 240));
			// Needed for the gray fill to appear. A JLabel is not opaque by default and would not
			// paint its background.
			lblvital.setOpaque(true);
			// The border and the light gray fill are repeated in lblretry, lbltraining,
			// lbloralfunction, lblactivity and lblmeal, so changing the style means editing all
			// six.
			lblvital.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblvital.setHorizontalAlignment(SwingConstants.CENTER);
			lblvital.setText("バイタル");
		}
		return lblvital;
	}

	private JLabel getLblblood1(int posx, int posy) {
		if ( lblblood1 == null ) {
			lblblood1 = new JLabel();
			lblblood1.setBounds(posx, posy, 49, 29);
			lblblood1.setOpaque(false);
			lblblood1.setHorizontalAlignment(SwingConstants.RIGHT);
			lblblood1.setForeground(Color.red);
			lblblood1.setText("血圧：");
		}
		return lblblood1;
	}

	private JLabel getLblbloodlit1(int posx, int posy) {
		if ( lblbloodlit1 == null ) {
			lblbloodlit1 = new JLabel();
			// Only 19 pixels wide and centered. With no foreground set, the separator keeps the
			// default color, not red.
			lblbloodlit1.setBounds(posx, posy, 19, 29);
			lblbloodlit1.setOpaque(false);
			lblbloodlit1.setHorizontalAlignment(SwingConstants.CENTER);
			lblbloodlit1.setText("／");
		}
		return lblbloodlit1;
	}

	private JLabel getLblwarm1(int posx, int posy) {
		if ( lblwarm1 == null ) {
			lblwarm1 = new JLabel();
			lblwarm1.setBounds(posx, posy, 49, 29);
			lblwarm1.setOpaque(false);
			lblwarm1.setHorizontalAlignment(SwingConstants.RIGHT);
			lblwarm1.setForeground(Color.red);
			lblwarm1.setText("体温：");
		}
		return lblwarm1;
	}

	private JLabel getLblpulse1(int posx, int posy) {
		if ( lblpulse1 == null ) {
			lblpulse1 = new JLabel();
			lblpulse1.setBounds(posx, posy, 49, 29);
			lblpulse1.setOpaque(false);
			lblpulse1.setHorizontalAlignment(SwingConstants.RIGHT);
			lblpulse1.setForeground(Color.red);
			lblpulse1.setText("脈拍：");
		}
		return lblpulse1;
	}

	private JLabel getLblweight(int posx, int posy) {
		if ( lblweight == null ) {
			lblweight = new JLabel();
			lblweight.setBounds(posx, posy, 49, 29);
			lblweight.setOpaque(false);
			lblweight.setHorizontalAlignment(SwingConstants.RIGHT);
			lblweight.setForeground(Color.red);
			lblweight.setText("体重：");
		}
		return lblweight;
	}

	private JLabel getLblretry(int posx, int posy) {
		if ( lblretry == null ) {
			lblretry = new JLabel();
			lblretry.setBounds(posx, posy, 79, 29);
			lblretry.setBackground(new Color(240, 240, 240));
			lblretry.setOpaque(true);
			lblretry.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblretry.setHorizontalAlignment(SwingConstants.CENTER);
			lblretry.setText("再検");
		}
		return lblretry;
	}

	private JLabel getLblblood2(int posx, int posy) {
		// This is a separate instance from lblblood1 even though the text is identical. A Swing
		// component can sit in only one container position, so the second row needs its own
		// labels.
		if ( lblblood2 == null ) {
			lblblood2 = new JLabel();
			lblblood2.setBounds(posx, posy, 49, 29);
			lblblood2.setOpaque(false);
			lblblood2.setHorizontalAlignment(SwingConstants.RIGHT);
			lblblood2.setForeground(Color.red);
			lblblood2.setText("血圧：");
		}
		return lblblood2;
	}

	private JLabel getLblbloodlit2(int posx, int posy) {
		if ( lblbloodlit2 == null ) {
			lblbloodlit2 = new JLabel();
			lblbloodlit2.setBounds(posx, posy, 19, 29);
			lblbloodlit2.setOpaque(false);
			lblbloodlit2.setHorizontalAlignment(SwingConstants.CENTER);
			lblbloodlit2.setText("／");
		}
		return lblbloodlit2;
	}

	private JLabel getLblwarm2(int posx, int posy) {
		if ( lblwarm2 == null ) {
			lblwarm2 = new JLabel();
			lblwarm2.setBounds(posx, posy, 49, 29);
			lblwarm2.setOpaque(false);
			lblwarm2.setHorizontalAlignment(SwingConstants.RIGHT);
			lblwarm2.setForeground(Color.red);
			lblwarm2.setText("体温：");
		}
		return lblwarm2;
	}

	private JLabel getLblpulse2(int posx, int posy) {
		if ( lblpulse2 == null ) {
			lblpulse2 = new JLabel();
			lblpulse2.setBounds(posx, posy, 49, 29);
			lblpulse2.setOpaque(false);
			lblpulse2.setHorizontalAlignment(SwingConstants.RIGHT);
			lblpulse2.setForeground(Color.red);
			lblpulse2.setText("脈拍：");
		}
		return lblpulse2;
	}

	//002
	private JLabel getLbltraining(int posx, int posy, int pheight) {
		if ( lbltraining == null ) {
			lbltraining = new JLabel();
			// Height comes from pheight rather than the fixed 29 used elsewhere, so the label can
			// cover several rows. For example, three 29-pixel rows need pheight = 87.
			lbltraining.setBounds(posx, posy, 79, pheight);
			lbltraining.setBackground(new Color(240, 240, 240));
			lbltraining.setOpaque(true);
			lbltraining.setBorder(new LineBorder(new Color(100, 100, 100)));
			lbltraining.setHorizontalAlignment(SwingConstants.CENTER);
			lbltraining.setText("機能訓練");
		}
		return lbltraining;
	}

	private JLabel getLbltraining1(int posx, int posy) {
		if ( lbltraining1 == null ) {
			lbltraining1 = new JLabel();
			lbltraining1.setBounds(posx, posy, 49, 29);
			lbltraining1.setOpaque(false);
			lbltraining1.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltraining1.setForeground(Color.red);
			lbltraining1.setText("個別１：");
		}
		return lbltraining1;
	}

	private JLabel getLblkind(int posx, int posy) {
		if ( lblkind == null ) {
			lblkind = new JLabel();
			// No text is set here, and it is 300 pixels wide and left aligned. Any content must be
			// put on the returned label by the caller.
			lblkind.setBounds(posx, posy, 300, 29);
			lblkind.setOpaque(false);
			lblkind.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return lblkind;
	}

	private JLabel getLbltrainingtime1(int posx, int posy) {
		if ( lbltrainingtime1 == null ) {
			lbltrainingtime1 = new JLabel();
			lbltrainingtime1.setBounds(posx, posy, 49, 29);
			lbltrainingtime1.setOpaque(false);
			lbltrainingtime1.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltrainingtime1.setForeground(Color.red);
			lbltrainingtime1.setText("時間：");
		}
		return lbltrainingtime1;
	}

	private JLabel getLbltrainingstaff1(int posx, int posy) {
		if ( lbltrainingstaff1 == null ) {
			lbltrainingstaff1 = new JLabel();
			lbltrainingstaff1.setBounds(posx, posy, 49, 29);
			lbltrainingstaff1.setOpaque(false);
			lbltrainingstaff1.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltrainingstaff1.setForeground(Color.red);
			lbltrainingstaff1.setText("担当者：");
		}
		return lbltrainingstaff1;
	}

	private JLabel getLbltraining3(int posx, int posy) {
		if ( lbltraining3 == null ) {
			lbltraining3 = new JLabel();
			lbltraining3.setBounds(posx, posy, 49, 29);
			lbltraining3.setOpaque(false);
			lbltraining3.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltraining3.setForeground(Color.red);
			lbltraining3.setText("運動器：");
		}
		return lbltraining3;
	}

	//004
	private JLabel getLbloralfunction(int posx, int posy, int pheight) {
		if ( lbloralfunction == null ) {
			lbloralfunction = new JLabel();
			// Like lbltraining and lblactivity, this label takes its height from pheight. The
			// width stays at 79 to line up with the other headings.
			lbloralfunction.setBounds(posx, posy, 79, pheight);
			lbloralfunction.setBackground(new Color(240, 240, 240));
			lbloralfunction.setOpaque(true);
			lbloralfunction.setBorder(new LineBorder(new Color(100, 100, 100)));
			lbloralfunction.setHorizontalAlignment(SwingConstants.CENTER);
			lbloralfunction.setText("口腔機能向上");
		}
		return lbloralfunction;
	}

	private JLabel getLblremark(int posx, int posy) {
		if ( lblremark == null ) {
			lblremark = new JLabel();
			lblremark.setBounds(posx, posy, 49, 29);
			lblremark.setOpaque(false);
			lblremark.setHorizontalAlignment(SwingConstants.RIGHT);
			lblremark.setForeground(Color.red);
			lblremark.setText("内容：");
		}
		return lblremark;
	}

	private JLabel getLblactivity(int posx, int posy, int pheight) {
		if ( lblactivity == null ) {
			lblactivity = new JLabel();
			lblactivity.setBounds(posx, posy, 79, pheight);
			lblactivity.setBackground(new Color(240, 240, 240));
			lblactivity.setOpaque(true);
			lblactivity.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblactivity.setHorizontalAlignment(SwingConstants.CENTER);
			lblactivity.setText("ｱｸﾃｨﾋﾞｨﾃｨ");
		}
		return lblactivity;
	}

	//003
	private JLabel getLblmeal(int posx, int posy) {
		if ( lblmeal == null ) {
			lblmeal = new JLabel();
			lblmeal.setBounds(posx, posy, 79, 29);
			lblmeal.setBackground(new Color(240, 240, 240));
			lblmeal.setOpaque(true);
			lblmeal.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblmeal.setHorizontalAlignment(SwingConstants.CENTER);
			lblmeal.setText("食事");
		}
		return lblmeal;
	}

	private JLabel getLblmainmeal(int posx, int posy) {
		if ( lblmainmeal == null ) {
			lblmainmeal = new JLabel();
			// The 49-pixel width matches the other short captions, so they all share one right
			// edge when placed at the same x.
			lblmainmeal.setBounds(posx, posy, 49, 29);
			lblmainmeal.setOpaque(false);
			lblmainmeal.setHorizontalAlignment(SwingConstants.RIGHT);
			lblmainmeal.setForeground(Color.red);
			lblmainmeal.setText("主食：");
		}
		return lblmainmeal;
	}

	private JLabel getLblsubmeal(int posx, int posy) {
		if ( lblsubmeal == null ) {
			lblsubmeal = new JLabel();
			lblsubmeal.setBounds(posx, posy, 49, 29);
			lblsubmeal.setOpaque(false);
			lblsubmeal.setHorizontalAlignment(SwingConstants.RIGHT);
			lblsubmeal.setForeground(Color.red);
			lblsubmeal.setText("副食：");
		}
		return lblsubmeal;
	}
}
