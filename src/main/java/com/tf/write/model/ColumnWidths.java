/*
 * Stores one width per grid column and answers count, total and per-column queries, treating a
 * missing array as zero columns. Equality and the hash both use the array contents, so two
 * instances with equal widths match.
 */
package com.tf.write.model;

/**
 * Column widths of a table grid.
 */
public class ColumnWidths {

    private int widths[];
    
    public ColumnWidths() {
    }

    public ColumnWidths(int[] widths) {
        this.setWidths(widths);
    }
    
    public ColumnWidths(int count) {
        this.widths = new int[count];
    }
    
    public int getCount() {
        return widths != null ? widths.length : 0;
    }
    
    public int getTotal() {
        int total = 0;
        if (widths != null) {
            for (int i = 0; i < widths.length; i++) {
                total += widths[i];
            }
        }
        return total;
    }
    
    /**
     * An index outside 0 to count-1, or no array at all, yields 0 instead of an exception.
     */
    public int getWidth(int index) {
        if (widths != null && index >= 0 && index < widths.length) {
            return widths[index];
        }
        else {
            return 0;
        }
    }
    
    public int[] getWidths() {
        return widths;
    }
    
    public void setWidths(int[] widths) {
        this.widths = widths;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("[TableGrid:");
        if (widths != null) {
            for (int i = 0; i < widths.length; ++i) {
                sb.append(i + "=" + widths[i] + ",");
            }
        } else {
            sb.append("null");
        }
        return (sb.toString() + "]");
    }
    
    public boolean equals(Object o) {
        if (o instanceof ColumnWidths) {
            ColumnWidths cw = (ColumnWidths)o;
            return java.util.Arrays.equals(cw.widths, this.widths);
        }
        else {
            return false;
        }
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(this.widths);
    }

    /**
     * Returns null when no array is set. Otherwise the copy holds the same array object, so a
     * write through either instance's getWidths shows in both.
     */
    public ColumnWidths copy() {
        ColumnWidths cw = new ColumnWidths();
        if (this.widths == null) {
            return null;
        }
        cw.setWidths(this.widths);
        return cw;
    }

    public int getColumnCount() {
        return getCount();
    }

    /** Whether all widths differ from the first by at most one. */
    public boolean isUniform() {
        // Each width is checked against the first only: widths 10, 11, 9 count as uniform, while
        // 10, 12 do not.
        int width1 = this.widths[0];
        for (int i = 1; i < this.widths.length; ++i) {
            if (width1 != this.widths[i] &&
                    width1 + 1 != this.widths[i] &&
                    width1 - 1 != this.widths[i]) {
                return false;
            }
        }
        return true;
    }
}
