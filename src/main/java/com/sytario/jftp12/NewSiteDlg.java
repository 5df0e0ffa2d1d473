/*
 * Collects a site's name, host, port, login and firewall choice in a modal dialog. On OK it stores
 * them with Site.add, or replaces the given site with Site.modify, as the action passed in
 * chooses. The fields start from the given site, so one must be passed even when adding. checkAll
 * must pass before any Site is built, which is what lets the port be parsed without a guard.
 * Ticking either check box pulls in GeneralProperties or Firewall settings, and unticks the box
 * again when those settings are missing or cannot be read.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for adding a new site or modifying the properties of an existing one.
 */

public class NewSiteDlg extends JDialog implements ActionListener, ItemListener, KeyListener {
  /** If this dialog is for adding a site set action to this value. */
  public static final int ACTION_ADD = 1;

  /** If this dialog is for modifying a site set action to this value. */
  public static final int ACTION_MODIFY = 2;

  protected JFTPTextField tfName = null;

  protected JFTPTextField tfHost = null;

  protected JFTPTextField tfPort = null;

  protected JFTPCheckBox cbAnonymous = null;

  protected JFTPTextField tfUser = null;

  protected JFTPPasswordField tfPassword = null;

  protected JFTPCheckBox cbUseFirewall = null;

  protected JFTPButton butOK = null;

  protected JFTPButton butCancel = null;

  protected FTP ftp = null;

  protected Site site = null;

  protected int action = ACTION_ADD;

  public NewSiteDlg(FTP _ftp, Site _site, int _action) {
    // The title is set after the super call because it depends on the action. Since the dialog is
    // modal, setVisible at the end blocks until it is disposed.
    super(_ftp, " ", true);
    ftp = _ftp;
    site = _site;
    action = _action;

    // TITLE
    if (action == ACTION_ADD) {
      setTitle("Site Properties - [New Site]");
    } else if (action == ACTION_MODIFY) {
      setTitle("Site Properties - [" + site.getName() + "]");
    }

    setContentPane(new JPanel() {
      public Insets getInsets() {
        return new Insets(20, 20, 20, 20);
      }
    });
    getContentPane().setLayout(new BorderLayout(10, 20));

    JPanel pnlWest = new JPanel(true);
    // Both columns use seven rows so each label lines up with its field; the blank labels sit
    // beside the two check boxes.
    pnlWest.setLayout(new GridLayout(7, 1, 0, 5));
    JLabel labSiteName = new JLabel("Name: ");
    JLabel labHostName = new JLabel("Host: ");
    JLabel labPort = new JLabel("Port: ");
    JLabel labUserName = new JLabel("User Name: ");
    JLabel labPassword = new JLabel("Password: ");
    pnlWest.add(labSiteName);
    pnlWest.add(labHostName);
    pnlWest.add(labPort);
    pnlWest.add(new JLabel("  "));
    pnlWest.add(labUserName);
    pnlWest.add(labPassword);
    pnlWest.add(new JLabel("  "));

    JPanel pnlCenter = new JPanel(true);
    pnlCenter.setLayout(new GridLayout(7, 1, 0, 5));
    tfName = new JFTPTextField(site.getName());
    tfHost = new JFTPTextField(site.getHost());
    tfPort = new JFTPTextField(String.valueOf(site.getPort()));
    cbAnonymous = new JFTPCheckBox("Login as Anonymous", site.isAnonymous());
    cbAnonymous.addItemListener(this);
    tfUser = new JFTPTextField(site.getUser());
    tfPassword = new JFTPPasswordField(site.getPassword());
    cbUseFirewall = new JFTPCheckBox("Use Firewall", site.useFirewall());
    cbUseFirewall.addItemListener(this);
    pnlCenter.add(tfName);
    pnlCenter.add(tfHost);
    pnlCenter.add(tfPort);
    pnlCenter.add(cbAnonymous);
    pnlCenter.add(tfUser);
    pnlCenter.add(tfPassword);
    pnlCenter.add(cbUseFirewall);

    JPanel pnlSouth = new JPanel(true);
    pnlSouth.setLayout(new FlowLayout());
    butOK = new JFTPButton("   OK   ");
    butCancel = new JFTPButton("Cancel");
    butOK.addActionListener(this);
    butCancel.addActionListener(this);
    pnlSouth.add(butOK);
    pnlSouth.add(butCancel);

    getContentPane().add("West", pnlWest);
    getContentPane().add("Center", pnlCenter);
    getContentPane().add("South", pnlSouth);

    // Key listeners on the text fields let Enter and Escape act while typing in any field.
    tfName.addKeyListener(this);
    tfHost.addKeyListener(this);
    tfPort.addKeyListener(this);
    tfUser.addKeyListener(this);
    tfPassword.addKeyListener(this);

    addKeyListener(this);

    // SET DEFAULT BUTTON
    getRootPane().setDefaultButton(butOK);

    // The title bar's close reads this setting, not getDefaultCloseOperation().
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // SETBOUNDS
    setBounds(getPreferredBounds());
    setResizable(false);
    setVisible(true);

  } /* end of constructor */

  public void actionPerformed(ActionEvent ac) {
    // This local Site is the new one built from the fields. this.site is still the one the dialog
    // was opened with, which Site.modify needs as the entry to replace.
    Site site;
    if (ac.getSource() == butOK) {

      // CHECK FOR EMPTY FIELDS
      if (checkAll()) {
        try {
          if (action == ACTION_ADD) {
            site = new Site(tfName.getText(), tfHost.getText(), Integer.parseInt(tfPort.getText()), tfUser.getText(), new String(
                tfPassword.getPassword()), cbUseFirewall.isSelected(), cbAnonymous.isSelected());
            Site.add(site);
          } else if (action == ACTION_MODIFY) {
            site = new Site(tfName.getText(), tfHost.getText(), Integer.parseInt(tfPort.getText()), tfUser.getText(), new String(
                tfPassword.getPassword()), cbUseFirewall.isSelected(), cbAnonymous.isSelected());
            Site.modify(this.site, site);
          }
          // The dialog closes only after the save succeeds; on either exception it stays open with
          // the user's input so it can be corrected.
          dispose();
          System.gc();
        } catch (IOException ioe) {
          new MsgBox(ftp, "Error", ioe.getMessage());
          return;
        } catch (DuplicateSiteException dse) {
          new MsgBox(ftp, "Error", "A Site with this name/attributes already exists. ");
          return;
        }
      }
    } else if (ac.getSource() == butCancel) {
      dispose();
      System.gc();
    }
  }

  /**
   * Checks run in order (name, host, port, user) and stop at the first failure, showing one
   * message each; the password is not checked. A port of 0 or -21 fails with the Port number
   * message, while text such as 21a throws NumberFormatException and gets the positive integer
   * message.
   */
  public boolean checkAll() {
    // CHECK FOR EMPTY FIELDS
    if (tfName.getText().trim().length() == 0) {
      new MsgBox(ftp, "Error", "Please fill the Name for this site. ");
      return false;
    }
    if (tfHost.getText().trim().length() == 0) {
      new MsgBox(ftp, "Error", "Please fill the Host name that you want to connect to.");
      return false;
    }
    try {
      if (Integer.parseInt(tfPort.getText()) <= 0) {
        new MsgBox(ftp, "Error", "Please fill the Port number.");
        return false;
      }
    } catch (NumberFormatException e) {
      new MsgBox(ftp, "Error", "Please fill a positive integer in the \"Port\" field.");
      return false;
    }
    if (tfUser.getText().trim().length() == 0) {
      new MsgBox(ftp, "Error", "Please fill the User Name.");
      return false;
    }
    return true;
  }

  public int getDefaultCloseOperation() {
    return DISPOSE_ON_CLOSE;
  }

  /**
   * Fixed 375x320 size, centered: on a 1024x768 screen the dialog sits at (324, 224).
   */
  public Rectangle getPreferredBounds() {
    Dimension A = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
    Dimension B = new Dimension(375, 320);
    return new Rectangle((A.width - B.width) / 2, (A.height - B.height) / 2, B.width, B.height);
  }

  public void itemStateChanged(ItemEvent ie) {

    if (ie.getSource() == cbAnonymous) {

      // Unticking skips this block and just re-enables the user and password fields, leaving
      // whatever text they hold.
      if (cbAnonymous.isSelected()) {
        GeneralProperties gp = null;
        try {
          gp = GeneralProperties.get();
        } catch (IOException ioe) {
          new MsgBox(ftp, "Error", "An unexpected error occured while retrieving the General Options. Please try again. ");
          cbAnonymous.setSelected(false);
          return;
        }
        if (gp.getEmail().trim().length() == 0) {
          // NOT YET SET
          new MsgBox(ftp, "Info.",
              "You must set the general options before you use this feature. Choose \"FTP|OPTIONS|General\" from the menu bar and set the options. ");
          // The nested event from unticking re-enables the fields; the name typed stays.
          cbAnonymous.setSelected(false);
          return;
        }
        // SET EMAIL ADDRESS AS PASSWORD
        tfUser.setText("anonymous");
        tfPassword.setText(gp.getEmail());
      }

      tfUser.setEnabled(!cbAnonymous.isSelected());
      tfPassword.setEnabled(!cbAnonymous.isSelected());

    } else if (ie.getSource() == cbUseFirewall) {

      if (cbUseFirewall.isSelected()) {
        Firewall firewall = null;
        try {
          // A failed read unticks the box, so it does not stay on without firewall settings
          // loaded.
          firewall = Firewall.getFirewall();
        } catch (IOException ioe) {
          new MsgBox(ftp, "Error", "An Unexpected error occured while trying to retrive your firewall settings. Please try again.");
          cbUseFirewall.setSelected(false);
          return;
        }
        // An empty firewall host offers to open the firewall settings. The box is unticked
        // whatever the answer, so it must be ticked again once settings exist.
        if (firewall.getHost().trim().length() == 0) {
          if (ConfirmDlg.getConfirmDialog(ftp, "Information",
              "Your Firewall settings are empty. JFTP can not connect through Firewall unless you specify the Firewall Host. Do you want to set them now ?") == 1) {
            new FirewallDlg(ftp);
          }
          cbUseFirewall.setSelected(false);
        }
      }

    }

  }

  /////////////// LISTENER METHODS //////////////

  public void keyPressed(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      butOK.doClick();
      // Consumed, so the default button does not act on the same key a second time.
      ke.consume();
    } else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
      // Escape takes the same path as the Cancel button, closing without saving.
      butCancel.doClick();
    }
  }

  public void keyReleased(KeyEvent ke) {
  }

  public void keyTyped(KeyEvent ke) {
  }

}
