/*
 * Tests the help viewer, opened from the program's toolbar and also started alone through
 * JHelp.main, and the About box. page() reports the file name of the page in the first JEditorPane
 * and tool() clicks a toolbar button by its tooltip, so each step of navigation is checked by
 * waiting on a page name.
 */
package com.sytario.jftp12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;

import com.sytario.jhelp.JHelp;

class HelpTest extends ProgramTest {

	static String page(Window help) {
		return onEdt(() -> {
			URL page = components(help, JEditorPane.class).get(0).getPage();
			// Keeps only the last path segment, so ".../index.htm" gives "index.htm"; an empty
			// string means no page is loaded yet.
			return page == null ? "" : page.getPath().substring(page.getPath().lastIndexOf('/') + 1);
		});
	}

	static void tool(Window help, String tip) {
		// Buttons are collected on the event thread, while each click is queued for later.
		for (JButton b : onEdt(() -> components(help, JButton.class)))
			if (tip.equals(b.getToolTipText()))
				later(b::doClick);
	}

	@Test
	void contentsShowTopicsFollowLinksAndGoBack() throws Exception {
		start();
		// The ninth toolbar button opens help.
		later(() -> ftp.toolBar.tools[8].doClick());
		Window help = await("JFTP 1.2 - Help");
		until(() -> page(help).equals("index.htm"));
		JList<?> topics = onEdt(() -> components(help, JList.class).get(0));
		assertEquals(20, onEdt(() -> topics.getModel().getSize()));

		// Index 17 is the topic whose page, awaited next, is transfer_types.htm.
		onEdt(() -> { topics.setSelectedIndex(17); return null; });
		click(help, "Display");
		until(() -> page(help).equals("transfer_types.htm"));
		assertTrue(onEdt(() -> components(help, JEditorPane.class).get(0).getText().contains("Auto-Detect")));

		JEditorPane html = onEdt(() -> components(help, JEditorPane.class).get(0));
		// The link is resolved against the current page, and firing ACTIVATED does what clicking
		// it would.
		URL link = new URL(html.getPage(), "favourites.htm");
		later(() -> html.fireHyperlinkUpdate(new HyperlinkEvent(html, HyperlinkEvent.EventType.ACTIVATED, link)));
		until(() -> page(help).equals("favourites.htm"));
		tool(help, "Back");
		until(() -> page(help).equals("transfer_types.htm"));
		tool(help, "Forward");
		until(() -> page(help).equals("favourites.htm"));
	}

	@Test
	void helpViewerStartsAloneWithTheTopics() throws Exception {
		// The viewer runs without the program, so its title differs.
		JHelp.main(new String[0]);
		Window help = await("JFTP Help");
		until(() -> page(help).equals("index.htm"));
		assertEquals(20, onEdt(() -> components(help, JList.class).get(0).getModel().getSize()));
	}

	@Test
	void aboutOpensTheSplashDialog() throws Exception {
		start();
		menu("Help", "About");
		Window about = await("About JFTP");
		// An Escape key press sent to the window closes the About box.
		later(() -> about.dispatchEvent(new KeyEvent(about, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
		until(() -> !about.isShowing());
	}
}
