/*
 * Shows a modal, fixed-size splash window with the image read from ./images/splash.gif under the
 * working directory, centred on the screen. The window is modal and made visible at the end of the
 * constructor, so the constructor does not return until the window is closed. Enter, Escape or the
 * title bar close disposes it.
 */
package com.sytario.jftp12;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class AboutDlg extends JDialog implements KeyListener {

  protected FTP ftp = null;
  protected JLabel lab_splash = null;

  public AboutDlg(FTP f) {
    super(f, "About JFTP", true);
    ftp = f;

    getContentPane().setLayout(new GridLayout(1, 1));
    Image img = Toolkit.getDefaultToolkit().getImage("./images/splash.gif");
    lab_splash = new JLabel(new ImageIcon(img));
    getContentPane().add(lab_splash);
    // The title bar's close reads this setting, not getDefaultCloseOperation().
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setBounds(getPreferredBounds());
    addKeyListener(this);
    setResizable(false);
    setVisible(true);
  } // end ctor

  public int getDefaultCloseOperation() {
    return WindowConstants.DISPOSE_ON_CLOSE;
  } // end getDefaultCloseOperation

	/**
	 * Centres a fixed 400x320 box on the screen. For example, a 1280x1024 screen gives x =
	 * (1280-400)/2 = 440 and y = (1024-320)/2 = 352.
	 */
	public Rectangle getPreferredBounds() {
		Dimension scr_dm = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension elemDim = new Dimension(400, 320);
		Rectangle rect = new Rectangle((scr_dm.width - elemDim.width) / 2, (scr_dm.height - elemDim.height) / 2,
				elemDim.width, elemDim.height);
		return rect;
	} // end getPreferredBounds

  /**
   * Registered on the dialog itself, so it gets keys while the dialog has focus. Disposing ends
   * the modal wait in the constructor.
   */
  public void keyPressed(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER || ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
      dispose();
      System.gc();
    }
  }

  public void keyReleased(KeyEvent ke) { }
  public void keyTyped(KeyEvent ke) { }

} // end class
