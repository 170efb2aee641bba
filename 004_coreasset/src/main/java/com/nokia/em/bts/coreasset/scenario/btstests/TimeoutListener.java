/*
 * Sends the periodic end message for its owning BtsTestScenario when the repeat timer scheduled in
 * execute fires. For two scenario types held in STRINGS it sends a ResultMessage, and for all
 * others a StopMessage, each built from the owner's current scenarioId. It reads the owner's
 * package-private fields directly; execute assigns scenarioId before scheduling it.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.message.StopMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeoutListener implements ActionListener {
    final BtsTestScenario owner;

    private static final String[] STRINGS = { decode(""), decode("") };
    
    TimeoutListener(BtsTestScenario owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
        if (owner.scenarioType
                    .equals(STRINGS[1]) || owner.scenarioType
                            .equals(STRINGS[0])) {
                        owner.connection.sendToBTS(new ResultMessage(owner.scenarioId));
            } else {
		    	owner.connection.sendToBTS(new StopMessage(owner.scenarioId));
        }    	
    }

    // Reverses the XOR obfuscation of a string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Cycles its masks every five characters like the scenario class, but with different
        // values.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 115;
                break;
            case 1:
                mask = 4;
                break;
            case 2:
                mask = 99;
                break;
            case 3:
                mask = 1;
                break;
            default:
                mask = 111;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
