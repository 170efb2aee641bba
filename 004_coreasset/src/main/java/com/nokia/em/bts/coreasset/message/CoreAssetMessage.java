/*
 * Builds a message from a DOM node by walking its direct children: each child with one tag name
 * becomes a FileTransferInfo entry, another tag gives the message text, and any other non-text
 * child stops construction with an exception. The tag names are not literals; a static initializer
 * fills tagNames through a small state machine before any constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class CoreAssetMessage extends BaseMessage {

	/**
	 * The constructor uses index 4 for entries, 5 for text, 2, 0, 6 and 1 for entry fields, and 3
	 * as the exception message.
	 */
	private static final String[] tagNames;
	/**
	 * Stays null when no text element is present; if several appear, the last one wins.
	 */
	private String text;

	/**
	 * File transfer entries read from the message
	 */
	private List<FileTransferInfo> entries = new ArrayList<FileTransferInfo>();

	/**
	 * Child names must match exactly. Whitespace text between elements is tolerated, but a comment
	 * or CDATA child raises InstantiationException.
	 */
	public CoreAssetMessage( int n, Node msgNode ) throws Exception {
		super( n );

		for ( int i = 0, max = msgNode.getChildNodes().getLength(); i < max; i++ ) {

			if ( msgNode.getChildNodes().item( i ).getNodeName().compareTo( tagNames[ 4 ] ) == 0 ) {

				FileTransferInfo fi = new FileTransferInfo();
				// Set to null explicitly, so an entry without a location field reports null.
				fi.setLocation( null );

				// Only field elements that have child nodes are read, so an empty one leaves its
				// setter uncalled. A repeated field overwrites the earlier value, and unknown
				// field names are ignored.
				for ( int j = 0, maxt = msgNode.getChildNodes().item( i ).getChildNodes().getLength(); j < maxt; j++ )
					if ( msgNode.getChildNodes().item( i ).getChildNodes().item( j ).hasChildNodes() ) {

						if ( msgNode.getChildNodes().item( i ).getChildNodes().item( j ).getNodeName().compareTo( tagNames[ 2 ] ) == 0 )
							fi.setLocation( msgNode.getChildNodes().item( i ).getChildNodes().item( j ).getFirstChild().getNodeValue().trim() );

						else
							if ( msgNode.getChildNodes().item( i ).getChildNodes().item( j ).getNodeName().compareTo( tagNames[ 0 ] ) == 0 )
								fi.setLevel2Info( msgNode.getChildNodes().item( i ).getChildNodes().item( j ).getFirstChild().getNodeValue().trim() );

							else
								if ( msgNode.getChildNodes().item( i ).getChildNodes().item( j ).getNodeName().compareTo( tagNames[ 6 ] ) == 0 )
									fi.setSize( msgNode.getChildNodes().item( i ).getChildNodes().item( j ).getFirstChild().getNodeValue().trim() );

								else
									if ( msgNode.getChildNodes().item( i ).getChildNodes().item( j ).getNodeName().compareTo( tagNames[ 1 ] ) == 0 )
										fi.setMD5( msgNode.getChildNodes().item( i ).getChildNodes().item( j ).getFirstChild().getNodeValue().trim().toCharArray() );

					}

				// One entry per entry element, in document order, even if no field matched.
				entries.add( fi );
			}

			else
				if ( msgNode.getChildNodes().item( i ).getNodeName().compareTo( tagNames[ 5 ] ) == 0 )
					text = msgNode.getChildNodes().item( i ).getTextContent().trim();

				else
					// anything other than a recognised element or a text node is rejected
					if ( msgNode.getChildNodes().item( i ).getNodeType() != Node.TEXT_NODE )
						throw new InstantiationException( tagNames[ 3 ] );

		}
	}

	/**
	 * Returns the list held by this message, so changes made by callers alter its entries.
	 */
	public final List<FileTransferInfo> getEntries() {
		return entries;
	}

	public final String getText() {
		return text;
	}

	private static final String encodedNameU;
	private static final String encodedNameV;
	private static final String encodedNameW;
	private static final String encodedNameX;
	private static final String encodedNameY;
	private static final String encodedNameZ;

	static {
		// Seven slots: the default branch fills one and states 0 to 5 fill the other six.
		String[] strarray = new String[ 7 ];
		String nameU = null, nameV = null, nameW = null, nameX = null, nameY = null, nameZ = null;
		// States 6 to 11 set nameY, nameX, nameV, nameZ, nameW and nameU, then -1 fills slot 0,
		// and states 0 to 5 fill slots 1 to 6. State 5 ends the loop, which makes thirteen passes.
		int i = 0, state = 6; // state: 6..11 single names, then -1 and 0..5 fill the array
		int[] ahead = new int[] { 2, 82, 67, 104, 63 }; // XOR key, indexed by character position modulo 5
		String fStr = "";
		boolean done = false;

		do {
			char[] decChar = fStr.toCharArray();
			int j = 0;
			int C = decChar.length;
			while ( j < C ) {
				// For example, position 7 uses ahead[7 % 5], which is 67.
				decChar[ j ] = ( char ) ( decChar[ j ] ^ ahead[ j % 5 ] );
				j++;
			}

			String impStr = new String( decChar ).intern();

			switch ( state ) {
				case 0 :
					strarray[ i++ ] = impStr;
					fStr = "";
					state = 1;
					break;

				case 1 :
					strarray[ i++ ] = impStr;
					fStr = "";
					state = 2;
					break;

				case 2 :
					strarray[ i++ ] = impStr;
					fStr = "";
					state = 3;
					break;

				case 3 :
					strarray[ i++ ] = impStr;
					fStr = "";
					state = 4;
					break;

				case 4 :
					strarray[ i++ ] = impStr;
					fStr = "";
					state = 5;
					break;

				case 5 :
					strarray[ i++ ] = impStr;
					done = true;
					break;

				case 6 :
					nameY = impStr;
					fStr = "";
					state = 7;
					break;

				case 7 :
					nameX = impStr;
					fStr = "";
					state = 8;
					break;

				case 8 :
					nameV = impStr;
					fStr = "";
					state = 9;
					break;

				case 9 :
					nameZ = impStr;
					fStr = "";
					state = 10;
					break;

				case 10 :
					nameW = impStr;
					fStr = "";
					state = 11;
					break;

				case 11 :
					nameU = impStr;
					fStr = "";
					state = -1;
					break;

				default :
					strarray[ i++ ] = impStr;
					fStr = "";
					state = 0;
					break;
			}
		} while ( !done );

		// Locals are copied to the finals after the loop because a blank static final cannot be
		// assigned inside a loop.
		encodedNameU = nameU;
		encodedNameV = nameV;
		encodedNameW = nameW;
		encodedNameX = nameX;
		encodedNameY = nameY;
		encodedNameZ = nameZ;
		tagNames = strarray;
	}
}
