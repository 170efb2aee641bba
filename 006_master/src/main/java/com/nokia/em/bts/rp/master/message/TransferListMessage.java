/*
 * Builds a list of file transfer entries from a DOM node. Each direct child whose name matches the
 * first table entry becomes a FileTransferInfo, filled through its host, user name, path and
 * password setters from that child's sub-elements. Every other child is skipped without error. The
 * matched names come from a static table set up once at class load.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TransferListMessage extends BaseMessage
{
	/**
	 * Copies the current entries into a new array; the zero-length argument only fixes the element
	 * type, so a message with no entries yields an empty array, never null.
	 */
	public final FileTransferInfo[] getEntryArray()
	{
		FileTransferInfo afiletransferitem[] = new FileTransferInfo[0];
		return (FileTransferInfo[])entries.toArray(afiletransferitem);
	}

	/**
	 * A raw list, but only FileTransferInfo objects are ever added, which keeps the cast in
	 * getEntryArray valid.
	 */
	private List entries;

	public TransferListMessage(int i, Node node)
	  throws Exception
	{
		super(i);
		entries = new ArrayList(1);
		NodeList nodelist = node.getChildNodes();
		int j = 0;
		do
		{
			if(j >= nodelist.getLength())
				break;
			// Unlike StatusMessage2, unmatched children, element nodes included, are ignored
			// rather than rejected.
			if(nodelist.item(j).getNodeName().compareTo(tagNames[0]) == 0)
			{
				FileTransferInfo filetransferitem = new FileTransferInfo();
				NodeList nodelist1 = nodelist.item(j).getChildNodes();
				int k = 0;
				do
				{
					if(k >= nodelist1.getLength())
						break;
					Node node1 = nodelist1.item(k);
					// Skipping childless nodes keeps getFirstChild below from returning null for
					// empty fields.
					if(!node1.hasChildNodes())
					{
						k++;
						continue;
					}
					if(node1.getNodeName().compareTo(tagNames[3]) == 0)
						filetransferitem.setHost(node1.getFirstChild().getNodeValue().trim());
					else
					if(node1.getNodeName().compareTo(tagNames[2]) == 0)
						filetransferitem.setUserName(node1.getFirstChild().getNodeValue().trim());
					else
					if(node1.getNodeName().compareTo(tagNames[1]) == 0)
						filetransferitem.setPath(node1.getFirstChild().getNodeValue().trim());
					else
					if(node1.getNodeName().compareTo(tagNames[4]) == 0)
						filetransferitem.setPassword(node1.getFirstChild().getNodeValue().trim().toCharArray());
					k++;
				} while(true);
				// An entry is added even when none of its sub-elements matched, so the list can
				// hold a FileTransferInfo with no fields set.
				entries.add(filetransferitem);
			}
		} while(++j < nodelist.getLength());
	}

	private static final String[] tagNames;
	private static String stringConst2;
	private static String stringConst3;
	private static String stringConst4;
	private static String stringConst5;
	private static String stringConst1;

	static
	{
		String as[] = new String[5];
		String as1[] = as;
		int i = 0;
		String s = "";
		// j runs 4 to 8 for the five single fields, then -1 routes the next value through default
		// to slot 0, and 0 to 3 fill slots 1 to 4, ten passes in all.
		int j = 4;
		// each constant is XOR-decoded with a five-value key, then stored by its slot number
		decoding:
		do
		{
			char ac[] = s.toCharArray();
			int l = 0;
			while (l < ac.length)
			{
				int key;
				// This uses the same five-step cycle as StatusMessage2 with different key values;
				// position 6 uses 6 % 5 = 1, key 99.
				switch(l % 5)
				{
				case 0:
					key = 64;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 29;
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

			case 4:
				stringConst1 = s;
				s = "";
				j = 5;
				break;

			case 5:
				stringConst5 = s;
				s = "";
				j = 6;
				break;

			case 6:
				stringConst3 = s;
				s = "";
				j = 7;
				break;

			case 7:
				stringConst2 = s;
				s = "";
				j = 8;
				break;

			case 8:
				stringConst4 = s;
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
				break decoding;
			}
		} while(true);
		// The final field is set only after all five slots are filled.
		tagNames = as;
	}
}
