/*
 * Reads an XML configuration file into a ParsedConfig and returns null when the file is null,
 * cannot be read or parsed, or has an unexpected root element. The class is its own SAX
 * ErrorHandler, so parser warnings and errors are logged instead of thrown. All log texts come
 * from MESSAGES, which is built once at class load by the decode helper.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ConfigParser implements ErrorHandler
{
    private static final String LABEL;
    /**
     * Log output goes to the ParsedConfig logger category, not to one named after this class.
     */
    private static Logger log = Logger.getLogger(ParsedConfig.class);
    private static final String[] MESSAGES;

    static
    {
        LABEL = decode("");
        MESSAGES = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("") };
    }

    // Reverses the XOR encoding of the message texts
    private static String decode(String s)
    {
        // The key cycles every five characters by position, so index 7 uses 7 % 5 = 2 and
        // therefore key 102. Applying the same keys a second time gives back the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }
    
    public ParsedConfig parse(File cfgFile)
    {
        // A null file gives null without logging anything.
        if (cfgFile==null)
        {
            return null;
        }

        try
        {
            Document document = null;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            
            try
            {
                // Do not load external entities or DTDs
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // The features are set on the factory before newDocumentBuilder is called, so the
                // builder it creates inherits them.
                DocumentBuilder builder = factory.newDocumentBuilder();
                // With this object registered, recoverable problems reach warning and error below.
                // Those handlers only log, so parsing continues past them.
                builder.setErrorHandler(this);
                document = builder.parse(cfgFile);
            } 
            catch (ParserConfigurationException e)
            {
                log.error(MESSAGES[0],
                        e);
            }
            catch (SAXException e)
            {
                // Unlike the configuration failure, this does not pass the SAX exception to the
                // logger. The document stays null, so the method returns null.
                log.error(MESSAGES[2]);
            }

            if (document == null)
                return null;
            
            Element root = document.getDocumentElement();
            NodeList nodes = null;

            // Only a document whose root element name equals MESSAGES[1] is accepted; any other
            // root gives null.
            if (!(MESSAGES[1].equals(root.getNodeName())))
                return null;
            
            nodes = root.getChildNodes();        
            // ParsedConfig receives every child node of the root unfiltered, including text and
            // comment nodes.
            return new ParsedConfig(nodes);
        }
        catch (IOException e)
        {
            // Read failures from builder.parse end here and also make the method return null.
            log.error(MESSAGES[3],
                    e);
        }
        
        return null;
    }

    @Override
    public void warning(SAXParseException arg0)
            throws SAXException
    {
        log.warn(MESSAGES[6],
                arg0);
        
    }

    @Override
    public void error(SAXParseException arg0)
            throws SAXException
    {
        log.error(MESSAGES[5],
                arg0);
        
    }

    @Override
    public void fatalError(SAXParseException arg0)
            throws SAXException
    {
        log.error(MESSAGES[4],
                arg0);
        
    }

}
