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
        // Every field char sets the field-char flag. The fragment flag mirrors whether a fragment
        // is being inserted.
        ModelUtil.setFieldCharFlag(reader._charAttr, true);
        if (reader.isInsertFragment() )
            ModelUtil.setFragmentFlag(reader._charAttr, true);
        else
            ModelUtil.setFragmentFlag(reader._charAttr, false);
        FieldSpec fSpec = new FieldSpec();
        if (value != null) {
            // Phase 0 resets the builder only when its level is 0, so a field already open is kept
            // and the new one begins inside it.
            if (value.equals(FieldSpec.PHASE_NAMES[0])) {
                fSpec.setPhase(0);
                if (XMLReader._access$7400(reader).getLevel() == 0) {
                    XMLReader._access$7400(reader).reset();
                }
                // _access$7608 runs only when _access$7500 is already true, before the flag is set
                // by _access$7700.
                if (XMLReader._access$7500(reader) )
                    XMLReader._access$7608(reader);
                XMLReader._access$7700(reader, true);
                XMLReader._access$7400(reader).begin();
                ModelUtil.setStateFlag(reader._charAttr, true);
            }
            if (value.equals(FieldSpec.PHASE_NAMES[1])) {
                fSpec.setPhase(1);
                XMLReader._access$7400(reader).separate();
                ModelUtil.setStateFlag(reader._charAttr, true);
            }
            if (value.equals(FieldSpec.PHASE_NAMES[2])) {
                fSpec.setPhase(2);
                XMLReader._access$7400(reader).end();
                // Phase 2 calls finish and clears the flag only when _access$7600 is 1; otherwise
                // it calls _access$7610 instead.
                if (XMLReader._access$7600(reader) == 1) {
                    XMLReader._access$7700(reader, false);
                    XMLReader._access$7400(reader).finish();
                } else {
                    XMLReader._access$7610(reader);
                }

                ModelUtil.setStateFlag(reader._charAttr, true);
            }
        }
        // The lock state is set only for the two known names; any other value keeps the FieldSpec
        // default.
        if (fldLock != null) {
            if (fldLock.equals(FieldSpec.STATE_NAMES[0]))
                fSpec.setState(0);
            if (fldLock.equals(FieldSpec.STATE_NAMES[1]))
                fSpec.setState(1);
        }
        ModelUtil.applyState(reader._charAttr, fSpec);
        // Content is added after applyState has updated the character attributes. Each phase adds
        // one marker of length 1.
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
        // The spec stays current until endElement clears it, together with the flag.
        XMLReader._access$8802(reader, fSpec);
        XMLReader._access$8900(reader, true);

    }

    @Override
    public void endElement(XML.Tag wIndex) {
        XMLReader._access$8802(reader, null);
        XMLReader._access$8900(reader, false);
    }
}
