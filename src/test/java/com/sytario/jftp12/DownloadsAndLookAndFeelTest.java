/*
 * Checks three transfer paths and a look-and-feel switch: downloading a named remote file into the
 * local folder on show, fetching a file over HTTP directly or through a saved proxy, and moving
 * between Motif and Metal. The HTTP tests open a loopback ServerSocket, let serveOnce answer one
 * request on another thread, drive the program's dialogs, and then compare the request line the
 * socket received with the bytes written to disk. Waits go through until() and assertFile, since
 * transfers finish off the test thread.
 */
package com.sytario.jftp12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class DownloadsAndLookAndFeelTest extends ProgramTest {

	@Test
	void downloadSpecificFileLandsInTheCurrentLocalFolder() throws Exception {
		Files.createDirectory(home.resolve("pub"));
		// Byte 255 and a CR LF pair make the comparison fail if the transfer altered line ends or
		// high bytes.
		byte[] bytes = {0, 1, 2, (byte) 255, 13, 10, 65};
		Files.write(home.resolve("pub/up1.bin"), bytes);
		start();
		connect("alice", "secret");
		Path second = Files.createDirectory(local.resolve("second"));
		// Loading second makes it the current local folder, and the download must land there
		// rather than in the default directory.
		onEdt(() -> { ftp.localFileExplorer.loadTable(second.toFile()); return null; });

		menu("Remote System", "Download a specific file");
		Window dialog = await("Download a specific file");
		// The path is resolved against the remote working directory "/".
		fill(dialog, "pub/up1.bin");
		click(dialog, "OK");
		assertFile(second.resolve("up1.bin"), bytes);
		// Any exception from Download.getAll counts as not yet empty, so the wait retries until
		// the pending list drains.
		until(() -> { try { return Download.getAll().isEmpty(); } catch (Exception e) { return false; } });
	}

	@Test
	void motifLookAndFeelKeepsTheTransferType() throws Exception {
		start();
		// miAutoDetect still being selected after the switch shows that the transfer type choice
		// survived it.
		FTPMenu menu = ((FTPMenuBar) ftp.getJMenuBar()).menuFTP;
		menu("FTP", "Look & Feel", "Motif Look & Feel");
		until(() -> UIManager.getLookAndFeel().getClass().getName().equals(FTPMenu.motifClassName));
		assertTrue(onEdt(menu.miAutoDetect::isSelected));
		menu("FTP", "Look & Feel", "Java Look & Feel");
		until(() -> UIManager.getLookAndFeel().getClass().getName().equals(FTPMenu.metalClassName));
	}

	/** Answers one request with the bytes given and completes with its request line. */
	static CompletableFuture<String> serveOnce(ServerSocket server, byte[] body) {
		// accept blocks until the program connects; only the first request line is read, the body
		// goes back raw, and closing the socket ends the reply.
		return CompletableFuture.supplyAsync(() -> {
			try (Socket s = server.accept()) {
				String request = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
				OutputStream out = s.getOutputStream();
				out.write(body);
				out.flush();
				return request;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void httpDownloadSavesTheBodyUnderTheRemoteName() throws Exception {
		byte[] body = "plain body\r\nline two".getBytes();
		// Port 0 takes a free port, bound to loopback only.
		try (ServerSocket http = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			CompletableFuture<String> request = serveOnce(http, body);
			start();
			menu("Options", "Download using HTTP");
			Window dialog = await("Download using HTTP");
			fill(dialog, "127.0.0.1", String.valueOf(http.getLocalPort()), "/files/data.txt", local.toString());
			click(dialog, "OK");
			// request.get blocks until the line arrives; the program sends the absolute URL even
			// without a proxy.
			assertEquals("GET http://127.0.0.1:" + http.getLocalPort() + "/files/data.txt", request.get());
			assertFile(local.resolve("data.txt"), body);
		}

		// A server that cannot be reached is reported.
		int closed;
		// A socket opened and closed at once leaves a port with nothing listening, so the connect
		// is refused.
		try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = gone.getLocalPort();
		}
		menu("Options", "Download using HTTP");
		Window dialog = await("Download using HTTP");
		fill(dialog, "127.0.0.1", String.valueOf(closed), "/files/other.txt", local.toString());
		click(dialog, "OK");
		// The error box includes the exception's class name.
		assertTrue(message(await("Error")).contains("ConnectException"));
	}

	@Test
	void httpDownloadGoesThroughTheSavedProxy() throws Exception {
		byte[] body = "through the proxy".getBytes();
		try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			CompletableFuture<String> request = serveOnce(proxy, body);
			start();
			menu("Options", "HTTP Proxy");
			Window proxyDialog = await("Http Proxy Settings");
			fill(proxyDialog, "127.0.0.1", String.valueOf(proxy.getLocalPort()));
			click(proxyDialog, "OK");
			until(() -> !proxyDialog.isShowing());
			// The proxy settings are stored in data/http_proxy.dat.
			assertTrue(Files.exists(Path.of("data/http_proxy.dat")));

			menu("Options", "Download using HTTP");
			Window dialog = await("Download using HTTP");
			// The .invalid host cannot resolve, so the reply can only come from the proxy; this
			// time the last field is a full file path.
			fill(dialog, "example.invalid", "8080", "/x.txt", local.resolve("saved.txt").toString());
			click(dialog, "Use Proxy");
			click(dialog, "OK");
			// The proxy receives the absolute URL of the target host and port.
			assertEquals("GET http://example.invalid:8080/x.txt", request.get());
			assertFile(local.resolve("saved.txt"), body);
		}
	}
}
