/*
 * Unit checks of parsing, encoding and storage rules, plus GUI and connection checks that need the
 * running program. RemoteFile listing lines, Converter port bytes and ControlReader replies are
 * tested alone; Site, Download, Upload and Log are tested through their static stores; the rest
 * start the program, fill dialogs and poll with until. Stored lists live under data, which one
 * test fills with junk to force recovery.
 */
package com.sytario.jftp12;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class RulesTest extends ProgramTest {

	@Test
	void remoteFileReadsUnixAndWindowsLinesAndRejectsOthers() {
		// A Unix listing line: the run of spaces inside the name collapses to one, and the date
		// keeps its three fields.
		RemoteFile file = new RemoteFile("-rw-r--r--   1 alice  staff   1234 Dec 17 22:51 my  notes.txt");
		assertEquals("my notes.txt", file.getName());
		assertEquals(1234, file.getSize());
		assertEquals("Dec 17 22:51", file.getLastModified());
		assertTrue(file.isFile());
		assertTrue(new RemoteFile("drwxr-xr-x 2 alice staff 4096 Jan 1 2020 pub").isDirectory());

		// Windows listing lines: <DIR> marks a directory, otherwise that column is the size, and
		// the name may contain spaces.
		RemoteFile dir = new RemoteFile("12-17-26  10:51PM       <DIR>          Program Files");
		assertTrue(dir.isDirectory());
		assertEquals("Program Files", dir.getName());
		RemoteFile nt = new RemoteFile("12-17-26  10:51PM              2048 report.doc");
		assertEquals(2048, nt.getSize());
		assertEquals("12-17-26 10:51PM", nt.getLastModified());

		// Lines of neither shape are refused: a total line, and a Windows line whose size column
		// is a word.
		assertThrows(IllegalArgumentException.class, () -> new RemoteFile("total 12"));
		assertThrows(IllegalArgumentException.class, () -> new RemoteFile("12-17-26 10:51PM big report.doc"));
	}

	@Test
	void portIsSentAsHighAndLowByte() {
		// The port is split into two bytes: 5001 = 19*256 + 137, and 65535 gives 255,255.
		assertEquals("19,137", Converter.intToDecimalString(5001));
		assertEquals("0,21", Converter.intToDecimalString(21));
		assertEquals("255,255", Converter.intToDecimalString(65535));
	}

	@Test
	void controlReaderTakesWholeMultiLineReplies() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket peer = server.accept()) {
			OutputStream out = peer.getOutputStream();
			out.write("220-Welcome\r\n220-220 not yet\r\n 220 still not\r\n220 Ready\r\n331 Password\r\n".getBytes());
			out.flush();
			ControlReader reader = new ControlReader(client);
			// Only a line starting with the code and a space ends the reply, so the inner lines
			// stay in it and the 331 comes from the next call.
			assertEquals("220-Welcome\r\n220-220 not yet\r\n 220 still not\r\n220 Ready\r\n", reader.getResponse());
			assertEquals("331 Password\r\n", reader.getResponse());
		}
	}

	@Test
	void refusedLoginClosesTheConnection() throws Exception {
		start();
		later(() -> ftp.toolBar.tools[0].doClick());
		Window dialog = await("Connect ...");
		fill(dialog, "127.0.0.1", String.valueOf(ftpPort), "alice", "wrong");
		click(dialog, "Connect");
		// The 530 reply to the wrong password must leave the program disconnected, with its
		// control connection closed.
		until(() -> log().contains("Disconnected.") && ftp.getTitle().equals("JFTP - Disconnected."));
		assertTrue(log().contains("530"));
		assertTrue(ftp.controlConnection.isClosed());
	}

	@Test
	void aSessionWithOnlyASiteLogsInAndRunsCommands() throws Exception {
		// Given only a Site, the session logs in by itself and runs the queued MKD.
		ControlConnection session = new ControlConnection(new Site("127.0.0.1", ftpPort, "alice", "secret", false));
		session.addToCommandQueue("MKD solo");
		until(() -> Files.isDirectory(home.resolve("solo")), "the folder made by MKD");
		// Closing must end the session thread within the five second join.
		session.close();
		session.join(5000);
		assertFalse(session.isAlive());
	}

	@Test
	void noopAfterThirtyQuietSecondsKeepsTheConnectionWorking() throws Exception {
		start();
		connect("alice", "secret");
		idle();
		ControlConnection connection = ftp.controlConnection;
		pause(25000);
		// The status window is painted while the NOOP prints: the connection must wait, not die.
		AbstractDocument status = (AbstractDocument) ftp.statusWindow.statusPane.getDocument();
		onEdt(() -> {
			status.render(() -> {
				until(() -> !connection.isSleeping(), "the NOOP");
				pause(500);
			});
			return null;
		});
		// A later command still gets its reply, showing the connection survived the blocked print.
		connection.addToCommandQueue("SYST");
		until(() -> log().contains("215 "), "the reply to SYST");
	}

	@Test
	void newSiteRefusesEmptyFields() throws Exception {
		start();
		menu("FTP", "Favourites");
		Window favourites = await("Favourites");
		click(favourites, "New Site");
		Window site = await("Site Properties - [New Site]");
		// Each row holds the four field values to type and the exact error expected; the first
		// message ends in a space, and -1 and 21a get different port messages.
		String[][] cases = {
			{" ", "h", "21", "u", "Please fill the Name for this site. "},
			{"n", " ", "21", "u", "Please fill the Host name that you want to connect to."},
			{"n", "h", "-1", "u", "Please fill the Port number."},
			{"n", "h", "21a", "u", "Please fill a positive integer in the \"Port\" field."},
			{"n", "h", "21", " ", "Please fill the User Name."}};
		for (String[] c : cases) {
			fill(site, c[0], c[1], c[2], c[3]);
			click(site, "OK");
			Window error = await("Error");
			assertEquals(c[4], message(error));
			click(error, "OK");
			// Waiting for the error to close keeps the next await from finding the old window.
			until(() -> !error.isShowing());
		}
		// No refused attempt may store a site.
		assertTrue(Site.getAll().isEmpty());

		// Enter in a field clicks OK once, so one key gives one message.
		JTextComponent name = onEdt(() -> components(site, JTextComponent.class).get(0));
		fill(site, " ");
		press(name, KeyEvent.VK_ENTER);
		Window error = await("Error");
		click(error, "OK");
		until(() -> !error.isShowing());
		// Releasing Enter must not click OK again; a second Error window would mean it did.
		later(() -> name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
				KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED)));
		pause(1000);
		assertFalse(onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && "Error".equals(titleOf(w)))));

		// Anonymous without an e-mail is refused and leaves the name typed.
		GeneralProperties.save(new GeneralProperties("", 2, local.toFile()));
		fill(site, "n", "h", "21", "bob");
		click(site, "Login as Anonymous");
		Window info = await("Info.");
		click(info, "OK");
		until(() -> !info.isShowing());
		// The user field keeps bob and stays editable, so the refusal changed nothing.
		assertEquals("bob", onEdt(((NewSiteDlg) site).tfUser::getText));
		assertTrue(onEdt(((NewSiteDlg) site).tfUser::isEnabled));
	}

	@Test
	void siteDuplicatesAndModify() throws Exception {
		// Names clash regardless of case, and so do host and user together, whatever the port.
		Site home = new Site("Home", "h.example", 21, "ann", "pw", false, false);
		Site.add(home);
		assertThrows(DuplicateSiteException.class, () -> Site.add(new Site("home", "other", 21, "bob", "x", false, false)));
		assertThrows(DuplicateSiteException.class, () -> Site.add(new Site("Copy", "H.EXAMPLE", 2121, "ANN", "y", false, false)));
		// The same host and user are accepted when the first boolean flag is true.
		Site.add(new Site("Via firewall", "h.example", 21, "ann", "pw", true, false));
		Site.add(new Site("Work", "w.example", 21, "ann", "pw", false, false));

		Site moved = new Site("Home", "h.example", 2121, "ann", "pw2", false, false);
		// Modify may keep the same name and replaces the site in place, so position 0 shows the
		// new port.
		Site.modify(home, moved);
		assertEquals(2121, ((Site) Site.getAll().elementAt(0)).getPort());
		// Moving to Work's host and user clashes with Work and is refused.
		assertThrows(DuplicateSiteException.class,
				() -> Site.modify(moved, new Site("Home", "w.example", 21, "ann", "pw", false, false)));
		// Lookup and removal also ignore case: three sites minus Work leaves two.
		assertEquals("Home", Site.getSite("HOME").getName());
		Site.remove("work");
		assertEquals(2, Site.getAll().size());
	}

	@Test
	void pendingRecordsKeepTheirPlaceOnUpdate() throws Exception {
		Site site = new Site("h", 21, "u", "p", false);
		Vector<Download> downloads = new Vector<>();
		Vector<Upload> uploads = new Vector<>();
		for (String name : new String[] {"a", "b", "c"}) {
			downloads.add(new Download(site, "/" + name, new File(local.toFile(), name), "I"));
			uploads.add(new Upload(site, "/" + name, new File(local.toFile(), name), "I"));
		}
		Download.save(downloads);
		Upload.save(uploads);
		// true counts a resume and false does not, giving resumed counts of 1 and 0 below.
		downloads.get(1).update(500, true);
		uploads.get(1).update(700, false);

		// The updated record stays at index 1 and each list keeps its size of 3.
		Download stored = (Download) Download.getAll().elementAt(1);
		assertEquals("/b", stored.getRemoteFile());
		assertEquals(500, stored.getBytesTransferred());
		assertEquals(1, stored.getNoOfTimesResumed());
		Upload storedUp = (Upload) Upload.getAll().elementAt(1);
		assertEquals("/b", storedUp.getRemoteFile());
		assertEquals(700, storedUp.getBytesTransferred());
		assertEquals(0, storedUp.getNoOfTimesResumed());
		assertEquals(3, Download.getAll().size());
		assertEquals(3, Upload.getAll().size());
	}

	@Test
	void unreadablePendingFilesAreMovedAsideNotOverwritten() throws Exception {
		Site site = new Site("h", 21, "u", "p", false);
		byte[] junk = "not a stored list".getBytes();
		// Junk in both stored lists must be kept as .bad files while the new save starts a fresh
		// list of one.
		Files.write(Path.of("data/downloads.ftp"), junk);
		Files.write(Path.of("data/uploads.ftp"), junk);
		Download.save(new Download(site, "/a", new File(local.toFile(), "a"), "I"), -1);
		Upload.save(new Upload(site, "/a", new File(local.toFile(), "a"), "I"), -1);
		assertArrayEquals(junk, Files.readAllBytes(Path.of("data/downloads.ftp.bad")));
		assertArrayEquals(junk, Files.readAllBytes(Path.of("data/uploads.ftp.bad")));
		assertEquals(1, Download.getAll().size());
		assertEquals(1, Upload.getAll().size());
	}

	@Test
	void logKeepsDuplicatesAndDeletesTheFirstMatch() throws Exception {
		Site site = new Site("h", 21, "u", "p", false);
		Download download = new Download(site, "/a", new File(local.toFile(), "a"), "I");
		Upload upload = new Upload(site, "/a", new File(local.toFile(), "a"), "I");
		// Saving the same download twice stores two entries, and delete removes just one.
		Log.save(download);
		Log.save(download);
		Log.save(upload);
		assertEquals(2, Log.getAllDownloads().size());
		Log.delete(download);
		assertEquals(1, Log.getAllDownloads().size());
		// Deleting the upload with the same site and path leaves the downloads alone.
		Log.delete(upload);
		assertTrue(Log.getAllUploads().isEmpty());
		assertFalse(Log.getAllDownloads().isEmpty());
	}
}
