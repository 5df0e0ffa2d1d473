package com.sytario.jftp12;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs the program as JFTP.main starts it, under a display, against Apache FtpServer on a free
 * port of 127.0.0.1. Each test gets clean ./data and ./logs and a new local folder, which the
 * general options make the program's first local directory.
 */
abstract class ProgramTest {
	static FtpServer server;
	static int ftpPort;
	/** Home of "alice" and "anonymous"; "alice@127.0.0.1" has firewallHome. */
	static Path home, firewallHome;
	Path local;
	FTP ftp;

	@BeforeAll
	static void startServer() throws Exception {
		Path root = Files.createTempDirectory("ftp");
		home = Files.createDirectory(root.resolve("home"));
		firewallHome = Files.createDirectory(root.resolve("firewall"));
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		addUser(users, "alice", "secret", home);
		addUser(users, "anonymous", "", home);
		addUser(users, "alice@127.0.0.1", "secret", firewallHome);
		FtpServerFactory factory = new FtpServerFactory();
		factory.setUserManager(users);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		server = factory.createServer();
		server.start();
		ftpPort = factory.getListener("default").getPort();
	}

	static void addUser(UserManager users, String name, String password, Path dir) throws Exception {
		BaseUser user = new BaseUser();
		user.setName(name);
		user.setPassword(password);
		user.setHomeDirectory(dir.toString());
		user.setAuthorities(List.of(new WritePermission()));
		users.save(user);
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	@BeforeEach
	void cleanState() throws Exception {
		for (String name : new String[] {"images", "docs"}) {
			Path link = Path.of(name);
			if (!Files.exists(link))
				Files.createSymbolicLink(link, Path.of(System.getProperty("project.root"), name));
		}
		for (Path dir : new Path[] {Path.of("data"), Path.of("logs"), home, firewallHome})
			clear(dir);
		Files.createDirectories(Path.of("data"));
		local = Files.createTempDirectory("local").toRealPath();
		GeneralProperties.save(new GeneralProperties("me@mail.example", 2, local.toFile()));
	}

	static void clear(Path dir) throws IOException {
		if (!Files.exists(dir))
			return;
		try (Stream<Path> all = Files.walk(dir)) {
			for (Path p : (Iterable<Path>) all.sorted(Comparator.reverseOrder())::iterator)
				if (!p.equals(dir))
					Files.delete(p);
		}
	}

	@AfterEach
	@SuppressWarnings("removal")
	void closeProgram() throws Exception {
		for (Window w : Window.getWindows())
			if (w instanceof FTP)
				((FTP) w).resumer.stop();
		// A listing still running would refill the remote path box while the disconnect empties it.
		if (ftp != null)
			idle();
		onEdt(() -> {
			if (ftp != null)
				ftp.disconnect();
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}

	/** Starts the program through JFTP.main and closes the Favourites dialog it opens. */
	FTP start() throws Exception {
		Thread favourites = new Thread(() -> click(await("Favourites"), "Close"));
		favourites.start();
		Class.forName("JFTP").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		favourites.join();
		for (Window w : Window.getWindows())
			if (w instanceof FTP && w.isShowing())
				ftp = (FTP) w;
		return ftp;
	}

	/** FTP > Connect with the given fields; waits until PWD's folder is shown. */
	void connect(String user, String password) {
		later(() -> ftp.toolBar.tools[0].doClick());
		Window dialog = await("Connect ...");
		fill(dialog, "127.0.0.1", String.valueOf(ftpPort), user, password);
		click(dialog, "Connect");
		until(() -> "/".equals(ftp.remoteFileExplorer.getWorkingDirectory()));
	}

	List<String> remoteNames() {
		return onEdt(() -> {
			List<String> names = new ArrayList<>();
			RemoteFileTableModel model = ftp.remoteFileExplorer.tableModel;
			for (int i = 0; i < model.getRowCount(); i++)
				names.add(model.getFileAt(i).getName());
			return names;
		});
	}

	List<String> localNames() {
		return onEdt(() -> {
			List<String> names = new ArrayList<>();
			LocalFileTableModel model = ftp.localFileExplorer.tableModel;
			for (int i = 0; i < model.getRowCount(); i++)
				names.add(model.getFileAt(i).getName());
			return names;
		});
	}

	/** What the status window shows: the commands sent and the replies. */
	String log() {
		return onEdt(ftp.statusWindow.statusPane::getText);
	}

	/** Waits until an open connection has run every queued command. */
	void idle() {
		until(() -> ftp.controlConnection == null || ftp.controlConnection.isClosed()
				|| (ftp.controlConnection.commandQueue.isEmpty() && ftp.controlConnection.isSleeping()));
	}

	/** Selects the rows of the table whose names, as listed, are given, once the connection is idle. */
	void select(JTable table, List<String> listed, String... names) {
		idle();
		onEdt(() -> {
			table.clearSelection();
			for (int i = 0; i < listed.size(); i++)
				if (List.of(names).contains(listed.get(i)))
					table.addRowSelectionInterval(i, i);
			return null;
		});
	}

	/** A double click on a row, after the first click of it selected it. */
	void doubleClick(JTable table, List<String> listed, String name) {
		select(table, listed, name);
		later(() -> {
			Rectangle cell = table.getCellRect(listed.indexOf(name), 0, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
		});
	}

	static void press(Component c, int key) {
		later(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key,
				KeyEvent.CHAR_UNDEFINED)));
	}

	/** Clicks a menu item of the main window by its path of texts, e.g. "FTP", "Options", "General". */
	void menu(String... path) {
		later(() -> {
			Component found = null;
			for (int i = 0; i < ftp.getJMenuBar().getMenuCount(); i++)
				if (ftp.getJMenuBar().getMenu(i).getText().equals(path[0]))
					found = ftp.getJMenuBar().getMenu(i);
			for (int p = 1; p < path.length && found != null; p++) {
				JMenu menu = (JMenu) found;
				found = null;
				for (int i = 0; i < menu.getItemCount(); i++) {
					JMenuItem item = menu.getItem(i);
					if (item != null && item.getText().trim().equals(path[p]))
						found = item;
				}
			}
			if (found == null)
				throw new AssertionError("no menu item " + String.join(" > ", path));
			((JMenuItem) found).doClick();
		});
	}

	/** Waits for a showing window with this title. */
	static Window await(String title) {
		AtomicReference<Window> found = new AtomicReference<>();
		until(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && title.equals(titleOf(w)))
					found.set(w);
			return found.get() != null;
		}, "a window titled " + title);
		return found.get();
	}

	static String titleOf(Window w) {
		if (w instanceof java.awt.Dialog)
			return ((java.awt.Dialog) w).getTitle();
		if (w instanceof java.awt.Frame)
			return ((java.awt.Frame) w).getTitle();
		return null;
	}

	/** The text of a message or confirm box. */
	static String message(Window w) {
		return onEdt(() -> components(w, MultiLineLabel.class).get(0).getLabel());
	}

	/** Clicks the button whose text, trimmed, is given; the click runs later on the event thread. */
	static void click(Container c, String text) {
		AbstractButton button = onEdt(() -> {
			for (AbstractButton b : components(c, AbstractButton.class))
				if (text.equals(b.getText() == null ? null : b.getText().trim()))
					return b;
			throw new AssertionError("no button " + text);
		});
		later(button::doClick);
	}

	/** Fills the text fields of c in their order; null leaves a field as it is. */
	static void fill(Container c, String... texts) {
		onEdt(() -> {
			List<JTextComponent> fields = components(c, JTextComponent.class);
			for (int i = 0; i < texts.length; i++)
				if (texts[i] != null)
					fields.get(i).setText(texts[i]);
			return null;
		});
	}

	static <T> List<T> components(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(components((Container) child, type));
		}
		return found;
	}

	static void until(BooleanSupplier condition) {
		until(condition, "the condition");
	}

	static void until(BooleanSupplier condition, String what) {
		until(condition, what, 20000);
	}

	static void until(BooleanSupplier condition, String what, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (onEdt(condition::getAsBoolean))
				return;
			pause(50);
		}
		fail("timed out waiting for " + what);
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	static <T> T onEdt(Callable<T> c) {
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				return c.call();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(c.call());
				} catch (Exception e) {
					error.set(e);
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		if (error.get() != null)
			throw new AssertionError(error.get());
		return result.get();
	}

	static void assertFile(Path file, byte[] expected) throws IOException {
		until(() -> sameBytes(file, expected), file + " holding the expected bytes");
	}

	static boolean sameBytes(Path file, byte[] expected) {
		try {
			return java.util.Arrays.equals(Files.readAllBytes(file), expected);
		} catch (IOException e) {
			return false;
		}
	}
}
