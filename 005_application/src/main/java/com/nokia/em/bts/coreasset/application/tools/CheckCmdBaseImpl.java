/*
 * Base for check tools that gather each operation result as a FeedbackResult and turn the
 * collected results into text. processResult stores every result in arrival order, getReport
 * formats all of them, and getResultMessage returns the first one's message. Subclasses supply the
 * version, name, output tag and the tool itself through createTool.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.util.ArrayList;
import java.util.List;

public abstract class CheckCmdBaseImpl extends ToolImpl {

    @Override
    public abstract String getVersion();

    @Override
    public abstract String getToolName();
    @Override
    public abstract String getOutputTag();

    @Override
    protected abstract ToolBase createTool();

    public CheckCmdBaseImpl(String toolAlias) {
        super(toolAlias);
    }
    
    
    /**
     * Builds the report from all collected feedback results.
     * @return report of tool execution in string format.
     */
    @Override
    public String getReport() {
        StringBuffer result = new StringBuffer();
        // Each result becomes a block of a message prefix, the check name, two line separators,
        // its message and two more separators. With no results the report is an empty string.
        for (FeedbackResult f : feedbackResults) {
            result.append(formatFeedback(f));
        }
        return result.toString();
    }

    /**
     * Returns the message of the first collected feedback result.
     */
    @Override
    public String getResultMessage() {
        // With no collected results this falls back to the first message table text.
        if (feedbackResults.size() > 0)
            return feedbackResults.get(0).getMessage();
        return messageTable[0];
    }

    private List<FeedbackResult> feedbackResults;

    {
        // The list is created per instance, so each tool object keeps its own results.
        feedbackResults = new ArrayList<FeedbackResult>();
    }

    private String formatFeedback(FeedbackResult feedback) {
        StringBuffer result = new StringBuffer();
        result.append(messageTable[1]).append(feedback.getCheckName()).append("").append(lineSeparator).append(lineSeparator).append(feedback.getMessage());
        result.append(lineSeparator).append(lineSeparator);
        return result.toString();
    }

    @Override
    protected void processResult(OperationResult resultStruct) {
        // A result that is not a FeedbackResult makes this cast throw ClassCastException.
        feedbackResults.add((FeedbackResult)resultStruct);
    }

    private static final String[] messageTable;
    static {
        // Holds the fallback result message and the prefix for each report block.
        String[] table = new String[2];
        table[0] = decode("");
        table[1] = decode("");
        messageTable = table;
    }

    // strings are stored masked with a repeating five-value XOR key
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, here 98, 78, 28, 70
        // and 27, and the decoded string is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
