/*
 * Builds the "Remote System" menu, whose nine items all report to one actionPerformed. That
 * handler returns at once unless ftp.checkConnection() passes. It then dispatches on the event
 * source, either opening a modal RemoteFileDlg of the matching type or calling into ftp or
 * ftp.remoteFileExplorer. RemoteFileExplorer reuses this menu's popup as its right-click menu, so
 * both menus carry the same items.
 */
package com.sytario.jftp12;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * RemoteSystemMenu.java is a class, which represents the &quot;Remote System&quot; JMenu.
 */

public class RemoteSystemMenu extends JMenu implements ActionListener {
	/** Reference to FTP */
	protected FTP ftp = null;
	
	protected JMenuItem miDownload = null;
	protected JMenuItem miChangeDir = null;
	protected JMenuItem miRename = null;
	protected JMenuItem miDelete = null;
	protected JMenuItem miNewFile = null;
	protected JMenuItem miNewDir = null;
	protected JMenuItem miDownloadFile = null;
	protected JMenuItem miPermissions = null;
	protected JMenuItem miSelectAll = null;
	protected JMenuItem miRefresh = null;
	
	/**
	 * Constructs a RemoteSystemMenu instance with the given reference to FTP.
	 * @param ftp The reference to FTP.
	 */
	public RemoteSystemMenu(FTP ftp) {
		super("Remote System");
		this.ftp = ftp;
		
		miDownload = new JMenuItem("Download");
		miChangeDir = new JMenuItem("Change Remote Directory");
		miRename = new JMenuItem("Rename");
		miDelete = new JMenuItem("Delete");
		miNewDir = new JMenuItem("New Directory");
		miPermissions = new JMenuItem("Change Permissions");
		miDownloadFile = new JMenuItem("Download a specific file");
		miSelectAll = new JMenuItem("Select All");
		miRefresh = new JMenuItem("Refresh");
		
		miDownload.addActionListener(this);
		miChangeDir.addActionListener(this);
		miRename.addActionListener(this);
		miDelete.addActionListener(this);
		miNewDir.addActionListener(this);
		miPermissions.addActionListener(this);
		miDownloadFile.addActionListener(this);
		miSelectAll.addActionListener(this);
		miRefresh.addActionListener(this);
		
		// The Alt+R mnemonic opens this menu from the menu bar.
		setMnemonic('R');
		
		miDownload.setMnemonic('D');
		miDownload.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
		miChangeDir.setMnemonic('C');
		miRename.setMnemonic('m');
		miDelete.setMnemonic('D');
		miNewDir.setMnemonic('y');
		miPermissions.setMnemonic('P');
		miDownloadFile.setMnemonic('S');
		miSelectAll.setMnemonic('A');
		miSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.SHIFT_MASK));
		miRefresh.setMnemonic('e');
		
		// The add order fixes item positions, so index 3 is Delete. RemoteFileExplorer.keyPressed
		// clicks getMenu(2).getItem(3) on the Delete key, so reordering these lines changes what
		// that key triggers when this menu sits third in the bar.
		add(miDownload);
		add(miChangeDir);
		add(miRename);
		add(miDelete);
		add(miNewDir);
		add(miPermissions);
		add(miDownloadFile);
		add(miSelectAll);
		add(miRefresh);
	}
	
	/**
	 * Performs some action when one of the menu items is clicked. 
	 * @param event The reference to the ActionEvent.
	 */
	public void actionPerformed(ActionEvent event) {		
		if(!ftp.checkConnection()) return;
		
		if(event.getSource() == miChangeDir) {
			// RemoteFileDlg is modal and shows itself in its constructor, so this call blocks
			// until the dialog closes; on OK it queues a CWD with the typed path.
			new RemoteFileDlg(ftp, RemoteFileDlg.CHANGE_DIR);
		}
		else if(event.getSource() == miNewDir) {
			new RemoteFileDlg(ftp, RemoteFileDlg.NEW_DIR);
		}
		else if(event.getSource() == miRename) {
			// Exactly one row must be selected. The RENAME dialog builds its label and its RNFR
			// command from getSelectedFile(), which returns only the first selected row, or null
			// when none is selected, and getName() on null would fail.
			RemoteFile selectedFiles[] = ftp.remoteFileExplorer.getSelectedFiles();
			
			if(selectedFiles == null || selectedFiles.length == 0) {
				new MsgBox(ftp, "Error", "Please select a file or directory that you want to Rename.");
				return;
			}
			else if(selectedFiles.length > 1) {
				new MsgBox(ftp, "Error", "Can not rename more than one file/directory at a time. Please select only one object.");
				return;
			}
			else {
				new RemoteFileDlg(ftp, RemoteFileDlg.RENAME);
			}
		}
		else if(event.getSource() == miRefresh) {
			// Queues a LIST only when a control connection exists.
			ftp.remoteFileExplorer.refresh();
		}
		else if(event.getSource() == miDelete) {
			ftp.deleteRemoteObjects();
		}
		else if(event.getSource() == miDownload) {
			ftp.download();
		}
		else if(event.getSource() == miDownloadFile) {
			if(!ftp.checkConnection()) return;
			
			new RemoteFileDlg(ftp, RemoteFileDlg.DOWNLOAD_FILE);
		}
		else if(event.getSource() == miSelectAll) {
			ftp.remoteFileExplorer.selectAll();
		}
		else if(event.getSource() == miPermissions) {
			// Applies the same one-selection rule as Rename, checked before PermissionsDlg opens.
			RemoteFile selectedFiles[] = ftp.remoteFileExplorer.getSelectedFiles();
			
			if(selectedFiles == null || selectedFiles.length == 0) {
				new MsgBox(ftp, "Error", "Please select an object in the remote pane inorder to change its permissions. ");
				return;
			}
			else if(ftp.remoteFileExplorer.getSelectedFiles().length > 1) {
				new MsgBox(ftp, "Error", "Please select only one object in the remote pane inorder to change its permissions. ");
				return;
			}
			
			new PermissionsDlg(ftp);
		}
	}
}
