package com.nokia.em.bts.coreasset.application.raml.frameworks;

import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlListField;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlStringField;
import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ParameterValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValues;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueChecks;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RamlDiffApplier
{
    /**
     * Whether attributes missing from the updated node are cleared on the original node.
     */
    private boolean removeMissing;

    private final Logger logger = Logger.getLogger(RamlDiffApplier.class);

    private static final String[] STRINGS;

    static
    {
        final String[] encoded = { "", "", "", "", "", "" };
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
                        mask = 45;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public RamlDiffApplier()
    {
        removeMissing = true;
    }

    public RamlDiffApplier(boolean removeMissing)
    {
        this.removeMissing = removeMissing;
    }

    /**
     * Applies the diff of the setup node to the model and sets the model status. Without a setup node the model is reset.
     * 
     * @param model
     *            Node to be updated
     * @param setupModel
     *            Node to compare with, may be null
     */
    public void update(RamlNode model, RamlNode setupModel)
    {
        if (setupModel == null)
        {
            model.setStatus(STRINGS[4]);
            model.clearFields();
            model.clearAttributes();
        }

        if (setupModel != null || RamlMerger.opaqueFlag)
        {
            if (applyDiff(model, setupModel))
            {
                model.setStatus(STRINGS[5]);
                if (RamlMerger.opaqueFlag)
                {
                    model.getContext().remove(model);
                }
            }
            else
            {
                model.getContext().remove(model);
            }
        }

        if (ToolBase.opaqueCounter != 0)
        {
            RamlMerger.opaqueFlag = !RamlMerger.opaqueFlag;
        }
    }

    /**
     * Takes over mergeable attributes and fields of the original node into the updated node. Those missing on the original
     * node are reset on the updated node, unless their metadata marks them optional.
     * 
     * @param original
     *            Node on which merge is executed.
     * @param updated
     *            New node version.
     */
    public void mergeMissing(RamlNode original, RamlNode updated)
    {
        if (updated == null)
        {
            return;
        }

        for (final RamlAttribute updatedAttr : updated.getAttributes())
        {
            ParameterMetadata finalMetadataList = updatedAttr.getMetadata();
            if (finalMetadataList == null || !finalMetadataList.isMergeable())
            {
                continue;
            }

            if (original == null || original.getAttribute(finalMetadataList.getName()) == null)
            {
                if (finalMetadataList.isOptional())
                {
                    continue;
                }
                //reset attribute missing on original node
                updated.resetAttribute(finalMetadataList.getName());
                logger.debug(STRINGS[0] + finalMetadataList.getName());
                if (!RamlMerger.opaqueFlag)
                {
                    continue;
                }
            }

            //add existing attribute.
            updated.setAttribute(original.getAttribute(finalMetadataList.getName()));
            logger.debug(STRINGS[1] + finalMetadataList.getName());
        }

        for (final RamlField<?> field : updated.getFields())
        {
            ParameterMetadata finalMetadataList = field.getMetadata();
            if (finalMetadataList == null || !finalMetadataList.isMergeable())
            {
                continue;
            }

            if (original == null || original.getField(finalMetadataList.getName()) == null)
            {
                if (finalMetadataList.isOptional())
                {
                    continue;
                }
                //reset field missing on original node
                updated.resetField(finalMetadataList.getName());
                logger.debug(STRINGS[2] + finalMetadataList.getName());
                if (!RamlMerger.opaqueFlag)
                {
                    continue;
                }
            }

            //add existing field.
            updated.resetField(finalMetadataList.getName());
            updated.setField(original.getField(finalMetadataList.getName()));
            logger.debug(STRINGS[3] + finalMetadataList.getName());
        }
    }

    /**
     * Applies DIFF between fields and attributes of two models. Every field/attribute that differs is set on the original
     * node.
     * 
     * @param original
     * @param updated
     * @return true if any field or attribute differs
     */
    private boolean applyDiff(RamlNode original, RamlNode updated)
    {
        List<RamlField<?>> fakeFields = collectFieldChanges(original, updated);
        original.clearFields();
        for (RamlField<?> field : fakeFields)
        {
            original.setField(field);
        }

        List<RamlAttribute> removedAttributes = collectAttributeChanges(original, updated);
        original.clearAttributes();
        for (RamlAttribute attr : removedAttributes)
        {
            original.setAttribute(attr);
        }

        if (fakeFields.isEmpty() && removedAttributes.isEmpty())
        {
            return false;
        }

        return true;
    }

    /**
     * Returns a list of all attributes differences compared to previous model.
     * 
     * @param oldModel
     * @param newModel
     * @return
     */
    private List<RamlAttribute> collectAttributeChanges(RamlNode oldModel, RamlNode newModel)
    {
        List<RamlAttribute> removedAttributes = new ArrayList<RamlAttribute>();
        for (final RamlAttribute original : newModel.getAttributes())
        {
            final RamlAttribute current = oldModel.getAttribute(original.getName());
            if (!original.equals(oldModel.getAttribute(original.getName()))
                && (((current != null && !"".equals(current.getValue())) || (!isLocked(original)) || RamlMerger.opaqueFlag)))
            {
                removedAttributes.add(original);
            }
        }

        if (removeMissing)
        {
            for (RamlAttribute field : oldModel.getAttributes())
            {
                if (newModel.getAttribute(field.getName()) == null && !"".equals(field.getValue()) && !isLocked(field))
                {
                    field.setValue("");
                    removedAttributes.add(field);
                }
            }
        }

        return removedAttributes;
    }

    /**
     * Return computed value of parameter based on associated when type.
     * 
     * @param field
     *            Value to be computed
     * @param finalValueMetadata
     *            Attribute containing value range
     * @return Computed value
     */
    public static String computeValue(final ParameterValue field, final ParameterMetadata finalValueMetadata)
    {
        final RangeValues valueRanges = (RangeValues)finalValueMetadata.getValueRange();

        final Integer valueMin = (Integer)valueRanges.getDivisor();
        final Integer valueMax = (Integer)valueRanges.getMultiplier();
        final Double offsetValue = (Double)valueRanges.getOffset();
        Double objectValue = Double.valueOf(field.getValue().toString());

        //scale the value unless it matches the range type
        if (!ValueChecks.matchesType(objectValue, valueRanges.getType()))
        {
            objectValue = (objectValue - offsetValue) / valueMin * valueMax;
        }

        if (RamlMerger.opaqueFlag)
        {
            ToolBase.opaqueCounter++;
        }

        return String.valueOf(objectValue.intValue());
    }

    /**
     * Walks through list of fields and applies diff to parameters that have changed. Only fields/params that are changed in
     * newModel, are applied, followed by the fields missing in newModel.
     * 
     * @param oldModel
     *            Old model to be compared.
     * @param newModel
     *            New model used to compare
     * @return List of field differences based on old model.
     */
    private List<RamlField<?>> collectFieldChanges(RamlNode oldModel, RamlNode newModel)
    {
        List<RamlField<?>> updatedFields = new ArrayList<RamlField<?>>();
        for (final RamlField<?> field : newModel.getFields())
        {
            if (oldModel.getField(field.getName()) == null && field.getRevision() == 0 && !RamlMerger.opaqueFlag)
            {
                //don't count parameters that are added in new model
                continue;
            }
            if (!field.equals(oldModel.getField(field.getName())))
            {
                updatedFields.add(field);
            }
        }

        //add the fields missing in the new model.
        updatedFields.addAll(collectMissingFields(oldModel, newModel));

        return updatedFields;
    }

    /**
     * Walks through list of fields and finds ones that are present in oldModel but missing in newModel. For each of them an
     * empty field of the same kind and name is created.
     * 
     * @param oldModel
     *            Old model to be compared.
     * @param newModel
     *            New model used to compare
     * @return List of missing field differences based on old model.
     */
    private List<RamlField<?>> collectMissingFields(RamlNode oldModel, RamlNode newModel)
    {
        final List<RamlField<?>> addedObjectFields = new ArrayList<RamlField<?>>();
        for (final RamlField<?> field : oldModel.getFields())
        {
            if (newModel.getField(field.getName()) == null && (field.getRevision() != 0 || RamlMerger.opaqueFlag))
            {
                oldModel.resetField(field.getName());
                if (field instanceof RamlListField)
                {
                    RamlField<?> miField = new RamlListField();
                    miField.setName(field.getName());
                    addedObjectFields.add(miField);
                }
                else
                {
                    RamlField<?> miField = new RamlStringField();
                    miField.setName(field.getName());
                    addedObjectFields.add(miField);
                }
            }
        }

        return addedObjectFields;
    }

    private boolean isLocked(RamlAttribute field)
    {
        return false;
    }
}
