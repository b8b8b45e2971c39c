package com.tf.write.model;

import java.awt.Font;

/**
 * List definition with nine level slots indexed 0 to 8. The template name defaults to
 * "Multilevel".
 */
public class ListStyleDef
{
  public static final int LEVEL_COUNT = 9;
  private String listId;
  private String templateName = "Multilevel";
  private String templateId;
  private ListLevel[] levels = new ListLevel[9];
  private String styleLink;
  
  public void setListId(String paramString)
  {
    this.listId = paramString;
  }
  
  public void setTemplateName(String paramString)
  {
    this.templateName = paramString;
  }
  
  public void setTemplateId(String paramString)
  {
    this.templateId = paramString;
  }
  
  /**
   * Fills the first empty slot. When all nine are set, the level is silently dropped.
   */
  public void addLevel(ListLevel paramListLevel)
  {
    for (int i = 0; i < this.levels.length; i++) {
      if (this.levels[i] == null)
      {
        setLevel(i, paramListLevel);
        
        break;
      }
    }
  }
  
  /**
   * The index must be between 0 and 8, otherwise the array access throws.
   */
  public void setLevel(int paramInt, ListLevel paramListLevel)
  {
    this.levels[paramInt] = paramListLevel;
  }
  
  /**
   * Arrays that are not exactly nine long are ignored as a whole. Null entries keep the current
   * level, and the others are copied renumbered to their index.
   */
  public void setLevels(ListLevel[] paramArrayOfListLevel)
  {
    if ((paramArrayOfListLevel == null) || (paramArrayOfListLevel.length != 9)) {
      return;
    }
    for (int i = 0; i < 9; i++) {
      if (paramArrayOfListLevel[i] != null) {
        this.levels[i] = paramArrayOfListLevel[i].copyWithLevel(i);
      }
    }
  }
  
  public void setStyleLink(String paramString)
  {
    this.styleLink = paramString;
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
  
  public ListLevel getLevel(int paramInt)
  {
    return this.levels[paramInt];
  }
  
  /**
   * Returns the internal array itself, so writes into it change this definition.
   */
  public ListLevel[] getLevels()
  {
    return this.levels;
  }
  
  public String getStyleLink()
  {
    return this.styleLink;
  }
  
  /**
   * Formats a level with all counters at zero and the level's own indents and tab position.
   */
  public CharStyle resolveLevel(int paramInt)
  {
    CharStyle localCharStyle = new CharStyle(paramInt, 0, new int[9]);
    return applyLevelFormat(localCharStyle, -1, -1, -1);
  }
  
  // a value of -1 for an indent or tab position takes the level's own setting
  public CharStyle applyLevelFormat(CharStyle paramCharStyle, int paramInt1, int paramInt2, int paramInt3)
  {
    // The style's level picks the slot and must be 0 to 8.
    ListLevel localListLevel = getLevel(paramCharStyle.getLevel());
    if (localListLevel != null)
    {
      if (paramInt1 == -1) {
        paramInt1 = localListLevel.getLeftIndent();
      }
      if (paramInt2 == -1) {
        paramInt2 = localListLevel.getFirstIndent();
      }
      if (paramInt3 == -1) {
        paramInt3 = localListLevel.getTabPosition();
      }
      paramCharStyle.setIndents(paramInt1, paramInt2);
      paramCharStyle.setTabPosition(paramInt3);
      
      // '\t' is 9, giving one counter per level.
      int[] arrayOfInt = new int['\t'];
      
      for (int i = 0; i < arrayOfInt.length; i++) {
        if (getLevel(i) != null) {
          // Shown number is the start number plus the counter. For example, start 1 and counter 2
          // give 3. Levels with no definition stay 0.
          arrayOfInt[i] = (getLevel(i).getStartNum() + paramCharStyle.getCounter(i));
        }
      }
      paramCharStyle.setText(ListUtil.formatLevelTextWithCounters(this, paramCharStyle.getLevel(), arrayOfInt));
      
      // Script 0 unless one of the checks below applies. For format 23 it comes from the first
      // character of the level text; otherwise it is 1 for far-east text or a "fareast" font hint.
      byte b = 0;
      if (localListLevel.getNumFormat() != 23) {
        if ((com.tf.write.model.util.TextUtil.containsFarEast(paramCharStyle.getText())) || (ModelUtil.getFontHint(localListLevel.getCharacterStyle()).equalsIgnoreCase("fareast"))) {
          b = 1;
        }
      } else {
        String str = localListLevel.getLevelText();
        if ((str != null) && (str.length() > 0)) {
          b = com.tf.common.i18n.CharsetUtils.getScript(str.charAt(0));
        }
      }
      Font localFont = StyleSheet.getInstance().getFont(localListLevel.getCharacterStyle(), b);
      // An annotation replaces the font through FontFactory while keeping the resolved font's
      // style and size.
      if (localListLevel.getAnnotation() != null) {
        paramCharStyle.setFont(com.tf.common.font.FontFactory.createFont(localListLevel.getAnnotation(), localFont.getStyle(), localFont.getSize()));
      } else {
        paramCharStyle.setFont(localFont);
      }
      paramCharStyle.setColor(StyleSheet.getInstance().getColor(localListLevel.getCharacterStyle()));
      
      return paramCharStyle;
    }
    // A level with no definition gives null and leaves the style untouched.
    return null;
  }
  
  /**
   * Levels are deep copied with copyWithLevel; the strings are shared, which is fine because they
   * are immutable.
   */
  public ListStyleDef copy()
  {
    ListStyleDef localListStyleDef = new ListStyleDef();
    localListStyleDef.setListId(this.listId);
    localListStyleDef.setTemplateName(this.templateName);
    localListStyleDef.setTemplateId(this.templateId);
    for (int i = 0; i < 9; i++) {
      if (getLevel(i) == null) {
        localListStyleDef.setLevel(i, null);
      } else {
        localListStyleDef.setLevel(i, getLevel(i).copyWithLevel(i));
      }
    }
    localListStyleDef.setStyleLink(this.styleLink);
    return localListStyleDef;
  }
  
  /**
   * Compares ids, template name, style link and every level with equalsLevel. Null ids and links
   * match only null.
   */
  public boolean isSameAs(ListStyleDef paramListStyleDef)
  {
    if (paramListStyleDef == null) {
      return false;
    }
    
    if (paramListStyleDef.getListId() == null)
    {
      if (this.listId != null) {
        return false;
      }
    }
    else if (!paramListStyleDef.getListId().equals(this.listId)) {
      return false;
    }
    if (!paramListStyleDef.getTemplateName().equals(this.templateName)) {
      return false;
    }
    if (paramListStyleDef.getTemplateId() == null)
    {
      if (this.templateId != null) {
        return false;
      }
    }
    else if (!paramListStyleDef.getTemplateId().equals(this.templateId)) {
      return false;
    }
    if (paramListStyleDef.getStyleLink() == null)
    {
      if (this.styleLink != null) {
        return false;
      }
    }
    else if (!paramListStyleDef.getStyleLink().equals(this.styleLink)) {
      return false;
    }
    for (int i = 0; i < this.levels.length; i++)
    {
      if (paramListStyleDef.getLevel(i) != null)
      {
        if (this.levels[i] == null) {
          return false;
        }
        if (!paramListStyleDef.getLevel(i).equalsLevel(this.levels[i])) {
          return false;
        }
      }
      else if (this.levels[i] != null) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Compares only the nine levels with matchesLayout; ids, names and links are ignored.
   */
  public boolean hasSameLevels(ListStyleDef paramListStyleDef)
  {
    if (paramListStyleDef == null) {
      return false;
    }
    for (int i = 0; i < this.levels.length; i++) {
      if (paramListStyleDef.getLevel(i) != null)
      {
        if (this.levels[i] == null) {
          return false;
        }
        if (!paramListStyleDef.getLevel(i).matchesLayout(this.levels[i])) {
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
    StringBuffer localStringBuffer = new StringBuffer();
    
    localStringBuffer.append(new StringBuilder().append("lsid=").append(this.listId).append(",").append("plt=").append(this.templateName).append(",").append("tmpl=").append(this.templateId).append(",").append("styleLink=").append(this.styleLink).append("\n").toString());
    
    for (int i = 0; i < 9; i++) {
      if (this.levels[i] != null) {
        localStringBuffer.append(this.levels[i].toString() + "\n");
      }
    }
    return localStringBuffer.toString();
  }
}
