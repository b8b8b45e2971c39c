/*
 * Handles a field-character tag during reading. It marks the reader's character attributes as a
 * field character, and as fragment content when a fragment is being inserted. It then advances the
 * reader's field state for the begin, separate or end phase and applies the resulting FieldSpec.
 * Finally it adds a one-unit FIELD_BEGIN, FIELD_SEPARATE or FIELD_END item. startElement leaves
 * that spec as the field reset value and sets in-field-data, and endElement clears both, so each
 * start must be followed by its end.
 */
package com.tf.write.model;

class BreakHandler extends TagHandler2 {
    final XMLReader reader;

    BreakHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startElement(XML.Tag wIndex, TagAttributes attr) {
        AttributeSet2 attrSet2 = (AttributeSet2) attr.getAttribute(ModelUtil.ATTRIBUTES_KEY);
        String value = (String) attrSet2.getAttribute(AttributeName.wFldCharType);
        String fldLock = (String) attrSet2.getAttribute(AttributeName.wFldLock);
        // The field-character flag is set for every such tag, even when the type attribute is
        // missing.
        ModelUtil.setFieldCharFlag(reader._charAttr, true);
        if (reader.isInsertFragment() )
            ModelUtil.setFragmentFlag(reader._charAttr, true);
        else
            ModelUtil.setFragmentFlag(reader._charAttr, false);
        FieldSpec fSpec = new FieldSpec();
        if (value != null) {
            if (value.equals(FieldSpec.PHASE_NAMES[0])) {
                fSpec.setPhase(0);
                // The reset happens only while the field state reports level 0, and always before
                // begin is called on it.
                if (XMLReader.getFieldState(reader).getLevel() == 0) {
                    XMLReader.getFieldState(reader).reset();
                }
                // XMLReader.incrementNestedCount runs only when XMLReader.isNested is already true, before the flag is set
                // by XMLReader.setNested.
                if (XMLReader.isNested(reader) )
                    XMLReader.incrementNestedCount(reader);
                XMLReader.setNested(reader, true);
                XMLReader.getFieldState(reader).begin();
                ModelUtil.setStateFlag(reader._charAttr, true);
            }
            if (value.equals(FieldSpec.PHASE_NAMES[1])) {
                fSpec.setPhase(1);
                XMLReader.getFieldState(reader).separate();
                ModelUtil.setStateFlag(reader._charAttr, true);
            }
            if (value.equals(FieldSpec.PHASE_NAMES[2])) {
                fSpec.setPhase(2);
                XMLReader.getFieldState(reader).end();
                // Phase 2 calls finish and clears the flag only when XMLReader.getNestedCount is 1; otherwise
                // it calls XMLReader.decrementNestedCount instead.
                if (XMLReader.getNestedCount(reader) == 1) {
                    XMLReader.setNested(reader, false);
                    XMLReader.getFieldState(reader).finish();
                } else {
                    XMLReader.decrementNestedCount(reader);
                }

                ModelUtil.setStateFlag(reader._charAttr, true);
            }
        }
        // A lock value that matches neither state name leaves the spec's state at whatever
        // FieldSpec starts with.
        if (fldLock != null) {
            if (fldLock.equals(FieldSpec.STATE_NAMES[0]))
                fSpec.setState(0);
            if (fldLock.equals(FieldSpec.STATE_NAMES[1]))
                fSpec.setState(1);
        }
        // The spec is applied after both phase and lock are set, so the content item added below
        // carries both.
        ModelUtil.applyState(reader._charAttr, fSpec);
        // A null or unrecognized type adds no content item, but the spec is still stored as the
        // field reset below.
        if (value != null) {
            if (value.equals(FieldSpec.PHASE_NAMES[0])) {
                reader.addContent(XMLDocument.FIELD_BEGIN, 0, 1, false);
            }
            if (value.equals(FieldSpec.PHASE_NAMES[1])) {
                reader.addContent(XMLDocument.FIELD_SEPARATE, 0, 1, false);
            }
            if (value.equals(FieldSpec.PHASE_NAMES[2])) {
                reader.addContent(XMLDocument.FIELD_END, 0, 1, false);
            }
        }
        XMLReader.setFldReset(reader, fSpec);
        XMLReader.setInFldData(reader, true);

    }

    @Override
    public void endElement(XML.Tag wIndex) {
        XMLReader.setFldReset(reader, null);
        XMLReader.setInFldData(reader, false);
    }
}
