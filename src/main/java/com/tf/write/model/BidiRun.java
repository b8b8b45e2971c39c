package com.tf.write.model;

/**
 * element for attributing <code>Element</code>s with a bidi level
 */
class BidiRun extends BaseElement{
    private static final long serialVersionUID = -7957872966500664107L;
    final EditableDocument outer;

    BidiRun(EditableDocument outer, Element parent, int start, int end, int level) {
        // The level is stored as an attribute; without it getBidiLevel returns 0.
        super(outer, parent, new AttributeSetWrapper(), start, end);
        this.outer = outer;
        addAttribute(ModelUtil.BIDI_LEVEL, new Integer(level));
    }

    @Override
    public String getTagName() { return "bidi level"; }
    
    int getBidiLevel() {
        Integer val = (Integer) getAttribute(ModelUtil.BIDI_LEVEL);
        if (val != null) return val.intValue();
        return 0;
    }

    /** Describes how the direction is "reversed"
     * @return true if the direction is LTR, false if RTL
     */
    boolean isEvenLevel() {
        // Level 0 or 2 gives true (LTR), and level 1 gives false (RTL).
        return (getBidiLevel() % 2 == 0); 
    }
}
