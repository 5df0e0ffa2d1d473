/*
 * Draws a table cell as a right-aligned label with the value's text, blue with white text when
 * selected and white with black text otherwise.
 */
package com.sytario.jftp12;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class NumberCellRenderer extends JLabel implements TableCellRenderer {
	
	protected static final ImageIcon folderIcon = new ImageIcon("./images/folder.gif");
	protected static final ImageIcon fileIcon = new ImageIcon("./images/file.gif");
	
	public NumberCellRenderer() {
		super("", RIGHT);
		// Without opacity the label would not paint the background colour chosen for each cell.
		setOpaque(true);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean is_selected, boolean has_focus, int row, int column) {
		// value must not be null, since toString is called on it directly.
		setText(value.toString());
		setBackground(is_selected?java.awt.Color.blue:java.awt.Color.white);
		setForeground(is_selected?java.awt.Color.white:java.awt.Color.black);
		return this;
	}

}
