package com.tf.write.model;

/**
 * Holds the attributes used to find the font name to display.
 * 
 */
public class LanguageFontInfo {

    /** 
     * attribute which is collected from selected paragraph.  
     */
    private AttributeSet attribute;
    
    private String name;

    /**
     * 
     * Return the collected attribute set.
     * @return the collected attribute set from paragraph.
     */
    public AttributeSet getAttribute() {
        return attribute;
    }

    public String getName() {
        return name;
    }

    /**
     * Set collected attribute set from paragraph.
     * @param attrs The collected attribute set from paragraph.
     * 			must be AttributeSet2 type.
     */
    public void setAttribute(AttributeSet attrs) {
        this.attribute = attrs;
    }

    public void setName(String string) {
        name = string;
    }

    public AttributeSet getAttributes() { return getAttribute(); }

    public void setAttributes(AttributeSet attrs) { setAttribute(attrs); }

    public AttributeSet currentAttributes() { return getAttribute(); }
    
    /**
     * Returns the font name for the script type of the attributes.
     * @return the font name
     */
    public String getFontName() {
   
        // The script type picks the font: "fareast" and "cs", in any case, select those fonts, and
        // any other value selects the ASCII font.
        String script = ModelUtil.getScriptType(attribute);
        String ret = null;
        if (script != null) {
            if (script.equalsIgnoreCase("fareast")) {
                ret = ModelUtil.getFareastFont((AttributeSet2) attribute);
            } else if (script.equalsIgnoreCase("cs")) {
                ret = ModelUtil.getCsFont(attribute);
            } else {
                ret = ModelUtil.getAsciiFont((AttributeSet2) attribute);
            }
        }
        // When the script is missing or its font is unset, the ASCII font is the fallback. The
        // result may still be null.
        if(ret == null) {
            ret = ModelUtil.getAsciiFont((AttributeSet2) attribute);            
        }
        return ret;
    }
}
