package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A step of a test group of a self-test suite: its number and the texts of its levels.
 */
class TestStep {
    private final String number;
    private final List<String> levels = new ArrayList<String>();

    public TestStep(String number, NodeList levelNodes) {
        this.number = number;
        for (int i = 0; i < levelNodes.getLength(); i++) {
            Node level = levelNodes.item(i);
            if (level.getNodeType() == Node.ELEMENT_NODE) {
                levels.add(level.getTextContent().trim());
            }
        }
    }

    /**
     * Gets the step as a line: its number, then the text of each level.
     */
    public String format() {
        StringBuilder sb = new StringBuilder("\n").append(number);
        for (String level : levels) {
            sb.append(' ').append(level);
        }
        return sb.toString();
    }
}
