/*
 * Exercises the local file pane: navigating by double click, the up button, the visited-paths and
 * drive combos and the change-directory dialog, then creating, renaming and deleting through the
 * Local System menu. Each test begins in the fresh folder that cleanState makes the default
 * directory, and reads results through localNames() and localDirectory() on the event thread.
 */
package com.sytario.jftp12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class LocalSystemTest extends ProgramTest {

	File localDirectory() {
		return onEdt(ftp.localFileExplorer::getWorkingDirectory);
	}

	@Test
	void browseLocalDirectories() throws Exception {
		Files.createDirectories(local.resolve("sub/deeper"));
		Files.writeString(local.resolve("sub/a.txt"), "abc");
		start();
		// a.txt is inside sub, so only sub shows at the top.
		assertEquals(List.of("sub"), localNames());

		// doubleClick selects the row, then sends one mouse event with a click count of 2.
		doubleClick(ftp.localFileExplorer.table, localNames(), "sub");
		until(() -> localDirectory().equals(local.resolve("sub").toFile()));
		// Directories come before files: "deeper" precedes "a.txt" although it sorts after it.
		assertEquals(List.of("deeper", "a.txt"), localNames());
		later(() -> ftp.localFileExplorer.butUp.doClick());
		until(() -> localDirectory().equals(local.toFile()));
		// Choosing a path in the visited-paths combo moves there.
		later(() -> ftp.localFileExplorer.visitedPaths.setSelectedItem(local.resolve("sub").toString()));
		until(() -> localDirectory().equals(local.resolve("sub").toFile()));

		menu("Local System", "Change Local Directory");
		Window dialog = await("Change Local Directory");
		// The name is resolved against the current directory sub.
		fill(dialog, "deeper");
		click(dialog, "OK");
		until(() -> localDirectory().equals(local.resolve("sub/deeper").toFile()));

		Files.writeString(local.resolve("sub/deeper/b.txt"), "12345");
		menu("Local System", "Refresh");
		until(() -> localNames().equals(List.of("b.txt")));
		menu("Local System", "Select All");
		// The five characters written give "5 Bytes" in the status bar.
		until(() -> ftp.localFileExplorer.labStatusBar.getText().equals("1 Objects. 1 Selected. (5 Bytes.)"));

		// The first filesystem root is picked from the drives combo.
		later(() -> ftp.localFileExplorer.drives.setSelectedItem(File.listRoots()[0]));
		until(() -> localDirectory().equals(File.listRoots()[0]));
	}

	@Test
	void localNewFileNewDirectoryRenameAndDelete() throws Exception {
		start();
		menu("Local System", "New", "File");
		Window newFile = await("Create a New File");
		fill(newFile, "new.txt");
		click(newFile, "OK");
		until(() -> localNames().equals(List.of("new.txt")));

		menu("Local System", "New", "Directory");
		Window newDir = await("Create a New Directory");
		fill(newDir, "folder");
		click(newDir, "OK");
		until(() -> localNames().equals(List.of("folder", "new.txt")));

		// select waits for idle and matches rows by the names just listed.
		select(ftp.localFileExplorer.table, localNames(), "new.txt");
		menu("Local System", "Rename");
		Window rename = await("Rename File/Directory");
		fill(rename, "renamed.txt");
		click(rename, "OK");
		until(() -> localNames().equals(List.of("folder", "renamed.txt")));
		assertTrue(Files.exists(local.resolve("renamed.txt")));

		select(ftp.localFileExplorer.table, localNames(), "folder", "renamed.txt");
		// Delete asks for confirmation, then removes the file and the folder together.
		press(ftp.localFileExplorer.table, KeyEvent.VK_DELETE);
		click(await("Confirm Delete"), "Yes");
		until(() -> localNames().isEmpty());
		assertFalse(Files.exists(local.resolve("folder")));
	}
}
