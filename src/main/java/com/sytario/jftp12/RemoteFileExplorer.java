package com.sytario.jftp12;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * RemoteFileExplorer.java is a class, which represents the &quot;Remote&quot; table. 
 */

public class RemoteFileExplorer extends JPanel implements ActionListener, MouseListener, ListSelectionListener, KeyListener {
	/** Reference to FTP */
	protected FTP ftp = null;
	
	/** The JComboBox to list the visited paths */
	protected JComboBox visitedPaths = null;
	
	/** The JButton that is used to navigate to the parent directory in the path of current directory. */
	protected JFTPButton butUp = null;
	
	protected RemoteFileTableModel tableModel = null;
	protected JTable table = null;
	
	/** JLabel, which is used as the status bar */
	protected JLabel labStatusBar = null;
	
	/** The current working directory. */
	protected String workingDirectory = null;
	
	/** The number of directories in the current working directory on the remote system */
	protected int dirCount = 0;
	
	/** The number of files in the current working directory on the remote system */
	protected int fileCount = 0;
	
	/** Reference to the right click JPopupMenu */
	protected JPopupMenu popupMenu = null;
	
	/**
	 * Constructs a RemoteFileExplorer instance.
	 * @param ftp Reference to FTP
	 */
	public RemoteFileExplorer(FTP ftp) {
		super(true);
		this.ftp = ftp;
		
		setLayout(new BorderLayout(0, 3));
		
		tableModel = new RemoteFileTableModel();
		table = new JTable(tableModel);
		table.setShowGrid(false);
		// Automatic resizing is off so the preferred widths below are kept, and the table scrolls
		// sideways instead of squeezing its columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Renderers are keyed by the Class objects that the model returns from getColumnClass, so
		// columns 0, 1 and 2 get these renderers. Column 3 uses the default renderer for Object.
		table.setDefaultRenderer(tableModel.getColumnClass(0), new RemoteFileCellRenderer());
		table.setDefaultRenderer(tableModel.getColumnClass(1), new NumberCellRenderer());
		table.setDefaultRenderer(tableModel.getColumnClass(2), new NumberCellRenderer());
		// getColumn looks columns up by header text, so these names must match
		// RemoteFileTableModel.columnNames. If a name does not match, IllegalArgumentException is
		// thrown.
		table.getColumn("Name").setPreferredWidth(150);
		table.getColumn("Size").setPreferredWidth(150);
		table.getColumn("Last Modified").setPreferredWidth(150);
		table.getColumn("Permissions").setPreferredWidth(110);
		table.setSelectionBackground(Color.blue);
		table.setSelectionForeground(Color.white);
		
		JScrollPane scrollPane = new JScrollPane(table);
		
		table.addMouseListener(this);
		// This listener makes a right click on the empty area below the rows open the popup as
		// well.
		scrollPane.addMouseListener(this);
		
		table.getSelectionModel().addListSelectionListener(this);
		table.addKeyListener(this);
		
		// The combo box reports a 20x20 minimum size, however long the stored paths are.
		visitedPaths = new JComboBox() {
			public Dimension getMinimumSize() {
				return new Dimension(20, 20);
			}
		};
		visitedPaths.addActionListener(this);
		visitedPaths.setToolTipText("Current Directory");
		
		butUp = new JFTPButton(new ImageIcon("./images/up.gif"));
		butUp.addActionListener(this);
		butUp.setToolTipText("Up");
		
		labStatusBar = new JLabel("   ");
		labStatusBar.setBorder(new BevelBorder(BevelBorder.LOWERED));
		
		JPanel pathPanel = new JPanel(true);
		pathPanel.setLayout(new BorderLayout(3, 0));
		pathPanel.add("Center", visitedPaths);
		pathPanel.add("East", butUp);
		
		popupMenu = new RemoteSystemMenu(ftp).getPopupMenu();
		
		// Mouse motion events go to the deepest component that has a listener and are not passed
		// to its parents, so ftp is registered on each sub-component.
		addMouseMotionListener(ftp);
		table.addMouseMotionListener(ftp);
		pathPanel.addMouseMotionListener(ftp);
		scrollPane.addMouseMotionListener(ftp);
		labStatusBar.addMouseMotionListener(ftp);
		visitedPaths.addMouseMotionListener(ftp);
		butUp.addMouseMotionListener(ftp);
		popupMenu.addMouseMotionListener(ftp);
		
		add("North", pathPanel);
		add("Center", scrollPane);
		add("South", labStatusBar);
	}
	
	/**
	 * Perform some action when the associated components are clicked.
	 * @param event The reference to the ActionEvent.
	 */
	public void actionPerformed(ActionEvent event) {
		// No command is queued unless ftp reports a live connection.
		if(!ftp.checkConnection()) return;
		
		if(event.getSource() == butUp) {
			ftp.controlConnection.addToCommandQueue("CDUP");
		}
		else if(event.getSource() == visitedPaths) {
			// Only a selection made by the user reaches this point. updateVisitedPaths and
			// clearAll detach this listener while they change the items in code.
			String newPath = (String)visitedPaths.getSelectedItem();
			ftp.controlConnection.addToCommandQueue(new StringBuffer("CWD ").append(newPath).toString());
		}
	}
	
	/**
	 * Sets the table, combo box and remote status to empty, when the connection is disconnected by the server or by the user.
	 */
	public void clearAll() {
		tableModel.setData(new Vector());
		table.revalidate();
		table.repaint();
		
		// The listener is detached so that removing the items does not queue a CWD command.
		visitedPaths.removeActionListener(this);
		if(visitedPaths.getItemCount() > 0)
			visitedPaths.removeAllItems();
		
		labStatusBar.setText("   ");
		
		visitedPaths.removeActionListener(this);
	}
	
	/**
	 * When a directory is double clicked, the user should be able to change the view into the
	 * other directory.
	 */
	public void doubleClicked() {
		if(!ftp.checkConnection()) return;
		
		RemoteFile newDir = getSelectedFile();
		
		// A double click on a plain file does nothing.
		if(newDir != null && newDir.isDirectory())
			ftp.controlConnection.addToCommandQueue(new StringBuffer("CWD ").append(newDir.getName()).toString());
	}
		
	/**
	 * Gets the preferred size of this component.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(300, 300);
	}
	
	/**
	 * Gets the selected file in the table.
	 */
	public RemoteFile getSelectedFile() {
		int selectedRow = table.getSelectedRow();
		
		if(selectedRow >= 0)
			return tableModel.getFileAt(selectedRow);
		else
			return null;
	}
	
	/**
	 * Gets an array of all the selected files in the table.
	 */
	public RemoteFile[] getSelectedFiles() {
		int selectedRows[] = table.getSelectedRows();
		if(selectedRows == null) return null;
		
		RemoteFile selectedFiles[] = new RemoteFile[selectedRows.length];
		
		for(int i = 0; i < selectedRows.length; i++) {
			selectedFiles[i] = tableModel.getFileAt(selectedRows[i]);
		}
		
		return selectedFiles;
	}
	
	/**
	 * Gets the current working directory on the remote system. 
	 */
	public String getWorkingDirectory() {
		return workingDirectory;
	}
	
	/**
	 * Perform some action when a key is pressed.
	 * @param event The reference to the KeyEvent.
	 */
	public void keyPressed(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.VK_DELETE) {
			// This relies on the positions of the menu and the item in the menu bar. Reordering
			// either one changes what the Delete key triggers.
			ftp.getJMenuBar().getMenu(2).getItem(3).doClick();
		}
	}
	
	/**
	 * Perform some action when a key is released.
	 * @param event The reference to the KeyEvent.
	 */
	public void keyReleased(KeyEvent event) {
	}
	
	/**
	 * Perform some action when a key is typed.
	 * @param event The reference to the KeyEvent.
	 */
	public void keyTyped(KeyEvent event) {
	}
	
	/**
	 * Loads the Vector passed as a parameter into the JTable.
	 * @param files The Vector containing the information about the files on the remote system.
	 */
	public void loadTable(Vector files) {
		// First sort the vector.
		Collections.sort(files);
		
		// The caller's vector is sorted in place, so RemoteFile must be Comparable. Inserting each
		// directory at dirCount keeps directories first while keeping both groups in sorted order.
		// For example, [a(dir), b(file), c(dir)] becomes [a, c, b].
		Vector sortedFiles = new Vector(files.size());
		dirCount = 0;
		fileCount = 0;
		
		// Separately take all the directories to the begin.
		for(int i = 0; i < files.size(); i++) {
			RemoteFile file = (RemoteFile)files.elementAt(i);
			// First all the Directories
			if(file.isDirectory()) {
				sortedFiles.insertElementAt(file, dirCount);
				dirCount++;
			}
			else {
				sortedFiles.addElement(file);
				fileCount++;
			}
		}
		
		// setData fires no model event, so the revalidate and repaint calls below are what make
		// the new rows appear. The selection is cleared first so the status counts start with
		// nothing selected.
		tableModel.setData(sortedFiles);
		table.setModel(tableModel);
		table.clearSelection();
		table.revalidate();
		table.repaint();
		
		updateStatus();
	}
	
	/**
	 * When the table or the scroll panel is clicked, this method gets called.
	 */
	public void mouseClicked(MouseEvent event) {
		if(event.getSource() == table) {			
			 // The check uses exact equality, so a right click with Shift or Ctrl held down is not
			 // treated as a popup request.
			 if(event.getModifiers() == InputEvent.BUTTON3_MASK) {
			 	rightClicked(event);
			 }
			 else if(event.getClickCount() == 2) {
			 	doubleClicked();
			 }
		}
		else if((event.getSource() instanceof JScrollPane) && event.getModifiers() == InputEvent.BUTTON3_MASK) {
			rightClicked(event);
		}
	}
	
	/**
	 * This method will be called, when the mouse enters the table.
	 */
	public void mouseEntered(MouseEvent event) {
	}
	
	/**
	 * This method will be called, when the mouse exits from the table.
	 */
	public void mouseExited(MouseEvent event) {
	}
	
	/**
	 * This method will be called, when the mouse presses in the table.
	 */
	public void mousePressed(MouseEvent event) {
	}
	
	/**
	 * This method will be called, when the mouse releases from the table.
	 */
	public void mouseReleased(MouseEvent event) {
	}
	
	public void refresh() {
		// Refresh does nothing when there is no control connection.
		if(ftp.controlConnection != null) {
			ftp.controlConnection.addToCommandQueue("LIST");
		}
	}
	
	/**
	 * When the table or the scroll panel is right clicked, the popupMenu is displayed.
	 */
	public void rightClicked(MouseEvent event) {
		popupMenu.show((Component)event.getSource(), event.getX(), event.getY());
	}
	
	/**
	 * Selects all the files in the table.
	 */
	public void selectAll() {
		table.selectAll();
	}
	
	/**
	 * Sets the current working directory.
	 * @param newWorkingDirectory The new working directory.
	 */
	public void setWorkingDirectory(String newWorkingDirectory) {
		workingDirectory = newWorkingDirectory;
		updateVisitedPaths();
	}
	
	/**
	 * Updates the status bar.
	 */
	public void updateStatus() {
		// With 3 directories, 5 files and nothing selected, this reads "8 Objects. (3
		// Directory(ies), 5 File(s))". With two files of 100 and 250 bytes selected, it reads "8
		// Objects. 2 Selected. (350 Bytes.)".
		String status = new StringBuffer().append(dirCount + fileCount).append(" Objects. ").toString();
		
		if(table.getSelectedRowCount() > 0) {
			RemoteFile selectedFiles[] = getSelectedFiles();
			status += new StringBuffer().append(selectedFiles.length).append(" Selected. ").toString();
			long filesSize = 0;
			
			for(int i = 0; i < selectedFiles.length; i++) {
				filesSize = filesSize + selectedFiles[i].getSize();
			}
			
			status = new StringBuffer().append(status).append("(").append(filesSize).append(" Bytes.)").toString();
		}
		else {
			status = new StringBuffer().append(status).append("(").append(dirCount).append(" Directory(ies), ").append(fileCount).append(" File(s))").toString();
		}
		
		labStatusBar.setText(status);
	}
	
	/**
	 * Updates the visited paths in the combobox, as the directory is navigated into, regardless of the fact whether the current working
	 * directory has been navigated into by use of the context menu, or by double clicking the directories in the table.
	 */
	public void updateVisitedPaths() {
		if(workingDirectory == null)
			return;
		
		// The listener is detached so that adding or selecting the item here does not queue a CWD
		// command and loop back into this method.
		visitedPaths.removeActionListener(this);
		
		boolean insertPath = true;
		
		// Paths are compared as exact strings, so each path is stored once, in the order it was
		// first visited.
		for(int i = 0; i < visitedPaths.getItemCount(); i++) {
			String currentItem = (String)visitedPaths.getItemAt(i);
			if(currentItem.equals(workingDirectory)) {
				insertPath = false;
				break;
			}
		}
		
		if(insertPath)
			visitedPaths.addItem(workingDirectory);
		
		visitedPaths.setSelectedItem(workingDirectory);
		visitedPaths.addActionListener(this);
	}
	
	/**
	 * The value of the selection has been changed.
	 * Hence update the remote status.
	 */
	public void valueChanged(ListSelectionEvent event) {
		// This runs on every change to the selection, including each step of a drag, so the status
		// always matches the current selection.
		updateStatus();
	}
}
