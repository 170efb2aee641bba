// Stand-in: a small working replacement of the platform framework's FTP service (com.nokia.em.poseidon, not served by
// any registry): a passive-mode FTP server of this process, through which the BTS fetches and stores files. Each
// account sees one local directory.
package com.nokia.em.poseidon.comm.ftp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * FTP server with one directory per account.
 */
public class FtpService {

	/**
	 * Told each file the server sent or received.
	 */
	public interface Listener {
		void fileTransferred(String name, long size);
	}

	private static final Logger logger = Logger.getLogger(FtpService.class);

	private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private ServerSocket server;

	/**
	 * Opens an account; the server starts on first use.
	 * @return the port of the server
	 */
	public synchronized int addAccount(String user, String password, File home, Listener listener) throws IOException {
		accounts.put(user, new Account(password, home.getCanonicalFile(), listener));
		if (server == null) {
			server = new ServerSocket(0);
			Thread acceptor = new Thread(this::accept, "FtpService");
			acceptor.setDaemon(true);
			acceptor.start();
		}
		return server.getLocalPort();
	}

	public void removeAccount(String user) {
		accounts.remove(user);
	}

	private void accept() {
		while (true) {
			try {
				Socket control = server.accept();
				Thread session = new Thread(() -> serve(control), "FtpService session");
				session.setDaemon(true);
				session.start();
			} catch (IOException e) {
				logger.error(e);
				return;
			}
		}
	}

	private void serve(Socket control) {
		try (Socket socket = control;
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
			reply(out, "220 ready");
			String user = null;
			Account account = null;
			File dir = null;
			ServerSocket passive = null;
			String line;
			while ((line = in.readLine()) != null) {
				int space = line.indexOf(' ');
				String command = (space < 0 ? line : line.substring(0, space)).toUpperCase();
				String argument = space < 0 ? "" : line.substring(space + 1).trim();
				if (command.equals("USER")) {
					user = argument;
					reply(out, "331 password");
				} else if (command.equals("PASS")) {
					Account candidate = user == null ? null : accounts.get(user);
					if (candidate != null && candidate.password.equals(argument)) {
						account = candidate;
						dir = candidate.home;
						reply(out, "230 logged in");
					} else {
						reply(out, "530 login incorrect");
					}
				} else if (command.equals("QUIT")) {
					reply(out, "221 bye");
					return;
				} else if (account == null) {
					reply(out, "530 not logged in");
				} else if (command.equals("SYST")) {
					reply(out, "215 UNIX");
				} else if (command.equals("TYPE") || command.equals("MODE") || command.equals("STRU")
						|| command.equals("NOOP")) {
					reply(out, "200 ok");
				} else if (command.equals("PWD")) {
					reply(out, "257 \"/" + account.home.toPath().relativize(dir.toPath()).toString().replace('\\', '/') + "\"");
				} else if (command.equals("CWD")) {
					File target = resolve(account, dir, argument);
					if (target != null && target.isDirectory()) {
						dir = target;
						reply(out, "250 ok");
					} else {
						reply(out, "550 no such directory");
					}
				} else if (command.equals("PASV") || command.equals("EPSV")) {
					if (passive != null) {
						passive.close();
					}
					passive = new ServerSocket(0, 1, socket.getLocalAddress());
					int port = passive.getLocalPort();
					if (command.equals("EPSV")) {
						reply(out, "229 passive (|||" + port + "|)");
					} else {
						reply(out, "227 passive (" + socket.getLocalAddress().getHostAddress().replace('.', ',') + ","
								+ (port >> 8) + "," + (port & 255) + ")");
					}
				} else if (command.equals("SIZE")) {
					File file = resolve(account, dir, argument);
					reply(out, file != null && file.isFile() ? "213 " + file.length() : "550 no such file");
				} else if (command.equals("DELE")) {
					File file = resolve(account, dir, argument);
					reply(out, file != null && file.delete() ? "250 deleted" : "550 not deleted");
				} else if (command.equals("LIST") || command.equals("NLST") || command.equals("RETR")
						|| command.equals("STOR")) {
					if (passive == null) {
						reply(out, "425 use PASV first");
						continue;
					}
					File file = command.endsWith("ST") && argument.isEmpty() ? dir : resolve(account, dir, argument);
					if (file == null || (command.equals("RETR") && !file.isFile())) {
						reply(out, "550 no such file");
						passive.close();
						passive = null;
						continue;
					}
					reply(out, "150 opening data connection");
					long size;
					try (ServerSocket listening = passive; Socket data = listening.accept()) {
						size = transfer(command, file, data);
					} finally {
						passive = null;
					}
					reply(out, "226 done");
					if ((command.equals("RETR") || command.equals("STOR")) && account.listener != null) {
						account.listener.fileTransferred(file.getName(), size);
					}
				} else {
					reply(out, "502 not implemented");
				}
			}
		} catch (IOException e) {
			logger.debug(e);
		}
	}

	private static long transfer(String command, File file, Socket data) throws IOException {
		if (command.equals("RETR")) {
			try (InputStream in = new FileInputStream(file)) {
				return copy(in, data.getOutputStream());
			}
		}
		if (command.equals("STOR")) {
			try (OutputStream out = new FileOutputStream(file)) {
				return copy(data.getInputStream(), out);
			}
		}
		StringBuilder listing = new StringBuilder();
		File[] files = file.isDirectory() ? file.listFiles() : new File[] { file };
		for (File entry : files == null ? new File[0] : files) {
			if (command.equals("NLST")) {
				listing.append(entry.getName());
			} else {
				listing.append(entry.isDirectory() ? "d" : "-").append("rw-r--r-- 1 ftp ftp ").append(entry.length())
						.append(" Jan  1 00:00 ").append(entry.getName());
			}
			listing.append("\r\n");
		}
		byte[] bytes = listing.toString().getBytes(StandardCharsets.UTF_8);
		data.getOutputStream().write(bytes);
		return bytes.length;
	}

	private static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		long total = 0;
		for (int n; (n = in.read(buffer)) > 0; total += n) {
			out.write(buffer, 0, n);
		}
		out.flush();
		return total;
	}

	/**
	 * Gets the file a path names, or null when it lies outside the account's directory.
	 */
	private static File resolve(Account account, File dir, String path) throws IOException {
		File file = (path.startsWith("/") ? new File(account.home, path.substring(1)) : new File(dir, path))
				.getCanonicalFile();
		return file.toPath().startsWith(account.home.toPath()) ? file : null;
	}

	private static void reply(PrintWriter out, String text) {
		out.print(text + "\r\n");
		out.flush();
	}

	private static final class Account {
		final String password;
		final File home;
		final Listener listener;

		Account(String password, File home, Listener listener) {
			this.password = password;
			this.home = home;
			this.listener = listener;
		}
	}
}
