/*
 * Covers the options dialogs and the transfer views: general options validation and saving,
 * firewall settings, the ASCII extension list, the pending and completed transfer tables, and
 * exit. Tests either seed stored state before start() or save it through a dialog, and then check
 * both the window and what the static getters read back. The exit test installs a SecurityManager
 * that records and blocks System.exit so the JVM keeps running.
 */
package com.sytario.jftp12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class OptionsAndViewTest extends ProgramTest {

	@Test
	void generalOptionsRefuseAnOutOfRangeTimeoutThenSave() throws Exception {
		start();
		menu("FTP", "Options", "General");
		Window dialog = await("General Options");
		// Fields: e-mail, timeout, default directory; 16 is above the allowed range of 1 to 15.
		fill(dialog, "you@mail.example", "16", local.toString());
		click(dialog, "Save");
		Window error = await("Error");
		assertTrue(message(error).startsWith("Please make sure that the time out is between 1 and 15."));
		click(error, "OK");
		// null keeps the e-mail; only the timeout changes, to 15, the top value accepted.
		fill(dialog, null, "15");
		click(dialog, "Save");
		until(() -> !dialog.isShowing());
		GeneralProperties saved = GeneralProperties.get();
		assertEquals("you@mail.example", saved.getEmail());
		assertEquals(15, saved.getTimeout());
		assertEquals(local.toFile(), saved.getDefaultDirectory());
	}

	@Test
	void firewallSettingsKeepTheUserAtSiteType() throws Exception {
		start();
		menu("FTP", "Options", "Firewall Settings");
		Window dialog = await("Firewall Sttings");
		// OPEN site is refused, and the choice goes back to user@site.
		click(dialog, "OPEN site");
		Window refused = await("Not Supported.");
		click(refused, "OK");
		until(() -> ((FirewallDlg) dialog).userAtSite.isSelected());
		// Fields: host, port, user, password.
		fill(dialog, "127.0.0.1", "2121", "proxyuser", "pw");
		click(dialog, "Requires Authentication");
		click(dialog, "OK");
		until(() -> !dialog.isShowing());
		Firewall saved = Firewall.getFirewall();
		assertEquals("127.0.0.1", saved.getHost());
		assertEquals(2121, saved.getPort());
		assertEquals(Firewall.USER_AT_SITE, saved.getType());
		assertTrue(saved.requiresAuthentication());
		assertEquals("proxyuser", saved.getUser());
		assertEquals("pw", saved.getPassword());
	}

	@Test
	void asciiExtensionsAddAndRemove() throws Exception {
		start();
		menu("FTP", "Options", "File Extensions");
		Window dialog = await("Ascii File Extensions");
		click(dialog, "Add");
		Window add = await("Add an Ascii Extension");
		fill(add, "LOG");
		click(add, "OK");
		JList<?> list = onEdt(() -> components(dialog, JList.class).get(0));
		// Nine entries after one add means eight were there before.
		until(() -> list.getModel().getSize() == 9);
		// "LOG" was entered, yet contains("log") holds, so the entry matches in lower case.
		assertTrue(AsciiExtensions.contains("log"));
		// A .log file now gets transfer type "A".
		assertEquals("A", ftp.getTransferType("server.log"));

		// The new entry sits last, at index 8.
		onEdt(() -> { list.setSelectedIndex(8); return null; });
		click(dialog, "Remove");
		until(() -> list.getModel().getSize() == 8);
		assertFalse(AsciiExtensions.contains("log"));
		click(dialog, "Close");

		// A data folder that cannot be made is reported, and the list is not shown.
		clear(Path.of("data"));
		Files.delete(Path.of("data"));
		Files.createFile(Path.of("data"));
		try {
			menu("FTP", "Options", "File Extensions");
			click(await("Error"), "OK");
		} finally {
			Files.delete(Path.of("data"));
			Files.createDirectory(Path.of("data"));
		}
	}

	/**
	 * Reads every row of one table column on the event thread.
	 */
	static List<Object> column(JTable table, int column) {
		return onEdt(() -> {
			List<Object> values = new ArrayList<>();
			for (int i = 0; i < table.getRowCount(); i++)
				values.add(table.getValueAt(i, column));
			return values;
		});
	}

	@Test
	void viewPendingAndCompletedTransfersListAndDelete() throws Exception {
		// Two downloads, one upload, and both downloads logged as complete are stored before start
		// so the program reads them.
		Site site = new Site("127.0.0.1", ftpPort, "alice", "secret", false);
		Vector<Download> downloads = new Vector<>();
		downloads.add(new Download(site, "/one.bin", new File(local.toFile(), "one.bin"), "I"));
		downloads.add(new Download(site, "/two.bin", new File(local.toFile(), "two.bin"), "I"));
		Download.save(downloads);
		Vector<Upload> uploads = new Vector<>();
		uploads.add(new Upload(site, "/up.bin", new File(local.toFile(), "up.bin"), "I"));
		Upload.save(uploads);
		Log.save(downloads.get(0));
		Log.save(downloads.get(1));
		start();

		menu("View", "Pending Downloads");
		Window pending = await("JFTP - Pending/Broken Downloads");
		JTable table = onEdt(() -> components(pending, JTable.class).get(0));
		// Column 1 holds the remote path.
		assertEquals(List.of("/one.bin", "/two.bin"), column(table, 1));
		select(table, List.of("/one.bin", "/two.bin"), "/one.bin");
		click(pending, "Delete");
		click(await("Confirm Delete"), "Yes");
		until(() -> column(table, 1).equals(List.of("/two.bin")));
		assertEquals(1, Download.getAll().size());
		click(pending, "Close");

		menu("View", "Pending Uploads");
		Window pendingUp = await("JFTP - Pending/Broken Uploads");
		JTable upTable = onEdt(() -> components(pendingUp, JTable.class).get(0));
		assertEquals(List.of("/up.bin"), column(upTable, 1));
		select(upTable, List.of("/up.bin"), "/up.bin");
		click(pendingUp, "Delete");
		click(await("Confirm Delete"), "Yes");
		until(() -> upTable.getRowCount() == 0);
		assertTrue(Upload.getAll().isEmpty());

		menu("View", "Completed File Transfers");
		Window completed = await("JFTP - Completed File Transfers");
		JTable logTable = onEdt(() -> components(completed, JTable.class).get(0));
		assertEquals(List.of("/one.bin", "/two.bin"), column(logTable, 1));
		select(logTable, List.of("/one.bin", "/two.bin"), "/two.bin");
		click(completed, "Delete");
		// Deleting a completed entry takes no confirmation.
		until(() -> column(logTable, 1).equals(List.of("/one.bin")));
		assertEquals(1, Log.getAllDownloads().size());
	}

	/** Exit calls System.exit, which this test catches so the test JVM goes on. */
	@Test
	@SuppressWarnings("removal")
	void exitFromTheMenuAndByClosingTheWindow() throws Exception {
		List<Integer> exits = new ArrayList<>();
		// The empty checkPermission lets every other check pass; checkExit records the status and
		// throws, so exit unwinds instead of stopping the JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit " + status);
			}
		});
		try {
			start();
			connect("alice", "secret");
			menu("FTP", "Exit");
			// Exit from the menu disposes the window, clears both connections and asks for status
			// 0.
			until(() -> exits.size() == 1 && !ftp.isDisplayable());
			assertTrue(ftp.controlConnection == null && ftp.dataConnection == null);

			start();
			// Closing the window takes the same exit path.
			later(() -> ftp.dispatchEvent(new WindowEvent(ftp, WindowEvent.WINDOW_CLOSING)));
			until(() -> exits.size() == 2 && !ftp.isDisplayable());
			assertEquals(List.of(0, 0), exits);
		} finally {
			// Removing the manager restores normal exits for the tests that follow.
			System.setSecurityManager(null);
		}
	}
}
