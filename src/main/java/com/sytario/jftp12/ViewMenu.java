/*
 * View menu whose items open the pending downloads, pending uploads and completed transfers
 * windows, or refresh both file explorers of the FTP window it was built for. Every item reports
 * to this object, which picks the action by comparing the event source with its fields.
 */
package com.sytario.jftp12;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The View Menu.
 * @see javax.swing.JMenu
 */

public class ViewMenu extends JMenu implements ActionListener {
  protected JMenuItem miPendingDownloads = null;
  protected JMenuItem miPendingUploads = null;
  protected JMenuItem miCompletedTransfers = null;
  protected JMenuItem miRefresh = null;
  protected FTP ftp = null;

  public ViewMenu(FTP ftp) {
    super("View");
    this.ftp = ftp;

    miPendingDownloads = new JMenuItem("Pending Downloads");
    miPendingUploads = new JMenuItem("Pending Uploads");
    miCompletedTransfers = new JMenuItem("Completed File Transfers");
    miRefresh = new JMenuItem("Refresh");

    miPendingDownloads.addActionListener(this);
    miPendingUploads.addActionListener(this);
    miCompletedTransfers.addActionListener(this);
    miRefresh.addActionListener(this);

    setMnemonic('V');
    miPendingDownloads.setMnemonic('D');
    miPendingUploads.setMnemonic('U');
    miCompletedTransfers.setMnemonic('C');
    miRefresh.setMnemonic('h');

    add(miPendingDownloads);
    add(miPendingUploads);
    add(miCompletedTransfers);
    add(miRefresh);
  }

  public void actionPerformed(ActionEvent ae) {
    if(ae.getSource() == miPendingDownloads) {
      // A new dialog object is built on each choice.
      new PendingDownloadsDlg(ftp);
    } else if(ae.getSource() == miPendingUploads) {
      new PendingUploadsDlg(ftp);
    } else if(ae.getSource() == miCompletedTransfers) {
      new LogWindow(ftp);
    } else if(ae.getSource() == miRefresh) {
      // The local explorer is refreshed first, then the remote one.
      ftp.localFileExplorer.refresh();
      ftp.remoteFileExplorer.refresh();
    }
  }
}
