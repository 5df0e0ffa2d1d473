/*
 * Builds the main frame's menu bar. Each of the six menus is created with the same FTP frame and
 * then added to the bar, and the frame is also registered for mouse motion on the bar and on each
 * menu. FTP's constructor installs this bar before the frame is shown.
 */
package com.sytario.jftp12;

import javax.swing.JMenuBar;

public class FTPMenuBar extends JMenuBar {
  protected FTPMenu menuFTP = null;
  protected LocalSystemMenu localSystemMenu = null;
  protected RemoteSystemMenu remoteSystemMenu = null;
  protected ViewMenu viewMenu = null;
  protected OptionsMenu optionsMenu = null;
  protected HelpMenu helpMenu = null;
  protected FTP ftp = null;

  public FTPMenuBar(FTP ftp) {
    this.ftp = ftp;

    menuFTP = new FTPMenu(ftp);
    localSystemMenu = new LocalSystemMenu(ftp);
    remoteSystemMenu = new RemoteSystemMenu(ftp);
    viewMenu = new ViewMenu(ftp);
    optionsMenu = new OptionsMenu(ftp);
    helpMenu = new HelpMenu(ftp);

    this.add(menuFTP);
    this.add(localSystemMenu);
    this.add(remoteSystemMenu);
    this.add(viewMenu);
    // Help is added before Options, so Options ends up rightmost; the order of the add calls sets
    // the left-to-right order.
    this.add(helpMenu);
    this.add(optionsMenu);

    // The bar and every menu forward mouse motion to the FTP frame so the busy cursor also shows
    // over the menus.
    this.addMouseMotionListener( ftp );
    this.menuFTP.addMouseMotionListener( ftp );
    this.localSystemMenu.addMouseMotionListener( ftp );
    this.remoteSystemMenu.addMouseMotionListener( ftp );
    this.viewMenu.addMouseMotionListener( ftp );
    this.optionsMenu.addMouseMotionListener( ftp );
    this.helpMenu.addMouseMotionListener( ftp );
  }
}
