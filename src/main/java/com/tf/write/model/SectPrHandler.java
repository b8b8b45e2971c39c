/*
 * Handles a section-properties block. start sets the in-section flag, opens the block with an
 * empty attribute set instead of the tag's own, and gives the reader a new numbering cache. If
 * paragraph element specs are pending, it also opens a SECTION with fresh section attributes. end
 * flushes those specs and closes the SECTION before the block, then drops the cache.
 */
package com.tf.write.model;

public class SectPrHandler extends BlockTagHandler {
	
	final XMLReader reader;
	
	public
	SectPrHandler(final XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void start(final XML.Tag tag, AttributeSet atts) {
		reader.setInSectPr(true);
		AttributeSet2 standinAtts = (AttributeSet2)atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
		super.start(tag, new AttributeSetWrapper());
		
		reader.numCache = new NumberingCache();
		
		if (reader.paraElementSpecsPending) {
			reader.paraElementSpecsHandled = true;
			reader._sectAttr = reader.createSectAttr();
			super.start(XML.Tag.SECTION, reader._sectAttr);
		}
    
	}

	@Override
	public void end(XML.Tag tag) {
		if (reader.paraElementSpecsPending)
        {
			reader.putPendingElementSpecs();
            super.end(XML.Tag.SECTION);
            reader.paraElementSpecsHandled = false;
        }    
        reader.setInSectPr(false);
		super.end(tag);
		reader.numCache = null;
	}
}
