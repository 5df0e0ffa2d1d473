/*
 * Draws the file-name cells. Each cell value must be a java.io.File. It is shown as its bare name
 * with a folder or file icon, and selection swaps the blue and white colors. One label instance is
 * set up again and returned for every cell.
 */
package com.sytario.jftp12;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This is the renderer responsible for rendering the file names of the
 * <b>LocalFileTableModel</b>.
 */

public class LocalFileCellRenderer extends JLabel implements TableCellRenderer {
	protected static final ImageIcon folderIcon = new ImageIcon("./images/folder.gif");
	protected static final ImageIcon fileIcon = new ImageIcon("./images/file.gif");

	/**
	 * Constructor.
	 */

	public LocalFileCellRenderer() {
		super();
		// A JLabel paints no background unless it is opaque, so without this the blue selection
		// background set for each cell would not show.
		setOpaque(true);
	}

	/**
	 * Overriden for the rendering purpose.
	 */

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		File file = (File) value;
		setText(file.getName());
		setIcon(file.isDirectory() ? folderIcon : fileIcon);
		setBackground(isSelected ? Color.blue : Color.white);
		setForeground(isSelected ? Color.white : Color.black);
		return this;
	}
}
