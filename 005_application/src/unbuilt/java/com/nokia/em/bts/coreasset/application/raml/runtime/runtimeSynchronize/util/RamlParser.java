/*
 * Reads an XML RAML document from the classpath into a RamlSyncContext. Only direct children of
 * the root element are examined: resource sections go to parseResources, which builds RamlResource
 * objects with their RamlParameter children, and metadata sections go to parseMetadata, which sets
 * the version. Every failure is caught and logged, so callers always receive a context, which may
 * be partly filled or empty.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.RamlSyncContext;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml.RamlParameter;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml.RamlResource;

public class RamlParser {
	
	private final static String versionAttribute = decode("");
	private final static String nameAttribute = decode("");
	private final static String valueElement = decode("");
	private final static String defaultAttribute = decode("");
	private final static String elementName = decode("");
	private final static String valueAttribute = decode("");
	private final static String descriptionAttribute = decode("");
	private final static String typeAttribute = decode("");
	private final static String sourceAttribute = decode("");
	private final static String emptyValue = "";
	private final static String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };
	
	// strings are stored XOR-masked and unmasked when the class is loaded
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 3;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 100;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public static RamlSyncContext parseRaml(String path) 
	{
		RamlSyncContext ramlCollection = new RamlSyncContext();
		try 
		{
			//read raml as nodeset
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Turning off both general and parameter external entities stops the parser from
			// resolving entity content outside the document.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// The resource is looked up through RamlSyncContext's class loader. A missing path
			// yields a null stream, parse throws, and the catch below returns an empty context.
			Document doc = dBuilder.parse(RamlSyncContext.class.getClassLoader().getResourceAsStream(path));			
			
			NodeList nlist = doc.getDocumentElement().getChildNodes();
			for (int n=0; n<nlist.getLength(); n++) 
			{
				//parse resources
				if(STRINGS[8].equals(nlist.item(n).getNodeName()))
				{
					parseResources(nlist.item(n).getChildNodes(), ramlCollection);
				}
				//parse metadata
				else if(STRINGS[6].equals(nlist.item(n).getNodeName()))
				{
					parseMetadata(nlist.item(n).getChildNodes(), ramlCollection);
				}
			}
		}
		catch (Exception e) 
		{
			// Errors are logged but not rethrown, and resources added before the failure remain in
			// the context.
			Logger.getLogger(RamlSyncContext.class).error(STRINGS[7], e);
		}
		
		return ramlCollection;
	}
	
	private static void parseResources(NodeList resourceList, RamlSyncContext ramlCollection) 
	{
		for (int i=0; i<resourceList.getLength(); i++) 
		{
			if(STRINGS[5].equals(resourceList.item(i).getNodeName()))
			{
				//create resource
				Node resourceNode = resourceList.item(i);
				RamlResource r = new RamlResource();
				
				// The name attribute is required. If it is missing, getNamedItem returns null, and
				// the NullPointerException aborts the rest of the parse.
				r.setName(resourceNode.getAttributes().getNamedItem(STRINGS[4]).getNodeValue());
				Node d = resourceNode.getAttributes().getNamedItem(STRINGS[1]);
				if(d != null)
				{
					r.setDescription(RamlTextUtil.parseDescription(d.getNodeValue()));
				}
				
				NodeList resourceParameters = resourceNode.getChildNodes();
				for(int j=0; j<resourceParameters.getLength(); j++)
				{
					if(emptyValue.equals(resourceParameters.item(j).getNodeName()))
					{
						//create parameter
						Node parameterNode = resourceParameters.item(j);
						RamlParameter parameter = new RamlParameter();
						
						// As with resources, the name attribute is required and the description is
						// optional.
						parameter.setName(parameterNode.getAttributes().getNamedItem(STRINGS[0]).getNodeValue());
						Node description = parameterNode.getAttributes().getNamedItem(STRINGS[3]);
						if(description != null)
						{
							parameter.setDescription(RamlTextUtil.parseDescription(description.getNodeValue()));
						}
						
						Node value = parameterNode.getAttributes().getNamedItem(STRINGS[2]);
						// A missing value attribute sends emptyValue to parseValue instead of
						// null.
						parameter.setValue(RamlTextUtil.parseValue(value != null ? value.getNodeValue() : emptyValue));
						
						r.addParameter(parameter);
					}
				}
				
				// The resource is added only after all of its parameter children have been read.
				ramlCollection.addResource(r);
			}
		}
	}
	
	private static void parseMetadata(NodeList metadataList, RamlSyncContext ramlCollection) 
	{
		for(int j=0; j<metadataList.getLength(); j++)
		{
			if(STRINGS[9].equals(metadataList.item(j).getNodeName()))
			{
				Node metaNode = metadataList.item(j);
				// The version attribute is required. Each matching element overwrites the version,
				// so the last one in document order wins.
				String version = metaNode.getAttributes().getNamedItem(STRINGS[10]).getNodeValue();
				ramlCollection.setVersion(RamlTextUtil.parseVersion(version));
			}
		}
	}
}
