package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.poseidon.comm.ftp.FtpService;

/**
 * A file transfer in both directions: besides fetching, it opens an account of the master's FTP service on a local
 * directory, through which the BTS fetches or stores files.
 */
public class FileTransfer2 extends FileTransfer {

	private final String userName = "bts" + UUID.randomUUID().toString().substring(0, 8);
	private final String password = UUID.randomUUID().toString();
	private FtpService ftpService;
	private FileTransferService service;
	private File directory;
	private int port = -1;

	/**
	 * Prepares the account on the directory; {@link #start()} opens it.
	 */
	public void initialize(final FileTransferService service, String directory) {
		this.service = service;
		this.directory = new File(directory);
	}

	/**
	 * Opens the account on the directory.
	 * @throws FileTransferException when the FTP service cannot start
	 */
	public void start(FileTransferService service, String directory) {
		initialize(service, directory);
		try {
			open();
		} catch (IOException e) {
			throw new FileTransferException(TRANSFER_FAILED, directory, e);
		}
	}

	/**
	 * Opens the prepared account.
	 * @return the port of the FTP service, or -1 when it cannot start
	 */
	public int start() {
		try {
			return open();
		} catch (IOException e) {
			logger.error(e);
			return -1;
		}
	}

	/**
	 * Gets the port of the FTP service; 21 is the standard one.
	 */
	public int getPort() {
		return port;
	}

	public String getUserName() {
		return userName;
	}

	public String getUser() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Closes the account.
	 */
	public void stop() {
		if (ftpService != null) {
			ftpService.removeAccount(userName);
			ftpService = null;
		}
	}

	@Override
	public void close() {
		stop();
		super.close();
	}

	private int open() throws IOException {
		ftpService = MasterFacade.getFtpService();
		port = ftpService.addAccount(userName, password, directory, (name, size) -> {
			if (service instanceof DefaultFileTransferService) {
				((DefaultFileTransferService) service).transferCompleted(name, size);
			} else if (service != null) {
				service.reportStatus(name);
			}
		});
		return port;
	}
}
