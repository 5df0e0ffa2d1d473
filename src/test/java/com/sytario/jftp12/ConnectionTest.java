/*
 * Drives the program's connection features end to end through its Swing windows, against the FTP
 * server that ProgramTest starts: anonymous login, login through a firewall, disconnect and
 * reconnect, and the Favourites dialog. Each test calls start() first, then acts through later(),
 * click() and fill(), and polls with until(), because clicks only run later on the event thread
 * and their effects arrive asynchronously. A file seeded in a server home gives each test a remote
 * name to wait for, and that name shows which home, and so which login, was reached.
 */
package com.sytario.jftp12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

class ConnectionTest extends ProgramTest {

	@Test
	void anonymousLoginUsesTheEmailAndNeedsOne() throws Exception {
		Files.writeString(home.resolve("open.txt"), "x");
		start();
		// The first toolbar button opens the Connect dialog, the same way connect() in ProgramTest
		// opens it.
		later(() -> ftp.toolBar.tools[0].doClick());
		Window dialog = await("Connect ...");
		// Only host and port are filled here; the anonymous box then supplies the user and the
		// password, which is the e-mail that cleanState saved in the general options.
		fill(dialog, "127.0.0.1", String.valueOf(ftpPort));
		click(dialog, "Login as Anonymous");
		// click() only queues the click, so the disabled user field is the sign that the box's
		// action has actually run.
		until(() -> !ftp.connectionDlg.tfUser.isEnabled());
		assertEquals("anonymous", onEdt(ftp.connectionDlg.tfUser::getText));
		assertEquals("me@mail.example", onEdt(() -> new String(ftp.connectionDlg.tfPassword.getPassword())));
		click(dialog, "Connect");
		until(() -> remoteNames().equals(List.of("open.txt")));
		assertTrue(log().contains("<COMMAND> USER anonymous"));

		// An empty e-mail in the general options makes the next anonymous attempt fail with an
		// Info box instead of filling the fields.
		GeneralProperties.save(new GeneralProperties("", 2, local.toFile()));
		later(() -> ftp.toolBar.tools[0].doClick());
		// The Connect window is the same object as before, so the earlier dialog reference is used
		// again.
		await("Connect ...");
		// Two clicks toggle the box twice, so one of them selects it whatever state it was left
		// in, and that selection meets the empty e-mail.
		click(dialog, "Login as Anonymous");
		click(dialog, "Login as Anonymous");
		Window info = await("Info.");
		assertTrue(message(info).startsWith("You will have to set the general options"));
		click(info, "OK");
		// After OK the box is cleared and the user field enabled again, which leaves the dialog
		// ready for a named login.
		until(() -> !ftp.connectionDlg.cbAnonymous.isSelected() && ftp.connectionDlg.tfUser.isEnabled());
	}

	@Test
	void firewallLoginSendsUserAtHostToTheFirewall() throws Exception {
		Files.writeString(firewallHome.resolve("behind.txt"), "x");
		start();
		menu("FTP", "Options", "Firewall Settings");
		// The title is matched exactly as the program spells it.
		Window settings = await("Firewall Sttings");
		// The firewall points at the same local server, so the login lands in the home of the
		// combined user name.
		fill(settings, "127.0.0.1", String.valueOf(ftpPort));
		click(settings, "OK");
		until(() -> !settings.isShowing());

		later(() -> ftp.toolBar.tools[0].doClick());
		Window dialog = await("Connect ...");
		fill(dialog, "127.0.0.1", "21", "alice", "secret");
		click(dialog, "Connect through Firewall");
		click(dialog, "Connect");
		until(() -> remoteNames().equals(List.of("behind.txt")));
		assertTrue(log().contains("Connecting to Firewall Host 127.0.0.1"));
		assertTrue(log().contains("<COMMAND> USER alice@127.0.0.1"));
	}

	@Test
	void disconnectClearsAndReconnectFillsAgain() throws Exception {
		Files.writeString(home.resolve("a.txt"), "x");
		start();
		connect("alice", "secret");
		until(() -> remoteNames().size() == 1);
		// The second toolbar button disconnects: the remote list empties and the title reports it.
		later(() -> ftp.toolBar.tools[1].doClick());
		until(() -> remoteNames().isEmpty() && ftp.getTitle().equals("JFTP - Disconnected."));

		// The third button brings the listing back without a Connect dialog.
		later(() -> ftp.toolBar.tools[2].doClick());
		until(() -> remoteNames().size() == 1);

		// Reconnect while connected asks to break the connection first.
		menu("FTP", "Reconnect");
		Window confirm = await("Break Connection?");
		click(confirm, "Yes");
		until(() -> ftp.getTitle().equals("JFTP - Connected to 127.0.0.1") && remoteNames().size() == 1);
		// With limit -1, split keeps trailing empty pieces, so pieces minus one counts every PASS;
		// three logins were the dialog, the toolbar and the menu.
		assertEquals(3, log().split("<COMMAND> PASS", -1).length - 1);
	}

	/**
	 * Reads the names in the first JList of the Favourites window on the event thread; the cast
	 * expects the model to hold Site objects.
	 */
	static List<String> sites(Window favourites) {
		return onEdt(() -> {
			JList<?> list = components(favourites, JList.class).get(0);
			List<String> names = new java.util.ArrayList<>();
			for (int i = 0; i < list.getModel().getSize(); i++)
				names.add(((Site) list.getModel().getElementAt(i)).getName());
			return names;
		});
	}

	@Test
	void favouritesAddModifyConnectAndRemove() throws Exception {
		Files.writeString(home.resolve("fav.txt"), "x");
		start();
		menu("FTP", "Favourites");
		Window favourites = await("Favourites");
		click(favourites, "New Site");
		Window site = await("Site Properties - [New Site]");
		// Fields in order: name, host, port, user, password.
		fill(site, "home", "127.0.0.1", String.valueOf(ftpPort), "alice", "secret");
		click(site, "OK");
		until(() -> sites(favourites).equals(List.of("home")));

		click(favourites, "New Site");
		Window duplicate = await("Site Properties - [New Site]");
		// "HOME" with other attributes is refused, so names clash regardless of case.
		fill(duplicate, "HOME", "other.host", "21", "bob", "x");
		click(duplicate, "OK");
		assertEquals("A Site with this name/attributes already exists. ", message(await("Error")));
		// await finds the same Error window, still showing until OK is clicked.
		click(await("Error"), "OK");
		click(duplicate, "Cancel");
		until(() -> !duplicate.isShowing());

		// The Favourites window stays open through the edit, so this list reference stays valid.
		JList<?> list = onEdt(() -> components(favourites, JList.class).get(0));
		onEdt(() -> { list.setSelectedIndex(0); return null; });
		click(favourites, "Properties");
		Window modify = await("Site Properties - [home]");
		fill(modify, "work");
		click(modify, "OK");
		until(() -> sites(favourites).equals(List.of("work")));
		// The changed site is written to data/sites.ser, which cleanState empties before each
		// test.
		assertTrue(Files.exists(Path.of("data/sites.ser")));

		onEdt(() -> { list.setSelectedIndex(0); return null; });
		click(favourites, "Connect");
		until(() -> remoteNames().equals(List.of("fav.txt")));
		// Connecting from Favourites also closes the dialog.
		assertFalse(onEdt(favourites::isShowing));

		menu("FTP", "Favourites");
		Window again = await("Favourites");
		JList<?> list2 = onEdt(() -> components(again, JList.class).get(0));
		onEdt(() -> { list2.setSelectedIndex(0); return null; });
		click(again, "Remove");
		until(() -> sites(again).isEmpty());
		// Removing updates the stored sites as well as the list.
		assertTrue(Site.getAll().isEmpty());
	}
}
