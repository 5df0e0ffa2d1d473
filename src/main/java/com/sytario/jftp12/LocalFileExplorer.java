package com.sytario.jftp12;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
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
 * This class represents the local file explorer of the FTP dialog box. It
 * uses a <b> LocalFileTableModel </b> model for the table.
 */

public class LocalFileExplorer extends JPanel implements ActionListener, MouseListener, 
	ListSelectionListener, KeyListener {
	protected LocalFileTableModel tableModel = null;
	protected JTable table = null;
	protected JComboBox drives = null;
	protected JComboBox visitedPaths = null;
	protected JFTPButton butUp = null;
	protected JLabel labStatusBar = null;
	protected int dirCount = 0;
	protected int fileCount = 0;
	protected File workingDirectory = null;
	protected FTP ftp = null;
	protected JPopupMenu popupMenu = null;

	/**
	 * Constructor.
	 */

	public LocalFileExplorer(FTP main) {
		super();
		ftp = main;
		setLayout(new BorderLayout(0, 3));
		tableModel = new LocalFileTableModel();
		table = new JTable(tableModel);
		table.setShowGrid(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Renderers are keyed by the classes that getColumnClass returns, so this lookup and the
		// model's getColumnClass must change together.
		table.setDefaultRenderer(tableModel.getColumnClass(0), new LocalFileCellRenderer());
		table.setDefaultRenderer(tableModel.getColumnClass(1), new NumberCellRenderer());
		table.setDefaultRenderer(tableModel.getColumnClass(2), new NumberCellRenderer());
		table.setSelectionBackground(Color.blue);
		table.setSelectionForeground(Color.white);
		// Columns are looked up by header text, which must match columnNames in
		// LocalFileTableModel.
		table.getColumn("Name").setPreferredWidth(150);
		table.getColumn("Size").setPreferredWidth(150);
		table.getColumn("Last Modified").setPreferredWidth(150);
		Component scroller = new JScrollPane(table);
		table.addMouseListener(this);
		// The scroll pane also listens, so a right-click on the empty area below the rows opens
		// the popup too.
		scroller.addMouseListener(this);
		table.getSelectionModel().addListSelectionListener(this);
		table.addKeyListener(this);
		drives = new JComboBox();
		drives.setToolTipText("Drives");
		drives.addActionListener(this);
		// A small minimum size lets the path combo shrink in the center slot instead of forcing
		// the panel wider.
		visitedPaths = new JComboBox() {
			public Dimension getMinimumSize() {
				return new Dimension(20, 20);
			}
		};
		visitedPaths.addActionListener(this);
		butUp = new JFTPButton(new ImageIcon("./images/up.gif"));
		butUp.setToolTipText("Up");
		butUp.addActionListener(this);
		labStatusBar = new JLabel("   ");
		labStatusBar.setBorder(new BevelBorder(BevelBorder.LOWERED));
		// A missing default directory shows a message, then throws so that it shares the fallback
		// to "/" with a failing get().
		try {
			workingDirectory = GeneralProperties.get().getDefaultDirectory();
			if ((!workingDirectory.exists()) || (!workingDirectory.isDirectory())) {
				new MsgBox(ftp, "Not Found", new StringBuffer().append("The ").
					append("Specified default Download Directory \"").append(
					workingDirectory.getAbsolutePath()).append("\" Not Found. ")
					.toString());
				throw new IOException("The Specified Directory not found. ");
			}
		} catch (IOException e) {
			workingDirectory = new File("/");
		}
		loadDrives();
		// Must run after table, visitedPaths and labStatusBar exist, since loadTable updates all
		// three.
		loadTable(workingDirectory);
		Container p1 = new JPanel(true);
		p1.setLayout(new BorderLayout(3, 0));
		p1.add("West", drives);
		p1.add("Center", visitedPaths);
		p1.add("East", butUp);
		popupMenu = new LocalSystemMenu(ftp).getPopupMenu();
		// Swing delivers mouse-motion events to the component under the pointer rather than to its
		// parents, so each child forwards them to ftp.
		addMouseMotionListener(ftp);
		table.addMouseMotionListener(ftp);
		p1.addMouseMotionListener(ftp);
		scroller.addMouseMotionListener(ftp);
		labStatusBar.addMouseMotionListener(ftp);
		drives.addMouseMotionListener(ftp);
		visitedPaths.addMouseMotionListener(ftp);
		butUp.addMouseMotionListener(ftp);
		add("North", p1);
		add("Center", scroller);
		add("South", labStatusBar);
	}

	/**
	 * Implemented to ActionListener interfcae.
	 * @param ev The ActionEvent triggered by the component.
	 */

	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == butUp) {
			// At a root, getParentFile returns null and Up does nothing.
			File parent = workingDirectory.getParentFile();
			if (parent != null)
				loadTable(parent);
		}
		else if (ev.getSource() == drives)
			loadTable((File) drives.getSelectedItem());
		else if (ev.getSource() == visitedPaths)
			loadTable((String) visitedPaths.getSelectedItem());
	}

	/**
	 * This is called when the user double clicks on the table row.
	 */

	public void doubleClicked() {
		// Only directories are opened; double-clicking a file does nothing.
		File file = getSelectedFile();
		if (file.isDirectory())
			loadTable(file);
	}

	/**
	 * Overriden to set the perfect size to the component.
	 */

	public Dimension getPreferredSize() {
		return new Dimension(300, 300);
	}

	/**
	 * If only one file is selected, then this returns that selected file. 
	 */

	public File getSelectedFile() {
		// With several rows selected this returns the lowest selected row.
		int row = table.getSelectedRow();
		if (row != -1)
			return tableModel.getFileAt(row);
		return null;
	}

	/**
	 * Returns the count of the files that are currently selected.
	 */

	public int getSelectedFileCount() {
		return table.getSelectedRowCount();
	}

	/**
	 * Returns a list of the selected files. 
	 * null is returned if no files are selected.
	 */

	public File[] getSelectedFiles() {
		int[] rows = table.getSelectedRows();
		// Returns null rather than an empty array, so callers check getSelectedFileCount first.
		if (rows == null || rows.length <= 0)
			return null;
		File[] files = new File[rows.length];
		for (int i = 0; i < rows.length; ++i)
			files[i] = tableModel.getFileAt(rows[i]);
		return files;
	}

	/**
	 * Retuens the present working directory of this file explorer.
	 */

	public File getWorkingDirectory() {
		return workingDirectory;
	}

	/**
	 * Implemented to KeyListener interface. It invokes the <b>Delete</b> menu 
	 * item if the user hits the <b>DELETE</b> button.
	 */

	public void keyPressed(KeyEvent ev) {
		// This relies on menu 1 being the Local System menu, where Delete is item 3 after Upload,
		// Change Local Directory and Rename. Reordering either menu breaks the shortcut.
		if (ev.getKeyCode() == KeyEvent.VK_DELETE) 
			ftp.getJMenuBar().getMenu(1).getItem(3).doClick();
	}

	public void keyReleased(KeyEvent ev) {
	}

	public void keyTyped(KeyEvent ev) {
	}

	/** 
	 * Loads the drive comboBox with all drives.
	 */

	public void loadDrives() {
		// The listener is detached while refilling so that adding items does not fire
		// actionPerformed and load a drive.
		drives.removeActionListener(this);
		if (drives.getItemCount() > 0)
			drives.removeAllItems();
		File[] tmpDrives = File.listRoots();
		for (int i = 0; i < tmpDrives.length; i++) 
			drives.addItem(tmpDrives[i]);
		drives.addActionListener(this);
	}

	/**
	 * This will display the contents of the specified directory and also makes 
	 * this as the working directory.
	 */

	public void loadTable(File directory) {
		// On a bad path the table and working directory stay unchanged.
		if ((!directory.isDirectory()) || (!directory.exists())) {
			new MsgBox(ftp, "Error", "The specified Path not found.");
			return;
		}
		Vector data = null;
		try {
			File[] allValues = directory.listFiles();
			// listFiles returns null when the directory cannot be read; the old listing is then
			// kept without any message.
			if (allValues == null)
				return;
			// Each directory is inserted at index dirCount, so directories come first and both
			// groups keep sorted order: [a.txt, b/, c.txt, d/] becomes [b/, d/, a.txt, c.txt].
			Arrays.sort(allValues);
			data = new Vector(allValues.length);	
			dirCount = fileCount = 0;
			for (int i = 0; i < allValues.length; ++i) {
				if (allValues[i].isDirectory()) {
					data.insertElementAt(allValues[i], dirCount);
					++dirCount;
				}
				else {
					data.addElement(allValues[i]);
					++fileCount;
				}
			}
		}
		catch (Exception e) {
			return;
		}
		// Selection is cleared before the data is swapped so old row indices do not point into the
		// new list. setData fires no model event, so the table is revalidated and repainted here.
		table.clearSelection();
		tableModel.setData(data);
		table.revalidate();
		table.repaint();
		// The working directory changes only after a successful load; the two update calls below
		// read it and the counts.
		workingDirectory = directory;
		updateVisitedPaths();
		updateStatus();
	}

	/**
	 * This will display the contents of the directory which is at the 
	 * specified path and also makes it as the working directory.
	 */

	public void loadTable(String path) {
		loadTable(new File(path));
	}

	/**
	 * Implemented to <b>MouseListener</b> interface. This is for invoking
	 * different methods when these different events are triggered.
	 * @param me The MouseEvent triggered by the component.
	 */

	public void mouseClicked(MouseEvent me) {
		if (me.getSource() == table) {
			// The modifiers must equal BUTTON3_MASK exactly, so a right-click with Shift or Ctrl
			// held does not open the popup.
			if (me.getModifiers() == InputEvent.BUTTON3_MASK) {
				rightClicked(me);
			}
			else if (me.getClickCount() == 2) {
				doubleClicked();
			}
		}
		else if ((me.getSource() instanceof JScrollPane) && (me.getModifiers() == InputEvent.BUTTON3_MASK))
			rightClicked(me);
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {
	}

	public void mouseReleased(MouseEvent me) {
	}

	/**
	 * Refreshes the contents of the file explorer. 
	 */

	public void refresh() {
		// Drives are reloaded too, so added or removed roots appear.
		loadDrives();
		loadTable(workingDirectory);
	}

	/**
	 * This method is called on right click of the mouse.
	 */

	public void rightClicked(MouseEvent evt) {
		popupMenu.show((Component) evt.getSource(), evt.getX(), evt.getY());
	}

	/**
	 * Selects all the files.
	 */

	public void selectAll() {
		table.selectAll();
	}

	/**
	 * Sets the default working directory to the specified path.
	 */

	public void setWorkingDirectory(File directory) {
		// A non-directory is ignored. This does not reload the table.
		if (directory.isDirectory())
			workingDirectory = directory;
	}

	/**
	 * Sets the default working directory to the directory of the specified path.
	 * @param path The absolute path of the directory that is to be set as the
	 * working directory. 
	 */

	public void setWorkingDirectory(String path) {
		setWorkingDirectory(new File(path));
	}

	/**
	 * Refreshes the contents of the status bar. 
	 */

	public void updateStatus() {
		// With 3 directories and 5 files and nothing selected, this gives "8 Objects. (3
		// Directory(ies), 5 File(s))". Selecting files of 100 and 50 bytes gives "8 Objects. 2
		// Selected. (150 Bytes.)".
		String status = new StringBuffer().append(dirCount + fileCount)
			.append(" Objects. ").toString();
		if (table.getSelectedRowCount() > 0) {
			File[] files = getSelectedFiles();
			status = new StringBuffer().append(status).append(files.length)
			.append(" Selected. ").toString();
			long size = 0;
			for (int i = 0; i < files.length; ++i) 
				size += files[i].length();
			status = new StringBuffer().append(status).append("(").append(size)
			.append(" Bytes.)").toString();
		}
		else {
			status = new StringBuffer().append(status).append("(").append(
			dirCount).append(" Directory(ies), ").append(fileCount).append(
			" File(s))").toString();
		}
		labStatusBar.setText(status);
	}

	/**
	 * Updates the list of the visited paths.
	 */

	public void updateVisitedPaths() {
		// The listener is detached so that addItem and setSelectedItem do not fire actionPerformed
		// and call loadTable again.
		visitedPaths.removeActionListener(this);
		boolean addIt = true;
		for (int i = 0; i < visitedPaths.getItemCount(); i++) {
			// Paths are compared by absolute path string. The list only grows and is never
			// trimmed.
			if (visitedPaths.getItemAt(i).equals(workingDirectory.getAbsolutePath())) {
				addIt = false;
				break;
			}
		}
		if (addIt)
			visitedPaths.addItem(workingDirectory.getAbsolutePath());
		visitedPaths.setSelectedItem(workingDirectory.getAbsolutePath());
		visitedPaths.addActionListener(this);
	}

	/**
	 * Invoked when the selection of the table changes.
	 */
	
	public void valueChanged(ListSelectionEvent ev) {
		// This runs on every selection change, including each step of a drag.
		updateStatus();
	}
}
