/*
 * Modal prompt that asks for one file extension and hands it back to the caller. The constructor
 * builds and sizes the dialog but does not show it. The caller calls setVisible(true), which
 * blocks until OK or Cancel hides the dialog, then reads getExtension() and disposes the dialog
 * itself. AsciiExtensionsDlg uses it this way.
 */
package com.sytario.jftp12;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AddAsciiExtensionsDlg extends JDialog
implements ActionListener, KeyListener {

  protected JFTPTextField tfName = null;
  protected JFTPButton butOK = null, butCancel = null;
  protected com.sytario.jftp12.FTP ftp = null;
  /**
   * Set to true only by OK with non-blank text. A title-bar close hides the dialog with this still
   * false, so getExtension() returns null just as it does for Cancel.
   */
  protected boolean okPressed = false;

  public AddAsciiExtensionsDlg(FTP f) {
    super(f, "Add an Ascii Extension", true);
    ftp = f;
    setContentPane(new JPanel() {
      public Insets getInsets() { return new Insets(10, 10, 10, 10); }
    });
    getContentPane().setLayout(new BorderLayout(0, 10));

    JPanel pan = new JPanel();
    pan.setLayout(new GridLayout(2, 1, 0, 5));
    pan.add(new JLabel("Specify a new Extension: "));

    tfName = new JFTPTextField();
    pan.add(tfName);

    // -------------------- buttons ----------------------
    JPanel panB = new JPanel();
    panB.setLayout(new FlowLayout());
    butOK = new JFTPButton("  OK  ");
    butCancel = new JFTPButton("Cancel");
    butOK.addActionListener(this);
    butCancel.addActionListener(this);
    panB.add(butOK);
    panB.add(butCancel);
    // ---------------------------------------------------

    getContentPane().add("Center", pan);
    getContentPane().add("South", panB);
    setBounds(getPreferredBounds());

    // Listens on the text field as well, because that is where focus sits while typing, so Enter
    // and Escape still reach keyPressed.
    tfName.addKeyListener(this);
    addKeyListener(this);
    getRootPane().setDefaultButton(butOK);
  } // end ctor

  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == butOK) {
      // Blank or whitespace-only input keeps the dialog open and leaves okPressed as it was, so
      // the caller's wait goes on.
      if (tfName.getText().trim().length() == 0) {
        new MsgBox(ftp, "Error", "Please fill the Extension type that yow want to add to the list of Ascii type files. ");
        return;
      }
      else {
        okPressed = true;
        // Hiding ends the caller's blocking setVisible(true); disposal is left to the caller.
        this.setVisible(false);
      }
    }
    else if (ae.getSource() == butCancel) {
      okPressed = false;
      this.setVisible(false);
    }
  } // end actionPerformed

  /**
   * Returns the trimmed text with its case as typed, e.g. "  log " gives "log"; null means no
   * extension was accepted.
   */
  public String getExtension() {
    if (okPressed)
      return tfName.getText().trim();
    else
      return null;
  } // end getExtension

	public Rectangle getPreferredBounds() {
		Dimension scr_dm = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
		Dimension elemDim = new Dimension(200, 150);
		Rectangle rect = new Rectangle((scr_dm.width - elemDim.width) / 2, (scr_dm.height - elemDim.height) / 2,
			elemDim.width, elemDim.height);
		return rect;
	} // end getPreferredBounds

  public void keyPressed(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      butOK.doClick();
      // Consumed, so the default button does not act on the same key a second time.
      ke.consume();
    }
    else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
      butCancel.doClick();
  }

  public void keyReleased(KeyEvent ke) { }
  public void keyTyped(KeyEvent ke) { }

} // end class
