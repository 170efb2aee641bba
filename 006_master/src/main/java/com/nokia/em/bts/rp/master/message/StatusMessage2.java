/*
 * Builds a status message from a DOM node by walking the node's children once. A child matching
 * one tag name turns its text into a numeric status code. Each child matching another becomes a
 * FileTransferInfo added to a list, text nodes are skipped, and any other child aborts
 * construction. The tag names come from a static table filled once at class load, which the JVM
 * completes before the constructor can run.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusMessage2 extends BaseMessage
{
	public final int getStatus() { return status; }
	/**
	 * Returns the internal list itself, so a caller's changes to it are seen by this message.
	 */
	public final List<FileTransferInfo> getEntries() { return entries; }

	private List<FileTransferInfo> entries;
	/**
	 * Starts at -1 and becomes 36, 37 or 1 only when a status element's trimmed text exactly
	 * matches one of three table entries; unmatched text leaves the current value in place.
	 */
	private int status;

	public StatusMessage2(int i, Node node)
	  throws Exception
	{
		super(i);
		entries = new ArrayList<FileTransferInfo>();
		status = -1;
		NodeList nodelist = node.getChildNodes();
		// A continue inside this do-while jumps to the ++j test, so every branch below still moves
		// on to the next child.
		int j = 0;
		do
		{
			if(j >= nodelist.getLength())
				break;
			// an empty status element falls through to the checks below
			if(nodelist.item(j).getNodeName().compareTo(tagNames[9]) == 0
			  && nodelist.item(j).getFirstChild() != null)
			{
				String s = nodelist.item(j).getFirstChild().getNodeValue().trim();
				// The comparison is exact and case-sensitive after trimming; a later status
				// element replaces the code only if its text matches.
				if(s.compareTo(tagNames[6]) == 0)
					status = 36;
				else
				if(s.compareTo(tagNames[2]) == 0)
					status = 37;
				else
				if(s.compareTo(tagNames[7]) == 0)
					status = 1;
				continue;
			}
			if(nodelist.item(j).getNodeName().compareTo(tagNames[8]) == 0)
			{
				FileTransferInfo filetransferitem = new FileTransferInfo();
				NodeList nodelist1 = nodelist.item(j).getChildNodes();
				int i1 = 0;
				do
				{
					if(i1 >= nodelist1.getLength())
						break;
					Node node1 = nodelist1.item(i1);
					// Children with no content, such as empty elements or whitespace text, are
					// skipped, so getFirstChild below is never null.
					if(!node1.hasChildNodes())
					{
						i1++;
						continue;
					}
					// Child names outside the four matched here are ignored, not rejected; a
					// repeated name calls its setter again.
					if(node1.getNodeName().compareTo(tagNames[0]) == 0)
						filetransferitem.setHost(node1.getFirstChild().getNodeValue().trim());
					else
					if(node1.getNodeName().compareTo(tagNames[5]) == 0)
						filetransferitem.setUserName(node1.getFirstChild().getNodeValue().trim());
					else
					if(node1.getNodeName().compareTo(tagNames[1]) == 0)
						filetransferitem.setPath(node1.getFirstChild().getNodeValue().trim());
					else
					if(node1.getNodeName().compareTo(tagNames[4]) == 0)
						filetransferitem.setPassword(node1.getFirstChild().getNodeValue().trim().toCharArray());
					i1++;
				} while(true);
				entries.add(filetransferitem);
				continue;
			}
			// Type 3 is the DOM TEXT_NODE, so whitespace between elements is accepted.
			if(nodelist.item(j).getNodeType() == 3)
				continue;
			// The exception message is taken from the tag table, not from the name of the child
			// that failed.
			throw new InstantiationException(tagNames[3]);
		} while(++j < nodelist.getLength());
	}

	private static final String[] tagNames;

	private static String stringConst5;

	private static String stringConst2;

	private static String stringConst3;

	private static String stringConst4;

	private static String stringConst1;

	private static String stringConst7;

	private static String stringConst6;

	private static String stringConst9;

	private static String stringConst8;

	static
	{
		String as[] = new String[10];
		String as1[] = as;
		// i is the next array slot and j picks where each decoded value goes: j runs 9 to 17 for
		// the nine single fields, then -1 sends the next value through default to slot 0, and 0 to
		// 8 fill slots 1 to 9, nineteen passes in all.
		int i = 0;
		String s = "";
		int j = 9;
		// each constant is XOR-decoded with a five-value key, then stored by its slot number
		decoding:
		do
		{
			char ac[] = s.toCharArray();
			int l = 0;
			while (l < ac.length)
			{
				int key;
				// The key repeats every five characters, so position 7 uses 7 % 5 = 2, key 35.
				switch(l % 5)
				{
				case 0:
					key = 16;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 46;
					break;
				}
				ac[l] = (char)(ac[l] ^ key);
				l++;
			}
			s = (new String(ac)).intern();
			switch(j)
			{
			default:
				as1[i] = s;
				as1 = as;
				i = 1;
				s = "";
				j = 0;
				break;

			case 9:
				stringConst9 = s;
				s = "";
				j = 10;
				break;

			case 10:
				stringConst3 = s;
				s = "";
				j = 11;
				break;

			case 11:
				stringConst8 = s;
				s = "";
				j = 12;
				break;

			case 12:
				stringConst6 = s;
				s = "";
				j = 13;
				break;

			case 13:
				stringConst1 = s;
				s = "";
				j = 14;
				break;

			case 14:
				stringConst4 = s;
				s = "";
				j = 15;
				break;

			case 15:
				stringConst5 = s;
				s = "";
				j = 16;
				break;

			case 16:
				stringConst7 = s;
				s = "";
				j = 17;
				break;

			case 17:
				stringConst2 = s;
				s = "";
				j = -1;
				break;

			case 0:
				as1[i] = s;
				as1 = as;
				i = 2;
				s = "";
				j = 1;
				break;

			case 1:
				as1[i] = s;
				as1 = as;
				i = 3;
				s = "";
				j = 2;
				break;

			case 2:
				as1[i] = s;
				as1 = as;
				i = 4;
				s = "";
				j = 3;
				break;

			case 3:
				as1[i] = s;
				as1 = as;
				i = 5;
				s = "";
				j = 4;
				break;

			case 4:
				as1[i] = s;
				as1 = as;
				i = 6;
				s = "";
				j = 5;
				break;

			case 5:
				as1[i] = s;
				as1 = as;
				i = 7;
				s = "";
				j = 6;
				break;

			case 6:
				as1[i] = s;
				as1 = as;
				i = 8;
				s = "";
				j = 7;
				break;

			case 7:
				as1[i] = s;
				as1 = as;
				i = 9;
				s = "";
				j = 8;
				break;

			case 8:
				as1[i] = s;
				break decoding;
			}
		} while(true);
		// The final field is set only after all ten slots are filled, so it never holds a partly
		// built table.
		tagNames = as;
	}
}
