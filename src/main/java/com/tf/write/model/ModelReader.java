package com.tf.write.model;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.tf.writefilter.xmlmodel.w.OnOffValue;
import com.tf.writefilter.xmlmodel.w.Paragraph;
import com.tf.writefilter.xmlmodel.w.ParagraphProperties;
import com.tf.writefilter.xmlmodel.w.PropertyContainer;
import com.tf.writefilter.xmlmodel.w.Run;
import com.tf.writefilter.xmlmodel.w.RunProperties;
import com.tf.writefilter.xmlmodel.w.SectionProperties;
import com.tf.writefilter.xmlmodel.wx.SectionWrapper;

/**
 * The state of a conversion of a document into the writefilter model under the name the
 * default visitor (DefaultActionAdapter) knows it by, with the on/off value its visits hand over.
 * Being the whole chain of the conversion's state, it runs the conversion: convert walks a
 * document through the visitors, and the getters give what each element became.
 */
public class ModelReader extends ModelBuilder {

    /** the on/off value the last visited node handed over */
    private OnOffValue value;

    /** what each converted element became: a SectionWrapper, a PropertyContainer or a Run */
    private final Map<Element, Object> converted = new IdentityHashMap<Element, Object>();

    private DocumentFiller sections;

    private PropertyCollector paragraphs;

    private RunPropertyBuilder runs;

    private PictHandler pictures;

    static void handle(ModelReader reader, OnOffValue value) {
        reader.value = value;
    }

    /**
     * Converts a document: each section through DocumentFiller, each paragraph through
     * PropertyCollector (into the section holder, or the table holder in a table) and each of
     * its runs through RunPropertyBuilder into a new writefilter paragraph, as body text.
     */
    public void convert(XMLDocument document) {
        sections = new DocumentFiller(this);
        paragraphs = new PropertyCollector(this);
        runs = new RunPropertyBuilder(this);
        pictures = new PictHandler(this);
        PropertyOwner.setTabContext(this, document.getStyleSheet());
        DocumentSerializer.setContentType(this, 3);
        visit(document.getRootElement(), 1);
    }

    /**
     * Visits the children of an element; mode is the holder the paragraphs go to.
     */
    private void visit(Element element, int mode) {
        for (int i = 0; i < element.getChildCount(); i++) {
            Element child = element.getChild(i);
            XML.Tag tag = ModelUtil.getTag(child.getAttributes());
            Paragraph paragraph = DocumentSerializer.getCurrentParagraph(this);
            if (child.isLeaf()) {
                if (paragraph != null) {
                    List<Run> made = paragraph.getRuns();
                    int count = made.size();
                    runs.visitElement(child);
                    if (made.size() > count) {
                        converted.put(child, made.get(made.size() - 1));
                    }
                }
            } else if (tag == XML.Tag.SECTION) {
                sections.visitElement(child);
                converted.put(child, DocumentHost.getSection(this));
                visit(child, 1);
            } else if (tag == XML.Tag.PARAGRAPH) {
                PropertyOwner.setMode(this, mode);
                PropertyOwner.setResult(this, null);
                paragraphs.visitElement(child);
                if (PropertyOwner.getOutput(this) != null) {
                    converted.put(child, PropertyOwner.getOutput(this));
                }
                DocumentSerializer.setCurrentParagraph(this, new Paragraph());
                visit(child, mode);
                DocumentSerializer.setCurrentParagraph(this, paragraph);
            } else {
                if (tag == XML.Tag.PICT) {
                    pictures.visitElement(child);
                }
                visit(child, tag == XML.Tag.TABLE ? 5 : mode);
            }
        }
    }

    /**
     * The properties a section became, or null when it was not converted or has none.
     */
    public SectionProperties getSectionProperties(Element section) {
        Object made = converted.get(section);
        return made instanceof SectionWrapper ? ((SectionWrapper) made).getProperties() : null;
    }

    /**
     * The properties a paragraph became, or null when it was not converted or has none.
     */
    public ParagraphProperties getParagraphProperties(Element paragraph) {
        Object made = converted.get(paragraph);
        return made instanceof PropertyContainer ? ((PropertyContainer) made).getProperties() : null;
    }

    /**
     * The properties a run became, or null when it was not converted or has none.
     */
    public RunProperties getRunProperties(Element run) {
        Object made = converted.get(run);
        return made instanceof Run ? ((Run) made).getRunProperties() : null;
    }
}
