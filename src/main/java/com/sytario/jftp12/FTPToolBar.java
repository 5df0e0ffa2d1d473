/*
 * Builds a row of nine icon buttons for the main FTP window and sends each click to a method or
 * dialog of the owning FTP frame. The constructor pairs imgFiles, toolTips and tools by index, and
 * actionPerformed picks the action by that same index order, so all three must stay aligned.
 */
package com.sytario.jftp12;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A toolbar for displaying a toolbar for FTP class.
 */

public class FTPToolBar extends JPanel implements ActionListener
{

	/**
	 * Must not exceed the length of imgFiles or toolTips, because the constructor indexes both up
	 * to toolCount - 1.
	 */
	protected static final int toolCount = 9;

	protected String[] imgFiles 		 
		= {
			"./images/connect.gif", "./images/disconnect.gif",
			"./images/reconnect.gif", "./images/upload.gif",
			"./images/download.gif", "./images/folder.gif",
			"./images/change_dir.gif", "./images/delete.gif",
			"./images/help.gif"};

	protected String[] toolTips         								   
		= {
			"Connect to a remote host", "Disconnect", "Reconnect",
			"Upload files", "Download files", "Create a remote Directory",
			"Change remote directory", "Delete remote Object(s)", "Help"};

	protected JFTPButton[] tools        
		= null;										    
   
	protected FTP ftp = null;

	public FTPToolBar (FTP ftp)
   	{
		super (true);

		this.ftp = ftp;
		tools = new JFTPButton [toolCount];
		setLayout (null);
		int x = 2;

		// With a null layout each 30x30 button is placed by hand, 32 pixels apart: button i starts
		// at x = 2 + 32*i, so the ninth (i = 8) sits at x = 258.
		for (int i=0;i<toolCount;i++)
		{
			tools [i] = new JFTPButton (new ImageIcon (imgFiles [i]));
			tools [i].setToolTipText (toolTips [i]);
			tools [i].addActionListener (this);
			tools [i].addMouseMotionListener (ftp);
			add (tools [i]);
			tools [i].setBounds (x, 2, 30, 30);
			x += 32;
		}
		addMouseMotionListener (ftp);
	}

	public void actionPerformed (ActionEvent event)
		{
		if (event.getSource() == tools [0])
			{
			ftp.connectionDlg.setVisible (true);
			}
		else if (event.getSource() == tools [1])
			{
			ftp.disconnect();
			}
		else if (event.getSource() == tools [2])
			{
			ftp.reconnect();
			}
		else if (event.getSource() == tools [3])
			{
			ftp.upload();
			}
		else if (event.getSource() == tools [4])
			{
			ftp.download();
			}
		else if (event.getSource() == tools [5])
			{
			// The directory dialogs open only when checkConnection returns true.
			if (ftp.checkConnection())
				{
				new RemoteFileDlg (ftp, RemoteFileDlg.NEW_DIR);
				}
			}
		else if (event.getSource() == tools [6])
			{
			if (ftp.checkConnection())
				{
				new RemoteFileDlg (ftp, RemoteFileDlg.CHANGE_DIR);
				}
			}
		else if (event.getSource() == tools [7])
			{
			ftp.deleteRemoteObjects();
			}
		else if (event.getSource () == tools [8])
			{
			// Help reuses the menu bar by clicking the first item of the fifth menu (index 4), so
			// that menu order must stay fixed.
			ftp.getJMenuBar().getMenu(4).getItem(0).doClick();
			}
		}
   
	public void enableDisconnectButton (boolean enable)
   	{
		tools [1].setEnabled (enable);
   	}
   
	public Dimension getPreferredSize()
   	{
		return new Dimension (200, 34);
	}

}
