/*
 * Builds ruby runs while the body is being read. Opening a run flushes buffered AML elements into
 * the main parse buffer and starts a fresh character attribute set parented to the current
 * context. That set is then attached to new ruby text or ruby base font info. Closing the run
 * hands that info to the current ruby object.
 */
package com.tf.write.model;

public class RubyRunHandler extends TagHandler2 {

    final XMLReader reader;

    public RubyRunHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(XML.Tag xmlNdETag, AttributeSet attributes) {
        // Runs outside the body are ignored, both here and in endTag.
        if(!XMLReader.isInBody(reader))
            return;
        // Buffered elements keep their order, and the AML buffer is emptied afterwards, so none is
        // added twice.
        if (reader._amlParseBuffer.size() > 0){
            Object[] elements = reader._amlParseBuffer.toArray();
            for (int i = 0; i < elements.length; i++) {
                reader._parseBuffer.addElement(elements[i]);
            }
            reader._amlParseBuffer.removeAllElements();
       }
        super.startTag(xmlNdETag, attributes);
        XMLReader.setInRun(reader, true);
        reader._charAttr = new AttributeSetWrapper();
        reader._charAttr.addAttribute(ModelUtil.PARENT, reader._context.current());
        // Ruby text is checked first; a run in neither part gets no font info.
        if(reader.isInW_rt()){
            XMLReader.setRubyText(reader, new LanguageFontInfo());
            XMLReader.getRubyText(reader).setAttributes(reader._charAttr);
        }else{
            if(reader.isInW_rubyBase()){
            XMLReader.setRubyBase(reader, new LanguageFontInfo());
            XMLReader.getRubyBase(reader).setAttributes(reader._charAttr);
            }
        }

    }

    @Override
    public void endTag(XML.Tag xmlNdETag ) {
        if(!XMLReader.isInBody(reader))
            return;

        XMLReader.setInRun(reader, false);
         if(reader.isInW_rt()){
         XMLReader.getRuby(reader).setRubyText(XMLReader.getRubyText(reader));
            }else if(reader.isInW_rubyBase()){
         XMLReader.getRuby(reader).setRubyBase(XMLReader.getRubyBase(reader));
            }
    }

}
