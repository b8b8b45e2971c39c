/*
 * Holds the attributes of one border and decides how two borders relate: equality with or without
 * spacing, pairing of mirrored styles, and which of two meeting borders wins. preferredBorder
 * settles a conflict in a fixed order. A missing or empty border loses first, then the lower
 * rank() wins, then the larger size, then the darker color by several weighted sums. isCompatible,
 * opposite and isPairedStyle all use the same four style pairs: 9/10, 12/13, 15/16 and 22/23.
 */
package com.tf.write.model;

import java.awt.Color;

import com.tf.writefilter.xmlmodel.w.BorderProperties;

/**
 * Border attributes: style, size, spacing, frame, shadow and color.
 */
public class BorderStyle  implements BorderProperties {
	public int style;
	public int size;
        public int space;
	public boolean frame;
	public boolean shadow;
	public Color color;
        /**
         * Not read by equals, equalsIgnoreSpacing or the compatibility checks; only copy carries
         * it over to a new instance.
         */
        public boolean pending;

	/**
	 * A default border has style 0, which preferredBorder and hasShading treat as no border, and a
	 * black color.
	 */
	public BorderStyle() {
		style = 0;
		size = 0;
                space = 0;
		frame = false;
		shadow = false;
		color = Color.black;

                pending = false;
	}

    public BorderStyle(int style, int size) {
        this(style, size, 0, false, false, Color.black);
    }

	/**
	 * Every constructor leaves pending false, whatever the source; copy sets it afterwards.
	 */
	public BorderStyle(int style, int size, int space, boolean frame, boolean shadow, Color color) {
		this.style = style;
		this.size = size;
                this.space = space;
		this.frame = frame;
		this.shadow = shadow;
		this.color = color;

                pending = false;
	}

        /**
         * Returns a new instance with the same values, sharing the same color object; pending is
         * set separately because the constructor resets it to false.
         */
        public BorderStyle copy() {
            BorderStyle bs = new BorderStyle(style, size, space, frame, shadow, color);
            bs.setPending(pending);
            return bs;
        }

        // ----------------------------------------------------------------------
        // Set methods
        // ----------------------------------------------------------------------
        public void setStyle(int v) {
            this.style = v;
        }
        public void setSize(int v) {
            this.size = v;
        }
        public void setSpacing(int v) {
            this.space = v;
        }
        public void setFrame(boolean v) {
            this.frame = v;
        }
        public void setShadow(boolean v) {
            this.shadow = v;
        }
        public void setColor(Color v) {
            this.color = v;
        }
        public void setPending(boolean v) {
            this.pending = v;
        }

        // ----------------------------------------------------------------------
        // Get methods
        // ----------------------------------------------------------------------
        public boolean getPending() {
            return pending;
        }

        // ----------------------------------------------------------------------
        // Misc methods
        // ----------------------------------------------------------------------

        public boolean equals(Object obj) {
            // Compares style, size, space, frame and shadow, then color only when obj has one: a
            // null color on obj skips the color test. pending is never compared.
            if (obj == null) {
                return false;
            }
            if (obj instanceof BorderStyle) {
                BorderStyle bs = (BorderStyle)obj;
                if (bs.style != this.style) return false;
                if (bs.size != this.size) return false;
                if (bs.space != this.space) return false;
                if (bs.frame != this.frame) return false;
                if (bs.shadow != this.shadow) return false;
                if (bs.color != null && bs.color.equals(this.color) == false) return false;
            } else {
                return false;
            }
            return true;
        }

        /**
         * Same checks as equals except space, so two borders that differ only in spacing count as
         * equal here.
         */
        public boolean equalsIgnoreSpacing(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof BorderStyle) {
                BorderStyle bs = (BorderStyle)obj;
                if (bs.style != this.style) return false;
                if (bs.size != this.size) return false;
                if (bs.frame != this.frame) return false;
                if (bs.shadow != this.shadow) return false;
                if (bs.color != null && bs.color.equals(this.color) == false) return false;
            } else {
                return false;
            }
            return true;
        }

        /**
         * Looks up one border in each holder's sections array by the given index and tests the
         * pair with isCompatible; a null holder, null array or null entry on either side gives
         * false.
         */
        public static boolean bordersMatch(AbstractSectionsHolder abstractSectionsHolder1, int of1,
                    AbstractSectionsHolder abstractSectionsHolder2, int of2) {
            if (abstractSectionsHolder1 == null ||
                abstractSectionsHolder1.sections == null ||
		abstractSectionsHolder1.sections[of1] == null) {
                return false;
            }
            if (abstractSectionsHolder2 == null ||
                abstractSectionsHolder2.sections == null ||
                abstractSectionsHolder2.sections[of2] == null) {
                return false;
            }
            return abstractSectionsHolder1.sections[of1].isCompatible(abstractSectionsHolder2.sections[of2]);
        }

    /**
     * Equal size is required in every case. With size 4 on both, styles 12 and 13 match, while 12
     * and 15 do not, and neither does 12 at size 4 against 12 at size 6.
     */
    private boolean isCompatible(BorderStyle b) {
        if (b == null) {
            return false;
        }

        if ((this.style == b.style)
            && (this.size == b.size)) {
            return true;
        }
        else if (this.size == b.size) {
            if (((this.style == 9) || (this.style == 10))
                &&((b.style == 9) || (b.style == 10))) {
                return true;
            }
            if (((this.style == 12) || (this.style == 13))
                &&((b.style == 12) || (b.style == 13))) {
                return true;
            }
            if (((this.style == 22) || (this.style == 23))
                &&((b.style == 22) || (b.style == 23))) {
                return true;
            }
            if (((this.style == 15) || (this.style == 16))
                &&((b.style == 15) || (b.style == 16))) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a paired style this returns a copy with the style swapped to its partner, so 15 becomes
     * 16. For any other style it returns this same instance, not a copy.
     */
    public BorderStyle opposite() {
         BorderStyle b = this;

         switch (this.style) {
             case 9:
                 b = this.copy();
                 b.style = 10;
                 break;
             case 10:
                 b = this.copy();
                 b.style = 9;
                 break;
             case 12:
                 b = this.copy();
                 b.style = 13;
                 break;
             case 13:
                 b = this.copy();
                 b.style = 12;
                 break;
             case 15:
                 b = this.copy();
                 b.style = 16;
                 break;
             case 16:
                 b = this.copy();
                 b.style = 15;
                 break;
             case 22:
                 b = this.copy();
                 b.style = 23;
                 break;
             case 23:
                 b = this.copy();
                 b.style = 22;
                 break;
             default:
                 break;
         }
         return b;
     }

     /**
      * Lists the same eight styles that opposite swaps and isCompatible pairs.
      */
     public static boolean isPairedStyle(int style) {
         switch (style) {
         case 9:
         case 10:
         case 12:
         case 13:
         case 15:
         case 16:
         case 22:
         case 23:
             return true;
         default:
             return false;
         }
     }

     // The lower the rank, the higher the priority
    private int rank() {
        // Maps styles 1 to 25 to ranks 0 to 24 in no simple order, and any other style to 25, the
        // lowest priority. Style 25 ranks 0 and beats all others; style 4 ranks 24.
        switch (style) {
            case 1:
                return 22;
            case 2:
                return 21;
            case 3:
                return 20;
            case 4:
                return 24;
            case 5:
                return 23;
            case 6:
                return 19;
            case 7:
                return 18;
            case 8:
                return 17;
            case 9:
                return 16;
            case 10:
                return 15;
            case 11:
                return 14;
            case 12:
                return 13;
            case 13:
                return 12;
            case 14:
                return 11;
            case 15:
                return 10;
            case 16:
                return 9;
            case 17:
                return 8;
            case 18:
                return 7;
            case 19:
                return 6;
            case 20:
                return 5;
            case 21:
                return 4;
            case 22:
                return 3;
            case 23:
                return 2;
            case 24:
                return 1;
            case 25:
                return 0;
            default:
                return 25;
        }
    }

    /** The border that wins where two meet: the same as preferredBorder. */
    public static BorderStyle collapse(BorderStyle a1, BorderStyle a2) {
        return preferredBorder(a1, a2);
    }

    /** Whether the border draws a line (a diagonal of a cell, as the table views paint it). */
    public boolean hasShading() {
        // Styles 0 and 66535 are the two values that preferredBorder also skips as absent.
        return style != 0 && style != 66535;
    }

    /**
     * Compare two BorderStyle instances and return the preferred one.
	 * @param a1
	 * @param a2
	 * @return The preferred attrset.
	 */
	public static BorderStyle preferredBorder(BorderStyle a1, BorderStyle a2) {
            // A null border, or one of style 0 or 66535, gives way to the other without further
            // tests, so if both are absent a2 is returned, possibly null.
            if (a1 == null || a1.style == 0 || a1.style == 66535) {
                return a2;
            } else if (a2 == null || a2.style == 0 || a2.style == 66535) {
                return a1;
            }
            // Rank decides first: style 24 (rank 1) beats style 1 (rank 22) whatever their sizes
            // or colors.
            int bwt1 = a1.rank();
            int bwt2 = a2.rank();
            if (bwt1 != bwt2) {
                    if (bwt1 < bwt2) {
                        return a1;
                    } else {
                        return a2;
                    }
            }

            // With equal rank the wider border wins, so size 12 beats size 8.
            if (a1.size != a2.size) {
                    if (a1.size > a2.size) {
                        return a1;
                    } else {
                        return a2;
                    }
            }

            // The darker the border, the preferred one
            // <brightness> = red + 2*green + blue
            Color c1 = (a1.color == null) ? Color.black : a1.color;
            // A null color counts as black, which sums to 0 and so wins the color tests against
            // any other color.
            Color c2 = (a2.color == null) ? Color.black : a2.color;
            // Pure red (255,0,0) and pure blue (0,0,255) both sum to 255 here. The next test
            // compares blue plus twice green, 0 against 255, so red wins.
            int cBind1 = c1.getRed() + c1.getBlue() + 2*c1.getGreen();
            int cBind2 = c2.getRed() + c2.getBlue() + 2*c2.getGreen();
            if (cBind1 != cBind2) {
                if (cBind1 < cBind2) {
                    return a1;
                } else {
                    return a2;
                }
            }

            // then compare blue and green values
            cBind1 = c1.getBlue() + 2*c1.getGreen();
            cBind2 = c2.getBlue() + 2*c2.getGreen();
            if (cBind1 != cBind2) {
                if (cBind1 < cBind2) {
                    return a1;
                } else {
                    return a2;
                }
            }
            // then green values
            cBind1 = c1.getGreen();
            cBind2 = c2.getGreen();
            if (cBind1 != cBind2) {
                if (cBind1 < cBind2) {
                    return a1;
                } else {
                    return a2;
                }
            }
            // both are identical. Return the first one
            return a1;
	 }


         /**
          * Only styles 1, 3, 5, 6 and 7 count as solid; every other value, including 0, does not.
          */
         public boolean isSolid() {
             return (style == 1) || (style == 5) || (style == 6) ||
                 (style == 7) || (style == 3);
         }

        @Override
         public String toString() {
             String str = "st:" + style + ","
                        + "sz:" + size + ","
                        + "sp:" + space + ","
                        + "fr:" + frame + ","
                        + "sh:" + shadow + ","
                        + "cl:" + color;
             return str;
         }
}
