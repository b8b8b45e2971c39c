package com.tf.write.model;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Locale;

import com.tf.common.i18n.LocaleUtil;
import com.tf.write.resource.ResourceLoader;
import com.tf.write.util.NumberUtil;
import com.tf.writefilter.xmlmodel.w.PaperSizes;

/**
 * Page size, orientation, margins, header and footer distances and gutter of a section. The codes
 * and sizes tables used below come from PaperSizes. A sizes row is indexed by orientation: for
 * orientation 0, column 0 is the width and column 1 the height.
 */
public class PageLayout implements PaperSizes {

    /**
     * Page dimensions and margins are in "twips", which are 1/20th of a point (1/1440th
     * of an inch).
     */
    public static final PageLayout A4 = new PageLayout(11906, 16838, 0, new Insets(1985, 1701, 1701, 1701), 851, 992, 0);
    /**
     * These are shared instances. forLocale hands them out, and the setters and getMargins let any
     * caller change them for everyone. LETTER is 12240 x 15840 twips, i.e. 8.5 x 11 inches (12240
     * / 1440 = 8.5). A4 is 11906 x 16838, about 8.27 x 11.69 inches.
     */
    public static final PageLayout LETTER = new PageLayout(12240, 15840, 0, new Insets(1440, 1800, 1440, 1880), 708, 708, 0);

    public static final int minGutter = NumberUtil.convert(4, 0.1);
    public static final int headerDistance = NumberUtil.convert(4, 22.0f);
    public static final int footerDistance = NumberUtil.convert(4, 0.5);
    public static final int topOffset = NumberUtil.convert(4, 0.0f);
    public static final int leftOffset = NumberUtil.convert(4, 22.0f);
    public static final int bottomOffset = NumberUtil.convert(4, 0.0f);
    public static final int rightOffset = NumberUtil.convert(4, 22.0f);
    public static final int gutterOffset = NumberUtil.convert(4, 0.0f);
    public static final int gutterWidth = NumberUtil.convert(4, 22.0f);

    public static final int defaultOrientation = 1;
    /**
     * Not final, so a change here affects every later reader of the value.
     */
    public static int defaultSpacing = 48;
    /**
     * 272 twips is about 0.19 inch and 31680 twips is 22 inches. setSize stores whatever it is
     * given, so these bounds apply only where callers check them.
     */
    public static final int minPageSize = 272;
    public static final int maxPageSize = 31680;

    private int  width;
    private int  height;
    private int     orientation;
    private Insets  margins;
    /**
     * Suffixed with 2 because the static headerDistance and footerDistance constants already use
     * the plain names.
     */
    private int        headerDistance2;
    private int        footerDistance2;
    private int             gutter;

    /**
     * Setting keys for getSettingKey and parseSettingValue. Only KEY_RULER_UNIT and KEY_PAPER_TYPE
     * are turned into numbers; the others always parse to 0.
     */
    public static final int KEY_RULER_UNIT             = 0;
    public static final int KEY_PAPER_TYPE             = 1;
    public static final int KEY_ENABLE_TYPOGRAPHY_TAB  = 2;
    public static final int KEY_NO_LINE_BREAK_BEFORE   = 3;
    public static final int KEY_NO_LINE_BREAK_AFTER    = 4;


    /**
     * Creates a 'default' PageLayout object with default values.
     */
    public PageLayout() {
        // The paper size comes from the user's default paper type preference; see initDefaults.
        initDefaults();
    }

    /**
     * Creates a PageLayout object with the given dimensions.
     */
    public PageLayout(final int width, final int height) {
        // Gives orientation 0, default margins (null triggers them), and zero header, footer and
        // gutter.
        this(width, height, 0, null, 0, 0);
    }

    /**
     * Creates a PageLayout object with the supplied parameters.
     * @param width The page width.
     * @param height The page height.
     * @param orientation The page orientation.
     * @param margins The margins of this page layout. May be null.
     * @param headerDistance The headerDistance measurement.
     * @param footerDistance The footerDistance measurement.
     */
    public PageLayout(final int  width, final int height, final int  orientation, final Insets margins, final int  headerDistance, final int footerDistance) {
        this(width, height, orientation, margins, headerDistance, footerDistance, 0);
    }

    /**
     * Creates a PageLayout object with the supplied parameters.
     * @param width The page width.
     * @param height The page height.
     * @param orientation The page orientation.
     * @param margins The margins of this page layout. May be null.
     * @param headerDistance The headerDistance measurement.
     * @param footerDistance The footerDistance measurement.
     * @param gutter The gutter width.
     */
    public PageLayout(final int  width, final int height, final int  orientation, final Insets margins, final int  headerDistance, final int footerDistance, final int gutter) {
        setSize(width, height);
        setOrientation(orientation);
        // setMargins(Insets) ignores null, so the defaults must be set here. Otherwise margins
        // would stay null and isSameLayout and toString would throw NullPointerException. This
        // keeps margins non-null for every constructed layout.
        if (margins == null) {
            setDefaultMargins();
        } else {
            setMargins(margins);
        }
        setHeaderDistance(headerDistance);
        setFooterDistance(footerDistance);
        setGutter(gutter);
    }

    /**
     * Returns the index of the given paper code, or 3 if it is not known.
     */
    public static int findIndex(final int code) {
        // Linear scan; if a code appears twice, the first index wins.
        for (int i = 0; i < codes.length; i++) {
            if (code == codes[i]) {
                return i;
            }
        }
        // Fallback row 3 is also what initDefaults gets when no paper preference is set, unless 0
        // is itself in codes.
        return 3;
    }

    /**
     * Returns the paper code at the given index, or 0 if the index is out of range.
     */
    public static int getPaperCode(final int index) {
        // Negative and too-large indexes both give 0.
        if (index >= 0 && index < codes.length) {
            return codes[index];
        }
        return 0;
    }


    /**
     * Returns the Dimension (size) of this PageLayout object.
     * @return The dimension.
     */
    public Dimension getSize() {
        // Returns a new Dimension each call, so changing it does not resize the layout.
        return new Dimension(width, height);
    }

    /**
     * Returns the width measurement of this object
     * @return The width.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Returns the height measurement of this object
     * @return The height.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Returns the orientation of this object.
     * @return The orientation.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns the margins (Insets) of this object.
     * @return The margins.
     */
    public Insets getMargins() {
        // Returns the stored Insets itself, not a copy. Editing it changes this layout, and for A4
        // or LETTER it changes every user of them.
        return margins;
    }

    /**
     * Returns the header distance measurement of this object
     * @return The headerDistance distance.
     */
    public int getHeaderDistance() {
        return headerDistance2;
    }

    /**
     * Returns the footer distance measurement of this object.
     * @return The footer distance.
     */
    public int getFooterDistance() {
        return footerDistance2;
    }

    public void setGutter(final int gutter) {
        this.gutter = gutter;
    }

    public int getGutter() {
        return gutter;
    }

    /**
     * Returns the paper code whose size matches this layout, or 32767 if none matches.
     */
    public int getPaperType() {
        // orientation indexes a sizes row directly, so only 0 and 1 work. Orientation 0 matches
        // width to column 0 and height to column 1; orientation 1 swaps them, as initDefaults
        // does.
        final int rowIdx = orientation;
        final int colIdx = (orientation == 1 ? 0 : 1);
        for (int i = 0; i < sizes.length; i++) {
            if (width == sizes[i][rowIdx] && height == sizes[i][colIdx]) {
                return codes[i];
            }
        }
        return 32767;
    }

    /**
     * Set the page-size of this object.
     * @param width The width measurement.
     * @param height The height measurement.
     */
    public void setSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Set the page orientation of this object.
     * @param orientation The orientation.
     */
    public void setOrientation(final int orientation) {
        this.orientation = orientation;
    }

    /**
     * Sets the margins of this PageLayout object.
     * @param top
     * @param left
     * @param bottom
     * @param right
     */
    public void setMargins(final int top, final int left, final int bottom, final int right) {
        // Creates the Insets only when none exists. Otherwise it writes into the existing object,
        // which may be one a caller passed in or got from getMargins.
        if (margins == null) {
            margins = new Insets(0, 0, 0, 0);
        }
        margins.top = top;
        margins.left = left;
        margins.bottom = bottom;
        margins.right = right;
    }

    /**
     * Sets the margins of this PageLayout object.
     * @param margins The margins.
     */
    public void setMargins(final Insets margins) {
        // A null argument leaves the current margins unchanged.
        if (margins == null) {
            return;
        }
        // Keeps the caller's object, so later edits to it show up here.
        this.margins = margins;
    }

    /**
     * Sets the header Distance distance of this object.
     * @param headerDistance The headerDistance distance.
     */
    public void setHeaderDistance(final int headerDistance) {
        headerDistance2 = headerDistance;
    }

    /**
     * Sets the footer Distance distance of this object.
     * @param footerDistance The footer distance.
     */
    public void setFooterDistance(final int footerDistance) {
        footerDistance2 = footerDistance;
    }

    /**
     * Compares one PageLayouts to another.  Returns true if all members
     * except the gutter are the same value
     *
     * @return Boolean true if the supplied object is equal to this object.
     */
    public boolean isSameLayout(final PageLayout pl) {
        // Margins are compared field by field. Both layouts must have non-null margins, which
        // every constructor ensures.
        boolean result = false;

        if (pl == null) {
            return false;
        }

        // Runs once; each break skips to the return with result still false.
        while (true) {
            if (width != pl.getWidth()) {
                break;
            }
            if (height != pl.getHeight()) {
                break;
            }
            if (orientation != pl.getOrientation()) {
                break;
            }
            if (headerDistance2 != pl.getHeaderDistance()) {
                break;
            }
            if (footerDistance2 != pl.getFooterDistance()) {
                break;
            }

            final Insets mg = pl.getMargins();
            if (margins.top != mg.top) {
                break;
            }
            if (margins.left != mg.left) {
                break;
            }
            if (margins.bottom != mg.bottom) {
                break;
            }
            if (margins.right != mg.right) {
                break;
            }
            // Passed all tests?
            result = true;
            break;
        }
        return result;
    }

    /**
     * Returns a <code>String</code> describing the fields that have been set on this
     * <code>PageLayout</code> object.
     */
    @Override
    public String toString() {
        // Example for LETTER: w:12240,h:15840,o:0,hd:708,ft:708,t:1440,l:1800,b:1440,r:1880,g:0
        return
            "w:" + width + "," +
            "h:" + height + "," +
            "o:" + orientation + "," +
            "hd:" + headerDistance2 + "," +
            "ft:" + footerDistance2 + "," +
            "t:" + margins.top + "," +
            "l:" + margins.left + "," +
            "b:" + margins.bottom + "," +
            "r:" + margins.right + "," +
            "g:" + gutter;
    }

    private void initDefaults() {
        // Letter gives 1 and A4 gives 9. Any other or missing value gives 0, which findIndex turns
        // into a row index (3 when 0 is not a known code).
        final int paperType = parseSettingValue(KEY_PAPER_TYPE);
        // Must come before setSize, which reads getOrientation to pick the columns: with 0, the
        // width is column 0 and the height column 1.
        setOrientation(0);
        setSize(sizes[findIndex(paperType)][getOrientation() == 0 ? 0 : 1],
                    sizes[findIndex(paperType)][getOrientation() == 0 ? 1 : 0]);
        setDefaultMargins();
        // Same header and footer distances as the A4 constant.
        setHeaderDistance(851);
        setFooterDistance(992);
        setGutter(0);
    }

    // Find the value of the corresponding attribute from the user's
    // current preferences.
    private int parseSettingValue(final int settingType) {

        // Get the appropriate ResourceLoader key associated with this setting.
        final String settingName = getSettingKey(settingType);
        // Keys without a resource name parse to 0.
        if (settingName == null) {
            return 0;
        }

        // Query the value from the ResourceLoader.
        final String settingValue = ResourceLoader.getString(settingName);
        // A missing resource string also yields 0.
        if (settingValue == null) {
            return 0;
        }

        int retVal = 0;
        switch (settingType) {
            // Digest preferences for the user's desired unit of measure.
            case KEY_RULER_UNIT:
                // Matching ignores case; an unrecognised unit stays 0.
                if (settingValue.equalsIgnoreCase("point")) {
                    retVal = 1;
                }
                else if (settingValue.equalsIgnoreCase("mm")) {
                    retVal = 2;
                }
                else if (settingValue.equalsIgnoreCase("cm") ||
                    settingValue.equalsIgnoreCase("centimeter"))
                {
                    retVal = 3;
                }
                else if (settingValue.equalsIgnoreCase("inch")) {
                    retVal = 4;
                }
                else if (settingValue.equalsIgnoreCase("pixel")) {
                    retVal = 5;
                }
                break;

            // The user preference for default paper type.
            case KEY_PAPER_TYPE:
                // Only "Letter" and "A4" are recognised, ignoring case.
                if (settingValue.equalsIgnoreCase("Letter")) {
                    retVal = 1;
                }
                else if (settingValue.equalsIgnoreCase("A4")) {
                    retVal = 9;
                }
                break;

            default:
                break;
        }
        return retVal;
    }

    /**
     * Translates the enum value for a setting into the
     * string key appropriate for ResourceLoader queries.
     * @param settingType The enum value of the requested setting (defined at top of file.)
     * @return The string key for this setting. May be null if a key has not been
     *   established for the requested setting.
     */
    private static String getSettingKey(final int settingType) {
        String result = null;
        switch (settingType) {
            case KEY_RULER_UNIT:
                result = "ID_DEFAULT_RULER_UNIT";
                break;
            case KEY_PAPER_TYPE:
                result = "ID_DEFAULT_PAPER_TYPE";
                break;
            case KEY_ENABLE_TYPOGRAPHY_TAB:
                result = "ID_DEFAULT_ENABLE_TYPOGRAPHY_TAB";
                break;
            case KEY_NO_LINE_BREAK_BEFORE:
                result = "ID_DEFAULT_NO_LINE_BREAK_BEFORE";
                break;
            case KEY_NO_LINE_BREAK_AFTER:
                result = "ID_DEFAULT_NO_LINE_BREAK_AFTER";
                break;
        }
        return result;
    }

    private void setDefaultMargins() {
        // Same values as the A4 constant's margins: top 1985; left, bottom and right 1701.
        setMargins(1985, 1701, 1701, 1701);
    }

    /** Returns the Letter layout for locales that use Letter paper, else the A4 layout. */
    public static final PageLayout forLocale(Locale loc) {
        // Locale.equals also compares country and variant, so a language-only locale such as
        // English without a country gets A4. The returned object is shared; copy it before
        // changing it.
        if (Locale.US.equals(loc) || LocaleUtil.LETTER_LOCALE.equals(loc)) {
            return LETTER;
        } else {
            return A4;
        }
    }

}
