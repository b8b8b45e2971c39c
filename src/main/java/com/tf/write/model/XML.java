package com.tf.write.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The element names of WordprocessingML 2003 and of the model's own elements. A Tag names an
 * element of the document tree (as the value of ModelUtil.TAG_KEY) and also serves as the
 * attribute key of the property that the WordML element of that name carries.
 */
public class XML {

    private static final Map<String, Tag> TAGS = new HashMap<String, Tag>();

    /**
     * Gets the tag of a qualified element name, creating it on first use, so each name has one
     * Tag object and tags compare with ==.
     */
    public static Tag getTag(String name) {
        // reading a constant initializes Tag, so the predefined tags are registered first
        Tag predefined = Tag.wordDocument;
        synchronized (TAGS) {
            Tag t = TAGS.get(name);
            if (t == null) {
                t = new Tag(name);
            }
            return t;
        }
    }

    /**
     * An element name.
     */
    public static class Tag {

        private final String name;

        Tag(String name) {
            this.name = name;
            synchronized (TAGS) {
                TAGS.put(name, this);
            }
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }

        // document structure
        public static final Tag wordDocument = new Tag("w:wordDocument");
        public static final Tag body = new Tag("w:body");
        public static final Tag BODY = body;
        public static final Tag SECTION = new Tag("wx:sect");
        public static final Tag SECT = SECTION;
        public static final Tag SECTION_TAG = SECTION;
        public static final Tag SECT_PR = new Tag("w:sectPr");
        public static final Tag p = new Tag("w:p");
        public static final Tag P = p;
        public static final Tag PARAGRAPH = p;
        public static final Tag pPr = new Tag("w:pPr");
        public static final Tag pStyle = new Tag("w:pStyle");
        public static final Tag RUN = new Tag("w:r");
        public static final Tag rPr = new Tag("w:rPr");
        public static final Tag RPR = rPr;
        public static final Tag RUN_PROPERTIES = rPr;
        public static final Tag PROPERTIES = rPr;
        public static final Tag CHAR_PROPERTIES = rPr;
        public static final Tag TABLE_PARAGRAPH_PROPERTIES = rPr;
        public static final Tag TEXT = RUN;
        public static final Tag TEXT_RUN = RUN;
        public static final Tag TEXT_TAG = RUN;
        public static final Tag tbl = new Tag("w:tbl");
        public static final Tag TABLE = tbl;
        public static final Tag tr = new Tag("w:tr");
        public static final Tag TR = tr;
        public static final Tag tc = new Tag("w:tc");
        public static final Tag TC = tc;
        public static final Tag TABLE_CELL = tc;
        public static final Tag hdr = new Tag("w:hdr");
        public static final Tag HDR = hdr;
        public static final Tag ftr = new Tag("w:ftr");
        public static final Tag footnote = new Tag("w:footnote");
        public static final Tag FOOTNOTE = footnote;
        public static final Tag endnote = new Tag("w:endnote");
        public static final Tag annotation = new Tag("aml:annotation");
        public static final Tag ANNOTATION = annotation;
        public static final Tag PICT = new Tag("w:pict");
        public static final Tag shape = new Tag("v:shape");
        public static final Tag textbox = new Tag("v:textbox");
        public static final Tag TEXTBOX_CONTENT = new Tag("w:txbxContent");
        public static final Tag OBJECT = new Tag("w:object");
        public static final Tag FIELD = new Tag("w:fldSimple");
        public static final Tag FIELD_CHAR = new Tag("w:fldChar");
        public static final Tag INSTR_TAG = new Tag("w:instrText");
        public static final Tag DOC_PR = new Tag("w:docPr");
        public static final Tag EVEN_AND_ODD_HEADERS = new Tag("w:evenAndOddHeaders");

        // styles and fonts
        public static final Tag style = new Tag("w:style");
        public static final Tag NAME = new Tag("w:name");
        public static final Tag STYLE_ID = new Tag("w:styleId");
        public static final Tag STYLE_LINK = new Tag("w:link");
        public static final Tag NEXT = new Tag("w:next");
        public static final Tag ALIAS = new Tag("w:aliases");
        public static final Tag VAL = new Tag("w:val");
        public static final Tag FONTS = new Tag("w:fonts");
        public static final Tag FONT = new Tag("w:font");
        public static final Tag FONT_NAME = FONT;

        // lists
        public static final Tag LIST_DEF = new Tag("w:listDef");
        public static final Tag ILST = new Tag("w:ilst");
        public static final Tag lvl = new Tag("w:lvl");
        /** the key prefix of a list definition's levels, "w:lvl0" to "w:lvl8" */
        public static final String LEVEL = lvl.getName();
        public static final Tag lvlText = new Tag("w:lvlText");
        public static final Tag LEVEL_TEXT = lvlText;
        public static final Tag nfc = new Tag("w:nfc");
        public static final Tag NUM_FORMAT = nfc;
        public static final Tag start = new Tag("w:start");
        public static final Tag START = start;
        public static final Tag lvlJc = new Tag("w:lvlJc");
        public static final Tag ALIGN = lvlJc;
        public static final Tag lvlRestart = new Tag("w:lvlRestart");
        public static final Tag lsid = new Tag("w:lsid");
        public static final Tag LIST_ID = lsid;
        public static final Tag tmpl = new Tag("w:tmpl");
        public static final Tag TEMPLATE_ID = tmpl;
        public static final Tag plt = new Tag("w:plt");
        public static final Tag TEMPLATE_NAME = plt;
        public static final Tag listName = new Tag("w:listStyleLink");
        public static final Tag TAB_POSITION = new Tag("w:tabs");

        // model elements and keys that have no WordML element of their own
        public static final Tag EDITOR_CONTEXT = new Tag("editor-context");
        public static final Tag FRAME = new Tag("frame");
        public static final Tag INLINE_STYLE = new Tag("inline-style");
        public static final Tag FIELD_CONTAINER = new Tag("field-container");
        public static final Tag IGNORED = new Tag("ignored");
        public static final Tag PRIMARY_LOCAL_TAG = new Tag("primary-local");
        public static final Tag SECONDARY_LOCAL_TAG = new Tag("secondary-local");
        public static final Tag RUN_PROPERTY = new Tag("run-property");
        public static final Tag sectionBreak = new Tag("section-break");
        public static final Tag ig = new Tag("w:ig");
        public static final Tag Cc = RUN;

        // insertion targets of the insert actions: the paragraph whose start a drawing is
        // anchored at (InsertTextboxAction inserts at the start of the caret's paragraph)
        public static final Tag insertionPoint = P;
        public static final Tag INSERT_TARGET = insertionPoint;
        public static final Tag INSERT_TAG = insertionPoint;
        public static final Tag BOOKMARK_TARGET = insertionPoint;
        public static final Tag dateTime = insertionPoint;
        public static final Tag PAGE_NUMBER = new Tag("page-number");
        public static final Tag PAGE_NUMBER_CONTAINER = new Tag("page-number-container");
    }
}
