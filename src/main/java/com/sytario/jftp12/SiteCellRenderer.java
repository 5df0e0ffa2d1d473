package com.sytario.jftp12;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class SiteCellRenderer extends DefaultListCellRenderer {
    /**
     * Loaded once for all cells, from a path relative to the working directory.
     */
    static final ImageIcon site_icon  = new ImageIcon("./images/site.gif");

    /*
     * (non-Javadoc)
     * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
        // Every list value must be a Site. Only its name is shown, and the name is passed to super
        // as the value.
        String item = ((Site)value).getName();
        setText(item);
        // Set after super, which clears the icon for a value that is not an Icon.
        Component c = super.getListCellRendererComponent(list,item,index,isSelected,cellHasFocus);
        setIcon(SiteCellRenderer.site_icon);
        return c;
    }
}
