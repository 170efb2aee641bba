package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;

/**
 * Fetches one file from the FTP server a {@link FileTransferInfo} names into a local file.
 */
public class FileTransfer {

	/** Code of a failed transfer. */
	public static final int TRANSFER_FAILED = 17;
	/** Code of a cancelled transfer. */
	public static final int TRANSFER_CANCELLED = 18;

	protected final Logger logger = Logger.getLogger(getClass());

	private FileTransferInfo info;
	private String localPath;
	private DefaultFileTransferService listener;
	private File file;
	private volatile InputStream stream;
	private volatile boolean cancelled;

	public void setInfo(FileTransferInfo info) {
		this.info = info;
		file = null;
	}

	public void setFileInfo(FileTransferInfo info) {
		setInfo(info);
	}

	public void setTransferInfo(FileTransferInfo info) {
		setInfo(info);
	}

	/**
	 * Sets the local file, or the directory, to fetch into; by default a temporary file.
	 */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setListener(DefaultFileTransferService listener) {
		this.listener = listener;
	}

	/**
	 * Fetches the file.
	 * @return the local file
	 * @throws FileTransferException when the transfer fails or is cancelled
	 */
	public File transfer() {
		return fetch(localPath, null);
	}

	public File transfer(FileTransferInfo info) {
		setInfo(info);
		return transfer();
	}

	/**
	 * Fetches the file, telling the service when it is done.
	 */
	public File transfer(FileTransferService service) {
		return fetch(localPath, service);
	}

	public File download(FileTransferService service) {
		return transfer(service);
	}

	/**
	 * Fetches the file into the given directory (null: a temporary file).
	 */
	public File receive(String directory) {
		return fetch(directory, null);
	}

	public void execute(DefaultFileTransferService listener) {
		setListener(listener);
		transfer();
	}

	/**
	 * Gets the fetched file, fetching it first if need be.
	 */
	public File getFile() {
		return file != null ? file : transfer();
	}

	/**
	 * Stops a running transfer, which then fails as cancelled.
	 */
	public void cancel() {
		cancelled = true;
		InputStream in = stream;
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				logger.debug(e);
			}
		}
	}

	public void interrupt() {
		cancel();
	}

	public void abort() {
		cancel();
	}

	public void close() {
		cancel();
	}

	private File fetch(String target, FileTransferService service) {
		String name = info.getFileName();
		cancelled = false;
		try {
			File local = localFile(target, name);
			long size = 0;
			try (InputStream in = url().openStream(); OutputStream out = new FileOutputStream(local)) {
				stream = in;
				if (cancelled) {
					throw new IOException("Transfer cancelled");
				}
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; size += n) {
					out.write(buffer, 0, n);
				}
			} finally {
				stream = null;
			}
			file = local;
			if (listener != null) {
				listener.transferCompleted(name, size);
			}
			if (service != null) {
				service.reportStatus(name);
			}
			return local;
		} catch (IOException e) {
			if (cancelled) {
				if (listener != null) {
					listener.transferCancelled(name);
				}
				throw new FileTransferException(TRANSFER_CANCELLED, name, e);
			}
			logger.error(name, e);
			if (listener != null) {
				listener.transferFailed(name);
			}
			throw new FileTransferException(TRANSFER_FAILED, name, e);
		}
	}

	private URL url() throws IOException {
		String user = info.getUserName() == null ? "anonymous" : info.getUserName();
		String password = info.getPassword() == null ? "" : new String(info.getPassword());
		String path = info.getFilePath() == null ? "" : info.getFilePath();
		return new URL("ftp://" + encode(user) + ":" + encode(password) + "@" + info.getHost() + ":"
				+ info.getServerPort() + "/" + (path.startsWith("/") ? path.substring(1) : path) + ";type=i");
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	private static File localFile(String target, String name) throws IOException {
		if (target == null) {
			File temp = File.createTempFile("transfer", "-" + new File(name).getName());
			FileTransferManager.getInstance().addTempFile(temp);
			return temp;
		}
		File local = new File(target);
		return local.isDirectory() ? new File(local, new File(name).getName()) : local;
	}
}
