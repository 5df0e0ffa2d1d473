/*
 * Scrollable, read-only HTML view that opens ./docs/index.htm and follows its own links.
 * Activating a link saves the cursor, shows the wait cursor and queues a PageLoader on the event
 * thread. The loader loads the page, or restores the previous document and beeps on failure, then
 * queues itself again with url null so a later pass restores the saved cursor.
 */
package com.sytario.jftp12;

import java.awt.Color;
import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

class HtmlPane extends JScrollPane implements HyperlinkListener
{
	JEditorPane html;

	class PageLoader implements Runnable
	{
		URL url;
		Cursor cursor;

		PageLoader(URL url, Cursor cursor)
		{
			this.url = url;
			this.cursor = cursor;
		}

		public void run()
		{
			if(url == null)
			{
				html.setCursor(cursor);
				html.getParent().repaint();
			}
			else
			{
				Document doc = html.getDocument();
				try
				{
					html.setPage(url);
				}
				catch(IOException ioe)
				{
					html.setDocument(doc);
					getToolkit().beep();
				}
				finally
				{
					// Runs again later to restore the cursor
					url = null;
					SwingUtilities.invokeLater(this);
				}
			}
		}
	}

	public HtmlPane()
	{
		try
		{
			File file = new File("./docs/index.htm");
			String path = file.getAbsolutePath();
			// With working directory /app this gives "file:/app/./docs/index.htm".
			String urlString = new StringBuffer("file:").append(path).toString();
			URL url = new URL(urlString);

			html = new JEditorPane(urlString);
			html.setBackground(new Color(238, 232, 170));
			html.setEditable(false);
			html.addHyperlinkListener(this);

			getViewport().add(html);
		}
		catch(MalformedURLException e){}
		catch(IOException e){}
	}

	public void hyperlinkUpdate(HyperlinkEvent evt)
	{
		if(evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			linkActivated(evt.getURL());
		else if(evt.getEventType() == HyperlinkEvent.EventType.ENTERED)
			html.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		else if (evt.getEventType() == HyperlinkEvent.EventType.EXITED)
			html.setCursor(Cursor.getDefaultCursor());
	}

	protected void linkActivated(URL url)
	{
		// Saved before the wait cursor is set, so PageLoader can put it back.
		Cursor cursor = html.getCursor();
		Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		html.setCursor(waitCursor);
		SwingUtilities.invokeLater(new PageLoader(url, cursor));
	}

}
