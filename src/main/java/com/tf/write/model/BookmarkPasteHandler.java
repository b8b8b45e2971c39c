package com.tf.write.model;

import com.tf.write.viewer.ui.dlg.BookmarkUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads bookmark start and end marks. In paste mode it keeps them from clashing with bookmarks
 * already in the document.
 */
public class BookmarkPasteHandler
  extends BlockTagHandler
{
  private HashMap renamedBookmarks = new HashMap();
  private ArrayList skippedNames = new ArrayList();
  
  private boolean skipping = false;
  final XMLReader reader;
  
  public BookmarkPasteHandler(XMLReader paramXMLReader)
  {
    super(paramXMLReader);
    this.reader = paramXMLReader;
  }
  
  @Override
  public void startElement(XML.Tag paramTag, AttributeSet paramAttributeSet)
  {
    // Set true here and set back to false only in a non-skipped endElement.
    XMLReader._access$15000(this.reader, true);
    AttributeSet localAttributeSet = (AttributeSet)paramAttributeSet.getAttribute(ModelUtil.XML_ATTRIBUTES);
    // Type must be present, since equalsIgnoreCase is called on it.
    String str1 = (String)localAttributeSet.getAttribute(AttributeName.amlId);
    String str2 = (String)localAttributeSet.getAttribute(AttributeName.wType);
    String str3 = (String)localAttributeSet.getAttribute(AttributeName.wName);
    
    // when pasting, a bookmark whose name matches is skipped and a matching id is replaced by a new one
    if ((this.reader.isPasteMode()) && (str2.equalsIgnoreCase("Word.Bookmark.Start")))
    {
      HashMap localHashMap = BookmarkUtils.getBookmarks(this.reader.xmlDocument);
      if (BookmarkUtils.hasName(str3, localHashMap))
      {
        // The skipped start's id is recorded so its matching end is skipped too.
        this.skipping = true;
        this.skippedNames.add(str1);
        return;
      }
      if (BookmarkUtils.hasId(str1, localHashMap))
      {
        // The replacement is recorded so the matching end gets the same new id.
        String str4 = BookmarkUtils.createId(localHashMap);
        localAttributeSet.setAttribute(AttributeName.amlId, str4);
        this.renamedBookmarks.put(str1, str4);
      }
    }
    
    if ((this.reader.isPasteMode()) && (str2.equalsIgnoreCase("Word.Bookmark.End")))
    {
      // Renaming is checked before skipping. An id is only ever in one of the two collections.
      if (this.renamedBookmarks.containsKey(str1))
      {
        localAttributeSet.setAttribute(AttributeName.amlId, (String)this.renamedBookmarks.get(str1));
        this.renamedBookmarks.remove(str1);
      }
      if (this.skippedNames.contains(str1))
      {
        this.skipping = true;
        this.skippedNames.remove(str1);
        return;
      }
    }
    
    super.startElement(paramTag, localAttributeSet);
    // Pushed here, popped in endElement; skipped elements do neither.
    this.reader.pushCharacterStyle();
    this.reader.pushParagraphStyle();
    this.reader._charAttr = new AttributeSetWrapper();
    ModelUtil.setRunKind(this.reader._charAttr, 15);
    this.reader.addContent(XMLDocument.BOOKMARK_MARK, 0, 1, false);
  }
  
  @Override
  public void endElement(XML.Tag paramTag)
  {
    // The next endElement clears the flag and bypasses super.endElement, matching the skipped
    // start.
    if (this.skipping)
    {
      this.skipping = false;
    }
    else
    {
      super.endElement(paramTag);
      this.reader.popCharacterStyle();
      this.reader.popParagraphStyle();
      XMLReader._access$15000(this.reader, false);
    }
  }
}
