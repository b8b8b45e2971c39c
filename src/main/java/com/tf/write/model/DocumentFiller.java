/*
 * Turns one attribute set into one new section. visitAttributes first calls visitNode, which
 * creates a SectionWrapper, makes it the host's current section and appends it to the host's
 * section list. It then walks the set's keys and, for each key it recognizes, reads values through
 * ModelUtil into lazily created settings objects. Table, paragraph, page size and margin settings
 * are attached to the SectionProperties object, which is set on the current section. All five
 * fields are then cleared. These fields are the only state kept between steps, so visits must not
 * overlap.
 */
package com.tf.write.model;

import java.util.Enumeration;

import com.tf.writefilter.xmlmodel.w.BorderLine;
import com.tf.writefilter.xmlmodel.w.ColumnSetting;
import com.tf.writefilter.xmlmodel.w.IndentSetting;
import com.tf.writefilter.xmlmodel.w.PageBorders;
import com.tf.writefilter.xmlmodel.w.PageMargins;
import com.tf.writefilter.xmlmodel.w.PageSize;
import com.tf.writefilter.xmlmodel.w.ParaSettings;
import com.tf.writefilter.xmlmodel.w.SectionProperties;
import com.tf.writefilter.xmlmodel.w.TableSettings;
import com.tf.writefilter.xmlmodel.wx.SectionWrapper;

/** Collects the section attributes into a new section of the owner. */
class DocumentFiller extends AttributeVisitor {

	private SectionProperties textFilter;
	private TableSettings tableFilter;
	private ParaSettings paraFilter;
	private PageSize sectionFilter;
	private PageMargins pageFilter;
	final DocumentHost owner;
	DocumentFiller(DocumentHost host) {
		super(host, null);
		owner = host;
	}
	/**
	 * Each getter builds its object on first use; visitAttributes tests the fields directly so
	 * only settings that were actually read get attached.
	 */
	private SectionProperties getTextFilter() {
		if (textFilter == null )
			textFilter = new SectionProperties();
		return textFilter;
	}
	private TableSettings getTableFilter() {
		if (tableFilter == null )
			tableFilter = new TableSettings();
		return tableFilter;
	}
	private ParaSettings getParaFilter() {
		if (paraFilter == null )
			paraFilter = new ParaSettings();
		return paraFilter;
	}
	private PageSize getSectionFilter() {
		if (sectionFilter == null )
			sectionFilter = new PageSize();
		return sectionFilter;
	}
	private PageMargins getPageFilter() {
		if (pageFilter == null )
			pageFilter = new PageMargins();
		return pageFilter;
	}
	private void readParaStart(AttributeSet2 aSet2) {
		int twipsIndent = ModelUtil.getStartIndent(aSet2);
		// true marks a start indent; readParaEnd builds the same object with false.
		IndentSetting para = new IndentSetting(true);
		para.setValue(twipsIndent);
		getTextFilter().setStartIndent(para);
	}
	
	private void readParaEnd(AttributeSet2 aSet2) {
		int twipsIndent = ModelUtil.getEndIndent(aSet2);
		IndentSetting para = new IndentSetting(false);
		para.setValue(twipsIndent);
		getTextFilter().setEndIndent(para);
	}
	private void readCharStyle(AttributeSet2 aSet2) {
		getTextFilter().setCharStyle(ModelUtil.getCharStyleValue(aSet2));
	}
	private void readParaSpacing(AttributeSet2 aSet2) {
		getParaFilter().setSpacing(ModelUtil.getFontValue(aSet2));
	}
	private void readTabs(AttributeSet2 aSet2) {
		getParaFilter().setTabs(ModelUtil.getTabValue(aSet2));
	}
	private void readIndent(AttributeSet2 aSet2) {
		getParaFilter().setIndent(ModelUtil.getIndentValue(aSet2));
	}
	private void readColumns(AttributeSet2 aSet2) {
		getTableFilter().setRowValues(ModelUtil.getRowValues(aSet2));
	}
	private void readTableRows(AttributeSet2 aSet2) {
		int[] cellw = ModelUtil.getCellWidths(aSet2);
		boolean widthOffset = true;
		if (cellw != null) {
			// the widths come in pairs: width, then spacing
			for (int i = 0; i < cellw.length; i++) {
				ColumnSetting col = new ColumnSetting();
				// i is advanced inside the body as well as by the loop. For cellw {100, 20, 200}:
				// column 1 takes width 100 and spacing 20; column 2 takes width 200 and no
				// spacing; two columns are added.
				col.setWidth(cellw[i++]);
				if (i < cellw.length)
					col.setSpacing(cellw[i]);
				getTableFilter().addColumn(col);
			}
			// Equal width is requested only when there are no cell widths at all.
			widthOffset = false;
		}
		getTableFilter().setEqualWidth(widthOffset);
		getTableFilter().setColumnCount(ModelUtil.getColumnCount(aSet2));
	}
	private void readRowHeights(AttributeSet2 aSet2) {
		getTableFilter().setRowHeights(ModelUtil.getRowHeights(aSet2));
	}
	private void readTableStyle(AttributeSet2 aSet2) {
		FrameAttributes fstyle = ModelUtil.getTableStyle(aSet2);
		if (fstyle == null)
			return ;
		PageBorders wrapper = new PageBorders();
		wrapper.init();
		// Indexes 0 to 3 map to top, left, bottom and right through pickCell; null entries are
		// skipped.
		for (int i = 0; i < fstyle.sections.length; i++) {
		    if (fstyle.sections[i] == null)
		        continue;
		    BorderLine row = pickCell(i, wrapper);
			row.setSlotIndex(fstyle.sections[i].style);
			row.setFromType(fstyle.sections[i].size);
			row.setId(fstyle.sections[i].space);
			row.setDisplayState(fstyle.sections[i].color);
			row.setFromSource(fstyle.sections[i].shadow);
		}
		// Any display value other than 0 or 1 maps to 2; any nonzero from value maps to 1.
		int seriesDisplay = fstyle.getDisplay();
		if (seriesDisplay == 0)
			wrapper.setDisplay(0);
		else if (seriesDisplay == 1)
			wrapper.setDisplay(1);
		else
			wrapper.setDisplay(2);
		if (fstyle.getFrom() == 0)
			wrapper.setOffsetFrom(0);
		else
			wrapper.setOffsetFrom(1);
		getTextFilter().setPageBorders(wrapper);
	}
	/**
	 * Returns null for any type outside 0 to 3.
	 */
	private BorderLine pickCell(int type, PageBorders wrapper) {
		BorderLine row = null;
		switch(type) {
			case 0: row = wrapper.getTop();break;
			case 1: row = wrapper.getLeft();break;
			case 2: row = wrapper.getBottom();break;
			case 3: row = wrapper.getRight();break;
		}
		return row;
	}
	private void readSectionType(AttributeSet2 aSet2) {
		int type = ModelUtil.getSectionType(aSet2);
		getTextFilter().setSectionType(type);
	}
	private void readPageSetup(AttributeSet2 aSet2) {
		// Size, orientation and paper type go to the page size object; margins, header and footer
		// distances and gutter go to the margins object.
		PageLayout layout = ModelUtil.getPageLayout(aSet2);
		getSectionFilter().setOrientation(layout.getOrientation());
		getSectionFilter().setHeight(layout.getHeight());
		getSectionFilter().setWidth(layout.getWidth());
		getSectionFilter().setPaperType(layout.getPaperType());
		getPageFilter().setBottom(layout.getMargins().bottom);
		getPageFilter().setLeft(layout.getMargins().left);
		getPageFilter().setRight(layout.getMargins().right);
		getPageFilter().setTop(layout.getMargins().top);
		getPageFilter().setFooter(layout.getFooterDistance());
		getPageFilter().setHeader(layout.getHeaderDistance());
		getPageFilter().setGutter(layout.getGutter());
	}
	@Override
	public void visitAttributes(AttributeSet2 aSet2) {
		visitNode();
		// A read method runs once for each matching key. Keys not tested here are ignored, and the
		// value fetched for a key is not used by the branches.
		Enumeration attrs = aSet2.getAttributeNames();
		for (Object key; attrs.hasMoreElements();) {
			key = attrs.nextElement();
			Object value = aSet2.getAttribute(key);
			// Keys are compared by identity, so only the exact ModelUtil key objects match.
			if ( key == ModelUtil.SECTION_TYPE_KEY) {
				readSectionType(aSet2);
			} else if (key == ModelUtil.PAGE_SETUP_KEY) {
				readPageSetup(aSet2);
			} else if (key == ModelUtil.ROW_VALUES_KEY) {
				readColumns(aSet2);
			} else if (key == ModelUtil.CELL_WIDTHS_KEY) {
				readTableRows(aSet2);
			} else if (key == ModelUtil.ROW_HEIGHTS_KEY) {
				readRowHeights(aSet2);
			} else if (key == ModelUtil.TABLE_STYLE_KEY) {
				readTableStyle(aSet2);
			} else if (key == ModelUtil.PARA_START_KEY) {
				readParaStart(aSet2);
			} else if (key == ModelUtil.PARA_END_KEY) {
				readParaEnd(aSet2);
			} else if (key == ModelUtil.CHAR_STYLE_KEY) {
				readCharStyle(aSet2);
			} else if (key == ModelUtil.PARA_SPACING_KEY) {
				readParaSpacing(aSet2);
			} else if (key == ModelUtil.INDENT_KEY) {
				readIndent(aSet2);
			} else if (key == ModelUtil.TABS_KEY) {
				readTabs(aSet2);
			}
		}
		// getTextFilter here creates the properties object if no earlier read did.
		if (tableFilter != null)
			getTextFilter().setColumns(tableFilter);
		if (paraFilter != null)
			getTextFilter().setParaSettings(paraFilter);
		if(sectionFilter != null)
			getTextFilter().setPageSize(sectionFilter);
		if(pageFilter != null)
			getTextFilter().setPageMargins(pageFilter);
		// If no key created any settings, textFilter is still null here and null is what the
		// section receives.
		DocumentHost.getSection(owner).setProperties(textFilter);
		// Every settings object is cleared, so the next section starts with none.
		textFilter = null;
		tableFilter = null;
		paraFilter = null;
		sectionFilter = null;
		pageFilter = null;
	}
	@Override
	public void visitNode() {
		// The new wrapper becomes the current section before it is added, so the list's last entry
		// and the current section are the same object.
		DocumentHost.setSection(owner, new SectionWrapper ());
		DocumentHost.getSectionList(owner).add(DocumentHost.getSection(owner));
	}
}
