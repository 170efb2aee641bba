/*
 * Describes a remote file and the FTP server that serves it, with many alias getters and setters
 * over the same few fields. The host, the directory and the password each sit behind several names
 * (id, address, description, code), so a write through any alias is seen through all the others.
 * getFilePath joins the directory and the file name, and FileTransfer builds its download URL from
 * that together with host, port, user and password. BtsMessage writes the host, user, password,
 * directory and file name into message bodies.
 */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * One end of a file transfer: the FTP server (host, port, user, password) and the file (name, path).
 */
public class FileTransferInfo {

	private String fileName;
	private String host;
	/**
	 * Stays 21, the standard FTP port, unless the host/port constructor or setServerPort sets
	 * another.
	 */
	private int serverPort = 21;
	private String userName;
	/**
	 * The constructors, setPassword(char[]) and setCode store the caller's array itself, so later
	 * changes to that array show here.
	 */
	private char[] password;
	private String path;
	private String sourcePath = "";
	private String targetPath;
	private String source;
	private String sourceType = "";
	private String subsystem = "";
	private String level2Info;
	private String size;
	private char[] md5;

	public FileTransferInfo() {
	}

	public FileTransferInfo(String fileName, String host, String userName, char[] password) {
		this.fileName = fileName;
		this.host = host;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Leaves the file name null, so getFilePath gives the directory alone, or null when there is
	 * none.
	 */
	public FileTransferInfo(String host, int serverPort, String userName, char[] password) {
		this.host = host;
		this.serverPort = serverPort;
		this.userName = userName;
		this.password = password;
	}

	public String getFileName() {
		return fileName;
	}

	public String getName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * A null array clears the name instead of failing.
	 */
	public void setFileName(char[] fileName) {
		this.fileName = fileName == null ? null : new String(fileName);
	}

	public void setName(String fileName) {
		this.fileName = fileName;
	}

	public String getHost() {
		return host;
	}

	public String getAddress() {
		return host;
	}

	public String getServerAddress() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setAddress(String host) {
		this.host = host;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUser(String userName) {
		this.userName = userName;
	}

	public char[] getPassword() {
		return password;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}

	public void setPassword(String password) {
		this.password = password == null ? null : password.toCharArray();
	}

	/**
	 * Gets the directory of the file on the server.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDirectory(String path) {
		this.path = path;
	}

	public void setLocation(String path) {
		this.path = path;
	}

	public void setFileLocation(String path) {
		this.path = path;
	}

	/**
	 * Gets the path of the file: its directory and name.
	 */
	public String getFilePath() {
		// With no directory the name alone is the path, which is null when no name is set either.
		if (path == null || path.isEmpty()) {
			return fileName;
		}
		// A slash is added only when the directory lacks one: "logs" with "a.txt" and "logs/" with
		// "a.txt" both give "logs/a.txt".
		return fileName == null ? path : path + (path.endsWith("/") ? "" : "/") + fileName;
	}

	public String getRemoteFilename() {
		return getFilePath();
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSubsystem() {
		return subsystem;
	}

	public void setSubsystem(String subsystem) {
		this.subsystem = subsystem;
	}

	public void setLevel2Info(String level2Info) {
		this.level2Info = level2Info;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setMD5(char[] md5) {
		this.md5 = md5;
	}

	/** The host, under the name of an endpoint id. */
	public String getId() {
		return host;
	}

	public void setId(String host) {
		this.host = host;
	}

	/** The directory, under the name of a description. */
	public String getDescription() {
		return path;
	}

	public void setDescription(String path) {
		this.path = path;
	}

	/** The password, under the name of a code. */
	public char[] getCode() {
		return password;
	}

	public void setCode(char[] password) {
		this.password = password;
	}
}
