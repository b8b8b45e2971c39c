/*
 * Handles a section tag. start marks the reader as inside a section, gives it fresh paragraph,
 * character and paragraph-break attribute sets, and opens the block with the paragraph set; end
 * moves buffered AML elements into the main parse buffer, closes the current section block and
 * opens a new one the first time, then clears the section state.
 */
package com.tf.write.model;

public class SectionTagHandler extends BlockTagHandler {

	final XMLReader reader;

	public SectionTagHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void start(XML.Tag tag, AttributeSet attributeSet) {
			reader.setInSectnode(true);
			reader._paraAttr = new PPAttributesSet();
			reader._charAttr = new AttributeSetWrapper();
			reader._paraBreakAttr = new AttributeSetWrapper();
			reader._paraAttr.addAttribute(ModelUtil.PARAGRAPH_STYLE, reader._context.getParagraphStyle());

			if (reader.isInAmlNode())
				ModelUtil.setSection(reader._paraAttr, reader.getSection());

			super.start(tag, reader._paraAttr);
	}
	
	@Override
	public void end(XML.Tag tag) {
		
		// AML elements are appended in their order, then the AML buffer is emptied so none are
		// added twice.
		if(reader._amlParseBuffer.size()>0){
			Object[] ele = reader._amlParseBuffer.toArray();
			for(int i=0;i<ele.length;i++){
				reader._parseBuffer.addElement(ele[i]);
			}
			reader._amlParseBuffer.removeAllElements();
		}

		// Pending text is ended with a newline before the superclass closes the block.
		if (reader.isChar() || reader.isValFromElement())
			reader.addContent(XMLDocument.NEWLINE, 0, 1, true);

		super.end(tag);

		// Runs only while finishInBody is false; the next check sets it, so later section ends
		// skip the close and reopen.
		if (reader.isInSectnode() && !reader.isFinishInBody()) {
			reader.putPendingElementSpecs();

			//Block close insert
			reader.blockClose(XML.Tag.SECTION);

			//Block Open insert |새 섹션의 시작이다.|
			reader._sectAttr = reader.createSectAttr();
			reader.blockOpen(XML.Tag.SECTION, reader._sectAttr);

		}

		if (reader.isInSectnode() && !reader.isFinishInBody()) {
			reader.setFinishInBody(true);
		}

		reader._paraAttr = null;
		reader.setInSectnode(false);
	}	
}
