/*
 * Modal editor for the extension list that AsciiExtensions stores on disk. The list is filled from
 * AsciiExtensions.getAll() and is filled again from it after every add or remove, so it shows the
 * stored state rather than local edits. Add runs AddAsciiExtensionsDlg and stores what it returns,
 * Remove deletes each selected entry from the store, and Close disposes the dialog. The
 * constructor shows the dialog, so it blocks until the dialog is closed.
 */
package com.sytario.jftp12;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class AsciiExtensionsDlg extends JDialog
implements ActionListener, KeyListener {

  protected JList extensionList = null;
  protected JFTPButton butAdd = null;
  protected JFTPButton butRemove = null;
  protected JFTPButton butClose = null;
  protected com.sytario.jftp12.FTP ftp = null;

  public AsciiExtensionsDlg(FTP f) {
    super(f, "Ascii File Extensions", true);
    ftp = f;
    setContentPane(new JPanel() {
      public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
      }
    });
    getContentPane().setLayout(new BorderLayout(10, 10));

    // ---------------
    JPanel pan0 = new JPanel();
    pan0.setLayout(new GridLayout(3, 1, 0, 15));
    butAdd = new JFTPButton("Add");
    butRemove = new JFTPButton("Remove");
    butClose = new JFTPButton("Close");
    butAdd.addActionListener(this);
    butRemove.addActionListener(this);
    butClose.addActionListener(this);
    pan0.add(butAdd);
    pan0.add(butRemove);
    pan0.add(butClose);

    // --------------------
    try {
      // When the data file is empty, getAll() returns its built-in defaults. The first add or
      // remove therefore writes those defaults to the file together with the change.
      extensionList = new JList(AsciiExtensions.getAll());
    }
    catch (IOException e) {
      // Without the stored list there is nothing to edit, so the dialog is not shown.
      new MsgBox(ftp, "Error", e.getMessage());
      return;
    }
    // Several entries can be selected, so one Remove can delete several extensions.
    extensionList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    JScrollPane scroll = new JScrollPane(extensionList);
    // --------------------

    getContentPane().add("North", new JLabel("Ascii File extensions: "));
    getContentPane().add("Center", scroll);
    getContentPane().add("East", pan0);
    setBounds(getPreferredBounds());

    addKeyListener(this);
    butAdd.setMnemonic('A');
    butRemove.setMnemonic('R');
    getRootPane().setDefaultButton(butAdd);
    setResizable(false);
    setVisible(true);
  } // end ctor

  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == butAdd) {
      // The constructor of the add dialog does not show it, so the next call blocks here until OK
      // or Cancel.
      AddAsciiExtensionsDlg d = new AddAsciiExtensionsDlg(ftp);
      d.setVisible(true);
      String ext = d.getExtension();
      // null means the dialog was cancelled
      if (ext != null) {
        try {
          AsciiExtensions.add(ext);
        }
        catch (IOException ex) {
          new MsgBox(ftp, "Error", ex.getMessage());
        }
      }
      d.dispose();
      System.gc();
      try {
        // The list is reloaded even after a cancel or a failed add. If the reload fails, the old
        // contents stay on screen with no message.
        extensionList.setListData(AsciiExtensions.getAll());
      }
      catch (IOException ex) {
      }
    }
    else if (ae.getSource() == butRemove) {
      // The selected values are copied before the loop, so refreshing the list inside the loop,
      // which clears the selection, does not affect which entries are removed.
      Object[] res = extensionList.getSelectedValues();
      for (int i = 0; i < res.length; i++) {
        try {
          // Each call rewrites the file and removes only the first exact, case-sensitive match.
          AsciiExtensions.remove((String) res[i]);
          extensionList.setListData(AsciiExtensions.getAll());
        }
        catch (IOException ex) {
          new MsgBox(ftp, "Error", ex.getMessage());
        }
      }
    }
    else if (ae.getSource() == butClose) {
      this.dispose();
      System.gc();
    }
  } // end actionPerformed

  public Rectangle getPreferredBounds() {
    Dimension scr_dm = new Dimension(Toolkit.getDefaultToolkit().
                                     getScreenSize());
    Dimension elemDim = new Dimension(300, 200);
    Rectangle rect = new Rectangle( (scr_dm.width - elemDim.width) / 2,
                                   (scr_dm.height - elemDim.height) / 2,
                                   elemDim.width, elemDim.height);
    return rect;
  } // end getPreferredBounds

  /**
   * Enter opens the add dialog rather than confirming anything, and Escape closes the dialog.
   */
  public void keyPressed(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER)
      butAdd.doClick();
    else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
      butClose.doClick();
  }

  public void keyReleased(KeyEvent ke) {}

  public void keyTyped(KeyEvent ke) {}

} // end class
