package com.tf.write.model;

import com.tf.write.model.view5.EditorContext;

/**
 * View factory that creates views for model elements.
 */
public class ViewFactoryImpl implements ViewFactory  {

    /**
     * Only elements tagged EDITOR_CONTEXT get a view. Any other tag, or a tag that is not an
     * XML.Tag, gives null. element and its attributes must be non-null.
     */
    public LayoutView create(Element element) {
        LayoutView view = null;
        Object tag = element.getAttributes().getAttribute(ModelUtil.TAG);
        if(tag instanceof XML.Tag){
            final XML.Tag xmlTag = (XML.Tag)tag;
            if(xmlTag == XML.Tag.EDITOR_CONTEXT){
                view = new EditorContext(element);
            }
            else{
                view = null;//other creation for other elements if exist.
            }
        }
        return view;
    }

}
