package com.tf.write.model;

/**
 * Holds eight border sections (top, left, bottom, right; between or inside horizontal; bar or
 * inside vertical; the two diagonals of a cell), and any slot may be null.
 */
public class BorderSet extends AbstractSectionsHolder {
    
    public static final int SECTION_COUNT = 8;
    
    public BorderSet() {
        this.sections = new BorderStyle[SECTION_COUNT];
    }
    
    /**
     * Copies deeply. Each non-null section is copied and null slots stay null.
     */
    public BorderSet copy() {
        BorderSet instance = new BorderSet();
        
        for (int i = 0; i < SECTION_COUNT; i++) {
            if (sections[i] != null) {
                instance.sections[i] = sections[i].copy();
            }
        }
        
        return instance;
    }
    
    @Override
    public Object clone() {
        return copy();
    }
    
    @Override
    public boolean equals(Object o) {
        // Compares slot by slot, where a null slot equals only another null slot.
        if (o == null) {
            return false;
        } else if (o instanceof BorderSet) {
            BorderSet src = (BorderSet) o;
        
            for (int i = 0; i < SECTION_COUNT; i++) {
                if (src.sections[i] == null) {
                
                    if (sections[i] != null) {
                        return false;
                    }
                
                } else if (!src.sections[i].equals(sections[i])) {
                    
                    return false;
                }
            }
        } else {
            return false;
        }
        
        return true;
    }
    
    @Override
    public String toString() {
        // For example, all-null sections give "b0:null,b1:null,...,b7:null," with a trailing comma.
        String ret = "";
        
        for (int i = 0; i < SECTION_COUNT; i++) {
            ret += "b" + i + ":";
            ret += (sections[i] == null) ? "null" : String.valueOf(sections[i].style);
            ret += ",";
        }
        
        return ret;
    }
}
