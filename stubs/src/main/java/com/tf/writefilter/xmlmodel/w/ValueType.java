/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.ValueType: the value tables of WordprocessingML enumerations. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The table of names of one WordprocessingML enumeration; a name's code is its index.
 */
public class ValueType {

    /** Page orientation (w:orient): 0 portrait, 1 landscape. */
    public static final ValueType ORIENT = new ValueType("portrait", "landscape");

    private final String[] names;

    private ValueType(String... names) {
        this.names = names;
    }

    /** Returns the code of the name, ignoring case, or -1 when the table does not hold it. */
    public int toInt(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }
}
