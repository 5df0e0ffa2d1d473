/*
 * Shows help pages in a read-only HTML editor pane and keeps a list of visited URLs, with an index
 * for Back and Forward. Every load goes through linkActivated, which sets a wait cursor and queues
 * a PageLoader on the event thread. The loader loads the page, then queues itself again with a
 * null URL to restore the saved cursor. display and followed hyperlinks append to history and move
 * the index to the end. goBack and goForward only move the index and reload, so a link followed
 * after going back is appended after every existing entry.
 */
package com.sytario.jhelp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * 
 * Panel for displaying the Contents. Handles the Hyperlinks found inside the
 * contents displayed.
 */
class DisplayPane extends JPanel implements HyperlinkListener {

	/**
	 * Each load runs this twice: first with a URL to load the page, then, with url cleared, to
	 * restore the cursor and repaint.
	 */
	class PageLoader implements Runnable {

		URL		url		= null;
		Cursor	cursor	= null;

		PageLoader(URL url, Cursor cursor) {

			this.url = url;
			this.cursor = cursor;
		}

		public void run() {

			if (url == null) {
				html.setCursor(cursor);
				Component comp = html.getParent();
				comp.repaint();
			}
			else {
				// Saved so that a failed load puts back the page that was showing.
				Document oldDoc = html.getDocument();
				try {
					html.setPage(url);
				}
				catch (IOException ioe) {
					System.out.println(ioe.getMessage());
					html.setDocument(oldDoc);
					getToolkit().beep();
				}
				finally {
					url = null;
					// Because this sits in finally, the cursor is restored after a failed load
					// too.
					SwingUtilities.invokeLater(this);
				}
			}
		}
	}

	protected JEditorPane	html				= null;
	protected JHelp			help				= null;
	protected Vector		history				= null;
	/**
	 * Position in history of the page shown; the Back and Forward checks keep it between 0 and
	 * history.size() - 1.
	 */
	protected int			currentPageIndex	= 0;
	protected JLabel		labHeader			= null;

	public DisplayPane(URL initialURL, JHelp frame) {

		setLayout(new BorderLayout(0, 5));
		help = frame;
		history = new Vector();
		html = new JEditorPane();
		html.setEditable(false);
		html.addHyperlinkListener(this);
		JScrollPane scroller = new JScrollPane(html, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		labHeader = new JLabel("   ");
		labHeader.setFont(new Font("Arial", Font.BOLD, 18));
		add("North", labHeader);
		add("Center", scroller);
		display(initialURL);
	}

	public void display(URL pageURL) {

		linkActivated(pageURL);
		// The URL is recorded straight away, while the page itself loads later on the event
		// thread.
		history.addElement(pageURL);
		currentPageIndex = history.size() - 1;
	}

	public void goBack() {

		// At index 0 the index drops to -1, is reset to 0, and only the status message changes.
		currentPageIndex -= 1;
		if (currentPageIndex < 0) {
			currentPageIndex = 0;
			help.setStatus("Reached the first document.");
			return;
		}
		URL currURL = (URL) history.elementAt(currentPageIndex);
		// History holds only URLs, not topic names, so the header is cleared rather than restored.
		labHeader.setText("  ");
		linkActivated(currURL);
	}

	public void goForward() {

		currentPageIndex += 1;
		if (currentPageIndex > (history.size() - 1)) {
			currentPageIndex = history.size() - 1;
			help.setStatus("Reached the last document.");
			return;
		}
		URL currURL = (URL) history.elementAt(currentPageIndex);
		labHeader.setText("  ");
		linkActivated(currURL);
	}

	public void hyperlinkUpdate(HyperlinkEvent he) {

		HyperlinkEvent.EventType et = he.getEventType();
		if (et == HyperlinkEvent.EventType.ACTIVATED) {
			// Only ACTIVATED events load a page; other hyperlink events are ignored.
			linkActivated(he.getURL());
			history.addElement(he.getURL());
			currentPageIndex = history.size() - 1;
			labHeader.setText("   ");
		}
	}

	protected void linkActivated(URL u) {

		Cursor c = html.getCursor();
		Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		html.setCursor(waitCursor);
		SwingUtilities.invokeLater(new PageLoader(u, c));
	}

	public void setHeader(String header) {

		labHeader.setText(header);
	}
}
