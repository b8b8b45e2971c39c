/*
 * Describes a multi-level list: an id, a template name and id, a style link and up to nine level
 * definitions in slots 0 to 8. resolveLevel and applyLevelFormat turn one level into a CharStyle
 * with that level's indents, tab position, label text, font and color. The label is built from
 * counters that add each level's start number to the style's own counters. copy, isSameAs and
 * hasSameLevels copy and compare definitions, and hasSameLevels checks only the levels through
 * matchesLayout.
 */
package com.tf.write.model;

import java.awt.Font;

public class ListStyleDef
{
  public static final int LEVEL_COUNT = 9;
  private String listId;
  /**
   * Starts as Multilevel rather than null; isSameAs compares this field with equals directly,
   * unlike the other string fields.
   */
  private String templateName = "Multilevel";
  private String templateId;
  private ListLevel[] levels = new ListLevel[9];
  private String styleLink;
  
  public void setListId(String listId)
  {
    this.listId = listId;
  }
  
  public void setTemplateName(String templateName)
  {
    this.templateName = templateName;
  }
  
  public void setTemplateId(String templateId)
  {
    this.templateId = templateId;
  }
  
  public void addLevel(ListLevel level)
  {
    // Fills the first empty slot; when all nine slots are taken, the level is not added.
    for (int i = 0; i < this.levels.length; i++) {
      if (this.levels[i] == null)
      {
        setLevel(i, level);
        
        break;
      }
    }
  }
  
  /**
   * Index must be 0 to 8; setLevel and getLevel throw ArrayIndexOutOfBoundsException otherwise.
   */
  public void setLevel(int index, ListLevel level)
  {
    this.levels[index] = level;
  }
  
  public void setLevels(ListLevel[] newLevels)
  {
    // A null array, or one of any length other than nine, is ignored; a null entry keeps the
    // existing level in that slot, and each non-null entry is stored as copyWithLevel(i) for its
    // slot i.
    if ((newLevels == null) || (newLevels.length != 9)) {
      return;
    }
    for (int i = 0; i < 9; i++) {
      if (newLevels[i] != null) {
        this.levels[i] = newLevels[i].copyWithLevel(i);
      }
    }
  }
  
  public void setStyleLink(String styleLink)
  {
    this.styleLink = styleLink;
  }
  
  public String getListId()
  {
    return this.listId;
  }
  
  public String getTemplateName()
  {
    return this.templateName;
  }
  
  public String getTemplateId()
  {
    return this.templateId;
  }
  
  public ListLevel getLevel(int index)
  {
    return this.levels[index];
  }
  
  public ListLevel[] getLevels()
  {
    return this.levels;
  }
  
  public String getStyleLink()
  {
    return this.styleLink;
  }
  
  public CharStyle resolveLevel(int level)
  {
    // Starts from a style at the given level with a fresh all-zero counter array and -1 for every
    // override, so the result uses the level's own settings and each counter equals its level's
    // start number; returns null for an empty level.
    CharStyle style = new CharStyle(level, 0, new int[9]);
    return applyLevelFormat(style, -1, -1, -1);
  }
  
  // a value of -1 for an indent or tab position takes the level's own setting
  public CharStyle applyLevelFormat(CharStyle style, int leftIndent, int firstIndent, int tabPosition)
  {
    // An undefined level gives null, and an index outside 0 to 8 throws.
    ListLevel level = getLevel(style.getLevel());
    if (level != null)
    {
      if (leftIndent == -1) {
        leftIndent = level.getLeftIndent();
      }
      if (firstIndent == -1) {
        firstIndent = level.getFirstIndent();
      }
      if (tabPosition == -1) {
        tabPosition = level.getTabPosition();
      }
      style.setIndents(leftIndent, firstIndent);
      style.setTabPosition(tabPosition);
      
      // one counter per level
      int[] counters = new int[LEVEL_COUNT];
      
      // Example: a level-1 style with counters 2 and 4 for levels 0 and 1, both start numbers 1,
      // yields 3 and 5; slots with no level stay 0, and the whole array goes to the label
      // formatter.
      for (int i = 0; i < counters.length; i++) {
        if (getLevel(i) != null) {
          counters[i] = (getLevel(i).getStartNum() + style.getCounter(i));
        }
      }
      style.setText(ListUtil.formatLevelTextWithCounters(this, style.getLevel(), counters));
      
      // b picks the script used to fetch the level's font: 0 by default, 1 for a number format
      // other than 23 whose label text or font hint is far-east, and for format 23 the script of
      // the level text's first character.
      byte b = 0;
      if (level.getNumFormat() != 23) {
        if ((com.tf.write.model.util.TextUtil.containsFarEast(style.getText())) || (ModelUtil.getFontHint(level.getCharacterStyle()).equalsIgnoreCase("fareast"))) {
          b = 1;
        }
      } else {
        String str = level.getLevelText();
        if ((str != null) && (str.length() > 0)) {
          b = com.tf.common.i18n.CharsetUtils.getScript(str.charAt(0));
        }
      }
      Font font = StyleSheet.getInstance().getFont(level.getCharacterStyle(), b);
      // A non-null annotation is passed as the font name to FontFactory.createFont, keeping the
      // style sheet font's style and size.
      if (level.getAnnotation() != null) {
        style.setFont(com.tf.common.font.FontFactory.createFont(level.getAnnotation(), font.getStyle(), font.getSize()));
      } else {
        style.setFont(font);
      }
      style.setColor(StyleSheet.getInstance().getColor(level.getCharacterStyle()));
      
      return style;
    }
    return null;
  }
  
  public ListStyleDef copy()
  {
    ListStyleDef copy = new ListStyleDef();
    copy.setListId(this.listId);
    copy.setTemplateName(this.templateName);
    copy.setTemplateId(this.templateId);
    // Null slots stay null, and filled slots are stored as copyWithLevel(i), as in setLevels.
    for (int i = 0; i < 9; i++) {
      if (getLevel(i) == null) {
        copy.setLevel(i, null);
      } else {
        copy.setLevel(i, getLevel(i).copyWithLevel(i));
      }
    }
    copy.setStyleLink(this.styleLink);
    return copy;
  }
  
  public boolean isSameAs(ListStyleDef other)
  {
    if (other == null) {
      return false;
    }
    
    // Each optional string matches when both are null or when equals holds.
    if (other.getListId() == null)
    {
      if (this.listId != null) {
        return false;
      }
    }
    else if (!other.getListId().equals(this.listId)) {
      return false;
    }
    if (!other.getTemplateName().equals(this.templateName)) {
      return false;
    }
    if (other.getTemplateId() == null)
    {
      if (this.templateId != null) {
        return false;
      }
    }
    else if (!other.getTemplateId().equals(this.templateId)) {
      return false;
    }
    if (other.getStyleLink() == null)
    {
      if (this.styleLink != null) {
        return false;
      }
    }
    else if (!other.getStyleLink().equals(this.styleLink)) {
      return false;
    }
    // Slots must match pairwise: both empty, or both filled and equal by equalsLevel.
    for (int i = 0; i < this.levels.length; i++)
    {
      if (other.getLevel(i) != null)
      {
        if (this.levels[i] == null) {
          return false;
        }
        if (!other.getLevel(i).equalsLevel(this.levels[i])) {
          return false;
        }
      }
      else if (this.levels[i] != null) {
        return false;
      }
    }
    return true;
  }
  
  public boolean hasSameLevels(ListStyleDef other)
  {
    if (other == null) {
      return false;
    }
    for (int i = 0; i < this.levels.length; i++) {
      if (other.getLevel(i) != null)
      {
        if (this.levels[i] == null) {
          return false;
        }
        // Unlike isSameAs, ids, template and style link are ignored here; only matchesLayout is
        // checked for each filled slot.
        if (!other.getLevel(i).matchesLayout(this.levels[i])) {
          return false;
        }
      }
      else if (this.levels[i] != null) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    
    // Example header line: lsid=L1,plt=Multilevel,tmpl=null,styleLink=null, followed by one line
    // per filled level.
    buffer.append(new StringBuilder().append("lsid=").append(this.listId).append(",").append("plt=").append(this.templateName).append(",").append("tmpl=").append(this.templateId).append(",").append("styleLink=").append(this.styleLink).append("\n").toString());
    
    for (int i = 0; i < 9; i++) {
      if (this.levels[i] != null) {
        buffer.append(this.levels[i].toString() + "\n");
      }
    }
    return buffer.toString();
  }
}
