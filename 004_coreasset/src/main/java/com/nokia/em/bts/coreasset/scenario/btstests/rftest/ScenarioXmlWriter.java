package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.Iterator;
import java.util.List;

/**
 * Writes a XML representation of a scenario.
 */
public final class ScenarioXmlWriter
{
    private static final String xmlTagC;
    private static final String xmlTagK;
    private static final String xmlTagI;
    private static final String xmlTagD;
    private static final String xmlTagG;
    private static final String xmlTagF;
    private static final String xmlTagA;
    private static final String xmlTagB;
    private static final String xmlTagH;
    private static final String xmlTagJ;
    private static final String xmlTagE;
    
    private static final String[] stringTable;

    // String literals are stored XOR-encoded and decoded once at class load.
    static
    {
        xmlTagB = decode("");
        xmlTagG = decode("");
        xmlTagE = decode("");
        xmlTagC = decode("");
        xmlTagK = decode("");
        xmlTagD = decode("");
        xmlTagJ = decode("");
        xmlTagI = decode("");
        xmlTagF = decode("");
        xmlTagH = decode("");
        xmlTagA = decode("");

        final String[] stringDataTable = new String[ 16 ];
        stringDataTable[0] = decode("");
        stringDataTable[1] = decode("");
        stringDataTable[2] = decode("");
        stringDataTable[3] = decode("");
        stringDataTable[4] = decode("");
        stringDataTable[5] = decode("");
        stringDataTable[6] = decode("");
        stringDataTable[7] = decode("");
        stringDataTable[8] = decode("");
        stringDataTable[9] = decode("");
        stringDataTable[10] = decode("");
        stringDataTable[11] = decode("");
        stringDataTable[12] = decode("");
        stringDataTable[13] = decode("");
        stringDataTable[14] = decode("");
        stringDataTable[15] = decode("");

        stringTable = stringDataTable;
    }

    /** Private constructor. */
    private ScenarioXmlWriter()
    {
    }

    /**
     * Decodes an encoded string literal.
     *
     * @param encoded
     *            The encoded literal.
     *
     * @return The decoded and interned string.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int mask;
            switch (index % 5)
            {
            case 0:
                mask = 117;
                break;
            case 1:
                mask = 41;
                break;
            case 2:
                mask = 16;
                break;
            case 3:
                mask = 43;
                break;
            default:
                mask = 32;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Gets scenarios as XML. If list is null empty string is returned.
     *
     * @param scenarios
     *            The scenario records.
     *
     * @return List of scenarios as XML.
     */
    static String scenariosToXml(final List<ScenarioRecord> scenarios)
    {
        final StringBuffer xml = new StringBuffer();
        if (scenarios != null)
        {
            final Iterator<ScenarioRecord> iterator = scenarios.iterator();
            while (iterator.hasNext())
            {
                xml.append(scenarioToXml(iterator.next()));
            }
        }
        return xml.toString();
    }

    /**
     * Gets one scenario as XML. If scenario is null empty string is returned.
     *
     * @param scenario
     *            The scenario record.
     *
     * @return Scenario as XML.
     */
    static String scenarioToXml(final ScenarioRecord scenario)
    {
        final StringBuffer xml = new StringBuffer();
        if (scenario != null)
        {
            xml.append(openTag(stringTable[4]));
            xml.append(entriesToXml(scenario.getEntries()));
            xml.append(nameToXml(scenario.getName()));
            xml.append(detailsToXml(scenario));
            xml.append(closeTag(stringTable[3]));
        }
        return xml.toString();
    }

    /**
     * Gets the details of one scenario as XML.
     *
     * @param scenario
     *            The scenario record.
     *
     * @return Scenario details as XML.
     */
    static String detailsToXml(final ScenarioRecord scenario)
    {
        final StringBuffer xml = new StringBuffer();
        xml.append(optionalIntElement(stringTable[12], scenario.getIntValue()));
        xml.append(optionalFloatElement(stringTable[13], scenario.getFloatValue()));
        xml.append(optionalStringElement(stringTable[14], scenario.getStringValue()));
        return xml.toString();
    }

    /**
     * Gets the scenario name as XML.
     *
     * @param name
     *            The name of the scenario, may be null.
     *
     * @return Scenario name as XML or empty string if name is null.
     */
    static String nameToXml(final String name)
    {
        final StringBuffer xml = new StringBuffer();
        if (name != null)
        {
            xml.append(optionalStringElement(stringTable[5], name));
        }
        return xml.toString();
    }

    /**
     * Gets scenario parameter entries as XML. If entries list is null empty string is returned.
     *
     * @param entries
     *            The list of scenario parameters.
     *
     * @return All scenario parameters as XML.
     */
    private static String entriesToXml(final List<ScenarioParameter> entries)
    {
        final StringBuffer xml = new StringBuffer();

        if (entries != null)
        {
            xml.append(openTag(stringTable[1]));
            for (ScenarioParameter entry : entries)
            {
                xml.append(entryToXml(entry));
            }
            xml.append(closeTag(stringTable[0]));
        }

        return xml.toString();
    }

    /**
     * Gets one scenario parameter as XML. If parameter is null empty string is returned.
     *
     * @param parameter
     *            The scenario parameter.
     *
     * @return Scenario parameter as XML.
     */
    static String entryToXml(final ScenarioParameter parameter)
    {
        final StringBuffer xml = new StringBuffer();
        if (parameter != null)
        {
            xml.append(openTag(stringTable[11]));
            xml.append(optionalStringElement(stringTable[6], parameter.getName()));
            xml.append(optionalObjectElement(stringTable[7], parameter.getValue()));
            xml.append(optionalIntElement(stringTable[10], parameter.getIntValue()));
            xml.append(optionalFloatElement(stringTable[9], parameter.getFloatValue()));
            xml.append(closeTag(stringTable[8]));
        }
        return xml.toString();
    }

    /**
     * Gets integer as an XML element.
     * If int value is the "not set" value (-1), an empty string is returned.
     *
     * @param name
     *            The name of the element.
     * @param integer
     *            The integer value as the content of the element.
     *
     * @return An integer as an XML element, or empty string if int is -1.
     */
    protected static String optionalIntElement(final String name, final int integer)
    {
        String element;
        if (integer != -1)
        {
            element = wrapElement(name, integer);
        }
        else
        {
            element = "";
        }
        return element;
    }

    /**
     * Gets float as an XML element.
     * If float value is the "not set" value (-1), an empty string is returned.
     *
     * @param name
     *            The name of the element.
     * @param floatValue
     *            The float value as the content of the element.
     *
     * @return A float as an XML element, or empty string if float value is -1.
     */
    protected static String optionalFloatElement(final String name, final float floatValue)
    {
        String element;
        if (floatValue != -1.0f)
        {
            element = wrapElement(name, floatValue);
        }
        else
        {
            element = "";
        }
        return element;
    }

    /**
     * Gets string as an XML element.
     * If string value equals the "not set" marker, an empty string is returned.
     *
     * @param name
     *            The name of the element.
     * @param stringValue
     *            The string value as the content of the element.
     *
     * @return A string as an XML element, or empty string if string value is the "not set" marker.
     */
    protected static String optionalStringElement(final String name, final String stringValue)
    {
        String element = "";
        if (!stringTable[15].equals(stringValue))
        {
            element = wrapElement(name, stringValue);
        }
        return element;
    }

    /**
     * Gets an object as an XML element.
     * If object is null, an empty string is returned.
     *
     * @param name
     *            The name of the element.
     * @param value
     *            The value as the content of the element.
     *
     * @return An object as an XML element, or empty string if object is null.
     */
    protected static String optionalObjectElement(final String name, final Object value)
    {
        String element;
        if (value != null)
        {
            element = wrapElement(name, value);
        }
        else
        {
            element = "";
        }
        return element;
    }

    /**
     * Gets an element opening tag.
     *
     * @param name
     *            The name of the element.
     *
     * @return An string that opens the element.
     */
    protected static String openTag(final String name)
    {
        return "" + name + "";
    }

    /**
     * Gets an element closure tag.
     *
     * @param name
     *            The name of the element.
     *
     * @return An string that closes the element.
     */
    protected static String closeTag(final String name)
    {
        return stringTable[2] + name + "";
    }

    /**
     * Wraps an element with given tag and string content.
     * Wrapping results to format tag-start+value+tag-end.
     *
     * @param name
     *            The name of the element.
     * @param value
     *            The value of the element.
     *
     * @return An object as an XML element.
     */
    protected static String wrapElement(final String name, final Object value)
    {
        return "" + openTag(name) + value + closeTag(name);
    }
}
