/*
 * Handles bookmark start and end annotation tags while XML is read, and in paste mode keeps pasted
 * bookmarks from clashing with ones already in the target document. A start whose name already
 * exists is dropped, and its id goes into skippedNames so the matching end is dropped too. A start
 * whose id alone clashes gets a fresh id, recorded in renamedBookmarks so the matching end is
 * rewritten to that id. Kept tags reach the base handler and add a bookmark mark, and the styles
 * pushed in startElement are popped in endElement.
 */
package com.tf.write.model;

import com.tf.write.viewer.ui.dlg.BookmarkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkPasteHandler
  extends BlockTagHandler
{
  /**
   * Maps an original pasted bookmark id to the new id given to its start; the matching end reads
   * the entry and then removes it.
   */
  private HashMap renamedBookmarks = new HashMap();
  private ArrayList skippedNames = new ArrayList();
  
  /**
   * Set when startElement drops a tag, so the next endElement only clears it and pops nothing that
   * was never pushed.
   */
  private boolean skipping = false;
  final XMLReader reader;
  
  public BookmarkPasteHandler(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }
  
  @Override
  public void startElement(XML.Tag tag, AttributeSet attrs)
  {
    XMLReader.setInAnnotation(this.reader, true);
    AttributeSet xmlAttrs = (AttributeSet)attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
    String id = (String)xmlAttrs.getAttribute(AttributeName.amlId);
    String type = (String)xmlAttrs.getAttribute(AttributeName.wType);
    String name = (String)xmlAttrs.getAttribute(AttributeName.wName);
    
    // when pasting, a bookmark whose name matches is skipped and a matching id is replaced by a new one
    if ((this.reader.isPasteMode()) && (type.equalsIgnoreCase("Word.Bookmark.Start")))
    {
      HashMap bookmarks = BookmarkUtils.getBookmarks(this.reader.xmlDocument);
      if (BookmarkUtils.hasName(name, bookmarks))
      {
        this.skipping = true;
        this.skippedNames.add(id);
        return;
      }
      if (BookmarkUtils.hasId(id, bookmarks))
      {
        // The new id is written into xmlAttrs, so the base handler below receives the renamed
        // start.
        String newId = BookmarkUtils.createId(bookmarks);
        xmlAttrs.setAttribute(AttributeName.amlId, newId);
        this.renamedBookmarks.put(id, newId);
      }
    }
    
    if ((this.reader.isPasteMode()) && (type.equalsIgnoreCase("Word.Bookmark.End")))
    {
      // The rename runs before the skip check; a start is either skipped or renamed, never both,
      // so a given end id normally hits only one of these branches.
      if (this.renamedBookmarks.containsKey(id))
      {
        xmlAttrs.setAttribute(AttributeName.amlId, (String)this.renamedBookmarks.get(id));
        this.renamedBookmarks.remove(id);
      }
      if (this.skippedNames.contains(id))
      {
        this.skipping = true;
        this.skippedNames.remove(id);
        return;
      }
    }
    
    super.startElement(tag, xmlAttrs);
    // The pushed styles are balanced by the pops in endElement; the fresh character set carries
    // the run kind for the one-character bookmark mark added next.
    this.reader.pushCharacterStyle();
    this.reader.pushParagraphStyle();
    this.reader._charAttr = new AttributeSetWrapper();
    ModelUtil.setRunKind(this.reader._charAttr, 15);
    this.reader.addContent(XMLDocument.BOOKMARK_MARK, 0, 1, false);
  }
  
  @Override
  public void endElement(XML.Tag tag)
  {
    if (this.skipping)
    {
      this.skipping = false;
    }
    else
    {
      super.endElement(tag);
      this.reader.popCharacterStyle();
      this.reader.popParagraphStyle();
      XMLReader.setInAnnotation(this.reader, false);
    }
  }
}
