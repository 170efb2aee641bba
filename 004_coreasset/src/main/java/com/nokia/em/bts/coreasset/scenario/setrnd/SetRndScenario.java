/*
 * Runs a scenario that asks the BTS for a scenario ID and passes the outcome to a SetRndListener
 * as an integer result code. doWork first checks snapshot mode and answers 85 without contacting
 * the BTS. Otherwise it creates a scenario id on the connection, sends a ScenarioIdRequest built
 * from the name, target and BTS ids, and waits up to 60 seconds for a reply tagged with that id. A
 * ScenarioIdResponse forwards its own result code, an ErrorMessage gives 68, and any other reply
 * gives 28. The log texts come from a small string table that the static initializer fills once.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioIdRequest;
import com.nokia.em.bts.coreasset.message.ScenarioIdResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioTask;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.List;

public class SetRndScenario extends ScenarioTask {
	
	/**
	 * Receives every result code that doWork reports; the boolean that doWork returns carries no
	 * outcome.
	 */
	private SetRndListener listener;
	/**
	 * Log texts used by doWork, filled once by the static initializer at indices 0 to 5.
	 */
	private static final String[] strings;

	// Decodes the string table
	static {
		// Each pass XORs the characters of the current text one at a time, using a key chosen by
		// position % 5, then interns the result and stores it at the current index. The switch
		// moves from the default case through cases 0 to 4, so entries land at indices 0, 1, …, 5;
		// case 4 publishes the array and leaves the loop.
		String[] decoded = new String[6];
		String[] output = decoded;
		int index = 0;
		String encoded = "";
		int nextCase = -1;
		outer: while (true) {
			int currentCase = nextCase;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] source = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] buffer = source;
					int at = pos;
					while (true) {
						char ch = buffer[at];
						int key;
						// The key repeats every 5 positions, so positions 2 and 7 both use the
						// case-2 key.
						switch (pos % 5) {
							case 0:
								key = 56;
								break;
							case 1:
								key = 49;
								break;
							case 2:
								key = 49;
								break;
							case 3:
								key = 105;
								break;
							default:
								key = 121;
								break;
						}
						buffer[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						buffer = source;
						at = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= pos) {
					String text = new String(source).intern();
					int end = limit;
					switch (currentCase) {
						case 0:
							output[index] = text;
							output = decoded;
							index = 2;
							encoded = "";
							nextCase = 1;
							continue outer;
						case 1:
							output[index] = text;
							output = decoded;
							index = 3;
							encoded = "";
							nextCase = 2;
							continue outer;
						case 2:
							output[index] = text;
							output = decoded;
							index = 4;
							encoded = "";
							nextCase = 3;
							continue outer;
						case 3:
							output[index] = text;
							output = decoded;
							index = 5;
							encoded = "";
							nextCase = 4;
							continue outer;
						case 4:
							output[index] = text;
							strings = decoded;
							break outer;
						default:
							output[index] = text;
							output = decoded;
							index = 1;
							encoded = "";
							nextCase = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}

	/**
	 * The target and btsIds used by the request keep whatever the inherited fields hold unless a
	 * longer constructor sets them.
	 */
	public SetRndScenario(BtsConnection connection, SetRndListener listener, String name) {
		super(connection, name);
        this.listener = listener; 
	}
	public SetRndScenario(BtsConnection connection, SetRndListener listener, String name,
			BtsMessage.MessageTarget target) {
		this(connection, listener, name);
		this.target = target;
	}

	public SetRndScenario(BtsConnection connection, SetRndListener listener,
			BtsMessage.MessageTarget target, String name,
			List<Integer> btsIds) 
	{
		// Chains through the two shorter constructors, so listener, name and target are set before
		// btsIds.
		this(connection, listener, name, target);
		this.btsIds = btsIds;
	}

	@Override
	protected Object doWork() {
		// Read once, so this run keeps one path even if SetRndFlags.flag changes during the
		// exchange.
		boolean flag = SetRndFlags.flag;
		
		logger.debug(strings[3]);
		// In snapshot mode no scenario is created or sent; the listener gets 85 and the method
		// returns at once.
		if (CoreAssetFactory.isSnapshotEnabled()) {
			logger.debug(strings[1]);
			listener.resultReceived(85);
			return true;
		}
		
		// The same id is put into the request and passed to receiveFromBTS, tying the reply to
		// this request.
		int id = connection.createScenario();
        
        ScenarioIdRequest req = new ScenarioIdRequest(id, name, target, btsIds);
        	        
        connection.sendToBTS(req);

        // Waits at most 60000 ms, which is 60 seconds.
        BtsMessage response = connection.receiveFromBTS(
                id, 60000L);
        
        // The BTS result code is passed to the listener unchanged. When the flag is clear, the
        // method returns right after.
        if (response instanceof ScenarioIdResponse) {
        	ScenarioIdResponse res = (ScenarioIdResponse)response;
        	
			logger.debug(strings[2]); 
			listener.resultReceived(res.getResultCode());
			if (!flag) {
				logger.debug(strings[4]);
				return true;
			}
			CoreAssetFactory.scenarioCounter++;
        }
        
        // A null reply fails every instanceof test in Java. So a null reply, like any message type
        // not handled above, reaches the else branch and gives 28, while an ErrorMessage gives 68.
        if (response instanceof ErrorMessage) 
        {
			logger.debug(strings[5]);
			listener.resultReceived(68);
			if (flag) {
				logger.debug(strings[0]);
				listener.resultReceived(28);
			}
        }
        else
        {
			logger.debug(strings[0]);
			listener.resultReceived(28);
        }
        
        // Every path returns true, so callers learn the outcome only through the listener.
        logger.debug(strings[4]);
        return true;
	}

}
