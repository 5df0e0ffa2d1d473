/*
 * Modal form that collects host, port, user, password and a firewall flag, checks them, and builds
 * a Site that it passes to FTP.connect() before disposing itself. The constructor does not show
 * the dialog; the caller must do that. itemStateChanged() reacts to the two check boxes. Anonymous
 * fills the user and password from the general properties and disables those fields. The firewall
 * box checks the stored firewall settings and unticks itself when they cannot be read or have no
 * host.
 */
package com.sytario.jftp12;

import java.awt.BorderLayout;
import java.awt.Container;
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

public class ConnectionDlg extends JDialog
implements ActionListener, ItemListener, KeyListener {

  protected JFTPTextField tfHost = null, tfPort = null, tfUser = null;
  protected JFTPCheckBox cbAnonymous = null, connectThroughFirewall = null;
  protected JFTPPasswordField tfPassword = null;
  protected JFTPButton butConnect = null, butCancel = null;
  protected FTP ftp = null;

  public ConnectionDlg(com.sytario.jftp12.FTP f) {
    super(f, "Connect ...", true);
    ftp = f;
    setContentPane(new JPanel() {
      public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
      }
    });
    getContentPane().setLayout(new BorderLayout(10, 10));

    Container labPan = new JPanel(true);
    // Both columns have six rows so that each label lines up with its field. The blank labels sit
    // beside the two check boxes.
    labPan.setLayout(new GridLayout(6, 1, 0, 5));
    labPan.add(new JLabel("Host: "));
    labPan.add(new JLabel("Port: "));
    labPan.add(new JLabel(" "));
    labPan.add(new JLabel("User Name: "));
    labPan.add(new JLabel("Password: "));
    labPan.add(new JLabel(""));

    Container tfPan = new JPanel(true);
    tfPan.setLayout(new GridLayout(6, 1, 0, 5));
    tfHost = new JFTPTextField();
    // Port 21 is the standard FTP control port.
    tfPort = new JFTPTextField("21");
    cbAnonymous = new JFTPCheckBox("Login as Anonymous", false);
    cbAnonymous.addItemListener(this);
    tfUser = new JFTPTextField();
    connectThroughFirewall = new JFTPCheckBox("Connect through Firewall");
    connectThroughFirewall.addItemListener(this);
    tfPassword = new JFTPPasswordField();
    tfPan.add(tfHost);
    tfPan.add(tfPort);
    tfPan.add(cbAnonymous);
    tfPan.add(tfUser);
    tfPan.add(tfPassword);
    tfPan.add(connectThroughFirewall);

    Container butPan = new JPanel(true);
    butPan.setLayout(new FlowLayout());
    butConnect = new JFTPButton("Connect");
    butCancel = new JFTPButton("Cancel");
    butConnect.addActionListener(this);
    butCancel.addActionListener(this);
    butPan.add(butConnect);
    butPan.add(butCancel);

    getContentPane().add("West", labPan);
    getContentPane().add("Center", tfPan);
    getContentPane().add("South", butPan);

    getRootPane().setDefaultButton(butConnect);
    butConnect.setMnemonic('C');
    tfHost.addKeyListener(this);
    tfPort.addKeyListener(this);
    tfUser.addKeyListener(this);
    tfPassword.addKeyListener(this);
    addKeyListener(this);
    setResizable(false);
    setBounds(getPreferredBounds());
  } // end ctor

  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == butConnect)
      connectButtonPressed();
    else if (ae.getSource() == butCancel) {
      dispose();
      System.gc();
    }
  } // end actionPerformed

  /**
   * Checks host, then port, then user name, stopping at the first failure with a message. A port
   * of "abc" or " 21" fails to parse, "0" or "-5" gets the port-number message, and any positive
   * int passes. The password is not checked.
   */
  public boolean checkAll() {
    if (tfHost.getText().trim().length() == 0) {
      new MsgBox(ftp, "Error", "Please fill the Host name that you want to connect to.");
      return false;
    }
    try {
      int port = Integer.parseInt(tfPort.getText());
      if (port <= 0) {
        new MsgBox(ftp, "Error", "Please fill the Port number.");
        return false;
      }
    }
    catch (NumberFormatException e) {
      new MsgBox(ftp, "Error", "Please fill a positive integer in the \"Port\" field.");
      return false;
    }
    if (tfUser.getText().trim().length() == 0) {
      new MsgBox(ftp, "Error", "Please fill the User Name.");
      return false;
    }
    return true;
  } // end checkAll

  public void connectButtonPressed() {
    if (!checkAll())
      return;
    // Parsing the port again here cannot fail, because checkAll() has just accepted it. The host
    // and user are passed as typed, without trimming.
    Site site = new Site(tfHost.getText(), Integer.parseInt(tfPort.getText()),
      tfUser.getText(), new String(tfPassword.getPassword()), connectThroughFirewall.isSelected());
    // The dialog is disposed only after connect() returns.
    ftp.connect(site);
    dispose();
    System.gc();
  }

	public Rectangle getPreferredBounds() {
		Dimension scr_dm = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
		Dimension elemDim = new Dimension(375, 275);
		Rectangle rect = new Rectangle((scr_dm.width - elemDim.width) / 2, (scr_dm.height - elemDim.height) / 2,
				elemDim.width, elemDim.height);
		return rect;
	} // end getPreferredBounds

  public void itemStateChanged(ItemEvent ie) {
    if (ie.getSource() == connectThroughFirewall) {
      if (connectThroughFirewall.isSelected()) {
        Firewall fw = null;
        try {
          fw = Firewall.getFirewall();
        }
        catch (IOException e) {
          new MsgBox(ftp,"Error","An Unexpected error occured while trying to retrive your firewall settings. Please try again.");
          // Unticking fires itemStateChanged() again, but the box is then unselected, so that call
          // does nothing.
          connectThroughFirewall.setSelected(false);
          return;
        }
        // An empty host offers to open the firewall settings. The box is unticked whatever the
        // answer, so the user must tick it again, which runs this check once more.
        if (fw.getHost().trim().length() == 0) {
          // 1 means "Yes" was pressed
          if (ConfirmDlg.getConfirmDialog(ftp, "Information", "Your Firewall settings are empty. JFTP can not connect through Firewall unless you specify the Firewall Host. Do you want to set them now ?")
            == 1)
            new FirewallDlg(ftp);
          connectThroughFirewall.setSelected(false);
        }
      }
    }
    else if (ie.getSource() == cbAnonymous) {
      if (cbAnonymous.isSelected()) {
        GeneralProperties gp = null;
        try {
          gp = GeneralProperties.get();
        }
        catch (IOException ex) {
          new MsgBox(ftp, "Error", "An unexpected error occured while retrieving the General Properties. Please try again. ");
          return;
        }
        // With no email set, the box is unticked and this call returns early. The untick re-enters
        // this method and reaches the lines that re-enable the fields.
        if (gp.getEmail().trim().length() == 0) {
          new MsgBox(ftp, "Info.", "You will have to set the general options before you use this feature. Choose FTP|OPTIONS|General from the menu bar and set the options. ");
          cbAnonymous.setSelected(false);
          return;
        }
        // Anonymous login uses the name "anonymous" with the configured email address as the
        // password.
        tfUser.setText("anonymous");
        tfPassword.setText(gp.getEmail());
      }
      // Also runs when the box is unticked. That re-enables the fields but leaves the anonymous
      // values in them.
      tfUser.setEnabled(!cbAnonymous.isSelected());
      tfPassword.setEnabled(!cbAnonymous.isSelected());
    }
  } // end itemStateChanged

  /**
   * Added to every text field, so Enter starts the connect from any of them.
   */
  public void keyPressed(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      butConnect.doClick();
      // Consumed, so the default button does not act on the same key a second time.
      ke.consume();
    }
    else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
      butCancel.doClick();
  }

  public void keyReleased(KeyEvent ke) { }
  public void keyTyped(KeyEvent ke) { }

} // end class
