package com.sytario.jhelp;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

@SuppressWarnings("serial")
public class ContentCellRenderer extends DefaultListCellRenderer {

	/**
	 * Loaded once and shared by every cell. The path is relative to the working directory.
	 */
	static final ImageIcon	icon	= new ImageIcon("./images/content.gif");

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		// Every list element must be a Content; anything else throws ClassCastException.
		Content content = (Content) value;

		setToolTipText(content.getName());

		// Set after super, which clears the icon for a value that is not an Icon.
		Component c = super.getListCellRendererComponent(list, content, index, isSelected, cellHasFocus);
		setIcon(icon);
		return c;
	}
}
