/*
 * Modal dialog that lists the sites stored by Site and lets the user add, edit, remove or connect
 * to one. The list is filled from Site.getAll() through loadSites() and refilled after each add,
 * edit or remove, so it shows what is on disk. Connecting hands the chosen Site to the FTP window
 * and disposes the dialog; a Connect click, the Enter key and a double click on a row all lead
 * there.
 */
package com.sytario.jftp12;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

/**
 * Brings up the Site Manager Dialog Box.<br>
 * Lists the Favourites sites.<br>
 * The following actions can be performed on the selected
 * site.<br>
 * 1. Connect<br>
 * 2. Create a new site and/or modify its properties.<br>
 * 3. Remove
 */

public class SiteManagerDlg extends JDialog implements ActionListener,MouseListener,KeyListener {
  protected FTP ftp = null;
  protected Site site = null;
  protected JList listSites = null;
  protected JFTPButton butAdd = null;
  protected JFTPButton butProperties = null;
  protected JFTPButton butRemove = null;
  protected JFTPButton butConnect = null;
  protected JFTPButton butClose = null;

  public SiteManagerDlg(FTP ftp) {
    super(ftp,"Favourites",true);
    this.ftp = ftp;

    // Overriding getInsets gives a 20-pixel margin on every side of the content.
    setContentPane(new JPanel() {
          public Insets getInsets() {
              return new Insets(20,20,20,20);
          }
      });

    getContentPane().setLayout(new BorderLayout(20,5));

    JLabel title = new JLabel("Sites");
    listSites = new JList(loadSites());
    listSites.setBorder(new LineBorder(getForeground()));
    JScrollPane listPane = new JScrollPane(listSites,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    listSites.setCellRenderer(new SiteCellRenderer());
    listSites.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listSites.addMouseListener(this);

    Container buttons = new JPanel(true);
    // Five rows, one per button, with 20 pixels between rows.
    buttons.setLayout(new GridLayout(5,1,0,20));

    butAdd = new JFTPButton("New Site");
    butProperties = new JFTPButton("Properties");
    butRemove = new JFTPButton("Remove");

    buttons.add(butAdd);
    buttons.add(butProperties);
    buttons.add(butRemove);
    butAdd.addActionListener(this);
    butProperties.addActionListener(this);
    butRemove.addActionListener(this);

    butConnect = new JFTPButton("Connect");
    butClose = new JFTPButton("Close");
    buttons.add(butConnect);
    buttons.add(butClose);
    butConnect.addActionListener(this);
    butClose.addActionListener(this);

    getContentPane().add("North",title);
    getContentPane().add("Center",listPane);
    getContentPane().add("East",buttons);
    // Enter also reaches Connect through the root pane when no listener has consumed the key
    // first.
    getRootPane().setDefaultButton(butConnect);

    butConnect.setMnemonic('C');
    butAdd.setMnemonic('N');
    butProperties.setMnemonic('P');
    butRemove.setMnemonic('R');

    // Listening on both the dialog and the list makes Enter and Escape work whichever of them has
    // focus.
    addKeyListener(this);
    listSites.addKeyListener(this);

    setBounds(getPreferredBounds());
    setResizable(false);
    // Because the dialog is modal, this call does not return until the dialog is disposed.
    setVisible(true);
  }

  public void actionPerformed(ActionEvent ae) {
    if(ae.getSource() == butAdd) {
      Site s = new Site();
      // A new site starts from the blank Site with port 21.
      new NewSiteDlg(ftp,s,NewSiteDlg.ACTION_ADD);
      // The whole list is reloaded from the file rather than appending s, so the view matches what
      // was saved.
      listSites.setListData(loadSites());
    } else if(ae.getSource() == butProperties) {
      if(listSites.getSelectedValue() == null) {
        new MsgBox(ftp,"Error","You must select a site to view/modify its properties. ");
        return;
      }
      // The selected object comes from the last load, so its fields are the ones read from the
      // file.
      Site s = (Site)listSites.getSelectedValue();
      new NewSiteDlg(ftp,s,NewSiteDlg.ACTION_MODIFY);
      listSites.setListData(loadSites());
    } else if(ae.getSource() == butRemove) {
      if(listSites.getSelectedValue() == null) {
        new MsgBox(ftp,"Error","You must select a site to to remove it from your Favourites list. ");
        return;
      }
      Site s = (Site)listSites.getSelectedValue();
      try {
        // Removal goes by name, so the first stored site whose name matches ignoring case is the
        // one removed.
        Site.remove(s.getName());
      } catch(IOException ioe) {
        new MsgBox(ftp,"Error","An Unexpected error occured while trying to remove the site. Please try again. ");
        return;
      }
      listSites.setListData(loadSites());
    } else if(ae.getSource() == butConnect) {
      connectButtonPressed();
    } else if(ae.getSource() == butClose) {
      dispose();
      System.gc();
    }
  }

  public void connectButtonPressed() {
    if(listSites.getSelectedValue() == null) {
      new MsgBox(ftp,"Error","Select a site from the list inorder to connect to it. ");
      return;
    }
    Site site = (Site)listSites.getSelectedValue();
    ftp.connect(site);
    dispose();
    System.gc();
  }

  /**
   * Always reports DISPOSE_ON_CLOSE whatever setDefaultCloseOperation was given, so closing the
   * window releases it just as the Close button does.
   */
  public int getDefaultCloseOperation() {
    return WindowConstants.DISPOSE_ON_CLOSE;
  }

  public Rectangle getPreferredBounds() {
    Dimension screen = getToolkit().getScreenSize();
    Dimension size = new Dimension(350,300);
    // Centres the fixed 350 by 300 size, e.g. on a 1920 by 1080 screen the dialog sits at x 785, y
    // 390.
    return new Rectangle((screen.width-size.width)/2,(screen.height-size.height)/2,size.width,size.height);
  }

  public void keyPressed(KeyEvent ke) {
    if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
      butConnect.doClick();
      // Consumed, so the default button does not act on the same key a second time.
      ke.consume();
    } else if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
      butClose.doClick();
    }
  }
  public void keyReleased(KeyEvent ke) {}
  public void keyTyped(KeyEvent ke) {}

  /**
   * On a read error the user sees a message and gets an empty list, so the dialog still opens.
   */
  public Vector loadSites() {
    Vector v = new Vector();
    try {
      v = Site.getAll();
    } catch(IOException ioe) {
      new MsgBox(ftp,"Error","An Error occured while retriving the data. The error is : " + ioe.getMessage());
    }
    return v;
  }

  public void mouseClicked(MouseEvent me) {
    if(me.getSource() == listSites) {
      if(me.getClickCount() != 2) // Only a double click connects.
        return;
      // locationToIndex gives -1 when the list is empty; with rows present, a click below the last
      // row resolves to the nearest row.
      int index = listSites.locationToIndex(me.getPoint());
      if(index < 0)
        return;
      Site s = (Site)listSites.getModel().getElementAt(index);
      if(s != null) {
        ftp.connect(s);
        dispose();
        System.gc();
      }
    }
  }
  public void mouseEntered(MouseEvent me) {}
  public void mouseExited(MouseEvent me) {}
  public void mousePressed(MouseEvent me) {}
  public void mouseReleased(MouseEvent me) {}
}
