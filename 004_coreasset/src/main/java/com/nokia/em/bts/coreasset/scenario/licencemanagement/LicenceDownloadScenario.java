/*
 * Holds the connection, listener, file path, target and logger that DownloadTask reads through
 * package-private fields, and launches that task. Each instance may be started once; a second
 * start throws IllegalStateException. The target is MessageTarget.BTS unless the four-argument
 * constructor or setTarget replaces it.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

/**
 * Downloads license file from PC to BTS.
 */
public class LicenceDownloadScenario implements Scenario {
   
	BtsConnection connection;
	LicenceListener listener;
	String filePath;

	public LicenceDownloadScenario(BtsConnection connection, LicenceListener listener, String filePath) {
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.listener = listener;
		this.filePath = filePath;
	}
	
	public LicenceDownloadScenario(BtsConnection connection, LicenceListener listener, String filePath, MessageTarget target) {
		this(connection, listener, filePath);
		// Field initializers, including target = BTS, run before this body, so this assignment
		// overrides the default.
		this.target = target;
	}

	private boolean started = false;
    Logger logger;
    MessageTarget target = MessageTarget.BTS;

    // stored XOR-encoded, decoded once at class load
    private static final String message = decode("");

    /**
     * Same position-based XOR as DownloadTask.decode, with its own five keys.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
	@Override
	public void start() {
		if (this.started) {
			throw new IllegalStateException(message);
		}
		// The flag is never cleared, so an instance cannot be restarted even after its download
		// ends.
		this.started = true;
		DownloadTask task = new DownloadTask(this);
		task.start();
	}

	@Override
	public boolean stop() {
		// Does not interrupt a running DownloadTask; it only reports true.
		return true;
	}

	public MessageTarget getTarget() {
		return target;
	}

	public void setTarget(MessageTarget target) {
		this.target = target;
	}

}
