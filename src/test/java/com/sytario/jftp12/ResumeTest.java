/*
 * Checks that transfers left broken in the stored Download and Upload lists are finished after
 * start without any user action. Each test writes a partial file plus a pending record saying 4000
 * bytes were moved, then waits for the full content and for the resume command in the log: REST
 * for a download, APPE for an upload.
 */
package com.sytario.jftp12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The Resumer's first scan comes one minute after start, so each test waits for it. */
class ResumeTest extends ProgramTest {

	/**
	 * Values of i*7 tie each byte to its position, so a resume from the wrong offset gives
	 * different content.
	 */
	static final byte[] WHOLE = new byte[10000];
	static {
		for (int i = 0; i < WHOLE.length; i++)
			WHOLE[i] = (byte) (i * 7);
	}

	Site site() {
		return new Site("127.0.0.1", ftpPort, "alice", "secret", false);
	}

	@Test
	void brokenDownloadIsFinishedFromWhereItStopped() throws Exception {
		Files.write(home.resolve("big.bin"), WHOLE);
		File part = local.resolve("big.bin").toFile();
		Files.write(part.toPath(), Arrays.copyOf(WHOLE, 4000));
		Download broken = new Download(site(), "/big.bin", part, "I");
		Download.save(broken, -1);
		// Marks 4000 bytes done, matching the partial file, so the restart offset sent is 4000.
		broken.update(4000, true);
		start();
		until(() -> sameBytes(part.toPath(), WHOLE), "the resumed download", 100000);
		until(() -> log().contains("<COMMAND> REST 4000"));
		until(() -> { try { return Download.getAll().isEmpty(); } catch (Exception e) { return false; } });
		assertEquals(1, Log.getAllDownloads().size());
	}

	/** A broken download of the same site comes first, in the same session. */
	@Test
	void brokenUploadIsAppendedAfterTheDownloadsOfItsSite() throws Exception {
		File whole = local.resolve("up.bin").toFile();
		Files.write(whole.toPath(), WHOLE);
		Files.write(home.resolve("up.bin"), Arrays.copyOf(WHOLE, 4000));
		Upload broken = new Upload(site(), "/up.bin", whole, "I");
		Upload.save(broken, -1);
		broken.update(4000, true);
		Files.write(home.resolve("down.bin"), WHOLE);
		// A pending download for the same site, whose file exists in full on the server.
		Download.save(new Download(site(), "/down.bin", local.resolve("down.bin").toFile(), "I"), -1);
		start();
		until(() -> sameBytes(local.resolve("down.bin"), WHOLE), "the resumed download", 100000);
		until(() -> sameBytes(home.resolve("up.bin"), WHOLE), "the resumed upload");
		assertTrue(log().contains("<COMMAND> APPE /up.bin"));
		until(() -> { try { return Upload.getAll().isEmpty(); } catch (Exception e) { return false; } });
	}
}
