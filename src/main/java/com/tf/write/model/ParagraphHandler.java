/*
 * Reads one level of a list definition or list override from the tag's ILVL and TPLC attributes.
 * While the tag is open, the level's new style becomes the reader's current shape property set,
 * and both are cleared when the tag ends. Each level name is recorded in the list or override map
 * under the tag plus the level index.
 */
package com.tf.write.model;

/**
 * List level handler.
 * Creates the attribute set for the level named by the tag, records it in the
 * reader's list or override map, and stores the level's template code.
 */
public class ParagraphHandler extends TagHandler2 {

    final XMLReader reader;

	public ParagraphHandler(XMLReader reader) {
            super(reader);
            this.reader = reader;
        }

	@Override
	public void handleStartTag(XML.Tag tag, AttributeSet attr) {
            super.handleStartTag(tag, attr );
            // The in-level flag stays on until handleEndTag, so handlers for nested tags can tell
            // that they are inside a level.
            reader.__setInLevel(true);
            AttributeSet2 attrs = (AttributeSet2) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
            String ilvl  = (String) attrs.getAttribute(AttributeName.ILVL);
            String tplc = (String) attrs.getAttribute(AttributeName.TPLC);
            // Override levels are named from the list id, the reader's current list level and the
            // override id.
            if (reader.__isListOverride()) {
                    String lname = ListUtil.levelKey(reader.__getListId(), reader.__getListLevel(), reader.__getOverrideID());
                    reader._shapePropAttr = reader._context.addStyle( lname, (Properties) null );
                    reader._overrideMap.put(tag + ilvl, lname);
                    // The base level style shares its name with the non-override branch. Setting
                    // it as resolve parent makes attributes the override leaves unset fall back to
                    // the base level.
                    Properties ldef = reader._context.findStyle(
                            ListUtil.levelNameWithOverride(reader.__getListId(), ilvl, false));
                    if (ldef != null) {
                            reader._shapePropAttr.setResolveParent(ldef);
                    }
            }else {
                    // A plain list level is named from the list id and the ILVL text.
                    String lname = ListUtil.levelNameWithOverride(reader.__getListId(), ilvl, false);
                    reader._shapePropAttr = reader._context.addStyle( lname, (Properties) null );
                    reader._listMap.put(tag + ilvl, lname);
            }
            // Every level gets a fresh list definition under PROPERTIES, whichever branch created
            // the style.
            reader._shapePropAttr.addAttribute(XML.Tag.PROPERTIES, ListUtil.newListDef(reader._context));
            if (tplc != null) {
                    reader._shapePropAttr.addAttribute(AttributeName.TPLC, tplc);
            }
    }

	@Override
	public void handleEndTag(XML.Tag t) {
            // Clearing the shape property set ends the level, so later tags cannot write into it.
            reader.__setInLevel(false);
            reader._shapePropAttr = null;
    }
}
