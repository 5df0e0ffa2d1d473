/*
 * Builds the local-file menu (upload, change directory, rename, delete, new file or directory,
 * select all, refresh) and routes every click to one action handler, which picks the operation by
 * event source. Each operation goes through ftp.localFileExplorer: the selection is checked first,
 * then a LocalFileDlg, a MsgBox or a direct call does the work. The same class serves as a
 * menu-bar menu and, through its popup menu, as the explorer's right-click menu.
 */
package com.sytario.jftp12;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * This menu class is used for the popup menu for the 
 * <b> LocalFileExplorer </b>, and also for the <b> Local System </b> menu
 * which is there in the main menu bar of the FTP dialog.
 */

public class LocalSystemMenu extends JMenu implements ActionListener {
	protected FTP ftp = null;
	protected JMenu menuNew = null;
	protected JMenuItem miUpload = null;
	protected JMenuItem miChangeDir = null;
	protected JMenuItem miRename = null;
	protected JMenuItem miDelete = null;
	protected JMenuItem miNewFile = null;
	protected JMenuItem miNewDir = null;
	protected JMenuItem miSelectAll = null;
	protected JMenuItem miRefresh = null;

	/**
	 * Constructor.
	 */
	public LocalSystemMenu(FTP main) {
		super("Local System");
		ftp = main;
		menuNew = new JMenu("New", true);
		miUpload = new JMenuItem("Upload");
		miChangeDir = new JMenuItem("Change Local Directory");
		miRename = new JMenuItem("Rename");
		miDelete = new JMenuItem("Delete");
		miNewFile = new JMenuItem("File");
		miNewDir = new JMenuItem("Directory");
		miSelectAll = new JMenuItem("Select All");
		miRefresh = new JMenuItem("Refresh");
		miUpload.addActionListener(this);
		miChangeDir.addActionListener(this);
		miRename.addActionListener(this);
		miDelete.addActionListener(this);
		miNewFile.addActionListener(this);
		miNewDir.addActionListener(this);
		miSelectAll.addActionListener(this);
		miRefresh.addActionListener(this);
		menuNew.add(miNewFile);
		menuNew.add(miNewDir);
		setMnemonic('L');
		miUpload.setMnemonic('U');
		miUpload.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK));
		miChangeDir.setMnemonic('C');
		// setMnemonic(char) upper-cases lowercase letters, so 'm' marks the M in Rename and 'i'
		// and 'y' work the same way.
		miRename.setMnemonic('m');
		miDelete.setMnemonic('D');
		menuNew.setMnemonic('N');
		miNewFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		miNewFile.setMnemonic('i');
		miNewDir.setMnemonic('y');
		miSelectAll.setMnemonic('A');
		miSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
		miRefresh.setMnemonic('e');
		add(miUpload);
		add(miChangeDir);
		add(miRename);
		// Delete sits at item index 3. LocalFileExplorer's Delete key clicks item 3 of the bar's
		// second menu by position, so reordering these adds changes what that key triggers when
		// this menu sits there.
		add(miDelete);
		add(menuNew);
		add(miSelectAll);
		add(miRefresh);
	}

	/**
	 * Implemented to ActionListener interface.
	 * @param e The ActionEvent triggered by the component.  
	 */

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == miUpload)
			ftp.upload();
		else if (e.getSource() == miChangeDir)
			new LocalFileDlg(ftp, LocalFileDlg.CHANGE_DIR);
		else if (e.getSource() == miRename) {
			// Rename needs exactly one selected row, because the RENAME dialog uses
			// getSelectedFile, which returns only the first selected row. A selection of zero or
			// of two or more rows stops here with an error box.
			if (ftp.localFileExplorer.getSelectedFileCount() <= 0) {
				new MsgBox(ftp, "Error", "Please select a file that you want to rename.");
				return;
			}
			else if (ftp.localFileExplorer.getSelectedFileCount() > 1) {
				new MsgBox(ftp, "Error", 
				"Can not rename more than one file at a time. Please select only one file that you want to rename.");
				return;
			}
			new LocalFileDlg(ftp, LocalFileDlg.RENAME);
		}
		else if (e.getSource() == miDelete) {
			int count = ftp.localFileExplorer.getSelectedFileCount();
			if (count <= 0) {
				new MsgBox(ftp, "Error",
				"Please select one or more files that you want to delete. If you want to delete a particular directory, make sure that the directory is empty.");
				return;
			}
			// count is above zero at this point, so this array is not null and holds one File per
			// selected row.
			File[] fileList = ftp.localFileExplorer.getSelectedFiles();
			int ans = ConfirmDlg.getConfirmDialog(ftp, "Confirm Delete", 
			new StringBuffer().append("Are you sure you want to delete the ").append(count).append(" selected Object(s) permanantly ?").toString());
			// 1 means the user confirmed the deletion
			if (ans != 1)
				return;
			// Each failed delete shows its own error box, but the loop goes on to the rest.
			// File.delete also fails on a non-empty directory, as the earlier message warns.
			for (int i = 0; i < fileList.length; ++i) {
				if (!fileList[i].delete())
					new MsgBox(ftp, "Error", new StringBuffer().
						append("Could not delete the file \"").append(
						fileList[i].getName()).append("\". The file may be in").
						append(" use by some other process or you ma not have").
						append(" the permissions to delete it.").toString());
			}
			// Reloads the drives and the table even when some deletes failed, so the listing shows
			// what is actually left.
			ftp.localFileExplorer.refresh();
		}
		else if (e.getSource() == miNewDir)
			new LocalFileDlg(ftp, LocalFileDlg.NEW_DIR);
		else if (e.getSource() == miNewFile)
			new LocalFileDlg(ftp, LocalFileDlg.NEW_FILE);
		else if (e.getSource() == miRefresh)
			ftp.localFileExplorer.refresh();
		else if (e.getSource() == miSelectAll)
			ftp.localFileExplorer.selectAll();
	}
}
