/*
 * Serves a BtsConnection whose time settings come from a snapshot file rather than a live link.
 * start() creates the logger and listener lists, then reads the century offset, time-offset flag
 * and time zone from that file. Messaging and scenario calls only log an error or return fixed
 * values. connect() hands control to a ConnectTask, which keeps the connected flag set until
 * disconnect() clears it under this object's monitor; listeners then hear btsDisconnected. start()
 * must come before connect() and before any listener or logging call, because the logger and the
 * handshake listener list are created there.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.time.BtsEventListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;
import com.nokia.em.bts.rp.master.connection.HandShakeParams;
import com.nokia.em.bts.rp.master.connection.MessageParser;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.connection.ScenarioInfo;
import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SnapshotBTSConnectionImpl implements BtsConnection, Service {

	public int getBTSId() {
		return btsId;
	}

	/**
	 * ConnectTask waits on this object's monitor while this flag stays true; disconnect() clears
	 * it while holding that monitor.
	 */
	boolean connected = false; // True if connected to BTS
	private int btsId = -1;
	private int sessionId = -1;
	/**
	 * Stays null until start() creates it, so the handshake listener methods need start() first.
	 */
	private Vector handShakeListeners;
	/**
	 * start() replaces this with a new empty Vector, which drops any listener added before it
	 * runs.
	 */
	private Vector connectionInfoListeners = new Vector();
	private long timeOffset;
	/**
	 * Read from the first line of the snapshot file, and set to 0 when the file is missing.
	 */
	private long ntpCenturyOffset;
	/**
	 * Overwritten from the snapshot's second line, and cleared by notifyBTSConnected.
	 */
	boolean timeOffsetSet = true;
	BtsEventListener timeListener;
	Logger logger;
	TimeZone timeZone;
	
    public SnapshotBTSConnectionImpl() {
    	// Empty
    }
    
    public SnapshotBTSConnectionImpl(BtsEventListener timeListener){
    	this();
		this.timeListener = timeListener;
    }

    public void destroy() {
    	
    }

    /** 
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#setBTSId(int)
     */
    public void setBTSId(int id) {
        btsId = id;
    }
    
    public void setSessionId(int id) {
        sessionId = id;
    }
    
    /** 
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#getSessionId()
     */
    public int getSessionId() {
        return sessionId;
    }
    
    /**
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#addHandShakeListener(com.nokia.em.bts.rp.master.connection.HandShakeListener)
     */
    public final void addHandShakeListener(HandShakeListener listener) {
        // Null and duplicate listeners are ignored.
        if(!handShakeListeners.contains(listener) && listener != null)
            handShakeListeners.addElement(listener);
    }
    
    /** 
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#removeHandShakeListener(com.nokia.em.bts.rp.master.connection.HandShakeListener)
     */
    public final void removeHandShakeListener(HandShakeListener listener) {
        if(handShakeListeners.contains(listener) && listener != null)
            handShakeListeners.removeElement(listener);
    }    
    
    /**
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#getTimeOffset()
     */
    public final long getTimeOffset() {
        return timeOffset;
    }
    
    public final long getTimeDiff1900Century() {
        return ntpCenturyOffset;
    }
    
    /**
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#isTimeOffsetSet()
     */
    public final boolean isTimeOffsetSet() {
        return timeOffsetSet;
    }    
    
    /**
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#sendToBTS(com.nokia.em.bts.rp.master.message.BtsMessage)
     */
    public boolean sendToBTS(BtsMessage message) {
        // Logs the message class and reports success; nothing is passed on.
        logger.error(S[2] + message.getClass());
        return true;
    }
    
    /**
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#receiveFromBTS(int)
     */
    public BtsMessage receiveFromBTS(int messageTypeId) {
        // Returns null after logging, whatever the type id; the timed overload below does the
        // same.
        logger.error(S[3]);
        return null;
    }
    
    /**
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#receiveFromBTS(int,long)
     */
    public BtsMessage receiveFromBTS(int messageTypeId, long timeoutInMilliSeconds) {
        logger.error(S[0]);
        return null;
    }

    /**
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#addMessageFactory(com.nokia.em.bts.rp.master.connection.MessageParser)
     */
    public void addMessageFactory(MessageParser messageFactory) {
    }
    
    public void clearPreviousResponse(int messageTypeId) {
    };
    

    /**
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#createScenario()
     */
    public int createScenario() {
        return 0;
    }

    /**
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#createScenario(int)
     */
    public void createScenario(int scenarioId) {
    }    

    /**
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#createScenario(boolean)
     */
    public int createScenario(boolean secure) {
        return 0;
    }
    
    /**
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#createScenario(int,boolean)
     */
    public void createScenario(int scenarioId, boolean secure) {
    }    
    
    /**
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#deleteScenario(int)
     */
    public void deleteScenario(int scenarioId) {
    }

    /** 
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#disconnect()
     */
    public void disconnect() {
        
        // Clearing the flag and calling notify while holding the monitor wakes the ConnectTask
        // waiting in runTask. notify wakes a single waiting thread.
        synchronized(this) {
            connected = false;
            notify();
        }
    }

    /** 
     * @see com.nokia.em.bts.rp.master.connection.BtsConnection#deleteTempFiles(long)
     */
    public void deleteTempFiles(long delay) {
        // Delays below 1 ms fall back to 4000 ms: 0 or -5 gives cleanup(4000), while 2500 gives
        // cleanup(2500).
        if (delay < 1) {
            FileTransferManager.getInstance().cleanup(4000L);
        } else {
            FileTransferManager.getInstance().cleanup(delay);
        }
    }
    
    public void setAuthEnableBlockOn() {
    }
    
    public void setAuthEnableBlockOff() {
    }    
    
    final void startWorker() {
         new StartTask(this).start();
    }

    final void notifyBTSDisconnected() {
        Vector copyOfHandshakeListeners = null;
        // The list is cloned under the lock so the callbacks run without holding it; listeners
        // added or removed during dispatch do not change this pass.
        synchronized(this) {
            copyOfHandshakeListeners = (Vector)connectionInfoListeners.clone();
        }
        int size =  copyOfHandshakeListeners.size();
        for(int i = 0; i < size; i++) {
            ((ConnectionInfoListener)copyOfHandshakeListeners.elementAt(i)).btsDisconnected();
        }
    }
    
    final void notifyBTSConnected() {
        // The time-offset state is reset before listeners hear of the connection, so during their
        // callbacks isTimeOffsetSet() is false and the offset is 0.
        timeOffsetSet = false;
        timeOffset = 0;
        Vector copyOfHandshakeListeners = null;
        synchronized(this) {
            copyOfHandshakeListeners = (Vector)connectionInfoListeners.clone();
        }
        int size =  copyOfHandshakeListeners.size();
        for(int i = 0; i < size; i++) {
            ((ConnectionInfoListener)copyOfHandshakeListeners.elementAt(i)).btsConnected();
        }
    }   
    

    
    /**
     * Tells every handshake listener about params. A disabled handshake gives phase 2, and an
     * unparsable version number gives phase 1. Otherwise a differing major version, or failing
     * that a differing minor, triggers the version callback. Every listener then receives the
     * payload, whichever branch was taken.
     */
    final void dispatchHandShake(HandShakeParams params) {
        int oldMajor = -1;
        int newMajor = -1;
        int oldMinor = -1;
        int newMinor = -1;
        boolean toOld = false;
        
        try {
            oldMajor = Integer.parseInt(params.getVersionMajor());
            newMajor = Integer.parseInt("");
            
            oldMinor = Integer.parseInt(params.getVersionMinor());
            newMinor = Integer.parseInt("");
        }
        catch(NumberFormatException e) {
            // Version fields parsed before the failure keep their values, and the rest stay -1;
            // listeners take the phase-1 branch.
            toOld = true;
        }

        for(int i = 0; i < handShakeListeners.size(); i++) {
            HandShakeListener listener = (HandShakeListener)handShakeListeners.elementAt(i);
            if(!params.isEnabled()) {
                
                listener.onPhaseChanged(2);
            }
            else if(toOld == true) {
                listener.onPhaseChanged(1);
            }
            else {
                
                // A major version change takes precedence over a minor one
                if(oldMajor != newMajor)
                    listener.onVersionChanged(oldMajor, newMajor);
                else if(oldMinor != newMinor)
                    listener.onMinorChanged(oldMinor, newMinor);
            }
                               
            listener.onDataReceived(params.getPayload());
        }
    }


	public void addTimeZoneChangeListener(BtsEventListener tl) {
		this.timeListener = tl;
	}
	
	private void loadSnapshot() {
		// The path is the context file, a separator, S[6], a separator, then S[9] followed
		// directly by S[5], with no separator between those two.
		String snapshotFilePath = MasterContext.getInstance().getFile() + 
			MasterContext.fileSeparator + S[6] + MasterContext.fileSeparator + S[9] + S[5];
		
		BufferedReader userInputBuffer = null;
		try {
			userInputBuffer = new BufferedReader( new InputStreamReader(new FileInputStream(new File(snapshotFilePath))));
			// Three lines are read in order: the century offset as a long, the time-offset flag,
			// and the time zone ID. A missing or non-numeric first line makes parseLong throw
			// NumberFormatException, so the later lines are never read.
			ntpCenturyOffset = Long.parseLong(userInputBuffer.readLine());
			// Boolean.valueOf gives false for any text other than a case-insensitive "true",
			// including a missing line.
			timeOffsetSet = Boolean.valueOf(userInputBuffer.readLine());
			// TimeZone.getTimeZone returns GMT for an ID it does not recognise.
			timeZone = TimeZone.getTimeZone(userInputBuffer.readLine());
		} catch (FileNotFoundException e) {
			logger.debug(S[4]);
			// Without the file only ntpCenturyOffset is reset; timeOffsetSet and timeZone keep
			// their current values.
			ntpCenturyOffset = 0;
		}  catch (NumberFormatException e) {
			logger.error(S[8], e);
		}   catch (Exception e) {
			logger.error(S[7], e);
		} finally {
			// Errors on close are ignored, so they cannot replace the outcome of the read.
			try {
				if (userInputBuffer != null) {
					userInputBuffer.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	public boolean isSecureConnection() {
		return true;
	}

	/**
     * Check if BTS now connected
     * @return true if BTS connected, otherwise false
     */
    public final boolean isBTSConnected() {
        return connected;
    }

    public void endSession() {
    }

    public FileTransferFactory getFileTransferFactory(){
    	return null;
    }
    public String getLocalIPAddress(){
    	return S[1];
    }
    
    public void start() {
		// The logger and lists must exist before loadSnapshot, which logs when the read fails.
		logger = Logger.getLogger(getClass());
		connectionInfoListeners = new Vector();
		handShakeListeners = new Vector();
		loadSnapshot();
	}

	public void stop() {
	}

	public void interruptScenario(int scenarioId) {
	}

	
	public ScenarioInfo getScenario(int scenarioId) {
		return new ScenarioInfo(0, false);
	}
	
	public void connect(String server, int port) {
		// server and port are not used; the task builds its own handshake settings.
		new ConnectTask(this).start();
	}

	public void addConnectionInfoListener(ConnectionInfoListener connectionListener) {
		// A newly added listener immediately gets btsConnected or btsDisconnected to match the
		// current flag. Null and duplicate listeners get no callback.
		if(!connectionInfoListeners.contains(connectionListener) && connectionListener != null) {
			connectionInfoListeners.addElement(connectionListener);
			if (isBTSConnected()) {
				connectionListener.btsConnected();
			} else {
				connectionListener.btsDisconnected();
			}
		}
	}

	public void removeConnectionInfoListener(ConnectionInfoListener connectionListener) {
		// Removing a null or unregistered listener does nothing.
		if(connectionListener != null) {
			if (connectionInfoListeners.contains(connectionListener)) {
				connectionInfoListeners.removeElement(connectionListener);
			}
		}
	}

	public boolean hasWriteAccess(){
		return true;
	}

	public void setWriteAccess(boolean write) {
	}

	public boolean isNtpTimeExpected() {
		return true;
	}
	
	public void reEstablishConnection() {
		// Reports a connection to listeners and resets the time offset through notifyBTSConnected;
		// ConnectTask calls this after a failed setup.
		this.notifyBTSConnected();
	}

	// not implemented
	public void subscribeNotification(NotificationListener listener) {
	}
	
	// not implemented
	public void unsubscribeNotification(NotificationListener listener) {
	}
	private static final String[] S = new String[10];
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		// Each entry is decoded once when the class loads; the methods above index the table from
		// 0 to 9.
		for (int n = 0; n < encoded.length; n++) {
			S[n] = decode(encoded[n]);
		}
	}

	// XOR-decodes a string literal with a fixed five-value key
	private static String decode(String text) {
		// Characters at positions 0, 5, 10 and so on share a key because the index is taken modulo
		// 5; the result is interned.
		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 103;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
	
}
