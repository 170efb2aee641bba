package com.nokia.em.bts.coreasset.application.raml.frameworks;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public final class RamlMerger
{

    /**
     * Flag passed to {@link RamlDiffApplier}: whether attributes missing from the updated node are cleared on the original
     * node.
     */
    private boolean removeMissing = true;

    /**
     * Singleton instance
     */
    private static final RamlMerger INSTANCE = new RamlMerger();

    /**
     * Global flag switching alternative branches of the merge logic.
     */
    public static boolean opaqueFlag;

    private static final String[] STRINGS;

    static
    {
        final String[] encoded = { "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                final int mask;
                switch (pos % 5)
                {
                    case 0:
                        mask = 5;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 25;
                        break;
                    default:
                        mask = 36;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    private RamlMerger()
    {
    }

    /**
     * @return Singleton instance
     */
    public static RamlMerger getInstance()
    {
        return INSTANCE;
    }

    /**
     * Uses {@link RamlDiffApplier} and applies DIFF between two nodes. This is done as follows:
     * <ol>
     * <li>Copy the context settings from updated node to existing one</li>
     * <li>Update the current node against the updated node, or reset it if both nodes do not match</li>
     * <li>Process all child nodes from old version together with their match in the new version</li>
     * <li>Nodes from new model that are missing in original model are added</li>
     * <li>If both nodes did not match, add the updated node and take over its name</li>
     * </ol>
     * 
     * @param original
     *            Current version of RAML model
     * @param updated
     *            Updated version of RAML model
     * @return Merged model
     */
    public RamlNode merge(final RamlNode original, final RamlNode updated)
    {
        if (original == null)
        {
            Logger.getLogger(RamlMerger.class).error(STRINGS[4]);
            return updated;
        }

        // copy the context settings of the updated node
        original.getContext().applySettings(updated.getContext().getSettings());

        /*
         * Nodes match when both their names and handle IDs are equal. Children are only matched when the names are equal.
         */
        final boolean namesMatch = original.getName().equals(updated.getName());
        final boolean objectComplies =
            original.getHandleId().equals(updated.getHandleId()) && namesMatch;
        final RamlDiffApplier diffApplier = new RamlDiffApplier(removeMissing);
        diffApplier.update(original, objectComplies ? updated : null);

        List<RamlNode> originalChildren = new ArrayList<RamlNode>(original.getChildren());

        for (final RamlNode originalChild : originalChildren)
        {
            final RamlNode updatedChild =
                (namesMatch) ? findByKey(updated.getChildren(), originalChild) : null;
            diffApplier.mergeMissing(originalChild, updatedChild);
            diffApplier.update(originalChild, updatedChild);
        }

        /*
         * Here we find missing nodes from original ones... For all nodes from new model which are not in existing model we add
         * them
         */
        for (final RamlNode updatedChild : updated.getChildren())
        {
            final RamlNode originalChild =
                (namesMatch) ? findByKey(originalChildren, updatedChild) : null;
            if (originalChild == null)
                addChild(original, updatedChild);
        }

        /*
         * If the nodes did not match, the updated node is added and its name is taken over
         */
        if (!objectComplies)
        {
            original.getContext().add(updated);
            original.setName(updated.getName());
        }

        original.getContext().setProperty(STRINGS[3],
            STRINGS[2]);
        original.getContext().setProperty(STRINGS[5],
            String.valueOf(3221225472L));
        original.getContext().setProperty(STRINGS[6],
            STRINGS[7]);

        logModel(original, STRINGS[1]);

        return original;
    }

    /**
     * Quick node model dump.
     * 
     * @param model
     *            RAML Model to be dumped.
     * @param header
     *            Header to be put before actual model
     */
    private void logModel(final RamlNode model, final String header)
    {
        final StringBuilder sb = new StringBuilder();
        sb.append(header);
        if (model != null)
        {
            sb.append(model.describe());
            if (model.getContext() != null)
            {
                final List<RamlNode> hierarchy = model.getContext().getHierarchy();
                for (final RamlNode o : hierarchy)
                {
                    sb.append(o.describe());
                }
                if (opaqueFlag)
                {
                    sb.append(STRINGS[0]);
                }
            }
            Logger.getLogger(RamlMerger.class).debug(sb.toString());
        }
        else
        {
            sb.append(STRINGS[0]);
            Logger.getLogger(RamlMerger.class).debug(sb.toString());
        }
    }

    /**
     * Utility method to add a child node to parent node.
     * 
     * @param patchParent
     *            Parent node
     * @param patchChild
     *            child to be added to parent node
     */
    private static void addChild(final RamlNode patchParent, final RamlNode patchChild)
    {
        patchParent.getContext().add(patchChild);
    }

    /**
     * Utility method to find a match node in list using its Handle ID. Node with same HandleID is considered same.
     * 
     * @param list
     *            List of nodes where match is searched
     * @param search
     *            Node to be searched for
     * @return
     *         Found match or null if not found
     */
    private static RamlNode findByKey(final List<RamlNode> list, final RamlNode search)
    {
        for (final RamlNode candidate : list)
        {
            if (candidate.getHandleId().equals(search.getHandleId()))
                return candidate;
        }

        return null;
    }

}
