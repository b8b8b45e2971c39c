/*
 * Writes a simple field as one-character marker runs around its instruction and result, tracking
 * nesting through the reader's fieldState.
 */
package com.tf.write.model;

/**
 * w:fldSimple: a field whose instruction is its w:instr. Its start adds the field's begin mark,
 * the instruction and the separator; its runs are the result; its end adds the end mark.
 */
public class SimpleFieldHandler extends TagHandler2 {

    public SimpleFieldHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag tag, AttributeSet attributes) {
        AttributeSet2 a = (AttributeSet2) attributes.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String instruction = (String) a.getAttribute(AttributeName.wInstr);
        // Level 0 means no field is open, so the state is reset only for an outermost field; a
        // nested one keeps its outer field's state.
        if (reader.fieldState.getLevel() == 0) {
            reader.fieldState.reset();
        }
        reader.fieldState.begin();
        // Each mark() call replaces reader._charAttr, so the run attributes are saved here and
        // restored at the end, leaving the result runs unchanged.
        AttributeSetWrapper run = reader._charAttr;
        mark(FieldSpec.PHASE_BEGIN, instruction, XMLDocument.FIELD_BEGIN);
        if (instruction != null) {
            // The instruction text gets fresh attributes so it does not inherit the marker flag
            // set by the begin mark.
            reader._charAttr = new AttributeSetWrapper();
            reader.addContent(instruction.toCharArray(), 0, instruction.length());
        }
        reader.fieldState.separate();
        mark(FieldSpec.PHASE_SEPARATE, instruction, XMLDocument.FIELD_SEPARATE);
        reader._charAttr = run;
    }

    @Override
    public void endTag(XML.Tag tag) {
        AttributeSetWrapper run = reader._charAttr;
        reader.fieldState.end();
        mark(FieldSpec.PHASE_END, null, XMLDocument.FIELD_END);
        // Once end() brings the level back to 0, the outermost field has closed and is finished.
        if (reader.fieldState.getLevel() == 0) {
            reader.fieldState.finish();
        }
        reader._charAttr = run;
    }

    /**
     * Each marker gets new attributes flagged as a field marker, carrying a FieldSpec with its
     * phase and instruction (null at the end).
     */
    private void mark(int phase, String instruction, char[] mark) {
        FieldSpec spec = new FieldSpec();
        spec.setPhase(phase);
        spec.setInstruction(instruction);
        reader._charAttr = new AttributeSetWrapper();
        ModelUtil.setFieldMarker(reader._charAttr, true);
        ModelUtil.setFieldSpec(reader._charAttr, spec);
        reader.addContent(mark, 0, 1, false);
    }
}
