/*
 * Handles a base-style tag inside a style definition by linking the style being built to the style
 * named in the tag's val attribute. A base already in the context becomes the resolve parent of
 * reader._styleAttr. If it is not there yet, the ID is stored under a marker attribute on that
 * style.
 */
package com.tf.write.model;

/**
 * Resolves the base style of a style definition.
 */
class BasedOnStyleHandler extends TagHandler2 {

    final XMLReader reader;
    
    BasedOnStyleHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void beginTag(XML.Tag t, AttributeSet attr){
        super.beginTag(t, attr);

        if (XMLReader.isInStyle(reader)) {
            String styId = (String) ((AttributeSet2) attr.getAttribute(ModelUtil.XML_ATTRIBUTES)).getAttribute(AttributeName.wVal);

            // IDs with an entry in styIDMap are swapped for the mapped ID before the lookup;
            // unmapped IDs are used as read.
            if(this.reader.styIDMap.get(styId) != null){
                styId = (String) this.reader.styIDMap.get(styId);
            }

            String type = (String)reader._styleAttr.getAttribute(AttributeName.wType);
            Properties baseAttr;

            // Table and character styles are looked up under their own path prefix before the ID;
            // any other type, or a missing one, uses the bare ID.
            if("table".equals(type)){
                baseAttr = this.reader._context.getStyle("\\Table\\" + styId);
            }else if("character".equals(type)){
                baseAttr = this.reader._context.getStyle("\\Character\\" + styId);
            }else{
                baseAttr = reader._context.getStyle(styId);
            }

            if(baseAttr != null){
                reader._styleAttr.setResolveParent(baseAttr);
            }
            else{         
                // base style not known yet; remember its name
                reader._styleAttr.addAttribute("\\MISORDERED_BASEDON\\", styId);
            }
        }
    }

}
