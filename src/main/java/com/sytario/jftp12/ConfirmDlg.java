/*
 * Modal yes/no question whose answer is read after the dialog closes. The constructor sizes the
 * dialog from the label text, beeps, centres it and shows it, blocking until Yes or No hides it.
 * getConfirmDialog() wraps this whole lifecycle, reads yes_button_pressed and then disposes the
 * dialog. Closing by the title bar leaves the flag false, which counts as No.
 */
package com.sytario.jftp12;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class ConfirmDlg extends JDialog implements ActionListener, KeyListener {

  MultiLineLabel label = null;
  protected JFTPButton but_yes = null, but_no = null;
  boolean yes_button_pressed = false;

  public ConfirmDlg(java.awt.Frame f, String title, String question) {
    super(f, title, true);
    setContentPane(new JPanel() {
      public Insets getInsets() {
        return new java.awt.Insets(20, 20, 20, 20);
      }
    });
    // -------------
    getContentPane().setLayout(new java.awt.BorderLayout());

    label = new MultiLineLabel(question);
    getContentPane().add("Center", label);
    // Sized to the text plus room for the 20-pixel insets and the button row. For example, a
    // 300x40 label gives a 350x140 dialog.
    setSize(label.getPreferredSize().width + 50,
            label.getPreferredSize().height + 100);

    Container pan = new Panel();
    pan.setLayout(new java.awt.FlowLayout());

    but_yes = new JFTPButton("   Yes   ");
    pan.add(but_yes);

    but_no = new JFTPButton("   No    ");
    pan.add(but_no);

    getContentPane().add("South", pan);
//    ---
    but_yes.addActionListener(this);
    but_no.addActionListener(this);
    this.addKeyListener(this);
    // Added to both buttons because focus sits on one of them. This way Y, N, Enter and Escape
    // reach keyPressed whichever button has focus.
    but_yes.addKeyListener(this);
    but_no.addKeyListener(this);
    but_yes.setMnemonic('Y');
    but_no.setMnemonic('N');
    getRootPane().setDefaultButton(but_yes);
    // ---
    setResizable(false);
    Toolkit.getDefaultToolkit().beep();
    // Must come after setSize, because getPreferredBounds() centres the current size. For example,
    // 350x140 on a 1024x768 screen gives x=337 and y=314.
    setBounds(getPreferredBounds());
    setVisible(true);
  } // end ctor

  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == but_yes) {
      yes_button_pressed = true;
      this.setVisible(false);
    }
    else if (ae.getSource() == but_no) {
      yes_button_pressed = false;
      this.setVisible(false);
    }
  } // end actionPerformed

  // returns 1 when "Yes" was pressed, 2 otherwise
  public static int getConfirmDialog(java.awt.Frame f, String title, String question) {
    ConfirmDlg d = new ConfirmDlg(f, title, question);
    // Read only after the constructor returns, which happens once the modal dialog has been
    // hidden.
    int rv = d.yes_button_pressed ? 1 : 2;
    d.dispose();
    System.gc();
    return rv;
  } // end getConfirmDialog

  public Rectangle getPreferredBounds() {
    Toolkit toolKit = getToolkit();
    Dimension scrDim = toolKit.getScreenSize();
    Dimension elts = new Dimension(this.getSize());
    Rectangle bounds =
        new Rectangle( (scrDim.width - elts.width) / 2,
                      (scrDim.height - elts.height) / 2, elts.width, elts.height);
    return bounds;
  } // end getPreferredBounds

  public void keyPressed(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER || ke.getKeyCode() == KeyEvent.VK_Y)
      but_yes.doClick();
    else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE || ke.getKeyCode() == KeyEvent.VK_N)
      but_no.doClick();
  } // end keyPressed

  public void keyReleased(KeyEvent ke) { }

  public void keyTyped(KeyEvent ke) { }

} // end class
