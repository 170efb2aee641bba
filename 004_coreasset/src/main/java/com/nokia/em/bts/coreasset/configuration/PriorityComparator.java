/*
 * Orders objects by ascending getConfigId as a raw Comparator; a pair is compared only when both
 * arguments are Cell2 instances, and any other pair throws ClassCastException.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

final class PriorityComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        if (obj1 instanceof Cell2 && obj2 instanceof Cell2) {
            
            CoreAssetConfiguration sw1 = (CoreAssetConfiguration) obj1; 
            CoreAssetConfiguration sw2 = (CoreAssetConfiguration) obj2; 

            // Ids 3 and 5 give -1, ids 5 and 3 give 1, and equal ids give 0, because the ids are
            // compared directly rather than subtracted.
            if (sw1.getConfigId() < sw2.getConfigId())
                return -1;

            if (sw1.getConfigId() > sw2.getConfigId())
                return 1;

            if (sw1.getConfigId() == sw2.getConfigId()) {
                return 0;
            } else
                throw new ClassCastException(strings[0]);

        } else {
        	
            // Null arguments also end here, since instanceof is false for null.
            throw new ClassCastException(strings[1]);

        }

        
    }
	
	private static final String[] strings = new String[2];
	
	// Messages are stored XOR-ed with a repeating five-character key.
	static {
        // Index x takes key character x mod 5, and each decoded string is interned into strings at
        // the same position.
        String[] as = strings;
        String[] encoded = { "", "" };
        for (int i = 0; i < encoded.length; i++) {
           char[] chs = encoded[i].toCharArray();
           for (int x = 0; x < chs.length; x++) {
               char keyc;
               int m = x % 5;
               if(m==0) keyc=107;
               else if(m==1) keyc=25;
               else if(m==2) keyc=16;
               else if(m==3) keyc=45;
               else keyc=32;
               chs[x] = (char) (chs[x] ^ keyc);
           }
           as[i] = new String(chs).intern();
        }
    }
}
