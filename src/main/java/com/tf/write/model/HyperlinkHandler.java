/*
 * Turns a hyperlink tag into a field in the reader's content. start writes a begin mark, then an
 * instruction text built from the tag's destination, bookmark and screen tip, then a separator
 * mark. end writes the end mark, so content read between start and end falls between the separator
 * and the end mark. Both calls share the reader's fieldState, nested flag and nested_count, so
 * each start needs a matching end.
 */
package com.tf.write.model;

class HyperlinkHandler
    extends TagHandler2  
{
	
	final XMLReader reader;
	
	HyperlinkHandler(final XMLReader reader) {
        super(reader);
		this.reader = reader;
    }
    
    // Emits a HYPERLINK field: begin mark, field instruction text and separator mark.
    @Override
    public void start(XML.Tag tag, AttributeSet atts) {
    	
        super.start(tag, atts);

	    AttributeSet2 ga = (AttributeSet2) atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
	    
	    String bookmark = (String) ga.getAttribute(AttributeName.wBookmark);
	    String target = (String) ga.getAttribute(AttributeName.wTarget);
	    String screenTip = (String) ga.getAttribute(AttributeName.wScreenTip);
	    String history = (String) ga.getAttribute(AttributeName.wArbLocation);
	    String history2 = (String) ga.getAttribute(AttributeName.wNoHistory);
	    String dest = (String) ga.getAttribute(AttributeName.wDest);

	    // Each mark and the instruction text get a fresh attribute set, so flags set for one piece
	    // do not carry into the next. The insert-fragment flag follows the reader's current mode.
	    reader._charAttr = new AttributeSetWrapper();
		if (reader.isInsertFragment())
			ModelUtil.setInsertFragment(reader._charAttr, true);
		else
			ModelUtil.setInsertFragment(reader._charAttr, false);
	    	
		ModelUtil.setSpecialChar(reader._charAttr, true);
		// Phase 0 tags the begin mark; the separator uses phase 1 and the end mark uses phase 2.
		FieldSpec fs = new FieldSpec();
		fs.setPhase(0);

		// A level of zero means no field is open, so the field state is reset before the outermost
		// field begins.
		if (reader.fieldState.getLevel() == 0)
			reader.fieldState.init();
		// The counter only rises when a field is already open. end compares it with 1 to decide
		// whether to leave nested mode.
		if (reader.isNested())
			reader.nested_count++; 
		reader.setNested(true);
		reader.fieldState.begin();
		ModelUtil.setFieldMarker(reader._charAttr, true);
		ModelUtil.setFieldSpec(reader._charAttr, fs);
		reader.addContent(XMLDocument.FIELD_BEGIN, 0, 1, false);
	    
		// The instruction text is added with an empty attribute set, so it has no field marker or
		// special-char flag.
		reader._charAttr = new AttributeSetWrapper();
		// Example: dest "a.htm" and bookmark "b" give the text ` Hyperlink "a.htm" \l "b" `, and a
		// screen tip "t" adds ` \o "t"` before the trailing space.
		StringBuffer instr = new StringBuffer();
		instr.append(" Hyperlink");
		if (dest != null)
			instr.append(" \"" + dest + "\"");
		if (bookmark != null)
			instr.append(" \\l \"" + bookmark + "\"");
		if (screenTip != null)
			instr.append(" \\o \"" + screenTip + "\"");
		instr.append(' ');
		reader.addContent(instr.toString().toCharArray(), 0, instr.length());

		reader._charAttr = new AttributeSetWrapper();
		if (reader.isInsertFragment())
			ModelUtil.setInsertFragment(reader._charAttr, true);
		else
			ModelUtil.setInsertFragment(reader._charAttr, false);
		ModelUtil.setSpecialChar(reader._charAttr, true);

		FieldSpec fs_separate = new FieldSpec();
		fs_separate.setPhase(1);
		reader.fieldState.separate();
		ModelUtil.setFieldSpec(reader._charAttr, fs_separate);
		ModelUtil.setFieldMarker(reader._charAttr, true);
		reader.addContent(XMLDocument.FIELD_SEPARATE, 0, 1, false);
	}
	
    // Emits the field end mark closing the HYPERLINK field.
    @Override
    public void end(XML.Tag tag){
        super.end(tag);
        reader._charAttr = new AttributeSetWrapper();
        if (reader.isInsertFragment())
    		ModelUtil.setInsertFragment(reader._charAttr, true);
		else
			ModelUtil.setInsertFragment(reader._charAttr, false);
		ModelUtil.setSpecialChar(reader._charAttr, true);
        
		FieldSpec fs_end = new FieldSpec();
        fs_end.setPhase(2);
        ModelUtil.setFieldSpec(reader._charAttr, fs_end);
        // A counter of exactly 1 ends nested mode and finishes the field state. Otherwise the
        // counter steps down, for example from 2 to 1, and nested mode stays on for the enclosing
        // field.
        reader.fieldState.end();
        if (reader.nested_count == 1) {
    		reader.setNested(false);
    		reader.fieldState.finish();
        } else {
    		reader.nested_count--;
        }
        
        ModelUtil.setFieldMarker(reader._charAttr, true);		
		reader.addContent(XMLDocument.FIELD_END, 0, 1, false);
	}
}
