package com.tf.write.model;

/**
 * Collects character attributes for the ruby text or ruby base, and hands them over when the run
 * ends.
 */
public class RubyRunHandler extends TagHandler2 {

    final XMLReader reader;

    public RubyRunHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(XML.Tag xmlNdETag, AttributeSet attributes) {
        // endTag returns early on the same condition, so start and end stay paired.
        if(!XMLReader._access$3400(reader))
            return;
        // Buffered entries move into the main parse buffer, in order, before this run starts, so
        // they come before its content.
        if (reader._amlParseBuffer.size() > 0){
            Object[] elements = reader._amlParseBuffer.toArray();
            for (int i = 0; i < elements.length; i++) {
                reader._parseBuffer.addElement(elements[i]);
            }
            reader._amlParseBuffer.removeAllElements();
       }
        super.startTag(xmlNdETag, attributes);
        XMLReader._access$6400(reader, true);
        // A fresh set for each run, parented to the current context, so one run's attributes don't
        // carry into the next.
        reader._charAttr = new AttributeSetWrapper();
        reader._charAttr.addAttribute(ModelUtil.PARENT, reader._context.current());
        if(reader.isInW_rt()){
            XMLReader._access$6502(reader, new LanguageFontInfo());
            XMLReader._access$6500(reader).setAttributes(reader._charAttr);
        }else{
            if(reader.isInW_rubyBase()){
            XMLReader._access$6602(reader, new LanguageFontInfo());
            XMLReader._access$6600(reader).setAttributes(reader._charAttr);
            }
        }

    }

    @Override
    public void endTag(XML.Tag xmlNdETag ) {
        if(!XMLReader._access$3400(reader))
            return;

        XMLReader._access$6400(reader, false);
         // Passes on the font info built in startTag for the same branch. Outside rt and rubyBase
         // nothing is passed.
         if(reader.isInW_rt()){
         XMLReader._access$6700(reader).setRubyText(XMLReader._access$6500(reader));
            }else if(reader.isInW_rubyBase()){
         XMLReader._access$6700(reader).setRubyBase(XMLReader._access$6600(reader));
            }
    }

}
