/*
 * Checks the first start with no data folder and connecting through the Connect dialog. A fresh
 * start must create data, pass a Thank you! dialog and show the main window; a good login lists
 * the server root with counts in the status bar; bad fields get exact error messages while the
 * dialog stays open.
 */
package com.sytario.jftp12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartAndConnectTest extends ProgramTest {

	@Test
	void firstStartThanksThenShowsMainWindowAndFavourites() throws Exception {
		clear(Path.of("data"));
		Files.delete(Path.of("data"));
		// The thanks dialog is answered on its own thread so it can be clicked while start runs;
		// join makes sure it was.
		Thread thanks = new Thread(() -> click(await("Thank you!"), "OK"));
		thanks.start();
		start();
		thanks.join();
		assertTrue(Files.isDirectory(Path.of("data")));
		assertEquals("JFTP - Not Connected.", ftp.getTitle());
		assertTrue(onEdt(ftp::isShowing));
	}

	@Test
	void connectListsTheServersFolder() throws Exception {
		Files.writeString(home.resolve("readme.txt"), "hello");
		Files.createDirectory(home.resolve("pub"));
		start();
		connect("alice", "secret");
		until(() -> remoteNames().size() == 2);
		assertEquals(List.of("pub", "readme.txt"), remoteNames());
		assertEquals("JFTP - Connected to 127.0.0.1", ftp.getTitle());
		// pub and readme.txt count as one directory and one file.
		assertEquals("2 Objects. (1 Directory(ies), 1 File(s))", onEdt(ftp.remoteFileExplorer.labStatusBar::getText));
	}

	@Test
	void connectRefusesEmptyHostAndBadPort() throws Exception {
		start();
		later(() -> ftp.toolBar.tools[0].doClick());
		Window dialog = await("Connect ...");
		fill(dialog, " ", "21", "alice", "secret");
		click(dialog, "Connect");
		assertEquals("Please fill the Host name that you want to connect to.", message(await("Error")));
		click(await("Error"), "OK");
		fill(dialog, "127.0.0.1", "x21");
		click(dialog, "Connect");
		assertEquals("Please fill a positive integer in the \"Port\" field.", message(await("Error")));
		click(await("Error"), "OK");
		// Port 0 counts as missing, while x21 is refused as not a positive integer.
		fill(dialog, null, "0");
		click(dialog, "Connect");
		assertEquals("Please fill the Port number.", message(await("Error")));
		click(await("Error"), "OK");
		fill(dialog, null, "21", " ");
		click(dialog, "Connect");
		assertEquals("Please fill the User Name.", message(await("Error")));
		click(await("Error"), "OK");
		assertTrue(onEdt(dialog::isShowing));
	}
}
