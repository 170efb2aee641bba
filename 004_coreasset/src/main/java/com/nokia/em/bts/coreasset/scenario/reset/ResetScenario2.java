/*
 * Runs a reset scenario on a BTS connection. start marks the instance as running, then builds a
 * ResetWorker2 around this scenario and calls its start. Its log and error texts come from a
 * static table. That table is built once, when the class loads, by XOR-ing each character with a
 * key picked by its position. Each construction bumps a shared counter in CoreAssetFactory when
 * ResetScenario.toggled is set.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class ResetScenario2 implements Scenario {

	BtsTest btsTest;
	Boolean verbose;
	BtsConnection connection;
	boolean running;

	private static final int MAX_RETRIES = 2;
	private static final int RETRY_DELAY_MS = 10000;

	int retryCount = 0;

    Logger log = Logger.getLogger(this.getClass());
    
    /**
     * Defaults to BTS. Only the four-argument constructor replaces it, after the delegated
     * constructor has finished.
     */
    BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

    private static final String[] messages;

    
	public ResetScenario2(BtsConnection connection,
			BtsTest btsTest,
			Boolean verbose) {
	    this.btsTest = btsTest;
		this.verbose = verbose;
		this.connection = connection;
		running = false;
		// The four-argument constructor also runs through here, so each instance adds at most one
		// to the counter.
		if ( ResetScenario.toggled )
		{
		    CoreAssetFactory.scenarioCounter++;
		}
	}

    public ResetScenario2(BtsConnection connection,
            BtsTest btsTest,
            Boolean verbose, 
            BtsMessage.MessageTarget target) {
        this(connection, btsTest, verbose);
        this.target = target; 
    }

	
	@Override
	public void start() {
	    log.debug(messages[1]+btsTest);
		// Nothing in this class clears running, so a second start on the same instance throws.
		if (running){
			throw new IllegalStateException(messages[0]);
		}
		running = true;
		
		// The worker is handed this scenario as a whole rather than its separate fields.
		ResetWorker2 resetWorker = new ResetWorker2(this);
		resetWorker.start();
	}


	@Override
	public boolean stop() {
	    log.debug(messages[2]);
	    // Returns false after only logging. The running flag is left as it is.
	    return false;
	}

    // XOR-decodes the message table
    static
    {
        String encoded[] = { "", "", "" };
        String as[] = new String[encoded.length];

        for(int i = 0; i < encoded.length; i++)
        {
            char ac[] = encoded[i].toCharArray();
            for(int j = 0; j < ac.length; j++)
            {
                // Keys repeat every five characters, and positions 4, 9, 14 and so on fall to
                // default. For example, index 7 gives 7 % 5 = 2, so that character is XOR-ed with
                // 'L'.
                switch(j % 5)
                {
                default:
                    ac[j] = (char)(ac[j] ^ 'x');
                    break;
                case 0: // '\0'
                    ac[j] = (char)(ac[j] ^ 'l');
                    break;
                case 1: // '\001'
                    ac[j] = (char)(ac[j] ^ 'M');
                    break;
                case 2: // '\002'
                    ac[j] = (char)(ac[j] ^ 'L');
                    break;
                case 3: // '\003'
                    ac[j] = (char)(ac[j] ^ '!');
                    break;
                }
            }

            as[i] = (new String(ac)).intern();
        }
        // Assigned once, at class load, before any constructor or start can read messages[0],
        // messages[1] or messages[2].
        messages = as;
    }

	
}
