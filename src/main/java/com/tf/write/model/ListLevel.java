/*
 * Holds the numbering settings of one list level: number format, level text, alignment, indents, a
 * tab stop, paragraph and character styles, a start number and an annotation. Every constructor
 * except the one-argument one chains to the ten-argument one. That constructor puts the text
 * indent into the first TabStop of tabs, not into the indent fields. copyWithLevel clones a level
 * under another level number. equalsLevel and matchesLayout compare two levels, the second
 * ignoring tentative and the start number. The members at the end are other names for the start
 * number and the character style.
 */
package com.tf.write.model;

import com.tf.write.viewer.ui.control.ruler.RulerUnit;
import com.tf.write.viewer.ui.control.ruler.TabStop;

/**
 * 목록서식의 LEVEL 별 정보.
 */
public class ListLevel {

    /** 좌측 정렬 */
    public static final int ALIGN_LEFT = 0;

    /** 중앙 정렬 */
    public static final int ALIGN_CENTER = 1;

    /** 우측 정렬 */
    public static final int ALIGN_RIGHT = 2;

    /** 정렬 이름 */
    public static final String[] ALIGN_NAMES = {"left", "center", "right"};

    /** 정렬 이름 (ALIGN_NAMES) */
    public static final String[] ALIGNMENTS = ALIGN_NAMES;

    /**
     * Set by the constructors and copied by copyWithLevel, but neither comparison method looks at
     * it.
     */
    private String templateCode;
    
    private int level;
    private boolean tentative;
    /**
     * Starts at 1 in every constructor and changes only through the setters.
     */
    private int startNum = 1;

    /**
     * Only set and read here; copyWithLevel and both comparisons leave it out.
     */
    private Properties paragraphStyle;
    private Properties characterStyle;

    private int numFormat;
    private String levelText;
    private int align;
    /**
     * Its first TabStop holds the position read by getTabPosition and set by setTabPosition.
     */
    private RulerUnit tabs;
    /**
     * Together with firstIndent this gives getTextIndent, so the two fields are one value split
     * into a left part and a first-line part.
     */
    private int leftIndent;
    private int firstIndent;

    private String annotation = null;

    /**
     * Gives a level with one tab stop at 0, ALIGN_LEFT (0), indents of 0 and no text, styles or
     * annotation.
     */
    public ListLevel(int level) {
        this.level = level;
        this.tabs = new RulerUnit();
        this.tabs.add(new TabStop(5, 0));
    }

    /**
     * 목록서식의 단일레벨 생성자.
     */
    public ListLevel(int level, int numFormat, String levelText, int textIndent, int paraLeftIndent, int paraFirstIndent) {
        // The textIndent argument becomes the tab position only. For example ListLevel(0, f, t,
        // 720, 360, -360) has tab position 720 but getTextIndent 0.
        this(level, null, false, numFormat, levelText, ALIGN_LEFT, textIndent, paraLeftIndent, paraFirstIndent, null);
    }

    /**
     * 목록서식의 단일레벨 생성자.
     */
    public ListLevel(int level, int numFormat, String levelText, int textIndent, int paraLeftIndent, int paraFirstIndent, String annotation) {
        this(level, null, false, numFormat, levelText, ALIGN_LEFT, textIndent, paraLeftIndent, paraFirstIndent, annotation);
    }

    /**
     * 목록서식의 단일레벨 생성자.
     */
    public ListLevel(int level, int numFormat, String levelText) {
        // All three indents are 0 and there is no annotation.
        this(level, null, false, numFormat, levelText, ALIGN_LEFT, 0, 0, 0, null);
    }

    /**
     * 목록서식의 단일레벨 생성자.
     */
    public ListLevel(int level, String templateCode, boolean tentative, int numFormat, String levelText, int align, int textIndent, int paraLeftIndent, int paraFirstIndent) {
    	// Same as the full constructor with no annotation.
    	this(level, templateCode, tentative, numFormat, levelText, align, textIndent, paraLeftIndent, paraFirstIndent, null);
    }
    
    /**
     * 목록서식의 단일레벨 생성자. tentative 값도 저장한다.
     */
    public ListLevel(int level, String templateCode, boolean tentative, int numFormat, String levelText, int align, int textIndent, int paraLeftIndent, int paraFirstIndent, String annotation) {
        // The tentative argument is stored as given.
        this.level = level;
        this.templateCode = templateCode;
        this.tentative = tentative;
        this.numFormat = numFormat;
        this.levelText = levelText;
        this.align = align;
        this.tabs = new RulerUnit();
        // The text indent goes only into the tab stop, which replaces the one a one-argument
        // construction would have.
        this.tabs.add(new TabStop(5, textIndent));
        this.leftIndent = paraLeftIndent;
        this.firstIndent = paraFirstIndent;
        this.annotation = annotation;
    }

    public int getLevel() {
        return level;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public boolean isTentative() {
        return tentative;
    }

    public int getStartNum() {
        return startNum;
    }

    public Properties getParagraphStyle() {
        return paragraphStyle;
    }

    public int getNumFormat() {
        return numFormat;
    }

    public String getLevelText() {
        return levelText;
    }

    public int getAlign() {
        return align;
    }

    public RulerUnit getTabs() {
        return tabs;
    }

    /**
     * Returns 0 when there is no RulerUnit or it has no first stop, so callers never get an
     * exception from an empty ruler.
     */
    public int getTabPosition() {
        if (null == tabs)
            return 0;
        if (null == tabs.get(0))
            return 0;
        return tabs.get(0).getPosition();
    }

    public int getLeftIndent() {
        return leftIndent;
    }

    public int getFirstIndent() {
        return firstIndent;
    }

    /**
     * The sum of the two indent fields: left 360 and first -360 give 0.
     */
    public int getTextIndent() {
        return leftIndent + firstIndent;
    }

    public Properties getCharacterStyle() {
        return characterStyle;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTentative(boolean tentative) {
        this.tentative = tentative;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setParagraphStyle(Properties paraStyle) {
        this.paragraphStyle = paraStyle;
    }

    public void setNumFormat(int numFormat) {
        this.numFormat = numFormat;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setTabs(RulerUnit tabs) {
        this.tabs = tabs;
    }

    /**
     * Creates the ruler if needed, inserts a stop at index 0 when none exists, and otherwise moves
     * the existing first stop.
     */
    public void setTabPosition(int tabPos) {
        if (null == tabs)
            tabs = new RulerUnit();
        if (null == tabs.get(0))
            tabs.insert(0, new TabStop(5, tabPos));
        else
            tabs.get(0).setPosition(tabPos);
    }

    public void setLeftIndent(int leftIndent) {
        this.leftIndent = leftIndent;
    }

    public void setFirstIndent(int firstIndent) {
        this.firstIndent = firstIndent;
    }

    /**
     * The inverse of getTextIndent with leftIndent held fixed: with leftIndent 360 a total of 720
     * sets firstIndent to 360.
     */
    public void setTextIndentFromTotal(int textIndent) {
        this.firstIndent = textIndent - leftIndent;
    }

    public void setCharacterStyle(Properties characterStyle) {
        this.characterStyle = characterStyle;
    }

    public String getAnnotation() {
        return this.annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    /**
     * 주어진 레벨로 이 ListLevel 을 복사하여 만듦.
     * (문단 스타일은 복사하지 않음)
     */
    public ListLevel copyWithLevel(int level) {
        // Starts from the one-argument constructor, whose default tab stop is then replaced by a
        // copy of tabs, so tabs must not be null here.
        ListLevel clone = new ListLevel(level);
        clone.setTemplateCode(templateCode);
        clone.setTentative(tentative);
        clone.setStartNum(startNum);
        clone.setTabs(tabs.copy());
        clone.setNumFormat(numFormat);
        clone.setLevelText(levelText);
        clone.setAlign(align);
        clone.setLeftIndent(leftIndent);
        clone.setFirstIndent(firstIndent);
        if (characterStyle != null) {
        	// The character style is copied, so the clone's style can be changed apart from this
        	// one; the annotation string is shared.
        	clone.setCharacterStyle((Properties) characterStyle.copy());
        }
        clone.setAnnotation(annotation);
        return clone;
    }

    /**
     * 두개의 ListLevel 이 같은지 여부 반환
     */
    public boolean equalsLevel(ListLevel objToCompare) {
        if (objToCompare == null) {
            return false;
        }
        if (objToCompare.getLevel() != level) {
            return false;
        }
        if (objToCompare.isTentative() != tentative) {
            return false;
        }
        if (objToCompare.getStartNum() != startNum) {
            return false;
        }
        if (objToCompare.getNumFormat() != numFormat) {
            return false;
        }
        if (objToCompare.getLevelText() == null) {
            if (levelText != null) {
                return false;
            }
        } else if (!objToCompare.getLevelText().equals(levelText)) {
            return false;
        }
        if (objToCompare.getAlign() != align) {
            return false;
        }
        if (objToCompare.getTabs() == null) {
            if (tabs != null) {
                return false;
            }
        } else if (!objToCompare.getTabs().isSame(tabs)) {
            return false;
        }
        if (objToCompare.getLeftIndent() != leftIndent) {
            return false;
        }
        if (objToCompare.getFirstIndent() != firstIndent) {
            return false;
        }
        // A null style on the argument matches only a null style here; a style of the argument
        // named DefaultParagraphFont matches any style here, null included.
        if (objToCompare.getCharacterStyle() == null) {
            if (characterStyle != null) {
                return false;
            }
        } else if (!objToCompare.getCharacterStyle().getName().equals("\\Character\\DefaultParagraphFont")) {
            // default character style 의 경우에 기본값이 없는 경우와 기본값이 사용되고 있는 경우와 동일하게 봄
            if (characterStyle == null) {
                return false;
            }
            if (!objToCompare.getCharacterStyle().containsAttributes(characterStyle)) {
                return false;
            }
        }
        // Annotations must both be null or be equal strings.
        if (annotation == null) {
            if (objToCompare.annotation != null) {
                return false;
            }
        } else if (objToCompare.annotation == null || !annotation.equals(objToCompare.annotation)) {
            return false;
        }
        
        // 위의 조건에 해당될 때까지는 같은 것으로 보고 true 반환
        return true;
    }

    /**
     * 두개의 ListLevel 의 형태가 같은지 여부 반환
     */
    public boolean matchesLayout(ListLevel objToCompare) {
        if (objToCompare == null) {
            return false;
        }
        if (objToCompare.getLevel() != level) {
            return false;
        }
        if (objToCompare.getNumFormat() != numFormat) {
            return false;
        }
        if (objToCompare.getLevelText() == null) {
            if (levelText != null) {
                return false;
            }
        } else if (!objToCompare.getLevelText().equals(levelText)) {
            return false;
        }
        if (objToCompare.getAlign() != align) {
            return false;
        }
        if (objToCompare.getTabs() == null) {
            if (tabs != null) {
                return false;
            }
        } else if (!objToCompare.getTabs().isSame(tabs)) {
            return false;
        }
        if (objToCompare.getLeftIndent() != leftIndent) {
            return false;
        }
        if (objToCompare.getFirstIndent() != firstIndent) {
            return false;
        }
        if (objToCompare.getCharacterStyle() == null) {
            if (characterStyle != null) {
                return false;
            }
        } else if (!objToCompare.getCharacterStyle().getName().equals("\\Character\\DefaultParagraphFont")) {
            // default character style 의 경우에 기본값이 없는 경우와 기본값이 사용되고 있는 경우와 동일하게 봄
            if (characterStyle == null) {
                return false;
            }
            if (!objToCompare.getCharacterStyle().containsAttributes(characterStyle)) {
                return false;
            }
        }
        if (annotation == null) {
            if (objToCompare.annotation != null) {
                return false;
            }
        } else if (objToCompare.annotation == null || !annotation.equals(objToCompare.annotation)) {
            return false;
        }
        
        // 위의 조건에 해당될 때까지는 같은 것으로 보고 true 반환
        return true;
    }

    /**
     * The text holds the tab position through getTabPosition and leaves the annotation out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("level=").append(level).append(",");
        sb.append("tplc=").append(templateCode).append(",");
        sb.append("tentative=").append(tentative).append(",");
        sb.append("startNum=").append(startNum).append(",");
        sb.append("pStyle=").append(paragraphStyle).append(",");
        sb.append("numFormat=").append(numFormat).append(",");
        sb.append("levelText=").append(levelText).append(",");
        sb.append("align=").append(align).append(",");
        sb.append("tabPosition=").append(getTabPosition()).append(",");
        sb.append("leftIndent=").append(leftIndent).append(",");
        sb.append("firstIndent=").append(firstIndent).append(",");
        sb.append("rStyle=").append(characterStyle);
        
        return sb.toString();
    }

    // ---- the names other callers use for the members above ----

    public int getStartNumber() {
        // Same as getStartNum.
        return getStartNum();
    }

    /**
     * Both setStartAt and setStartNumber are the same as setStartNum.
     */
    public void setStartAt(int startNum) {
        setStartNum(startNum);
    }

    public void setStartNumber(int startNum) {
        setStartNum(startNum);
    }

    /** the run properties of the level's label (the character style) */
    public Properties getProperties() {
        // getProperties and getFont return the same characterStyle object, so a change through one
        // shows through the other.
        return getCharacterStyle();
    }

    public void setProperties(Properties characterStyle) {
        setCharacterStyle(characterStyle);
    }

    /** the run properties of the level's label, its font among them (the character style) */
    public Properties getFont() {
        return getCharacterStyle();
    }

    /**
     * Replaces the whole character style, exactly like setProperties.
     */
    public void setFont(Properties characterStyle) {
        setCharacterStyle(characterStyle);
    }
}
