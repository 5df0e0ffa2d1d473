package com.sytario.jftp12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class RemoteSystemTest extends ProgramTest {

	/**
	 * Text with CRLF line ends, which must come back byte for byte under ASCII type.
	 */
	static final byte[] TEXT = "line one\r\nline two\r\n".getBytes();
	/**
	 * Each byte holds its index modulo 256, so the 3000 bytes run through every value, CR and LF
	 * included, and any line-end translation would change them.
	 */
	static final byte[] BINARY = new byte[3000];
	static {
		for (int i = 0; i < BINARY.length; i++)
			BINARY[i] = (byte) i;
	}

	/** The TYPE sent before the last RETR of this path. */
	String typeBefore(String retr) {
		String log = log();
		// Cuts the log just before the last RETR of this path, so the TYPE found is one sent
		// earlier; if no such RETR was logged, lastIndexOf gives -1 and substring throws.
		String before = log.substring(0, log.lastIndexOf("<COMMAND> RETR " + retr));
		int type = before.lastIndexOf("<COMMAND> TYPE ");
		// The prefix "<COMMAND> TYPE " is 15 characters long, so the one character after it is the
		// type code, e.g. "A" from "<COMMAND> TYPE A".
		return before.substring(type + 15, type + 16);
	}

	/**
	 * Selects the named rows, presses toolbar button 4 and answers Yes to the download
	 * confirmation; the click is queued with later so this thread stays free to await the dialog.
	 */
	void downloadSelected(String... names) {
		select(ftp.remoteFileExplorer.table, remoteNames(), names);
		later(() -> ftp.toolBar.tools[4].doClick());
		click(await("Confirm Download"), "Yes");
	}

	@Test
	void browseRemoteDirectories() throws Exception {
		Files.createDirectories(home.resolve("pub/inner"));
		Files.writeString(home.resolve("pub/a.txt"), "12345");
		Files.writeString(home.resolve("pub/inner/b.txt"), "x");
		start();
		connect("alice", "secret");
		// Only pub sits at the root, so the list must be exactly that before the double click.
		until(() -> remoteNames().equals(List.of("pub")));

		doubleClick(ftp.remoteFileExplorer.table, remoteNames(), "pub");
		until(() -> "/pub".equals(ftp.remoteFileExplorer.getWorkingDirectory()));
		// Directories are listed before files, so inner precedes a.txt.
		assertEquals(List.of("inner", "a.txt"), remoteNames());
		later(() -> ftp.remoteFileExplorer.butUp.doClick());
		until(() -> "/".equals(ftp.remoteFileExplorer.getWorkingDirectory()));
		// Picking a path from the visited list navigates there, back into /pub.
		later(() -> ftp.remoteFileExplorer.visitedPaths.setSelectedItem("/pub"));
		until(() -> "/pub".equals(ftp.remoteFileExplorer.getWorkingDirectory()));

		later(() -> ftp.toolBar.tools[6].doClick());
		Window dialog = await("Change Remote Directory");
		fill(dialog, "/pub/inner");
		click(dialog, "OK");
		until(() -> remoteNames().equals(List.of("b.txt")));

		// The file is written behind the program's back, so only Refresh can bring it into the
		// table.
		Files.writeString(home.resolve("pub/inner/c.txt"), "xyz");
		menu("Remote System", "Refresh");
		until(() -> remoteNames().size() == 2);
		menu("Remote System", "Select All");
		// Bytes sum the sizes of the two files: b.txt has 1 and c.txt has 3, giving 4.
		until(() -> ftp.remoteFileExplorer.labStatusBar.getText().equals("2 Objects. 2 Selected. (4 Bytes.)"));
	}

	@Test
	void downloadSelectedFilesKeepsTheirBytesAndLogsThem() throws Exception {
		Files.write(home.resolve("notes.txt"), TEXT);
		Files.write(home.resolve("data.bin"), BINARY);
		start();
		connect("alice", "secret");
		downloadSelected("notes.txt", "data.bin");
		assertFile(local.resolve("notes.txt"), TEXT);
		assertFile(local.resolve("data.bin"), BINARY);
		// Log entries are written on another thread, so a read that fails meanwhile counts as not
		// yet done.
		until(() -> { try { return Log.getAllDownloads().size() == 2; } catch (Exception e) { return false; } });
		assertTrue(Download.getAll().isEmpty());
		// Without a forced type, the text file goes as A and the binary file as I.
		assertEquals("A", typeBefore("/notes.txt"));
		assertEquals("I", typeBefore("/data.bin"));
	}

	@Test
	void transferTypeAsciiAndBinaryForceTheType() throws Exception {
		Files.write(home.resolve("notes.txt"), TEXT);
		Files.write(home.resolve("data.bin"), BINARY);
		start();
		connect("alice", "secret");
		menu("FTP", "Transfer Type", "Binary");
		downloadSelected("notes.txt");
		assertFile(local.resolve("notes.txt"), TEXT);
		assertEquals("I", typeBefore("/notes.txt"));
		menu("FTP", "Transfer Type", "Ascii");
		downloadSelected("data.bin");
		// The ASCII download of binary data is not compared on disk; the test only waits for its
		// RETR to be logged before reading the type.
		until(() -> log().contains("RETR /data.bin"));
		assertEquals("A", typeBefore("/data.bin"));
	}

	@Test
	void uploadSelectedFiles() throws Exception {
		Files.write(local.resolve("up.bin"), BINARY);
		Files.writeString(local.resolve("up.txt"), "one line");
		// A directory in the selection is left out: only the two files must appear remotely.
		Files.createDirectory(local.resolve("skipped"));
		start();
		connect("alice", "secret");
		// Refreshes the local table on the event thread so it lists files written after start.
		onEdt(() -> { ftp.localFileExplorer.refresh(); return null; });
		menu("Local System", "Select All");
		later(() -> ftp.toolBar.tools[3].doClick());
		click(await("Confirm Upload"), "Yes");
		assertFile(home.resolve("up.bin"), BINARY);
		assertFile(home.resolve("up.txt"), "one line".getBytes());
		until(() -> remoteNames().equals(List.of("up.bin", "up.txt")));
		assertTrue(Upload.getAll().isEmpty());
		assertEquals(2, Log.getAllUploads().size());
	}

	@Test
	void remoteNewDirectoryRenameDeleteAndPermissions() throws Exception {
		Files.writeString(home.resolve("file.txt"), "x");
		start();
		connect("alice", "secret");
		later(() -> ftp.toolBar.tools[5].doClick());
		Window mkdir = await("Create a New Remote Directory");
		fill(mkdir, "made");
		click(mkdir, "OK");
		until(() -> remoteNames().equals(List.of("made", "file.txt")));
		assertTrue(Files.isDirectory(home.resolve("made")));

		select(ftp.remoteFileExplorer.table, remoteNames(), "made");
		menu("Remote System", "Rename");
		Window rename = await("Rename Remote File/Directory");
		fill(rename, "renamed");
		click(rename, "OK");
		until(() -> remoteNames().equals(List.of("renamed", "file.txt")));

		select(ftp.remoteFileExplorer.table, remoteNames(), "file.txt");
		menu("Remote System", "Change Permissions");
		Window permissions = await("Change Permissions");
		onEdt(() -> {
			PermissionsDlg d = (PermissionsDlg) permissions;
			d.cbOwnerRead.setSelected(true);
			d.cbOwnerWrite.setSelected(true);
			d.cbGroupRead.setSelected(true);
			d.cbPublicRead.setSelected(true);
			return null;
		});
		click(permissions, "OK");
		// Owner read and write give 6, group read 4 and public read 4, hence mode 644.
		until(() -> log().contains("<COMMAND> SITE CHMOD 644 file.txt"));

		until(() -> remoteNames().size() == 2);
		select(ftp.remoteFileExplorer.table, remoteNames(), "renamed", "file.txt");
		press(ftp.remoteFileExplorer.table, KeyEvent.VK_DELETE);
		click(await("Confirm Delete"), "Yes");
		until(() -> remoteNames().isEmpty());
		// The directory is removed with RMD and the file with DELE.
		assertTrue(log().contains("<COMMAND> RMD renamed") && log().contains("<COMMAND> DELE file.txt"));
	}
}
