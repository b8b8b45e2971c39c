/*
 * Handles a list override element. startElement switches the shared context into list-override
 * mode and gives the reader a fresh list of name-value pairs. endElement makes each pair's key
 * properties inherit from the list its value names, then drops the pair list and leaves override
 * mode. The private helpers print the list definitions and lists held in the context to standard
 * output.
 */
package com.tf.write.model;

import java.util.Vector;


public class ListOverrideHandler extends TagHandler2 {
    final XMLReader xmlReader;

    public ListOverrideHandler(final XMLReader xmlReader) {
        super(xmlReader);
        this.xmlReader = xmlReader;
    }

    @Override
    public void startElement(XML.Tag tag, AttributeSet attrs) {
        super.startElement(tag, attrs);
		xmlReader._context.setListOverrideMode(true);
		// Replaced, not cleared, at each start, so pairs never carry over between override
		// elements; endElement needs this list to exist.
		xmlReader.mListOverrideList = new Vector();
	}

	@Override
	public void endElement(XML.Tag tag) {
		Properties mappingTable, lfoProperty;
		// Example: a pair with key K and value V gives the properties stored under K the list
		// found for V as their parent. If either lookup fails, the pair is skipped without any
		// report.
		for (int i = 0; i < xmlReader.mListOverrideList.size(); i++) {
			NameValuePair mapping =
				(NameValuePair) xmlReader.mListOverrideList.get(i);
			mappingTable = xmlReader._context.getProperties(mapping.key);
			if (mappingTable == null)
				continue;
			lfoProperty = ListUtil.findList(xmlReader._context, mapping.value);
			if (lfoProperty == null)
				continue;
			mappingTable.setParent(lfoProperty);
		}
		// Nulled, and override mode switched off, so later elements are read normally.
		xmlReader.mListOverrideList = null;
		xmlReader._context.setListOverrideMode(false);
	}

	// Debug dump of the list definitions and lists read so far.
	private void printLists() {
		// List definitions are numbered from 0 up to and including the highest index, under keys
		// such as \LISTDEF\3.
		int count = ListUtil.getMaxListDefIndex(xmlReader._context);
		for (int i = 0; i <= count; i++) {
			Properties pit =
				xmlReader._context.getProperties("\\LISTDEF\\" + i);
			if (pit != null) {
				applyTag("	", pit, XML.Tag.lsid);
				applyTag("	", pit, XML.Tag.plt);
				applyTag("	", pit, XML.Tag.tmpl);
				applyTag("	", pit, XML.Tag.listName);

				// A definition with a parent prints only the parent's name instead of its levels.
				String parentName = parentName(pit);
				if (parentName != null) {
					System.out.println("	parent = " + parentName);
				} else {
					printLevels(pit);
				}
			}
			// Printed for every index, whether or not a definition was found.
			System.out.println("</w:listDef>");
		}
		count = ListUtil.getMaxListIndex(xmlReader._context);
		// Lists are numbered from 1 up to and including the highest index.
		for (int i = 1; i < count + 1; i++) {
			Properties pit = xmlReader._context.getProperties("\\LIST\\" + i);
			if (pit != null) {
				System.out.println("<w:list w:ilfo=\"" + i + "\">");
				String parentName = parentName(pit);
				System.out
					.println("	" + "parent = " + parentName);
				printLevels(pit);
				System.out.println("</w:list>");
			}
		}
		System.out.println("</w:lists>....................................");
	}

	private void printLevels(Properties pit) {
		// Covers nine levels, 0 to 8. Each is found under the lvl tag's text followed by the level
		// number, and that value is the key of the level's own properties.
		for (int i = 0; i < 9; i++)
			printLevel(
				(String) pit.getAttribute(XML.Tag.lvl + String.valueOf(i)),
				i);
	}

	private void printLevel(String url, int level) {
		// A level that is not defined prints nothing, not even its closing tag.
		if (url == null) return;
		System.out.println("	<w:lvl w:ilvl=\"" + level + "\"> " + url);
		Properties pit = xmlReader._context.getProperties(url);
		if (pit != null) {
			String parentName = parentName(pit);
			if (parentName != null) {
				System.out
					.println("	parent = " + parentName);
			} else {
				applyProperty("		", pit, AttributeName.wTplc);
				applyTag("		", pit, XML.Tag.start);
				applyTag("		", pit, XML.Tag.nfc);
				applyTag("		", pit, XML.Tag.lvlRestart);
				applyTag("		", pit, XML.Tag.pStyle);
				applyTag("		", pit, XML.Tag.lvlText);
				applyTag("		", pit, XML.Tag.lvlJc);
				applyProperty("		", pit, AttributeName.wLeft);
				applyProperty(
					"		",
					pit,
					AttributeName.wFirstLine);
				applyTag("		", pit, XML.Tag.pPr);
				applyTag("		", pit, XML.Tag.rPr);
			}
		}
		System.out.println("	</w:lvl>");
	}

	private void applyTag(String indent, Properties pit, XML.Tag tag) {
		pit.getAttribute(tag);
	}

	private void applyProperty(String s, Properties pit, AttributeName name) {
		pit.getAttribute(name);
	}

	private String parentName(Properties pit) {
		// Returns the parent's name, or null when the properties have no parent; the parent is
		// cast to Properties.
		AttributeSet2 parent = pit.getParent();
		if (parent != null)
			return ((Properties) parent).getName();
		else
			return null;
	}
}
