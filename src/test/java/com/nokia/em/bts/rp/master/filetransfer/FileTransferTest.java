/*
 * Starts the file transfer server from the factory over a temporary directory. A client then
 * fetches from it over loopback, using the server's own port, user name and password. One test
 * checks that the fetched bytes match the served file. The other checks that a fetch after the
 * server is stopped throws FileTransferException.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class FileTransferTest {

	@Test
	public void fileServedByTheMasterIsFetchedOverFtp() throws Exception {
		File dir = Files.createTempDirectory("served").toFile();
		Files.write(new File(dir, "report.xml").toPath(), "<report/>".getBytes(StandardCharsets.UTF_8));
		FileTransfer2 server = new FileTransferFactory().createFileTransfer();
		server.start(new DefaultFileTransferService(), dir.getPath());
		// The server is stopped in finally, so a failed assertion doesn't leave it running for
		// later tests.
		try {
			FileTransferInfo info = new FileTransferInfo(InetAddress.getLoopbackAddress().getHostAddress(), server.getPort(),
					server.getUserName(), server.getPassword().toCharArray());
			info.setFileName("report.xml");
			FileTransfer client = new FileTransfer();
			client.setInfo(info);
			// transfer() gives a local file whose bytes must decode, as UTF-8, to the same text
			// written into the served directory.
			File fetched = client.transfer();
			assertEquals("<report/>", new String(Files.readAllBytes(fetched.toPath()), StandardCharsets.UTF_8));
		} finally {
			server.stop();
		}
	}

	@Test(expected = FileTransferException.class)
	public void closedAccountRefusesTheTransfer() throws Exception {
		File dir = Files.createTempDirectory("served").toFile();
		FileTransfer2 server = new FileTransferFactory().createFileTransfer();
		server.start(new DefaultFileTransferService(), dir.getPath());
		// Because the server is stopped before the fetch, the port and credentials read afterwards
		// lead to no working server, so transfer must throw.
		server.stop();
		FileTransferInfo info = new FileTransferInfo(InetAddress.getLoopbackAddress().getHostAddress(), server.getPort(),
				server.getUserName(), server.getPassword().toCharArray());
		info.setFileName("missing.xml");
		new FileTransfer().transfer(info);
	}
}
