/*
 * Draws the name cell of the remote file table: each cell value is cast to RemoteFile and shown as
 * its name with a folder or file icon, and selected rows are shown white on blue.
 */
package com.sytario.jftp12;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * RemoteFileCellRenderer.java is a class, which represents a &lt;code&gt;RemoteFile &lt;/code&gt; in a &quot;Remote&quot; table.
 */

public class RemoteFileCellRenderer extends JLabel implements TableCellRenderer {
	protected static final ImageIcon folderIcon = new ImageIcon("./images/folder.gif");
	protected static final ImageIcon fileIcon = new ImageIcon("./images/file.gif");
	
	/**
	 * Constructs a RemoteFileCellRenderer instance.
	 */
	public RemoteFileCellRenderer() {
		super();
		// JLabel is transparent by default, so without this the selection background would not be
		// painted.
		setOpaque(true);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Any value that is not a RemoteFile throws ClassCastException here.
		RemoteFile file = (RemoteFile)value;
		setText(file.getName());
		setIcon(file.isDirectory() ? folderIcon : fileIcon);
		
		setBackground(isSelected ? Color.blue : Color.white);
		setForeground(isSelected ? Color.white : Color.black);
		
		// This one label is reconfigured and returned for every cell.
		return this;
	}
}
