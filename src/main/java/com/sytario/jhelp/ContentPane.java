/*
 * Shows the help topics as a single-selection list and opens the chosen one in the frame's display
 * pane. A topic opens either through the Display button or by a double-click, which is routed
 * through that same button. The list is built over the given Vector, and setContents replaces both
 * the stored Vector and the list's data. The pane reaches the viewer only through the JHelp
 * frame's displayPane field, when the user acts.
 */
package com.sytario.jhelp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

public class ContentPane extends JPanel implements ActionListener, MouseListener {

	protected Vector	contents	= null;
	protected JList		listContents	= null;
	protected JButton	butDisplay	= null;
	protected JHelp		help		= null;

	public ContentPane() {
	}

	public ContentPane(Vector contents, JHelp frameMain) {

		this.help = frameMain;
		this.contents = contents;
		setLayout(new BorderLayout(0, 5));
		listContents = new JList(contents);
		// Every element must be a Content, because the renderer casts each value to it.
		listContents.setCellRenderer(new ContentCellRenderer());
		listContents.addMouseListener(this);
		listContents.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane sp = new JScrollPane(listContents, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		butDisplay = new JButton("Display");
		butDisplay.addActionListener(this);
		JPanel panDisplay = new JPanel();
		panDisplay.setLayout(new FlowLayout());
		panDisplay.add(butDisplay);
		JLabel header = new JLabel("Contents");
		header.setFont(new Font("Arial", Font.BOLD, 16));
		add("North", header);
		add("Center", sp);
		add("South", panDisplay);
	}

	public void actionPerformed(ActionEvent ae) {

		if (ae.getSource() == butDisplay) {
			Content content = (Content) listContents.getSelectedValue();
			// Pressing Display with nothing selected does nothing.
			if (content == null) {
				return;
			}
			// Going through display adds the topic to the viewer's history, so Back can return to
			// it. The header is set afterwards, because display itself does not set it.
			help.displayPane.display(content.getTarget());
			help.displayPane.setHeader(content.getName());
		}
	}

	public Vector getContents() {

		return contents;
	}

	public Dimension getPreferredSize() {

		// A fixed preferred size gives the list side its starting width in the frame's split pane.
		return new Dimension(125, 100);
	}

	public void mouseClicked(MouseEvent me) {

		if (me.getSource() == listContents) {
			if (me.getClickCount() == 2) {
				// A double-click reuses the button's action, so both paths open topics the same
				// way.
				butDisplay.doClick();
			}
		}
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {
	}

	public void mouseReleased(MouseEvent me) {
	}

	public void setContents(Vector contents) {

		this.contents = contents;
		// Updating the field as well as the list keeps getContents in step with what is shown.
		listContents.setListData(contents);
	}
}
