/*
 * Builds an Options menu with two items and opens the matching HTTP dialog for whichever item
 * fires, passing on the shared FTP window.
 */
package com.sytario.jftp12;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class OptionsMenu extends JMenu implements ActionListener {

	protected FTP ftp = null;

	protected JMenuItem miProxy = null;
	protected JMenuItem miDownload = null;

	public OptionsMenu(FTP ftp) {

		super("Options");

		this.ftp = ftp;

		miProxy = new JMenuItem("HTTP Proxy");
		miDownload = new JMenuItem("Download using HTTP");
		miProxy.addActionListener(this);
		miDownload.addActionListener(this);

		add(miDownload);
		add(miProxy);

	}

	/**
	 * Each click creates a new dialog; the event source is matched by identity against the two
	 * items.
	 */
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == miProxy) {
			new HTTPProxyDlg(ftp);
		} else if(ae.getSource() == miDownload) {
			new HTTPDownloadDlg(ftp);
		}
	}

}
