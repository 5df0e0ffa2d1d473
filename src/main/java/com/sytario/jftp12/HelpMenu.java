/*
 * Help menu with Contents and About items. Contents builds a JHelp window listing the local help
 * pages the first time it is chosen and keeps it in help, so later choices only make that same
 * window visible again. About opens a new AboutDlg on each choice. Contents also answers Ctrl+H
 * through its accelerator.
 */
package com.sytario.jftp12;

import com.sytario.jhelp.Content;
import com.sytario.jhelp.JHelp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class HelpMenu extends JMenu implements ActionListener
{	
	protected JMenuItem miIndex = null;
	protected JMenuItem miAbout = null;

	protected FTP ftp = null;

	/**
	 * Stays null until the first Contents choice succeeds; its non-null value is what switches
	 * actionPerformed to reuse.
	 */
	protected JHelp help = null;

	public HelpMenu(FTP ftp)
	{		
		super("Help");
		this.ftp = ftp;

		miIndex = new JMenuItem("Contents");
		miAbout = new JMenuItem("About");
		miIndex.addActionListener(this);
		miAbout.addActionListener(this);

		setMnemonic('H');
		miIndex.setMnemonic('C');
		miAbout.setMnemonic('A');

		// Ctrl+H triggers the same action event as clicking Contents.
		miIndex.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK));

		add(miIndex);
		add(miAbout);
	}

	public void actionPerformed(ActionEvent evt)
	{
		if(evt.getSource() == miAbout)
		{
			// A new dialog is created on every About choice.
			new AboutDlg(ftp);
		}
		else if(evt.getSource() == miIndex)
		{
			// If showHelpWindow throws before help is assigned, help stays null and the next
			// choice tries to build the window again.
			if(help == null)
			{
				try
				{
					showHelpWindow();
				}
				catch(MalformedURLException e)
				{
					// The error goes only to standard output; no message is shown in the window.
					System.out.println(e.getMessage());
				}
			}
			else
			{
				help.setVisible(true);
			}
		}
	}

	protected void showHelpWindow() throws MalformedURLException
	{
		// Entries appear in the order added; each path is relative to the working directory.
		Vector contents = new Vector();
		contents.addElement(new Content("Introduction", "./docs/index.htm"));
		contents.addElement(new Content("Main Interface", "./docs/main_interface.htm"));
		contents.addElement(new Content("Connecting to a Remote System", "./docs/connect.htm"));
		contents.addElement(new Content("Browsing the remote directories", "./docs/browse_remote.htm"));
		contents.addElement(new Content("Downloading file(s) from remote system", "./docs/download.htm"));
		contents.addElement(new Content("Creating a new directory in the remote system", "./docs/new_remote.htm"));
		contents.addElement(new Content("Renaming a file/directory in the remote system", "./docs/rename_remote.htm"));
		contents.addElement(new Content("Deleting file(s)/directory(ies) from the remote system", "./docs/delete_remote.htm"));
		contents.addElement(new Content("Changing the File permissions", "./docs/change_permissions.htm"));
		contents.addElement(new Content("Browsing the local directories", "./docs/browse_local.htm"));
		contents.addElement(new Content("Uploading file(s) to remote system", "./docs/upload.htm"));
		contents.addElement(new Content("Creating a new directory/file in the local system", "./docs/new_local.htm"));
		contents.addElement(new Content("Renaming a file/directory in the local system", "./docs/rename_local.htm"));
		contents.addElement(new Content("Deleting file(s)/directory(ies) from the local system", "./docs/delete_local.htm"));
		contents.addElement(new Content("Setting up the general options ", "./docs/general_options.htm"));
		contents.addElement(new Content("Bookmarking your Favourite FTP sites  ", "./docs/favourites.htm"));
		contents.addElement(new Content("Configuring the proxy server settings", "./docs/proxyserver.htm"));
		contents.addElement(new Content("Transfer Types in FTP", "./docs/transfer_types.htm"));
		contents.addElement(new Content("Disconnecting from the remote system", "./docs/disconnect.htm"));
		contents.addElement(new Content("Resuming file transfers", "./docs/resuming.htm"));

		// The third argument is the page shown first, the same page as the first entry.
		help = new JHelp("JFTP 1.2 - Help", contents, "./docs/index.htm");

		// Reuses the main window's icon for the help window.
		help.setIconImage(ftp.getIconImage());
		help.setVisible(true);
	}

}
