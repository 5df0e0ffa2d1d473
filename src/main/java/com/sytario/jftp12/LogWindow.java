/*
 * Shows the completed downloads and uploads kept by Log in two tabbed tables, and lets the user
 * reload or delete entries. The constructor builds both tables, fills them from the log files and
 * then shows the window. After that, Refresh and Delete act only on the tab in front. Delete
 * passes each selected row's item to Log.delete and then reloads that tab, so the table shows what
 * the log file holds after the change. Enter, Escape and the Delete key reach the same paths by
 * clicking the buttons.
 */
package com.sytario.jftp12;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * Window listing the completed downloads and uploads stored in the logs,
 * with buttons to refresh the lists and delete selected entries.
 */

public class LogWindow extends JFrame implements ActionListener, KeyListener {

  protected PendingDownloadsTableModel downloadsTableModel = null;

  protected PendingUploadsTableModel uploadsTableModel = null;

  protected JTable downloadsTable = null;

  protected JTable uploadsTable = null;

  protected JTabbedPane tabPane = null;

  protected JFTPButton butDelete = null;

  protected JFTPButton butRefresh = null;

  protected JFTPButton butClose = null;

  protected FTP ftp = null;

  public LogWindow(FTP _ftp) {
    super("JFTP - Completed File Transfers");
    ftp = _ftp;
    setIconImage(ftp.getIconImage());
    setContentPane(new JPanel() {
      public Insets getInsets() {
        return new Insets(20, 20, 20, 20);
      }
    });
    getContentPane().setLayout(new BorderLayout(0, 20));
    tabPane = new JTabbedPane(JTabbedPane.TOP);

    // CREATE TABS AND TABLE MODELS
    downloadsTableModel = new PendingDownloadsTableModel();
    downloadsTable = new JTable(downloadsTableModel);
    downloadsTable.setSelectionBackground(Color.blue);
    downloadsTable.setSelectionForeground(Color.white);
    JScrollPane pane1 = new JScrollPane(downloadsTable);
    uploadsTableModel = new PendingUploadsTableModel();
    uploadsTable = new JTable(uploadsTableModel);
    uploadsTable.setSelectionBackground(Color.blue);
    uploadsTable.setSelectionForeground(Color.white);
    JScrollPane pane2 = new JScrollPane(uploadsTable);
    // Tab order matters: refresh and delete treat index 0 as Downloads and any other index as
    // Uploads.
    tabPane.add("Downloads", pane1);
    tabPane.add("Uploads", pane2);

    // CREATE BUTTONS
    butRefresh = new JFTPButton("Refresh");
    butDelete = new JFTPButton("Delete");
    butClose = new JFTPButton("Close");
    butRefresh.addActionListener(this);
    butDelete.addActionListener(this);
    butClose.addActionListener(this);
    JPanel pnlSouth = new JPanel();
    pnlSouth.setLayout(new FlowLayout());
    pnlSouth.add(butRefresh);
    pnlSouth.add(butDelete);
    pnlSouth.add(butClose);
    getContentPane().add("South", pnlSouth);

    // ATTACH TO MAIN WINDOW
    getContentPane().add("Center", tabPane);

    // LOAD DOWNLOADS AND UPLOADS INTO TABLES
    loadDownloadsTable();
    // Like the line before, a log that cannot be opened shows an error box, but the window still
    // opens.
    loadUploadsTable();

    // SETUP LISTENERS
    addKeyListener(this);

    // MISC. STUFF
    butDelete.setMnemonic('D');
    butRefresh.setMnemonic('R');
    getRootPane().setDefaultButton(butClose);
    // The title bar's close reads this setting, not getDefaultCloseOperation().
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setBounds(getPreferredBounds());
    setVisible(true);

  } /* end of constructor */

  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == butRefresh) {
      refresh();
    } else if (ae.getSource() == butDelete) {
      delete();
    } else if (ae.getSource() == butClose) {
      this.dispose();
      System.gc();
    }
  }

  public void delete() {

    if (tabPane.getSelectedIndex() == 0) {

      if (downloadsTable.getSelectedRowCount() <= 0) {
        new MsgBox(this, "Error", "Please select one or more Items from the list to remove.");
        return;
      }

      // Each selected row is removed with its own Log.delete call, which reads the whole log and
      // writes it back. When selected rows hold equal entries, each call removes one record,
      // always the first match in the file.
      int rows[] = downloadsTable.getSelectedRows();
      Download download = null;

      for (int i = 0; i < rows.length; ++i) {
        download = downloadsTableModel.getItemAt(rows[i]);
        // An IOException for one row does not stop the loop; the refresh below shows whatever the
        // file holds afterwards.
        try {
          Log.delete(download);
        } catch (IOException ioe) {
        }
      }

      refresh();

    } else {

      if (uploadsTable.getSelectedRowCount() <= 0) {
        new MsgBox(this, "Error", "Please select one or more Items from the list to remove.");
        return;
      }

      int rows[] = uploadsTable.getSelectedRows();
      Upload upload = null;

      for (int i = 0; i < rows.length; ++i) {
        upload = uploadsTableModel.getItemAt(rows[i]);
        try {
          Log.delete(upload);
        } catch (IOException ioe) {
        }
      }

      refresh();

    }
  }

  /**
   * Returns the same value the constructor sets, so code that asks for the close operation sees
   * dispose.
   */
  public int getDefaultCloseOperation() {
    return JFrame.DISPOSE_ON_CLOSE;
  }

  /**
   * Leaves a 50-pixel margin on each side of the screen: on a 1280x1024 screen the window is
   * 1180x924 at (50, 50).
   */
  public Rectangle getPreferredBounds() {
    Dimension A = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
    Dimension B = new Dimension(A.width - 100, A.height - 100);
    return new Rectangle((A.width - B.width) / 2, (A.height - B.height) / 2, B.width, B.height);
  }

  /**
   * The listener is on the frame itself, so these keys act only when the frame holds the keyboard
   * focus.
   */
  public void keyPressed(KeyEvent ke) {
    // Enter and Escape both close.
    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      butClose.doClick();
    } else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
      butClose.doClick();
    } else if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
      butDelete.doClick();
    }
  }

  public void keyReleased(KeyEvent ke) {
  }

  public void keyTyped(KeyEvent ke) {
  }

  public void loadDownloadsTable() {

    try {
      // Log.getAllDownloads creates the log folder and file when missing, and returns an empty
      // Vector for an empty or unreadable log; only an IOException it passes on reaches the
      // message box.
      Vector vect = Log.getAllDownloads();
      downloadsTableModel.setData(vect);
      downloadsTable.setModel(downloadsTableModel);
      // After rows have been deleted, old selected row indexes would point at other entries or
      // past the end.
      downloadsTable.clearSelection();
      downloadsTable.revalidate();
      downloadsTable.repaint();
    } catch (IOException ioe) {
      new MsgBox(this, "Error", ioe.getMessage());
    }

  }

  public void loadUploadsTable() {

    try {
      Vector vect = Log.getAllUploads();
      uploadsTableModel.setData(vect);
      uploadsTable.setModel(uploadsTableModel);
      uploadsTable.clearSelection();
      uploadsTable.revalidate();
      uploadsTable.repaint();
    } catch (IOException ioe) {
      new MsgBox(this, "Error", ioe.getMessage());
    }

  }

  /**
   * Reloads only the tab in front; the other tab keeps its last loaded rows until it is refreshed
   * while selected.
   */
  public void refresh() {
    if (tabPane.getSelectedIndex() == 0) {
      loadDownloadsTable();
    } else {
      loadUploadsTable();
    }
  }

}
