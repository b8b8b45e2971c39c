package com.tf.write.model;

import java.awt.Rectangle;
import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.SAXException;

import com.tf.drawing.CropInfo;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ImageFormat;
import com.tf.drawing.Margins;
import com.tf.drawing.PictureProperties;
import com.tf.drawing.PictureShape;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeHandle;
import com.tf.drawing.ShapeObject;
import com.tf.drawing.TextPathStyle;
import com.tf.drawing.vml.VmlUtil;
import com.tf.write.model.view5.format.PositionCalculator;
import com.tf.writefilter.drawing.DrawingAttributes;
import com.tf.writefilter.drawing.DrawingKeys;
import com.tf.writefilter.drawing.RectangleBounds;
import com.tf.writefilter.drawing.ShapeFormat;
import com.tf.writefilter.xmlmodel.vml.ColorParser;
import com.tf.writefilter.xmlmodel.w.ValueType;

/**
 * Reads a WordprocessingML 2003 document (root w:wordDocument) into an XMLDocument, or a WordML
 * fragment into a document at an offset (the role of Swing's HTMLDocument.HTMLReader).
 *
 * The parser calls the TagHandler methods. For each element the reader hands its handler (one
 * TagHandler2 per element name, see the constructor) an attribute set that holds the element's
 * raw XML attributes under ModelUtil.XML_ATTRIBUTES (AttributeName keys, interned String values)
 * and its tag under ModelUtil.TAG_KEY, after setting ModelUtil's current key to the property key
 * of the element. The handlers change the reader's state (the flags and attribute sets below) and
 * build the document with blockOpen, blockClose and addContent, which add StoryFragment specs: a
 * START_TAG with the element's attributes, an END_TAG, and CONTENT with a copy of the current run
 * attributes. At the end of a whole document the specs become the document (XMLDocument.create);
 * for a fragment, the specs between the processing instructions StartFragment and EndFragment
 * are inserted at the offset (XMLDocument.insert), after END_TAGs that close the elements open at
 * the offset as far as the fragment's first block needs.
 *
 * The state the handlers read under several names is one field each; the other names are
 * accessors, or fields that the setter of the state keeps equal to it.
 */
public class XMLReader implements TagHandler {

    // ---------------------------------------------------------------- the document

    /** the document read into */
    final XMLDocument xmlDocument;

    /** the document's style sheet, with the reading context */
    final StyleSheet2 _context;

    /** the offset a fragment is inserted at */
    int _offset;

    /** whether this reader inserts a fragment rather than reading a whole document */
    private boolean insertFragment;

    /** the start of the paragraph a fragment is inserted into */
    private int pathParagraphStart;

    /** whether the fragment is pasted (bookmark names and shape ids must not clash) */
    private boolean pasteMode;

    /** whether pasted drawings come from the document's own drawing layer */
    private boolean useDocRtfDrawing;

    /** old shape id to new shape id, for pasted drawings */
    private Map pasteIdMap = new Hashtable();

    /** how many end tags close the elements open at the offset; -1 counts them from the fragment */
    private final int popDepth;

    /** whether the leading end tags of the fragment were given */
    private boolean popped;

    /** whether the parser is between StartFragment and EndFragment */
    private boolean inFragment;

    // ---------------------------------------------------------------- the specs

    /** the specs of section properties read inside a paragraph, put after the paragraph */
    private final List<StoryFragment> pendingSpecs = new ArrayList<StoryFragment>();

    /** the depth of the block whose specs go to pendingSpecs, or -1 */
    private int pendingDepth = -1;

    /** the text length of the specs so far */
    private int length;

    /** the blocks open, innermost last */
    private final List<Block> blocks = new ArrayList<Block>();

    /** whether the open section holds anything yet */
    private boolean sectionHasContent;

    // ---------------------------------------------------------------- the elements being read

    /** the tags of the XML elements open, innermost last */
    private final List<XML.Tag> elements = new ArrayList<XML.Tag>();

    /** the handlers of the open elements */
    private final List<TagHandler2> openHandlers = new ArrayList<TagHandler2>();

    /** the property keys of the open elements */
    private final List<Object> openKeys = new ArrayList<Object>();

    /** the raw attributes of the open elements */
    private final List<AttributeSet2> openAttributes = new ArrayList<AttributeSet2>();

    /** tag to handler */
    private final Map<XML.Tag, TagHandler2> tagMap = new HashMap<XML.Tag, TagHandler2>();

    /** "parent child" to handler, for names that mean other things in other parents */
    private final Map<String, TagHandler2> contextMap = new HashMap<String, TagHandler2>();

    /** the handler of the elements nothing handles */
    private final TagHandler2 ignore;

    /** w:t, the run text element */
    private static final XML.Tag T_ELEMENT = XML.getTag("w:t");

    /** qualified attribute name to AttributeName */
    private static final Map<String, AttributeName> ATTRIBUTE_NAMES = new HashMap<String, AttributeName>();

    // ---------------------------------------------------------------- current attribute sets

    /** the style being read (w:style) */
    AttributeSetWrapper _styleAttr;

    /** the attributes of the run being read */
    AttributeSetWrapper _charAttr;

    /** the attributes of the paragraph being read */
    PPAttributesSet _paraAttr;

    /** the run attributes of the paragraph mark (w:pPr/w:rPr) */
    AttributeSetWrapper _paraBreakAttr;

    /** the attributes of the table row, cell, table and section being read */
    AttributeSetWrapper _rowAttr;
    AttributeSetWrapper _cellAttr;
    AttributeSet _tableAttr;
    AttributeSetWrapper _sectAttr;

    /** the font being read (w:font) */
    AttributeSetWrapper _fontAttr;

    /** the list level being read (w:lvl): a style of the sheet */
    Properties _shapePropAttr;

    /** the list membership of the paragraph being read (w:listPr) */
    CharStyle _listAttr;

    /** the list membership table styles give their paragraphs */
    CharStyle _defCharDS;

    /** the frame of the page borders being read */
    FrameAttributes _frame;

    /** the page setup of the section being read */
    PageLayout _pageSize;

    /** the ruby text and ruby base runs (w:rt, w:rubyBase) */
    LanguageFontInfo _rubyText;
    LanguageFontInfo _rubyBase;

    /** the text box frame being read (v:textbox) */
    TextFrame _headerFooter;

    // ---------------------------------------------------------------- the states

    /** STYLE: in w:style */
    boolean _inStyle;
    boolean paraStyleFlag;
    boolean _determiningWhatStyle;

    /** RPR: in w:rPr */
    boolean _inRPr;
    boolean isParaMarkAutoFramePr;

    /** PPR: in w:pPr */
    boolean _inPPRPr;
    boolean _inPPr;
    boolean _isRunEnd;
    boolean is_rPr_keepWithNext;

    /** P: in w:p */
    boolean _inPara;
    boolean paraAtt_flag;

    /** R: in w:r */
    boolean _inRun;
    boolean paraMarkAutoFramePr_flag;
    boolean _determiningWhatCharacterStyle;

    /** LVL: in w:lvl */
    boolean _inFootnoteRi;
    boolean isSectPr;
    boolean m_inParaBreak;

    /** BODY: in w:body (a fragment is always in the body) */
    boolean inBody;

    /** TABLE: in w:tbl */
    boolean _inTable;

    /** ROW: in w:tr */
    boolean _inTrPr;

    /** CELL: in w:tc */
    boolean _inTc;

    /** SECTPR: in w:sectPr */
    boolean _inSectPr;
    boolean _inSection;
    boolean sectAtt_flag;

    /** whether a w:sectPr was read */
    boolean _sawSectPr;

    /** whether the open section goes on after the paragraph being read */
    private boolean finishInBody = true;

    /** in w:footnotePr, w:endnotePr, w:pgNumType, w:lnNumType */
    boolean _inFootnoteProperties;
    boolean _inEndnoteProperties;
    boolean is_pgNumType;
    boolean is_lnNumType;

    /** in w:listPr */
    boolean _inNumPr;

    /** in w:fldChar; collecting w:fldData */
    boolean isInFldData;
    private boolean collectingFieldData;

    /** in w:rt, w:rubyBase, w:rubyPr */
    private boolean inRubyText;
    private boolean inRubyBase;
    private boolean inRubyProperties;

    /** in aml:annotation; in w:object */
    private boolean inAnnotation;
    private boolean inObject;

    /** in w:footnote or w:endnote of the body */
    private boolean inNote;

    /** in a form field's data (w:ffData) */
    boolean inField;

    /** whether a field is open inside another one (w:fldChar, w:hlink) */
    private boolean nested;

    /** the depth of nested fields; 1 for the outermost */
    int nested_count = 1;

    /** whether content that has no place in the model is being read (its text is skipped) */
    private boolean supported = true;

    /** the outermost unsupported element */
    private XML.Tag unsupportedTag;

    /** whether w:binData text is collected */
    private boolean collectingBinData;

    /** in w:styles, in w:font, in the page borders frame, in a flag block, in a nested table */
    private boolean readingStyles;
    private boolean inFont;
    private boolean inFrame;
    private boolean flagBlock;
    private boolean nestedTable;
    private boolean nestedFragment;

    /** whether a legacy border routine is asked for, and whether borders are being collected */
    private boolean legacyMode;
    private boolean collectingBorders;

    /** whether a section break (w:br w:type="page" in some writers) waits */
    private boolean pendingBreak;

    /** the drawing state */
    private boolean inInnerDrawing;
    private boolean inGroupShape;
    private boolean shapeScope;

    /** whether debugging output is wanted */
    boolean _debug = Boolean.getBoolean("com.tf.write.reader.debug");

    // ---------------------------------------------------------------- buffers and tables

    /** the text of the innermost element (not run text) */
    final StringBuffer _textBuffer = new StringBuffer();
    final StringBuffer _charText = _textBuffer;
    final StringBuffer _mutableString = _textBuffer;

    /** the text of w:fldData */
    StringBuffer fldData = new StringBuffer();

    /** the text of w:binData */
    private StringBuffer binData;

    /** the field spec of the w:fldChar being read, which takes the w:fldData */
    FieldSpec fldReset;

    /** field nesting */
    final FieldState fieldState = new FieldState();

    /** the specs, and the specs of annotations read between paragraphs, which wait for the next run */
    final Vector _parseBuffer = new Vector();
    final Vector _amlParseBuffer = new Vector();

    /** the depth of the annotation block whose specs go to _amlParseBuffer, or -1 */
    private int amlDepth = -1;

    /** list level names: tag + ilvl to level style key, for w:listDef and for overrides */
    final Map _listMap = new Hashtable();
    final Map _overrideMap = new Hashtable();

    /** style id to style id, for ids a style is known under */
    final Map styIDMap = new Hashtable();

    /** image name to image id, for w:binData names that are not numbers */
    final Map _extSourceMap = new Hashtable();

    /** font key to FontInfo (w:fonts); the font put last is the one being read */
    final Map fontList = new Hashtable() {
        public synchronized Object put(Object key, Object value) {
            if (value instanceof FontInfo) {
                _fontAttr = (FontInfo) value;
            }
            return super.put(key, value);
        }
    };

    /** the list references to resolve at the end of w:lists */
    Vector mListOverrideList = new Vector();

    /** the column widths of the table grid being read */
    Vector<Integer> tabstops;

    /** the column widths of the w:cols being read */
    private Vector maskColumnWidth;

    /** the values a style or row collects (w:tblLook and the like) */
    final IntList _super = new IntList();

    /** numbering of the section being read */
    NumberingCache numCache;

    /** whether paragraph specs wait for section properties (this reader keeps sections open) */
    boolean paraElementSpecsPending;
    boolean paraElementSpecsHandled;

    /** the open field elements, for the field data handler */
    final OpenElements _em = new OpenElements();

    /** the document settings and the views on the current attribute sets */
    final Settings settings = new Settings();
    final Settings _docAttr = settings;
    final Settings _cx = settings;
    final Settings _elementBuilder = settings;
    final Targets currentAtt = new Targets();

    /** the list label maker */
    final ListLabels _listBuffer = new ListLabels();

    /** the list definition being read */
    private final ListBuilder listBuilder = new ListBuilder();
    private final Map listBuilders = new Hashtable();
    private final Map listEntries = new Hashtable();
    private String listDefId;
    private String listId;
    private String overrideLevel;
    private boolean inListOverride;
    private boolean inLists;

    /** the ruby being read */
    private Ruby ruby;

    /** the w:object infos */
    private Hashtable objectInfos;
    private AttributeSetWrapper objectAttr;
    private final Stack objectStack = new Stack();

    /** the drawing being read */
    private Object currentShape;
    private DrawingShape drawingShape;
    private final Stack shapeStack = new Stack();
    private final Stack drawingStack = new Stack();
    private final List shapes = new ArrayList();
    private final List inlineShapes = new ArrayList();
    private final List<ShapeHandle> shapeHandles = new ArrayList<ShapeHandle>();
    private DrawingContainer drawingContainer;

    /** the borders of the w:pBdr and the like being read */
    private BorderSet collectedBorders;

    /** the style sheet names of the w:cols width list and the like */
    private final Vector nameList = new Vector();

    /** the string values of the w:docVars and the like */
    private final List<String> stringSink = new ArrayList<String>();

    /** the saved character and paragraph states */
    private final Stack<Object[]> characterStates = new Stack<Object[]>();
    private final Stack<Object[]> paragraphStates = new Stack<Object[]>();

    /** the default font the w:defaultFonts give */
    private Properties defaultFont;

    static {
        for (AttributeName name : AttributeName.attributeNames) {
            ATTRIBUTE_NAMES.put(name.toString(), name);
        }
        try {
            for (Field f : AttributeName.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == AttributeName.class) {
                    f.setAccessible(true);
                    AttributeName name = (AttributeName) f.get(null);
                    if (!ATTRIBUTE_NAMES.containsKey(name.toString())) {
                        ATTRIBUTE_NAMES.put(name.toString(), name);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The AttributeName of a qualified attribute name: the constant with that text, or a new one
     * (kept, so one name has one object).
     */
    static AttributeName attributeName(String qName) {
        synchronized (ATTRIBUTE_NAMES) {
            AttributeName name = ATTRIBUTE_NAMES.get(qName);
            if (name == null) {
                name = new AttributeName(qName);
                ATTRIBUTE_NAMES.put(qName, name);
            }
            return name;
        }
    }

    // ---------------------------------------------------------------- construction

    /**
     * A reader of a whole document.
     */
    public XMLReader(XMLDocument document) {
        this(document, 0, -1, false);
    }

    /**
     * A reader of a fragment inserted at the offset; popDepth end tags close the elements open at
     * the offset before the fragment, or -1 to close as many as the fragment's first block needs.
     */
    public XMLReader(XMLDocument document, int offset, int popDepth) {
        this(document, offset, popDepth, true);
    }

    private XMLReader(XMLDocument document, int offset, int popDepth, boolean fragment) {
        this.xmlDocument = document;
        this._context = document.getStyleSheet();
        this._offset = offset;
        this.popDepth = popDepth;
        this.insertFragment = fragment;
        this.ignore = new NoOpHandler10(this);
        _context.setReader(this);
        registerHandlers();
        if (fragment) {
            // the fragment goes into the body, at a place in the document's tree
            inBody = true;
            Element e = document.getRootElement();
            while (!e.isLeaf()) {
                Element child = e.getChild(e.getChildOffset(offset));
                if (child.isLeaf()) {
                    break;
                }
                XML.Tag tag = ModelUtil.getTag(child.getAttributes());
                blocks.add(new Block(tag, (AttributeSet) null, true));
                if (tag == XML.Tag.PARAGRAPH) {
                    pathParagraphStart = child.getStart();
                }
                e = child;
                if (tag == XML.Tag.SECTION) {
                    _sectAttr = new AttributeSetWrapper(child.getAttributes());
                    _pageSize = ModelUtil.getPageLayout(_sectAttr);
                } else if (tag == XML.Tag.TABLE) {
                    _inTable = true;
                } else if (tag == XML.Tag.TR) {
                    setUnderRow(true);
                } else if (tag == XML.Tag.TABLE_CELL) {
                    _inTc = true;
                }
            }
            _paraAttr = new PPAttributesSet();
            _charAttr = new AttributeSetWrapper();
            _paraBreakAttr = new AttributeSetWrapper();
            setInSectnode(true);
        }
    }

    /**
     * Reads a whole WordML document into the document, replacing what it held. Malformed XML ends
     * in a SAXException.
     */
    public static void read(InputStream in, XMLDocument doc) throws IOException, SAXException {
        StyleSheet sheet = doc.getStyleSheet();
        // the styles being read tell nobody of their changes
        sheet.setChangeNotificationEnabled(false);
        try {
            new StyleLoader().load(in, new XMLReader(doc));
        } finally {
            sheet.setChangeNotificationEnabled(true);
            doc.handleStateChange();
        }
    }

    // ---------------------------------------------------------------- the tag map

    private void on(String name, TagHandler2 handler) {
        tagMap.put(XML.getTag(name), handler);
    }

    private void in(String parent, String name, TagHandler2 handler) {
        contextMap.put(parent + " " + name, handler);
    }

    private void on(String[] names, TagHandler2 handler) {
        for (String name : names) {
            on(name, handler);
        }
    }

    /**
     * Registers one handler per element name (and, for the few names that mean another thing
     * inside another element, per parent and name).
     */
    private void registerHandlers() {
        TagHandler2 h;
        // ---- document structure, paragraphs and runs
        on("w:wordDocument", ignore);
        on("w:body", new ScopeTagHandler(this));
        on("wx:sect", new SectionHandler3(this));
        on("wx:sub-section", new NestedFlagHandler4(this));
        on("w:p", new SectionTagHandler(this));
        on("w:pPr", new ParaPrHandler(this));
        on("w:rPr", new ParaBreakHandler(this));
        on("w:r", new RubyRunHandler(this));
        on("w:t", new PassThroughHandler2(this));
        on("w:instrText", new PassThroughHandler(this));
        on("w:delText", new TextTagHandler(this));
        on("w:tab", new CharStyleHandler(this));
        on(new String[] {"w:br", "w:cr"}, new TextWrapHandler(this));
        on(new String[] {"w:softHyphen", "w:noBreakHyphen"}, new CharStyleEnableHandler(this));
        on("w:sym", new SymbolHandler(this));
        on(new String[] {"w:footnoteRef", "w:endnoteRef"}, new ContentBreakHandler(this));
        on("w:pgNum", new RunHandler(this));
        on(new String[] {"w:hdr", "w:ftr", "w:txbxContent"}, new StyleStackHandler(this));
        on(new String[] {"w:footnote", "w:endnote"}, new SectionStartHandler(this));

        // ---- sections
        on("w:sectPr", new SectPrHandler(this));
        on("w:pgSz", new PaperSizeHandler(this));
        on("w:pgMar", new PageMarginHandler2(this));
        on("w:cols", new SectionColumnsHandler(this));
        on("w:col", new NameListHandler(this));
        on("w:type", new SectionTypeHandler(this));
        on(new String[] {"w:pgNumType", "w:lnNumType"}, new SectionNumberHandler(this));
        on("w:pgBorders", new PageBordersHandler(this));
        on("w:titlePg", new ToggleOnOffHandler(this));
        on(new String[] {"w:footnotePr", "w:endnotePr"}, new SectionFlagHandler(this));
        on(new String[] {"w:pos", "w:numFmt", "w:numStart", "w:numRestart"}, new SectionHandler2(this));
        on("w:paperSrc", new SectionHandler(this));
        on("w:docGrid", new IgnoredSectionHandler(this));
        in("w:sectPr", "w:textFlow", new SectionReferenceHandler(this));
        on("w:formProt", new OnOffAcFlagHandler(this));
        on(new String[] {"w:noEndnote", "w:rtlGutter"}, new OnOffFlagHandler3(this));

        // ---- paragraph properties
        on("w:pStyle", new ParagraphStyleHandler(this));
        on(new String[] {"w:jc", "w:outlineLvl"}, new ParaAttrValueHandler(this));
        on("w:ind", new IndentHandler(this));
        on("w:spacing", new ParagraphSpacingHandler(this));
        on("w:keepNext", new FlagOnOffHandler(this));
        on("w:keepLines", new KeepFlagHandler(this));
        on("w:pageBreakBefore", new PageFlagHandler(this));
        on("w:widowControl", new ToggleHandler5(this));
        on("w:supressLineNumbers", new BooleanPropertyHandler(this));
        on("w:suppressAutoHyphens", new FlagPropertyHandler2(this));
        on("w:bidi", new ParaToggleHandler(this));
        on("w:kinsoku", new ParagraphToggleHandler(this));
        on("w:wordWrap", new StyleToggleHandler(this));
        on("w:overflowPunct", new ToggleParaHandler(this));
        on("w:topLinePunct", new OnOffAttrHandler(this));
        on("w:autoSpaceDE", new ToggleFlagHandler2(this));
        on("w:autoSpaceDN", new ToggleAttrHandler3(this));
        on("w:adjustRightInd", new ToggleHandler3(this));
        on("w:snapToGrid", new ParaFlagHandler(this));
        on("w:suppressOverlap", new ParaAttrSetHandler(this));
        on("wx:margin-left", new ParagraphAttrHandler(this));
        on("wx:margin-right", new ParagraphAttrOffsetHandler(this));
        on(new String[] {"w:pBdr", "w:tblBorders", "w:tcBorders"}, new ListCollectHandler(this));
        on(new String[] {"w:top", "w:bar", "w:insideH", "w:tl2br", "w:bdr"}, new FlagAttributeHandler(this));
        on(new String[] {"w:left", "w:insideV", "w:tr2bl"}, new FlagToggleHandler(this));
        on("w:bottom", new AlignHandler(this));
        on("w:right", new BorderSpacingHandler(this));
        on("w:between", new ParamHandler(this));
        on("w:shd", new ShadingHandler(this));
        on("w:tabs", new TabsHandler(this));
        in("w:tabs", "w:tab", new TabsHandler(this));
        on("w:framePr", new FramePropertiesHandler(this));
        on("w:textDirection", new IgnoredAttributeHandler(this));

        // ---- run properties
        on("w:rStyle", new CharAttrHandler(this));
        on("w:rFonts", new FontAttrHandler3(this));
        on("w:b", new ToggleStyleHandler(this));
        on("w:i", new AttrToggleHandler(this));
        on(new String[] {"w:caps", "w:smallCaps", "w:strike", "w:dstrike"}, new FlagHandler(this));
        on(new String[] {"w:b-cs", "w:rtl"}, new OnOffBFlagHandler(this));
        on(new String[] {"w:i-cs", "w:cs"}, new OnOffCharFlagHandler(this));
        on("w:outline", new CharacterFlagHandler(this));
        on("w:shadow", new OnOffAttrHandler2(this));
        on("w:emboss", new ToggleCharPropHandler(this));
        on("w:imprint", new ToggleOnHandler(this));
        on("w:vanish", new HighlightHandler(this));
        on("w:webHidden", new ToggleAttrHandler2(this));
        on("w:noProof", new ToggleHandler2(this));
        on("w:effect", new RunPropertyHandler(this));
        on(new String[] {"w:color", "w:vertAlign", "w:highlight", "w:em"}, new TagDispatchHandler(this));
        on("w:u", new FlagPropertyHandler(this));
        on("w:sz", new FontSizeHandler(this));
        on(new String[] {"w:sz-cs", "w:position", "w:w"}, new IntPropertyHandler(this));
        on("w:kern", new StyleAttrHandler(this));
        on("w:fitText", new CharSpacingHandler(this));
        on("w:lang", new StyleAttrCopyHandler(this));
        on("wx:font", new FontPropertyHandler(this));
        on("w:asianLayout", new IgnoreHandler2(this));

        // ---- styles and fonts
        on("w:styles", new ReadModeHandler(this));
        on("w:style", new StyleHandler(this));
        in("w:style", "w:name", new StyleNameHandler(this));
        on("w:basedOn", new BasedOnStyleHandler(this));
        on(new String[] {"w:next", "w:link", "w:aliases"}, new StyleOrRowValueHandler(this));
        on("w:sti", new RowAttributeHandler(this));
        on(new String[] {"w:autoRedefine", "w:hidden", "w:semiHidden", "w:locked", "w:personal",
            "w:personalCompose", "w:personalReply", "w:bidiVisual"}, new ContextFlagHandler(this));
        on("w:tblStylePr", new SupportedToggleHandler(this));
        on("w:defaultFonts", new DefaultFontsHandler(this));
        on("w:fonts", new SkipBodyTagHandler(this));
        on("w:font", new FontTableHandler(this));
        on("w:altName", new FontAttrHandler2(this));
        on("w:panose-1", new FontAttrHandler(this));
        on("w:charset", new FontValueHandler(this));
        on("w:family", new IgnoreHandler(this));
        on("w:pitch", new IgnoreHandler2(this));
        on("w:sig", new SkipAttrHandler(this));
        on("w:notTrueType", new SkipContentTagHandler(this));
        on("w:latentStyles", new IgnoredTagHandler2(this));
        on("w:lsdException", new SkipTagHandler(this));
        on("w:versionOfBuiltInStylenames", new SkipBodyTagHandler(this));

        // ---- lists
        on("w:lists", new ListOverrideHandler(this));
        on(new String[] {"w:listDef", "w:list", "w:lvlOverride"}, new ListDefinitionHandler(this));
        on("w:lvl", new ParagraphHandler(this));
        on(new String[] {"w:lsid", "w:plt", "w:tmpl"}, new TagValueHandler(this));
        on(new String[] {"w:listStyleLink", "w:styleLink"}, new NamedStyleHandler(this));
        on("w:startOverride", new ValueForwardHandler(this));
        h = new TagValueStoreHandler(this);
        on(new String[] {"w:start", "w:nfc", "w:lvlText", "w:lvlJc", "w:lvlRestart", "w:suff",
            "w:lvlPicBulletId"}, h);
        in("w:lvl", "w:pStyle", h);
        on("w:isLgl", new DelegateValueHandler(this));
        on("w:legacy", new NoOpTagHandler2(this));
        on("w:ilst", new StyleRefHandler(this));
        on("w:listPicBullet", new ListEntryHandler(this));
        on("w:listPr", new ListHandler2(this));
        on("w:ilvl", new ListLevelHandler(this));
        on("w:ilfo", new ListHandler(this));
        on("wx:t", new IgnoreElementHandler(this));
        on("wx:uiName", new TextValueHandler2(this));

        // ---- tables
        h = new BlockTagHandler(this);
        on(new String[] {"w:tbl", "w:tc"}, h);
        on("w:tblPr", new NoOpHandler22(this));
        on("w:tblStyle", new TableStyleHandler(this));
        on(new String[] {"w:tblW", "w:tblInd"}, new StyleAttributeHandler(this));
        on("w:tblpPr", new TablePropertiesHandler(this));
        on(new String[] {"w:tblStyleRowBandSize", "w:tblStyleColBandSize"}, new AttrValueHandler(this));
        on("w:tblLook", new ValueAddHandler(this));
        on("w:tblLayout", new ValueSetHandler(this));
        on("w:tblOverlap", new StyleTableHandler(this));
        on("w:tblCellMar", new NoOpHandler3(this));
        on("w:tcMar", new NoOpHandler8(this));
        h = new PaddingHandler(this);
        for (String side : new String[] {"w:top", "w:left", "w:bottom", "w:right"}) {
            in("w:tblCellMar", side, h);
            in("w:tcMar", side, h);
        }
        on("w:tblCellSpacing", new SpacingHandler(this));
        on("w:tblGrid", new TabStopsHandler(this));
        on("w:gridCol", new IndexHandler(this));
        on("w:tr", new RowTagHandler(this));
        on("w:trPr", new NoOpHandler4(this));
        on("w:tblPrEx", new ResetAttrHandler(this));
        on(new String[] {"w:trHeight", "w:wBefore", "w:wAfter"}, new RowAttrHandler(this));
        on(new String[] {"w:gridBefore", "w:gridAfter"}, new RowAttributeHandler(this));
        on(new String[] {"w:cantSplit", "w:tblHeader"}, new SetFlagHandler(this));
        in("w:trPr", "w:jc", new AttributeHandler(this));
        on("w:tcPr", new NoOpHandler6(this));
        on("w:tcW", new NoOpHandler5(this));
        on(new String[] {"w:gridSpan", "w:vAlign", "w:vmerge", "w:hmerge"}, new CellSectAttrHandler(this));
        on(new String[] {"w:noWrap", "w:tcFitText", "w:hideMark"}, new CellAttrHandler(this));
        on("w:cnfStyle", new CellStyleHandler(this));

        // ---- fields, hyperlinks, bookmarks, forms
        on("w:fldSimple", new SimpleFieldHandler(this));
        on("w:fldChar", new BreakHandler(this));
        on("w:fldData", new FieldCharHandler(this));
        on("w:hlink", new HyperlinkHandler(this));
        on("aml:annotation", new BookmarkPasteHandler(this));
        on("aml:content", new FlagScopeHandler(this));
        on("w:ffData", new FieldFlagHandler(this));
        on("w:statusText", new FieldAttrHandler(this));
        on("w:proofErr", new NoOpHandler(this));
        on("w:permStart", new NoOpHandler2(this));
        on("w:permEnd", new NoOpHandler9(this));

        // ---- ruby
        on("w:ruby", new NoOpTagHandlerB(this));
        on("w:rubyPr", new RubyPrHandler(this));
        on("w:rubyAlign", new ParagraphAlignHandler(this));
        on(new String[] {"w:hps", "w:hpsRaise", "w:hpsBaseText"}, new SetAttrHandler(this));
        on("w:lid", new NoOpTagHandlerC(this));
        on("w:rt", new RtTagHandler(this));
        on("w:rubyBase", new RubyBaseHandler(this));

        // ---- pictures, shapes, objects
        on("w:pict", new DefaultTagReader(this));
        on("w:binData", new BinDataHandler(this));
        on("w:object", new ObjectInfosHandler(this));
        on(new String[] {"v:shape", "v:rect", "v:roundrect", "v:oval", "v:polyline", "v:curve",
            "v:group"}, new ShapeElementHandler(this));
        on("v:line", new ShapeTagHandler(this));
        on("v:arc", new ArcShapeHandler(this));
        on("v:image", new ShapeStyleHandler(this));
        on("v:imagedata", new ShapeHandler(this));
        on("v:textpath", new DrawingStyleHandler(this));
        on("v:h", new ShapeStyleHandler2(this));
        on("v:f", new TextBoxHandler(this));
        on("v:textbox", new PageMarginHandler(this));
        on(new String[] {"v:fill", "v:stroke", "v:shadow", "v:path", "v:extrusion", "o:lock",
            "o:skew"}, new NestedContentHandler(this));
        on("v:shapetype", new SupportedToggleHandler(this));
        on("o:OLEObject", new UnsupportedTagHandler(this));
        on("w10:wrap", new NestedContentHandler(this));
        on("w10:anchorlock", new EmptyHandler(this));
        on("v:formulas", new EmptyRunHandler(this));
        on("v:handles", new EmptyTagHandler(this));
        on(new String[] {"w:bgPict", "w:shapeDefaults"}, new SupportedFlagHandler(this));
        on("w:background", new NullTagHandler(this));
        on("w:divs", new SupportedToggleHandler(this));

        // ---- document settings
        on("w:docPr", new FlagBlockHandler(this));
        on("w:view", new ValueSetHandler(this));
        on("w:zoom", new IgnoreTagHandler(this));
        on("w:defaultTabStop", new ValueHandler2(this));
        on("w:hyphenationZone", new ValueHandler(this));
        on(new String[] {"w:consecutiveHyphenLimit", "w:summaryLength", "w:bookFoldPrintingSheets",
            "w:drawingGridHorizontalSpacing", "w:drawingGridVerticalSpacing",
            "w:displayHorizontalDrawingGridEvery", "w:displayVerticalDrawingGridEvery",
            "w:pixelsPerInch"}, new IntPropertyHandler2(this));
        on("w:proofState", new DimensionHandler(this));
        on("w:attachedTemplate", new TextHandler(this));
        on(new String[] {"w:clickAndTypeStyle", "w:defaultTableStyle"}, new StyleNameHandler2(this));
        on("w:noLineBreaksAfter", new ValueAttrHandler2(this));
        on("w:noLineBreaksBefore", new PropertyValueHandler(this));
        on("w:compat", new FlagSetHandler(this));
        on("w:docVars", new NestedFlagHandler2(this));
        on("w:docVar", new StringSinkHandler(this));
        on("w:rsids", new NestedFlagHandler3(this));
        on("w:autoHyphenation", new AutoToggleHandler(this));
        on("w:evenAndOddHeaders", new OnOffFlagHandler(this));
        on("w:mirrorMargins", new OnOffStyleHandler(this));
        on("w:gutterAtTop", new ClearFlagHandler(this));
        on("w:displayBackgroundShape", new DisableFlagHandler(this));
        on("w:hideSpellingErrors", new EcToggleHandler(this));
        on("w:hideGrammaticalErrors", new IcToggleHandler(this));
        on("w:punctuationKerning", new PcToggleHandler(this));
        on("w:trackRevisions", new OnOffFieldHandler(this));
        on("w:doNotTrackMoves", new OnOffFlagHandler2(this));
        on("w:alignBordersAndEdges", new OnOffLayoutHandler(this));
        on("w:bordersDontSurroundHeader", new OptionToggleHandler(this));
        on("w:bordersDontSurroundFooter", new VisibilityHandler(this));
        on("w:removePersonalInformation", new ToggleHandler(this));
        on("w:dontDisplayPageBoundaries", new ToggleHandler6(this));
        on("w:printFractionalCharacterWidth", new SettingsFlagHandler(this));
        on(new String[] {"w:printPostScriptOverText", "w:ignoreMixedContent"}, new ToggleAttrHandler4(this));
        on("w:doNotShadeFormData", new AttributeToggleHandler(this));
        on("w:doNotUseMarginsForDrawingGridOrigin", new ToggleAttrHandler5(this));
        on("w:embedTrueTypeFonts", new OnOffHandler(this));
        on("w:doNotEmbedSystemFonts", new OnOffHandler2(this));
        on("w:allowPNG", new SetFlagHandler2(this));
        on("w:doNotSaveAsSingleFile", new SetToggleHandler(this));
        on("w:validateAgainstSchema", new ToggleOnOffHandler2(this));
        on("w:saveInvalidXML", new OffToggleHandler(this));
        on(new String[] {"w:saveSubsetFonts", "w:formsDesign", "w:linkStyles", "w:showEnvelope",
            "w:printTwoOnOne", "w:strictFirstAndLastChars", "w:savePreviewPicture",
            "w:doNotHyphenateCaps", "w:breakWrappedTables", "w:snapToGridInCell",
            "w:wrapTextWithPunct", "w:useAsianBreakRules", "w:dontGrowAutofit",
            "w:useWord2002TableStyleRules", "w:useFELayout", "w:doNotExpandShiftReturn",
            "w:balanceSingleByteDoubleByteWidth", "w:noLeading", "w:spaceForUL",
            "w:adjustLineHeightInTable", "w:ulTrailSpace"}, new OnOffAttributeHandler(this));

        // ---- document properties
        on("o:DocumentProperties", new NestedFlagHandler3(this));
        on("o:Title", new TextValueHandler(this));
        on(new String[] {"o:Subject", "o:Manager", "o:Company", "o:Created", "o:LastSaved",
            "o:Version", "o:Template", "o:HyperlinkBase"}, new TextFlushHandler(this));
        on("o:Author", new TextContentHandler(this));
        on("o:Keywords", new TextCaptureHandler(this));
        on("o:Description", new TextBufferFlushHandler2(this));
        on("o:LastAuthor", new TextRunHandler2(this));
        on("o:Category", new TextRunHandler3(this));
        on(new String[] {"o:Pages", "o:Lines"}, new IntTextHandler(this));
        on(new String[] {"o:TotalTime", "o:Words"}, new IntegerElementHandler(this));
        on(new String[] {"o:Revision", "o:Paragraphs"}, new IntegerValueHandler(this));
        on(new String[] {"o:Characters", "o:CharactersWithSpaces"}, new CharacterDataHandler(this));
    }


    /**
     * The handler of an element: the one registered for it in its parent, then the one registered
     * for its name, then the one that ignores it.
     */
    private TagHandler2 handlerFor(XML.Tag tag, XML.Tag parent) {
        TagHandler2 h = parent != null ? contextMap.get(parent.getName() + " " + tag.getName()) : null;
        if (h == null) {
            h = tagMap.get(tag);
        }
        return h != null ? h : ignore;
    }

    // ---------------------------------------------------------------- TagHandler callbacks

    /**
     * An element opens: its handler gets the element's raw attributes under
     * ModelUtil.XML_ATTRIBUTES and its tag under ModelUtil.TAG_KEY.
     */
    public void handleStartTag(XML.Tag tag, AttributeSet attributes, int position) {
        XML.Tag parent = elements.isEmpty() ? null : elements.get(elements.size() - 1);
        AttributeSet2 raw = attributes != null ? attributes : new AttributeSetWrapper();
        elements.add(tag);
        openAttributes.add(raw);
        _textBuffer.setLength(0);
        updateFlags();
        AttributeSetWrapper a = new AttributeSetWrapper();
        a.addAttribute(ModelUtil.XML_ATTRIBUTES, raw);
        a.addAttribute(ModelUtil.TAG_KEY, tag);
        TagHandler2 handler = handlerFor(tag, parent);
        Object key = propertyKey(tag, parent);
        openHandlers.add(handler);
        openKeys.add(key);
        runHandler(tag, key, () -> handler.start(tag, a));
    }

    /**
     * An element closes: its handler's end, with the current key set again.
     */
    public void handleEndTag(XML.Tag tag, int position) {
        int top = elements.size() - 1;
        if (top < 0) {
            return;
        }
        TagHandler2 handler = openHandlers.remove(top);
        runHandler(tag, openKeys.remove(top), () -> handler.end(tag));
        elements.remove(top);
        openAttributes.remove(top);
        updateFlags();
        _textBuffer.setLength(0);
    }

    /**
     * Runs a step of an element's handler with the element's key as the current key.
     */
    private void runHandler(XML.Tag tag, Object key, Runnable step) {
        ModelUtil.setCurrentKey(key);
        try {
            step.run();
        } catch (DocumentException e) {
            throw e;
        } catch (RuntimeException e) {
            skipped(tag, e);
        } finally {
            ModelUtil.setCurrentKey(null);
        }
    }

    /**
     * A value the element's handler cannot read (a number that is not one, a missing attribute,
     * a list that is too short) leaves the property unset; the rest of the document is read.
     */
    private void skipped(XML.Tag tag, RuntimeException e) {
        if (_debug) {
            System.err.println("XMLReader: " + tag + " skipped: " + e);
        }
    }

    /**
     * Text: the text of w:t and w:instrText becomes run content; the text of w:binData and
     * w:fldData is collected for their handlers; the text of other elements is kept in the text
     * buffer, which holds the text of the innermost element until it ends.
     */
    public void handleText(char[] text, int count) {
        if (collectingBinData) {
            if (binData != null) {
                binData.append(text, 0, count);
            }
            return;
        }
        if (collectingFieldData) {
            fldData.append(text, 0, count);
            return;
        }
        XML.Tag tag = elements.isEmpty() ? null : elements.get(elements.size() - 1);
        if (tag == T_ELEMENT || tag == XML.Tag.INSTR_TAG) {
            if (!supported) {
                return;
            }
            if (inRubyText && ruby != null) {
                ruby.appendText(new String(text, 0, count));
                return;
            }
            addContent(text, 0, count);
            return;
        }
        _textBuffer.append(text, 0, count);
    }

    /**
     * The processing instructions StartFragment and EndFragment (in any case) bound the part of a
     * fragment that is inserted.
     */
    public void handleInstruction(String target, String data) {
        if ("StartFragment".equalsIgnoreCase(target)) {
            inFragment = true;
            if (popDepth >= 0 && !popped) {
                popped = true;
                for (int i = 0; i < popDepth; i++) {
                    popBlock();
                }
            }
        } else if ("EndFragment".equalsIgnoreCase(target)) {
            inFragment = false;
        }
    }

    public void setInsertFragment(boolean flag) {
        insertFragment = flag;
    }

    public void setPasteMode(boolean flag) {
        pasteMode = flag;
    }

    public void setUseDocRtfDrawing(boolean flag) {
        useDocRtfDrawing = flag;
    }

    public void setDrawingMappingTable(Hashtable table) {
        pasteIdMap = table != null ? table : new Hashtable();
    }

    /**
     * The end of the input: the specs become the document, or are inserted at the offset.
     */
    public void flush() throws DocumentException {
        _context.setReader(null);
        if (!insertFragment) {
            xmlDocument.putProperty(XML.Tag.DOC_PR, settings.getSettings());
        }
        if (insertFragment) {
            if (!_parseBuffer.isEmpty()) {
                xmlDocument.insert(_offset, specs());
            }
            return;
        }
        if (settings.getSettings().isDefined(XML.Tag.EVEN_AND_ODD_HEADERS)) {
            // the pages read the setting from the root, which holds the document's own settings
            xmlDocument.getRootAttributes().addAttribute(XML.Tag.EVEN_AND_ODD_HEADERS,
                    settings.getSettings().getAttribute(XML.Tag.EVEN_AND_ODD_HEADERS));
        }
        while (!blocks.isEmpty()) {
            popBlock();
        }
        if (length == 0) {
            // a document needs one paragraph
            AttributeSetWrapper section = createSectAttr();
            section.addAttribute(ModelUtil.TAG_KEY, XML.Tag.SECTION);
            _parseBuffer.addElement(new StoryFragment(section, StoryFragment.START_TAG));
            AttributeSetWrapper p = new AttributeSetWrapper();
            p.addAttribute(ModelUtil.TAG_KEY, XML.Tag.PARAGRAPH);
            p.addAttribute(ModelUtil.PARAGRAPH_STYLE, _context.getParagraphStyle());
            _parseBuffer.addElement(new StoryFragment(p, StoryFragment.START_TAG));
            _parseBuffer.addElement(new StoryFragment(new AttributeSetWrapper(), StoryFragment.CONTENT,
                    XMLDocument.NEWLINE.clone(), 1, 0));
            _parseBuffer.addElement(new StoryFragment(null, StoryFragment.END_TAG));
            _parseBuffer.addElement(new StoryFragment(null, StoryFragment.END_TAG));
        }
        xmlDocument.create(specs());
    }

    private StoryFragment[] specs() {
        StoryFragment[] result = new StoryFragment[_parseBuffer.size()];
        _parseBuffer.copyInto(result);
        return result;
    }

    // ---------------------------------------------------------------- the element stack

    /** Whether an element of the tag is open. */
    private boolean isOpen(XML.Tag tag) {
        return elements.lastIndexOf(tag) >= 0;
    }

    /** The element open around the current one, or null. */
    private XML.Tag parentTag() {
        return elements.size() > 1 ? elements.get(elements.size() - 2) : null;
    }

    /** The current element. */
    private XML.Tag currentTag() {
        return elements.isEmpty() ? null : elements.get(elements.size() - 1);
    }

    /** The raw attributes of the current element. */
    private AttributeSet2 currentAttributes() {
        return openAttributes.isEmpty() ? null : openAttributes.get(openAttributes.size() - 1);
    }

    /** The states that follow from the element stack. */
    private void updateFlags() {
        is_pgNumType = isOpen(XML.getTag("w:pgNumType"));
        is_lnNumType = isOpen(XML.getTag("w:lnNumType"));
        inLists = isOpen(XML.getTag("w:lists"));
        inFont = isOpen(XML.Tag.FONT);
        if (!inFont) {
            _fontAttr = null;
        }
    }

    /**
     * The key the generic setters store an element's value under: the element's tag, except for
     * the names that runs and paragraphs (or tables) share, which get a key of their own in one of
     * them.
     */
    private Object propertyKey(XML.Tag tag, XML.Tag parent) {
        String name = tag.getName();
        boolean inRun = parent == XML.Tag.rPr;
        if (name.equals("w:spacing")) {
            return inRun ? ModelUtil.CHARACTER_SPACING : ModelUtil.PARAGRAPH_SPACING;
        }
        if (name.equals("w:shd")) {
            return inRun ? ModelUtil.RUN_SHADING : ModelUtil.SHADING;
        }
        if (name.equals("w:jc") && parent != null && parent != XML.Tag.pPr) {
            return ModelUtil.TABLE_ALIGNMENT;
        }
        if (name.equals("w:vAlign") && parent == XML.Tag.SECT_PR) {
            return ModelUtil.SECTION_VERTICAL_ALIGNMENT;
        }
        return tag;
    }

    // ---------------------------------------------------------------- building the specs

    /**
     * One open block: its tag, its attributes and whether its start was added to the specs.
     */
    private static final class Block {
        final XML.Tag tag;
        final AttributeSet attributes;
        final boolean collected;

        Block(XML.Tag tag, AttributeSet attributes, boolean collected) {
            this.tag = tag;
            this.attributes = attributes;
            this.collected = collected;
        }
    }

    /**
     * Whether the specs are collected now: in the body of a whole document, or between
     * StartFragment and EndFragment of a fragment.
     */
    private boolean collecting() {
        return insertFragment ? inFragment : inBody;
    }

    private void addSpec(StoryFragment spec) {
        if (amlDepth >= 0) {
            _amlParseBuffer.addElement(spec);
        } else if (pendingDepth >= 0) {
            pendingSpecs.add(spec);
        } else {
            _parseBuffer.addElement(spec);
        }
    }

    /**
     * Opens an element of the document: a START_TAG spec with the attributes, which get the tag.
     */
    public void blockOpen(XML.Tag tag, AttributeSet attributes) {
        AttributeSet a = attributes != null ? attributes : new AttributeSetWrapper();
        a.addAttribute(ModelUtil.TAG_KEY, tag);
        boolean collect = collecting();
        if (collect) {
            if (insertFragment && !popped) {
                popped = true;
                popFor(tag);
            }
            if (tag == XML.Tag.ANNOTATION && amlDepth < 0 && !inParagraphBlock()) {
                // an annotation between paragraphs waits for the next run
                amlDepth = blocks.size();
            }
            if (tag == XML.Tag.SECT_PR && _inPara && pendingDepth < 0) {
                // the properties of a section that ends with this paragraph go after it
                pendingDepth = blocks.size();
                finishInBody = false;
            }
            if (currentShape != null && tag.getName().startsWith("v:") && !a.isDefined(ModelUtil.SHAPE)) {
                a.addAttribute(ModelUtil.SHAPE, currentShape);
            }
            addSpec(new StoryFragment(a, StoryFragment.START_TAG));
            sectionHasContent = true;
        }
        blocks.add(new Block(tag, a, collect));
        if (SHAPE_TAGS.contains(tag.getName())) {
            // the frame of the shape's text box (v:textbox), if it has one
            _headerFooter = shapeData().frame;
        }
        if (collect && SHAPE_TAGS.contains(tag.getName()) && !insideShape()) {
            // a drawing stands in the text as one character of its own
            AttributeSetWrapper run = _charAttr;
            _charAttr = run != null ? new AttributeSetWrapper(run) : new AttributeSetWrapper();
            ModelUtil.setRunKind(_charAttr, ModelUtil.KIND_SHAPE);
            addContent(OBJECT_MARK, 0, 1, false);
            _charAttr = run;
        }
        if (tag == XML.Tag.TABLE) {
            _tableAttr = a;
            _inTable = true;
        } else if (tag == XML.Tag.TR && _tableAttr != null && _tableAttr.getResolveParent() == null
                && _tableAttr.getAttribute(ModelUtil.TABLE_STYLE) instanceof String) {
            // the table's properties read, its borders and the like resolve through its w:tblStyle
            Properties style = _context.getStyle(ModelUtil.createStyleKey("table",
                    (String) _tableAttr.getAttribute(ModelUtil.TABLE_STYLE)));
            if (style != null) {
                _tableAttr.setResolveParent(style);
            }
        } else if (tag == XML.Tag.TABLE_CELL) {
            if (a instanceof AttributeSetWrapper) {
                _cellAttr = (AttributeSetWrapper) a;
            }
            _inTc = true;
        } else if (tag == XML.Tag.SECTION && a instanceof AttributeSetWrapper) {
            _sectAttr = (AttributeSetWrapper) a;
            sectionHasContent = false;
        }
    }

    /**
     * Closes the innermost open element of the tag and those inside it; nothing when none of the
     * tag is open.
     */
    public void blockClose(XML.Tag tag) {
        for (int i = blocks.size() - 1; i >= 0; i--) {
            if (blocks.get(i).tag == tag) {
                while (blocks.size() > i) {
                    popBlock();
                }
                return;
            }
        }
    }

    private void popBlock() {
        if (blocks.isEmpty()) {
            return;
        }
        Block b = blocks.get(blocks.size() - 1);
        if (b.tag == XML.Tag.PARAGRAPH && b.attributes == null && _offset > pathParagraphStart) {
            // the part of the paragraph before the offset becomes a paragraph of its own
            AttributeSet2 left = xmlDocument.getCharacterElement(_offset - 1).getAttributes();
            AttributeSetWrapper run = new AttributeSetWrapper(left.copy());
            addSpec(new StoryFragment(run, StoryFragment.CONTENT, XMLDocument.NEWLINE.clone(), 1, length));
            length++;
        }
        blocks.remove(blocks.size() - 1);
        if (b.collected) {
            addSpec(new StoryFragment(null, StoryFragment.END_TAG));
        }
        if (pendingDepth >= 0 && blocks.size() <= pendingDepth) {
            pendingDepth = -1;
        }
        if (amlDepth >= 0 && blocks.size() <= amlDepth) {
            amlDepth = -1;
        }
        if (b.tag == XML.Tag.TABLE) {
            _inTable = indexOfBlock(XML.Tag.TABLE) >= 0;
            _tableAttr = _inTable ? blocks.get(indexOfBlock(XML.Tag.TABLE)).attributes : null;
        } else if (b.tag == XML.Tag.TABLE_CELL) {
            _inTc = indexOfBlock(XML.Tag.TABLE_CELL) > indexOfBlock(XML.Tag.TABLE)
                    || (indexOfBlock(XML.Tag.TABLE_CELL) >= 0 && indexOfBlock(XML.Tag.TABLE) < 0);
        }
    }

    /** the VML elements that are drawings of their own */
    private static final java.util.Set<String> SHAPE_TAGS = new java.util.HashSet<String>(
            java.util.Arrays.asList("v:shape", "v:rect", "v:roundrect", "v:oval", "v:line",
                "v:polyline", "v:curve", "v:arc", "v:group", "v:image"));

    /** the character a drawing stands in the text as */
    private static final char[] OBJECT_MARK = {'\u0001'};

    /** Whether a block below the innermost one is a drawing. */
    private boolean insideShape() {
        for (int i = blocks.size() - 2; i >= 0; i--) {
            if (SHAPE_TAGS.contains(blocks.get(i).tag.getName())) {
                return true;
            }
        }
        return false;
    }

    private int indexOfBlock(XML.Tag tag) {
        for (int i = blocks.size() - 1; i >= 0; i--) {
            if (blocks.get(i).tag == tag) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first block of a fragment: closes the elements open at the offset that cannot hold it
     * (a paragraph for a paragraph or table, everything up to the section properties for a
     * header, up to the root for a section ...); inline content closes none.
     */
    private void popFor(XML.Tag tag) {
        XML.Tag[] parents;
        if (tag == XML.Tag.SECTION) {
            parents = new XML.Tag[0];
        } else if (tag == XML.Tag.SECT_PR) {
            parents = new XML.Tag[] {XML.Tag.SECTION};
        } else if (tag == XML.Tag.HDR || tag == XML.Tag.ftr) {
            parents = new XML.Tag[] {XML.Tag.SECT_PR};
        } else if (tag == XML.Tag.TR) {
            parents = new XML.Tag[] {XML.Tag.TABLE};
        } else if (tag == XML.Tag.TABLE_CELL) {
            parents = new XML.Tag[] {XML.Tag.TR};
        } else if (tag == XML.Tag.PARAGRAPH || tag == XML.Tag.TABLE) {
            parents = new XML.Tag[] {XML.Tag.SECTION, XML.Tag.TABLE_CELL, XML.Tag.HDR, XML.Tag.ftr,
                XML.Tag.FOOTNOTE, XML.Tag.endnote, XML.Tag.TEXTBOX_CONTENT};
        } else if (tag == XML.Tag.PICT || tag == XML.Tag.OBJECT) {
            // a drawing goes into the paragraph, before a drawing that starts at the offset
            parents = new XML.Tag[] {XML.Tag.PARAGRAPH};
        } else {
            return;
        }
        java.util.List<XML.Tag> holders = java.util.Arrays.asList(parents);
        // the elements the fragment opens before its start (its context) stay open around it
        List<Block> context = new ArrayList<Block>();
        while (!blocks.isEmpty() && !blocks.get(blocks.size() - 1).collected) {
            context.add(0, blocks.remove(blocks.size() - 1));
        }
        while (!blocks.isEmpty() && blocks.get(blocks.size() - 1).attributes == null
                && !holders.contains(blocks.get(blocks.size() - 1).tag)) {
            popBlock();
        }
        blocks.addAll(context);
        if (indexOfBlock(XML.Tag.PARAGRAPH) < 0) {
            // the paragraph at the offset is closed: what follows is not in it
            setInSectnode(false);
        }
    }

    /**
     * Adds run content with the current run attributes.
     */
    public void addContent(char[] data, int offset, int count) {
        addContent(data, offset, count, true);
    }

    /**
     * Adds run content with (a copy of) the current run attributes; generateImpliedP opens a
     * paragraph when the content comes where no paragraph is open. The marks the handlers put on
     * the run attributes for one character (field marks, break kinds, symbols) are taken off
     * again afterwards.
     */
    public void addContent(char[] data, int offset, int count, boolean generateImpliedP) {
        if (data == null || count <= 0 || !collecting() || !supported) {
            clearMarks();
            return;
        }
        if (insertFragment && !popped) {
            popped = true;
        }
        if (generateImpliedP && !inParagraphBlock()) {
            PPAttributesSet p = new PPAttributesSet();
            p.addAttribute(ModelUtil.PARAGRAPH_STYLE, _context.getParagraphStyle());
            blockOpen(XML.Tag.PARAGRAPH, p);
        }
        // a paragraph's end mark has the run properties of the paragraph mark (w:pPr/w:rPr)
        AttributeSetWrapper source = data == XMLDocument.NEWLINE && _paraBreakAttr != null ? _paraBreakAttr : _charAttr;
        AttributeSetWrapper run = source != null ? new AttributeSetWrapper(source) : new AttributeSetWrapper();
        Object styleId = run.getAttribute(ModelUtil.CHARACTER_STYLE);
        if (styleId instanceof String) {
            Properties style = _context.getStyle(ModelUtil.createStyleKey("character", (String) styleId));
            if (style != null) {
                run.setResolveParent(style);
            }
        }
        if (!run.isDefined(ModelUtil.TAG_KEY)) {
            run.addAttribute(ModelUtil.TAG_KEY, XML.Tag.RUN);
        }
        if (inRubyBase && ruby != null) {
            run.addAttribute(ModelUtil.RUBY, ruby);
        }
        char[] text = new char[count];
        System.arraycopy(data, offset, text, 0, count);
        addSpec(new StoryFragment(run, StoryFragment.CONTENT, text, count, length));
        lastRun = run;
        length += count;
        sectionHasContent = true;
        clearMarks();
    }

    /** the attributes of the last run content added */
    private AttributeSetWrapper lastRun;

    private boolean inParagraphBlock() {
        if (blocks.isEmpty()) {
            return false;
        }
        XML.Tag top = blocks.get(blocks.size() - 1).tag;
        return top == XML.Tag.PARAGRAPH || top == XML.Tag.ANNOTATION || top == XML.Tag.FIELD
                || top == XML.Tag.PICT || top.getName().startsWith("v:") || top == XML.Tag.OBJECT;
    }

    /** Takes the one-character marks off the run attributes. */
    private void clearMarks() {
        if (_charAttr != null) {
            for (Object key : ModelUtil.contentMarks()) {
                _charAttr.removeAttribute(key);
            }
        }
    }

    /**
     * Puts the specs of section properties read inside a paragraph after the paragraph.
     */
    public void putPendingElementSpecs() {
        pendingDepth = -1;
        _parseBuffer.addAll(pendingSpecs);
        pendingSpecs.clear();
    }

    /**
     * New section attributes, with a page setup of their own.
     */
    public AttributeSetWrapper createSectAttr() {
        AttributeSetWrapper a = new AttributeSetWrapper();
        a.addAttribute(ModelUtil.TAG_KEY, XML.Tag.SECTION);
        _pageSize = new PageLayout(12240, 15840, 0, new java.awt.Insets(1440, 1800, 1440, 1800), 720, 720);
        ModelUtil.setPageLayout(a, _pageSize);
        return a;
    }

    /** The attributes of the section being read. */
    public AttributeSetWrapper getSection() {
        return _sectAttr;
    }

    /** The row attributes the paragraph at the end of a row carries. */
    public AttributeSet2 getRowFragmentAttrs() {
        return _rowAttr != null ? _rowAttr : new AttributeSetWrapper();
    }

    /** Opens the first section of the body, or a new one when the open one holds something. */
    private void openSection() {
        if (indexOfBlock(XML.Tag.SECTION) >= 0) {
            if (!sectionHasContent) {
                return;
            }
            blockClose(XML.Tag.SECTION);
        }
        blockOpen(XML.Tag.SECTION, createSectAttr());
    }

    // ---------------------------------------------------------------- saved states

    /** Saves the run state; popCharacterStyle brings it back. */
    public void pushCharacterStyle() {
        characterStates.push(new Object[] {_charAttr, Boolean.valueOf(_inRun), Boolean.valueOf(_inRPr)});
    }

    public void popCharacterStyle() {
        if (characterStates.isEmpty()) {
            return;
        }
        Object[] s = characterStates.pop();
        _charAttr = (AttributeSetWrapper) s[0];
        setInRun(((Boolean) s[1]).booleanValue());
        setInRPr(((Boolean) s[2]).booleanValue());
    }

    /** Saves the paragraph state; popParagraphStyle brings it back. */
    public void pushParagraphStyle() {
        paragraphStates.push(new Object[] {_paraAttr, _paraBreakAttr, Boolean.valueOf(_inPara),
            Boolean.valueOf(_inPPr), Boolean.valueOf(finishInBody), _listAttr});
        // a story inside the paragraph (a note, a header, a text box) does not end its section
        finishInBody = true;
    }

    public void popParagraphStyle() {
        if (paragraphStates.isEmpty()) {
            return;
        }
        Object[] s = paragraphStates.pop();
        _paraAttr = (PPAttributesSet) s[0];
        _paraBreakAttr = (AttributeSetWrapper) s[1];
        setInSectnode(((Boolean) s[2]).booleanValue());
        setInPPr(((Boolean) s[3]).booleanValue());
        finishInBody = ((Boolean) s[4]).booleanValue();
        _listAttr = (CharStyle) s[5];
    }

    // ---------------------------------------------------------------- the states: setters

    /** STYLE; at the end of a w:style the style is registered in the style sheet */
    public void setInStyle(boolean b) {
        if (!b && _inStyle && _styleAttr != null) {
            registerStyle(_styleAttr);
        }
        _inStyle = paraStyleFlag = _determiningWhatStyle = b;
    }

    /** RPR */
    private void setInRPr(boolean b) {
        _inRPr = isParaMarkAutoFramePr = b;
    }

    /** PPR */
    private void setInPPr(boolean b) {
        _inPPRPr = _inPPr = _isRunEnd = is_rPr_keepWithNext = b;
    }

    /** P: set at the start of a w:p and cleared at its end */
    public void setInSectnode(boolean b) {
        _inPara = paraAtt_flag = b;
    }

    /** R */
    private void setInRun(boolean b) {
        _inRun = paraMarkAutoFramePr_flag = _determiningWhatCharacterStyle = b;
    }

    /** LVL */
    public void __setInLevel(boolean b) {
        _inFootnoteRi = isSectPr = m_inParaBreak = b;
    }

    /** SECTPR */
    public void setInSectPr(boolean b) {
        _inSectPr = _inSection = sectAtt_flag = b;
        if (b) {
            _sawSectPr = true;
        }
    }

    /** ROW */
    public void setUnderRow(boolean b) {
        _inTrPr = b;
    }

    /** in w:listPr */
    public void setListAttrSet(boolean b) {
        _inNumPr = b;
    }

    public void setInW_rt(boolean b) {
        inRubyText = b;
    }

    public void setInW_rubyBase(boolean b) {
        inRubyBase = b;
    }

    /** w:rubyPr starts a ruby */
    public void setInW_rubyPr(boolean b) {
        inRubyProperties = b;
        if (b) {
            ruby = new Ruby();
        }
    }

    public void setNested(boolean b) {
        nested = b;
    }

    /** in a block whose children are nested values (w:rsids, o:DocumentProperties) */
    public void has_nested(boolean b) {
        nestedBlock = b;
    }

    private boolean nestedBlock;

    /** in a sub-section (wx:sub-section) */
    public void setNestedFragment(boolean b) {
        nestedFragment = b;
    }

    /** in aml:content */
    public void setInScope(boolean b) {
        inAnnotationContent = b;
    }

    private boolean inAnnotationContent;

    /** collecting the text of w:fldData */
    public void setInFldData(boolean b) {
        collectingFieldData = b;
        if (b) {
            fldData.setLength(0);
        }
    }

    public void setInInnerDrawing(boolean b) {
        inInnerDrawing = b;
    }

    /** in the page borders (w:pgBorders); a setter despite its name */
    public void isInFrameProp(boolean b) {
        inFrame = b;
    }

    /**
     * Marks content the model has no place for: its text is skipped until the element of the tag
     * that started it ends.
     */
    public void setSupported(boolean b, XML.Tag tag) {
        if (!b) {
            if (supported) {
                supported = false;
                unsupportedTag = tag;
            }
        } else if (!supported && unsupportedTag == tag && elements.lastIndexOf(tag) == elements.indexOf(tag)) {
            supported = true;
            unsupportedTag = null;
        }
    }

    public void setFinishInBody(boolean b) {
        finishInBody = b;
    }

    /** wx:sect: a section starts, unless the open one is still empty */
    public void __setSectInProgress(boolean b) {
        if (b && inBody) {
            openSection();
        }
    }

    public void setMaskColumnWidth(Vector widths) {
        maskColumnWidth = widths;
    }

    // ---------------------------------------------------------------- the states: instance reads

    public boolean isInStyle() { return _inStyle; }
    public boolean isInStyleScope() { return _inStyle; }
    public boolean isUnderStyle() { return _inStyle; }
    public boolean __isStyle() { return _inStyle; }

    public boolean isInRPr() { return _inRPr; }
    public boolean isInW_rPr() { return _inRPr; }
    public boolean isInPropertyScope() { return _inRPr; }
    public boolean __isStylePropsTag() { return _inRPr; }

    public boolean isInW_ins() { return _inPPr; }
    public boolean __isSect() { return _inPPr; }

    public boolean isInW_p() { return _inPara; }
    public boolean __isParagraph() { return _inPara; }
    public boolean isInParagraphScope() { return _inPara; }
    public boolean isInSectnode() { return _inPara; }

    public boolean isInCharProperty() { return _inRun; }
    public boolean isInRunPropertyScope() { return _inRun; }
    public boolean __isCharOverride() { return _inRun; }

    public boolean __isDrawing() { return _inFootnoteRi; }
    public boolean isInSectionVisibilityScope() { return _inFootnoteRi; }

    public boolean isInW_pPr() { return inBody; }

    public boolean isInTableSCope() { return _inTable; }

    public boolean isUnderRow() { return _inTrPr; }

    public boolean isUnderCell() { return _inTc; }
    public boolean isInCellScope() { return _inTc; }

    public boolean isUnderSectionPr() { return _inSectPr; }
    public boolean isInSectionScope() { return _inSectPr; }

    /** in a table style */
    public boolean isInTableStyleScope() {
        return _inStyle && _styleAttr != null && "table".equals(_styleAttr.getAttribute(AttributeName.wType));
    }

    public boolean isInHeaderSection() { return isOpen(XML.Tag.HDR); }
    public boolean isInFooterSection() { return isOpen(XML.Tag.ftr); }

    /** in w:lists */
    public boolean isInW_list() { return inLists; }

    public boolean isInW_rt() { return inRubyText; }
    public boolean isInW_rubyBase() { return inRubyBase; }

    /** in w:font */
    public boolean isFontEnabled() { return inFont; }

    /** in aml:annotation */
    public boolean isInAmlNode() { return inAnnotation; }

    public boolean isNested() { return nested; }

    public boolean isInsertFragment() { return insertFragment; }

    public boolean isPasteMode() { return pasteMode; }

    /** whether the open section goes on after the paragraph being read */
    public boolean isFinishInBody() { return finishInBody; }

    /** whether the paragraph being closed was opened here, so it gets its end mark */
    public boolean isChar() {
        return !blocks.isEmpty() && blocks.get(blocks.size() - 1).tag == XML.Tag.PARAGRAPH
                && blocks.get(blocks.size() - 1).collected && collecting();
    }

    /**
     * Whether the paragraph being closed is the one the fragment was inserted into, so its end
     * mark comes from the fragment too.
     */
    public boolean isValFromElement() {
        return insertFragment && collecting() && !blocks.isEmpty()
                && blocks.get(blocks.size() - 1).tag == XML.Tag.PARAGRAPH
                && blocks.get(blocks.size() - 1).attributes == null;
    }

    /** in an override level of a list (w:lvlOverride) */
    public boolean __isListOverride() { return inListOverride; }

    /** the list definition (w:listDef) or the definition a list uses (w:ilst) */
    public String __getListId() { return listDefId; }

    /** the level an override changes (w:lvlOverride w:ilvl) */
    public String __getListLevel() { return overrideLevel; }

    /** the list (w:list w:ilfo) whose override is read */
    public String __getOverrideID() { return listId; }

    public StringBuffer getTextBuffer() { return _textBuffer; }

    public Settings getDocumentSettings() { return settings; }
    public Settings getRunProperty() { return settings; }
    public Settings getRunAttr() { return settings; }

    public Targets getCharTagDispatcher() { return currentAtt; }

    public Vector getMaskColumnWidth() {
        return maskColumnWidth != null ? maskColumnWidth : new Vector();
    }

    public List getInlineShapes() { return inlineShapes; }

    public PictureSink getRTF() { return pictureSink; }

    private final PictureSink pictureSink = new PictureSink();

    // ---------------------------------------------------------------- static accessors

    static boolean isDebug(XMLReader r) { return r._debug; }
    static boolean isInStyle(XMLReader r) { return r._inStyle; }
    static boolean isInRPr(XMLReader r) { return r._inRPr; }
    static Settings getSettings(XMLReader r) { return r.settings; }
    static StringBuffer getTextBuffer(XMLReader r) { return r._textBuffer; }
    static int toTwips(XMLReader r, String s) { return r._2twips(s); }
    static PageLayout getPageSize(XMLReader r) { return r._pageSize; }
    static boolean isInPPr(XMLReader r) { return r._inPPr; }
    static boolean isInSectPr(XMLReader r) { return r._inSectPr; }
    static boolean isInBody(XMLReader r) { return r.inBody; }
    static void setInNote(XMLReader r, boolean b) { r.inNote = b; }
    static boolean isInTable(XMLReader r) { return r._inTable; }
    static boolean isInPara(XMLReader r) { return r._inPara; }
    static boolean isInRun(XMLReader r) { return r._inRun; }
    static Properties getShapeProperties(XMLReader r) { return r._shapePropAttr; }
    static void setInPPr(XMLReader r, boolean b) { r.setInPPr(b); }
    static Object getParaAttr(XMLReader r) { return r._paraAttr; }
    static void applyNamedBorder(XMLReader r, AttributeSet2 a, int slot, int frameSlot) { r.applyBorder(a, slot, frameSlot, false); }
    static void setInRun(XMLReader r, boolean b) { r.setInRun(b); }
    static LanguageFontInfo getRubyText(XMLReader r) { return r._rubyText; }
    static LanguageFontInfo setRubyText(XMLReader r, LanguageFontInfo v) { return r._rubyText = v; }
    static LanguageFontInfo getRubyBase(XMLReader r) { return r._rubyBase; }
    static LanguageFontInfo setRubyBase(XMLReader r, LanguageFontInfo v) { return r._rubyBase = v; }
    static Ruby getRuby(XMLReader r) { return r.ruby(); }
    static void setInRPr(XMLReader r, boolean b) { r.setInRPr(b); }
    static boolean isInFootnoteRi(XMLReader r) { return r._inFootnoteRi; }
    static FieldState getFieldState(XMLReader r) { return r.fieldState; }
    static boolean isNested(XMLReader r) { return r.nested; }
    static int getNestedCount(XMLReader r) { return r.nested_count; }
    static int incrementNestedCount(XMLReader r) { return r.nested_count++; }
    static int decrementNestedCount(XMLReader r) { return r.nested_count--; }
    static void setNested(XMLReader r, boolean b) { r.setNested(b); }
    static void setInObject(XMLReader r, boolean b) { r.inObject = b; }
    static Hashtable getObjectInfos(XMLReader r) { return r.objectInfos; }
    static Hashtable setObjectInfos(XMLReader r, Hashtable v) { return r.objectInfos = v; }
    static AttributeSetWrapper getObjectAttr(XMLReader r) { return r.objectAttr; }
    static AttributeSetWrapper setObjectAttr(XMLReader r, AttributeSetWrapper v) { return r.objectAttr = v; }
    static Stack getObjectStack(XMLReader r) { return r.objectStack; }
    static boolean isSkipping(XMLReader r) { return !r.supported; }
    static void setCollectingBinData(XMLReader r, boolean b) { r.collectingBinData = b; }
    static StringBuffer getBinData(XMLReader r) { return r.binData != null ? r.binData : new StringBuffer(); }
    static StringBuffer setBinData(XMLReader r, StringBuffer v) { return r.binData = v; }
    static Map getExtSourceMap(XMLReader r) { return r._extSourceMap; }
    static FieldSpec setFldReset(XMLReader r, FieldSpec v) { return r.fldReset = v; }
    static void setInFldData(XMLReader r, boolean b) { r.isInFldData = b; }
    static int getWidthValue(XMLReader r, AttributeSet2 a) { return r.widthValue(a); }
    static Vector getTabStops(XMLReader r) { return r.tabstops != null ? r.tabstops : new Vector(); }
    static boolean isInTrPr(XMLReader r) { return r._inTrPr; }
    static boolean isLegacyMode(XMLReader r) { return r.legacyMode; }
    static void applyLegacyBorder(XMLReader r, AttributeSet2 a, int slot, int frameSlot) { r.applyBorder(a, slot, frameSlot, true); }
    static void setLegacyMode(XMLReader r, boolean b) { r.legacyMode = b; }
    static ListBuilder getListBuilder(XMLReader r) { return r.listBuilder; }
    static Map getListBuilders(XMLReader r) { return r.listBuilders; }
    static ShapeData getShapeData(XMLReader r) { return r.shapeData(); }
    /** The shape a handler hands over (v:arc) gets the attributes and becomes the current shape. */
    static void startShape(XMLReader r, ShapeObject shape, AttributeSet2 a) {
        applyShapeAttributes(r, shape, a);
        setCurrentShape(r, (Shape) registerShape(r, shape));
    }

    /** The shape handed over gets its style and is placed: its element opens, closed with the w:pict. */
    static void placeShape(XMLReader r, ShapeObject shape, AttributeSet2 a) {
        applyShapeStyle(r, shape, a);
        AttributeSetWrapper element = new AttributeSetWrapper();
        element.addAttribute(ModelUtil.XML_ATTRIBUTES, a);
        r.blockOpen(r.currentTag(), element);
    }
    static void addShapeChild(XMLReader r, ShapeData shape, AttributeSet2 a) { shape.addChild(r.currentTag(), a); }
    static void setInAnnotation(XMLReader r, boolean b) { r.inAnnotation = b; }

    static boolean isInTableProps(XMLReader r) { return r.isOpen(XML.getTag("w:tblPr")); }

    static boolean isInCell(XMLReader r) { return r._inTc; }

    static LevelDelegate getDelegate(XMLReader r) { return r.levelDelegate; }

    private final LevelDelegate levelDelegate = new LevelDelegate();

    static boolean isInFont(XMLReader r) { return r.inFont; }
    static boolean isHeaderSection(XMLReader r) { return r.isInHeaderSection(); }
    static boolean isFooterSection(XMLReader r) { return r.isInFooterSection(); }
    static boolean isFootnoteOpen(XMLReader r) { return r.inNote; }
    static boolean isInNested(XMLReader r) { return r.inNested; }
    static boolean isNameListOpen(XMLReader r) { return r.isOpen(XML.getTag("w:cols")); }
    static boolean isMapped(XMLReader r) { return !r.styIDMap.isEmpty(); }

    private boolean inNested;

    static void setFlagBlock(XMLReader r, boolean b) { r.flagBlock = b; }
    /** in a form field's data (w:ffData): its attributes go with the field's begin mark */
    static void setInField(XMLReader r, boolean b) {
        r.inField = b;
        if (b) {
            r.fieldAttributes = new FieldAttributeSet();
            if (r.lastRun != null) {
                r.lastRun.addAttribute(ModelUtil.FORM_FIELD, r.fieldAttributes);
            }
        }
    }
    static void setInNested(XMLReader r, boolean b) { r.inNested = b; }
    static void setPendingBreak(XMLReader r, boolean b) { r.pendingBreak = b; }
    static void setShapeScopeActive(XMLReader r, boolean b) { r.shapeScope = b; }

    /** in w:footnotePr or w:endnotePr */
    static void setInSectionFlag(XMLReader r, boolean b) {
        XML.Tag tag = r.currentTag();
        if (tag != null && tag.getName().equals("w:endnotePr")) {
            r._inEndnoteProperties = b;
        } else {
            r._inFootnoteProperties = b;
        }
    }

    /** in w:styles; at its end the base styles named before they were defined are linked */
    static void setReadMode(XMLReader r, boolean b) {
        r.readingStyles = b;
        if (!b) {
            r.resolveMisorderedBasedOn();
        }
    }

    /** in w:body: the body starts its first section and closes the last one */
    static void setScopeActive(XMLReader r, boolean b) {
        if (b) {
            r.inBody = true;
            r.openSection();
        } else {
            r.blockClose(XML.Tag.SECTION);
            r.inBody = r.insertFragment;
        }
    }

    /**
     * A border container starts (or ends): the borders of a table (w:tblBorders) or cell
     * (w:tcBorders) go to its attributes; a paragraph's are set by its handler.
     */
    static void setTableCollecting(XMLReader r, boolean b) {
        r.collectingBorders = b;
        r.collectedBorders = null;
        if (b) {
            AttributeSet target = null;
            if (r._inStyle) {
                target = r._styleAttr;
            } else if (r.isOpen(XML.getTag("w:tcPr"))) {
                target = r._cellAttr;
            } else if (r.isOpen(XML.getTag("w:tblPr")) || r.isOpen(XML.getTag("w:tblPrEx"))) {
                target = r._tableAttr;
            }
            if (target != null) {
                // a table has inside lines (4 horizontal, 5 vertical), a cell diagonals too (6, 7)
                r.collectedBorders = new BorderSet();
                ModelUtil.setBorders(target, r.collectedBorders);
            }
        }
    }

    static BorderSet getCollectedBorders(XMLReader r) { return r.collectedBorders; }
    static void setCollectedBorders(XMLReader r, BorderSet borders) { r.collectedBorders = borders; }

    /** where fonts go that have no run or style to go to: the list level, or the settings */
    static AttributeSet getContextAttributes(XMLReader r) {
        return r._inFootnoteRi && r._shapePropAttr != null ? r._shapePropAttr : r.settings.getSettings();
    }

    static LanguageFontInfo getRtContext(XMLReader r) { return r.rubyInfo(true); }
    static LanguageFontInfo getRubyBaseContext(XMLReader r) { return r.rubyInfo(false); }

    static Map getPasteIdMap(XMLReader r) { return r.pasteIdMap; }
    static Map listEntries(XMLReader r) { return r.listEntries; }
    static Vector nameList(XMLReader r) {
        if (r.maskColumnWidth == null) {
            r.maskColumnWidth = new Vector();
        }
        return r.maskColumnWidth;
    }
    static List pendingStyleRefs(XMLReader r) {
        if (r.mListOverrideList == null) {
            r.mListOverrideList = new Vector();
        }
        return r.mListOverrideList;
    }
    static List<ShapeHandle> shapeList(XMLReader r) { return r.shapeHandles; }
    static Stack getShapeStack(XMLReader r) { return r.shapeStack; }
    static List<String> getStringSink(XMLReader r) { return r.stringSink; }
    static ListTarget styleTarget(XMLReader r) { return r.listTarget; }
    static ValueMapper valueMapper(XMLReader r) { return r.valueMapper; }
    static ValueSink valueSink(XMLReader r) { return r.valueSink; }
    static DrawingHost getDrawingHost(XMLReader r) { return r.drawingHost; }

    private final ListTarget listTarget = new ListTarget();
    private final ValueMapper valueMapper = new ValueMapper();
    private final ValueSink valueSink = new ValueSink();
    private final DrawingHost drawingHost = new DrawingHost();

    static String getDebugInfo(XMLReader r) {
        return "XMLReader " + r.elements + " at " + r.length;
    }

    /** The default fonts (w:defaultFonts) become the fonts of the sheet's default style. */
    static void setDefaultFont(XMLReader r, Properties fonts) {
        r.defaultFont = fonts;
        Properties base = r._context.getDefaultStyle();
        for (Object key : new Object[] {ModelUtil.FONT_ASCII, ModelUtil.FONT_FAREAST,
            ModelUtil.FONT_HANSI, ModelUtil.FONT_CS}) {
            if (fonts.isDefined(key)) {
                base.setAttribute(key, fonts.getAttribute(key), false);
            }
        }
    }

    // ---------------------------------------------------------------- values

    /**
     * A measure in twips: a number of twips, or a number with a unit (pt, in, cm, mm, pc, px);
     * 0 for null or a value that is no measure.
     */
    public int _2twips(String value) {
        if (value == null) {
            return 0;
        }
        String s = value.trim().toLowerCase();
        double factor = 1;
        String[][] units = {{"pt", "20"}, {"in", "1440"}, {"cm", "566.929"}, {"mm", "56.6929"},
            {"pc", "240"}, {"px", "15"}};
        for (String[] unit : units) {
            if (s.endsWith(unit[0])) {
                factor = Double.parseDouble(unit[1]);
                s = s.substring(0, s.length() - unit[0].length()).trim();
                break;
            }
        }
        try {
            return (int) Math.round(Double.parseDouble(s) * factor);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int parseMeasure(String value) {
        return _2twips(value);
    }

    /** An integer; 0 for null or text that is no number. */
    public int intValue(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return _2twips(value);
        }
    }

    /** A percentage ("50%" or "50"). */
    public int getPercent(String value) {
        if (value == null) {
            return 100;
        }
        String s = value.trim();
        if (s.endsWith("%")) {
            s = s.substring(0, s.length() - 1);
        }
        return intValue(s);
    }

    /**
     * The code of a word of the current element's enumeration (its index in the list of the
     * element's words, see ModelUtil.enumValues); -1 for an unknown word.
     */
    public int mapEnum(String value) {
        return findIndex(value, ModelUtil.enumValues(ModelUtil.getCurrentKey()));
    }

    /** The code of a value in a value table, 0 when the table does not hold it. */
    public int _toEnum(String value, ValueType type) {
        int code = value != null ? type.toInt(value) : -1;
        return code >= 0 ? code : 0;
    }

    /** The index of a word in a list, ignoring case; -1 when absent. */
    public int findIndex(String value, String[] values) {
        if (value == null || values == null) {
            return -1;
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        return -1;
    }

    /** The index of a word in a list, or 0. */
    public int __getEnum(String value, String[] values) {
        int i = findIndex(value, values);
        return i >= 0 ? i : 0;
    }

    /** The key of a font in the font list: its name's hash. */
    public long __getFontKey(String name) {
        return name != null ? name.hashCode() & 0xffffffffL : 0;
    }

    /** The id of a font of the font list by name, or the key of the name when not listed. */
    public int getFontID(String name, Object fontType) {
        long key = __getFontKey(name);
        return (int) key;
    }

    /** A number, or the code of a word of the current element; the default for null. */
    static int parseIntValue(XMLReader r, String value, int dflt) {
        if (value == null) {
            return dflt;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            int code = r.mapEnum(value);
            return code >= 0 ? code : dflt;
        }
    }

    /** A measure or the code of a word (w:proofState's clean and dirty). */
    static int convertValue(XMLReader r, String value, Object unit) {
        int code = r.mapEnum(value);
        return code >= 0 ? code : r._2twips(value);
    }

    /** The w:val of an element. */
    static String readStyleValue(XMLReader r, AttributeSet2 attributes) {
        return attributes != null ? (String) attributes.getAttribute(AttributeName.wVal) : null;
    }

    /** A style id, as it is known in this document. */
    static String resolveStyleValue(XMLReader r, String id) {
        Object known = id != null ? r.styIDMap.get(id) : null;
        return known != null ? (String) known : id;
    }

    static String resolveValue(XMLReader r, String value) {
        return value;
    }

    /**
     * A width with its type (w:w and w:type, or w:val and w:h-rule): twips as given; fiftieths of
     * a percent (w:type="pct") as a negative number.
     */
    private int widthValue(AttributeSet2 a) {
        if (a == null) {
            return 0;
        }
        String w = (String) a.getAttribute(AttributeName.wWidth);
        if (w == null) {
            w = (String) a.getAttribute(AttributeName.wVal);
        }
        String type = (String) a.getAttribute(AttributeName.wType);
        int value = intValue(w);
        return "pct".equals(type) ? -value : value;
    }

    /** The number of a shape id ("_x0000_s1026" gives 1026, "#_x0000_t75" gives 75). */
    static long parseShapeId(XMLReader r, String id) {
        if (id == null) {
            return 0;
        }
        int i = id.length();
        while (i > 0 && Character.isDigit(id.charAt(i - 1))) {
            i--;
        }
        try {
            return i < id.length() ? Long.parseLong(id.substring(i)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int resolveShapeId(XMLReader r, String id) {
        return (int) parseShapeId(r, id);
    }

    /** The bytes of a base64 value; null for a value that is none. */
    public byte[] decodeBase64(String value) {
        if (value == null) {
            return null;
        }
        try {
            return com.tf.common.util.Base64Util.decode(value.replaceAll("\\s", ""));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The conditional formatting of a table cell (w:cnfStyle w:val, twelve 0 and 1 digits) as bits,
     * the first digit highest.
     */
    public int decodeCTMark(AttributeSet2 a) {
        String bits = a != null ? (String) a.getAttribute(AttributeName.wVal) : null;
        int mask = 0;
        if (bits != null) {
            for (int i = 0; i < bits.length(); i++) {
                mask = (mask << 1) | (bits.charAt(i) == '1' ? 1 : 0);
            }
        }
        return mask;
    }

    // ---------------------------------------------------------------- styles

    /**
     * Registers a style in the sheet under its key (see ModelUtil.createStyleKey), keeping the
     * attribute set read, so what is added to it afterwards belongs to the style too.
     */
    private void registerStyle(AttributeSetWrapper a) {
        String key = (String) a.getAttribute(ModelUtil.STYLE_KEY);
        if (key == null) {
            return;
        }
        AttributeSet2 raw = currentAttributes();
        String id = raw != null ? (String) raw.getAttribute(AttributeName.wStyleId) : null;
        if (id != null) {
            a.addAttribute(XML.Tag.STYLE_ID, id);
        }
        if (!a.isDefined(XML.Tag.NAME)) {
            a.addAttribute(XML.Tag.NAME, id != null ? id : key);
        }
        // a character style's chain ends in itself: what it leaves unset comes from the paragraph
        if (a.getParent() == null && !a.isDefined(MISORDERED) && !"character".equals(a.getAttribute(AttributeName.wType))) {
            a.setResolveParent(_context.getDefaultStyle());
        }
        Properties style = _context.addStyle(key, (Properties) null);
        style.setResolvedAttributes(a);
        if (a.isDefined(AttributeName.wDefault) && "on".equals(a.getAttribute(AttributeName.wDefault))) {
            _context.setDefaultStyle((String) a.getAttribute(AttributeName.wType), style);
        }
    }

    private static final String MISORDERED = "\\MISORDERED_BASEDON\\";

    /** Links the styles whose base style was defined after them. */
    private void resolveMisorderedBasedOn() {
        for (java.util.Enumeration e = _context.getPropertyNames(); e.hasMoreElements();) {
            Properties style = _context.getStyle((String) e.nextElement());
            if (style == null || !style.isDefined(MISORDERED)) {
                continue;
            }
            String base = (String) style.getAttribute(MISORDERED);
            String type = (String) style.getAttribute(AttributeName.wType);
            Properties parent = _context.getStyle(ModelUtil.createStyleKey(type, base));
            style.removeAttribute(MISORDERED, false);
            style.setParentStyle(parent != null ? parent : _context.getDefaultStyle(), false);
        }
    }

    // ---------------------------------------------------------------- lists

    /** w:listDef, w:list and w:lvlOverride start (ListDefinitionHandler). */
    void beginListElement(XML.Tag tag, AttributeSet2 raw) {
        String name = tag.getName();
        if (name.equals("w:listDef")) {
            listDefId = raw != null ? (String) raw.getAttribute(AttributeName.wListDefId) : null;
            _listMap.clear();
            listBuilder.definition = listDefId != null
                    ? _context.addStyle("\\LISTDEF\\" + listDefId, (Properties) null) : null;
        } else if (name.equals("w:list")) {
            listId = raw != null ? (String) raw.getAttribute(AttributeName.wIlfo) : null;
            _overrideMap.clear();
            listTarget.list = listId != null
                    ? _context.addStyle("\\LIST\\" + listId, (Properties) null) : null;
        } else if (name.equals("w:lvlOverride")) {
            inListOverride = true;
            overrideLevel = raw != null ? (String) raw.getAttribute(AttributeName.wIlvl) : null;
            listDefId = definitionOf(listTarget.getKey());
        }
    }

    /**
     * w:listDef, w:list and w:lvlOverride end: a definition gets the keys of its levels (w:lvl0 to
     * w:lvl8), a list those of its override levels and, when its w:ilst names none by name, the
     * definition of that id as parent.
     */
    void endListElement(XML.Tag tag) {
        String name = tag.getName();
        if (name.equals("w:listDef")) {
            copyLevels(_listMap, listBuilder.definition);
            listDefId = null;
            listBuilder.definition = null;
        } else if (name.equals("w:list")) {
            Properties list = listTarget.list;
            copyLevels(_overrideMap, list);
            String definition = definitionOf(listTarget.getKey());
            if (list != null && list.getParent() == null && definition != null) {
                listTarget.applyProperties(_context.getStyle("\\LISTDEF\\" + definition));
            }
            listId = null;
            listDefId = null;
            listTarget.list = null;
        } else if (name.equals("w:lvlOverride")) {
            inListOverride = false;
            overrideLevel = null;
        }
    }

    private static void copyLevels(Map levels, Properties target) {
        if (target != null) {
            for (Object key : levels.keySet()) {
                target.setAttribute(key.toString(), levels.get(key), false);
            }
        }
        levels.clear();
    }

    /** The definition a list's w:ilst names, from the references waiting for the end of w:lists. */
    private String definitionOf(String listKey) {
        if (listKey == null || mListOverrideList == null) {
            return null;
        }
        for (Object o : mListOverrideList) {
            NameValuePair pair = (NameValuePair) o;
            if (listKey.equals(pair.key)) {
                return pair.value;
            }
        }
        return null;
    }

    /**
     * The list of a paragraph (w:ilfo, which 7) or its level (w:ilvl, which 6), into the
     * paragraph's list membership.
     */
    static void applyListLevel(XMLReader r, AttributeSet2 attributes, int which) {
        String value = attributes != null ? (String) attributes.getAttribute(AttributeName.wVal) : null;
        if (value == null || r._listAttr == null) {
            return;
        }
        int n = r.intValue(value);
        if (which == 6) {
            r._listAttr.setLevel(n);
        } else if (which == 7) {
            r._listAttr.setListId(n);
        }
    }

    // ---------------------------------------------------------------- borders and margins

    /**
     * The side of a border or margin element: 0 top, 1 left, 2 bottom, 3 right, 4 between or
     * inside horizontal, 5 bar or inside vertical, 6 and 7 the diagonals; the fallback for others.
     */
    private int sideOf(XML.Tag tag, int fallback) {
        String name = tag != null ? tag.getName() : "";
        String[] sides = {"w:top", "w:left", "w:bottom", "w:right", "w:between", "w:bar"};
        for (int i = 0; i < sides.length; i++) {
            if (sides[i].equals(name)) {
                return i;
            }
        }
        if (name.equals("w:insideH")) {
            return 4;
        }
        if (name.equals("w:insideV")) {
            return 5;
        }
        if (name.equals("w:tl2br")) {
            return 6;
        }
        if (name.equals("w:tr2bl")) {
            return 7;
        }
        return fallback;
    }

    /**
     * A border (w:val, w:sz, w:space, w:color, w:shadow, w:frame) into the borders being collected
     * (slot) or into the page borders (frameSlot). The slot is the side of the element's tag;
     * the two numbers are used for elements whose tag names no side. Legacy borders give their
     * style as a number.
     */
    private void applyBorder(AttributeSet2 a, int slot, int frameSlot, boolean legacy) {
        if (a == null) {
            return;
        }
        XML.Tag tag = currentTag();
        int side = sideOf(tag, slot);
        BorderStyle border = new BorderStyle();
        String val = (String) a.getAttribute(AttributeName.wVal);
        border.style = legacy ? intValue(val) : Math.max(0, findIndex(val, ModelUtil.BORDER_TYPES));
        border.size = intValue((String) a.getAttribute(AttributeName.wSz));
        border.space = intValue((String) a.getAttribute(AttributeName.wSpace));
        border.color = ColorParser.parse((String) a.getAttribute(AttributeName.wColor));
        border.shadow = "on".equals(a.getAttribute(AttributeName.wShadow));
        border.frame = "on".equals(a.getAttribute(AttributeName.wFrame));
        if (inFrame && _frame != null) {
            int i = sideOf(tag, frameSlot);
            if (i < _frame.sections.length) {
                _frame.sections[i] = border;
            }
        } else if (collectedBorders != null && side < collectedBorders.sections.length) {
            collectedBorders.sections[side] = border;
        } else if (parentTag() == XML.Tag.rPr || tag != null && tag.getName().equals("w:bdr")) {
            AttributeSet target = currentAtt.getCharAttr();
            if (target != null) {
                ModelUtil.setRunBorder(target, border);
            }
        }
    }

    /**
     * A margin (w:w in twips) of a table's cells (w:tblCellMar) at the side of the element; with
     * no side in the tag, slot 4 is the spacing between cells (w:tblCellSpacing).
     */
    public void applyMargins(TagAttributes a, int slot, int frameSlot) {
        AttributeSet target = _inStyle ? _styleAttr : _inTrPr && isOpen(XML.getTag("w:tblPrEx")) ? _rowAttr : _tableAttr;
        storeMargin(target, a, slot);
    }

    /** A margin of the cell being read (w:tcMar). */
    public void applyCellMargins(TagAttributes a, int slot, int frameSlot) {
        storeMargin(_inStyle ? _styleAttr : _cellAttr, a, slot);
    }

    private void storeMargin(AttributeSet target, TagAttributes a, int slot) {
        if (target == null || a == null) {
            return;
        }
        int side = sideOf(currentTag(), slot);
        int value = widthValue(a);
        if (side >= 4) {
            ModelUtil.setCellSpacing(target, value);
        } else {
            ModelUtil.setCellMargin(target, side, value);
        }
    }

    /** A border of the side the element names (see applyBorder). */
    static void applyParam(XMLReader r, AttributeSet2 a, int slot, int frameSlot) {
        r.applyBorder(a, slot, frameSlot, false);
    }

    static void borderOfValues(XMLReader r, AttributeSet2 a, int slot, int frameSlot) {
        r.applyBorder(a, slot, frameSlot, false);
    }

    /** A border whose style is given as a number. */
    static void applyParamLegacy(XMLReader r, AttributeSet2 a, int slot, int frameSlot) {
        r.applyBorder(a, slot, frameSlot, true);
    }

    // ---------------------------------------------------------------- drawing

    private ShapeData shapeData() {
        if (!(currentShape instanceof ShapeData)) {
            currentShape = new ShapeData(currentShape);
        }
        return (ShapeData) currentShape;
    }

    /**
     * Keeps a shape of the document and returns it: a picture frame (VML type 75) becomes a
     * PictureShape with the same values, so that the drawing engine paints its image. A new
     * shape goes to the layer of its story (the headers' and footers' or the main text's) of the
     * document's drawing.
     */
    static Object registerShape(XMLReader r, Shape shape) {
        if (shape != null) {
            if (shape.getShapeType() == 75 && !(shape instanceof PictureShape)) {
                PictureShape picture = new PictureShape(75);
                picture.setId(shape.getId());
                if (shape.getBounds() != null) {
                    picture.setBounds(new RectangleBounds(shape.getBounds()));
                }
                picture.setPosition(shape.getPosition());
                picture.getProperties().putAll(shape.getProperties());
                shape = picture;
            }
            Object outer = r.shapeStack.isEmpty() ? null : r.shapeStack.peek();
            if (shape.getParent() == null && outer instanceof ShapeData
                    && ((ShapeData) outer).getShape() instanceof ShapeContainer) {
                // a shape of a group (v:group) belongs to the group
                ShapeContainer group = (ShapeContainer) ((ShapeData) outer).getShape();
                group.addShape(group.getShapeCount(), shape);
            } else if (shape.getParent() == null && !isInGroupShape(r)) {
                ShapeContainer layer = r.xmlDocument.getDrawingGroup().getDrawing().getLayer(isAlternateLayer(r) ? 1 : 0);
                layer.addShape(layer.getShapeCount(), shape);
            }
            r.shapes.add(shape);
        }
        return shape;
    }

    /** The shape being read becomes the current one; its element gets it (ModelUtil.SHAPE). */
    static void setCurrentShape(XMLReader r, Shape shape) {
        r.currentShape = new ShapeData(shape);
        r.pendingShape = true;
    }

    private boolean pendingShape;

    static void clearCurrentShape(XMLReader r) {
        Object outer = r.shapeStack.isEmpty() ? null : r.shapeStack.peek();
        r.currentShape = outer == NONE ? null : outer;
    }

    /** The shape's attributes are complete. */
    static void finishShapeSetup(XMLReader r) {
        r.pendingShape = false;
    }

    /** the VML elements of preset shapes, by shape type from 1: rectangle, round rectangle, oval */
    private static final List<String> PRESET_SHAPES = java.util.Arrays.asList("v:rect", "v:roundrect", "v:oval");

    /** The attributes of a shape element into its shape; a preset shape element gives its type. */
    static void applyShapeAttributes(XMLReader r, Shape shape, AttributeSet2 a) {
        if (shape.getShapeType() == 0 && r.currentTag() != null) {
            shape.setShapeType(PRESET_SHAPES.indexOf(r.currentTag().getName()) + 1);
        }
        r.readShapeAttributes(shape, a);
    }

    static void applyShapeStyle(XMLReader r, Shape shape, AttributeSet2 a) {
        r.readShapeProperties(shape, a);
    }

    static void applyShapeAdjust(XMLReader r, Shape shape, String adjust) {
        r.shapeData().adjust = adjust;
    }

    static boolean isInGroupShape(XMLReader r) {
        return r.inGroupShape && r.drawingContainer != null;
    }

    static boolean hasActiveGroup(XMLReader r) {
        return r.inGroupShape && !r.shapeStack.isEmpty();
    }

    /** whether the drawing goes to the layer of headers and footers */
    static boolean isAlternateLayer(XMLReader r) {
        return r.isInHeaderSection() || r.isInFooterSection();
    }

    /** A shape inside the one being read starts: the outer one is kept. */
    public void pushDrawing() {
        drawingStack.push(currentShape != null ? currentShape : NONE);
        shapeStack.push(currentShape != null ? currentShape : NONE);
    }

    public void popDrawing() {
        if (!drawingStack.isEmpty()) {
            drawingStack.pop();
        }
        if (!shapeStack.isEmpty()) {
            shapeStack.pop();
        }
        Object outer = shapeStack.isEmpty() ? null : shapeStack.peek();
        currentShape = outer == NONE ? null : outer;
    }

    private static final Object NONE = new Object();

    public void startDrawingGroup() {
        inGroupShape = true;
    }

    public void endDrawingGroup() {
        inGroupShape = shapeStack.size() > 1;
    }

    public void setDrawingShape(DrawingShape shape) {
        drawingShape = shape;
        currentShape = new ShapeData(shape);
    }

    public void setTargetShape(DrawingShape shape) {
        drawingShape = shape;
    }

    /**
     * The VML attributes of a shape into it: its id ("_x0000_s1026" is 1026), its fill (fillcolor,
     * filled="f" for none) and its outline (strokecolor, strokeweight, stroked="f" for none).
     */
    public void readShapeAttributes(DrawingShape shape, AttributeSet2 a) {
        if (shape == null || a == null) {
            return;
        }
        String id = (String) a.getAttribute(AttributeName.idAttr);
        if (id != null) {
            shape.setId(parseShapeId(this, id));
        }
        String fill = (String) a.getAttribute(AttributeName.fillColor);
        if (fill != null) {
            shape.setFillColor(VmlUtil.parseColor(fill));
        }
        String stroke = (String) a.getAttribute(AttributeName.strokeColor);
        if (stroke != null) {
            shape.setLineColor(VmlUtil.parseColor(stroke));
        }
        String weight = (String) a.getAttribute(AttributeName.strokeWeight);
        if (weight != null) {
            try {
                shape.setLineWidth(VmlUtil.parseLength(weight) / 20f);
            } catch (NumberFormatException e) {
                // the default width stays
            }
        }
        if (isOff((String) a.getAttribute(attributeName("filled")))) {
            shape.setFillColor(null);
        }
        if (isOff((String) a.getAttribute(attributeName("stroked")))) {
            shape.setLineColor(null);
        }
        if (shape instanceof ShapeContainer) {
            // the space the bounds of the group's shapes are given in: 0,0 to 1000,1000 unless set
            Point origin = readPair((String) a.getAttribute(AttributeName.coordOrigin), 0);
            Point size = readPair((String) a.getAttribute(AttributeName.coordSize), VmlUtil.parseLength("1000"));
            shape.getProperties().put(DrawingKeys.COORDINATES, new Rectangle(origin.x, origin.y, size.x, size.y));
        }
    }

    /**
     * A pair of VML numbers ("2000,500") as lengths the way the shape style reads them; a value
     * missing or not a number is the default.
     */
    private static Point readPair(String value, int otherwise) {
        String[] parts = value != null ? VmlUtil.split(value, ",") : new String[0];
        int[] pair = {otherwise, otherwise};
        for (int i = 0; i < 2 && i < parts.length; i++) {
            try {
                pair[i] = VmlUtil.parseLength(parts[i]);
            } catch (NumberFormatException e) {
                // the default stays
            }
        }
        return new Point(pair[0], pair[1]);
    }

    /** Whether a VML boolean is false ("f", "false", "off", "0"). */
    private static boolean isOff(String value) {
        return value != null && !VmlUtil.parseGrayscale(value);
    }

    /**
     * The VML style of a shape into it: its bounds in twips (margin-left and left, margin-top and
     * top, width, height), its position ("absolute" floats over the text), its format (the size,
     * when the style gives one, and whether it floats), the anchors its place is measured from
     * (mso-position-horizontal-relative, mso-position-vertical-relative), its flip and its
     * stacking order (z-index).
     */
    public void readShapeProperties(DrawingShape shape, AttributeSet2 a) {
        String style = a != null ? (String) a.getAttribute(AttributeName.styleAttr) : null;
        if (shape == null || style == null) {
            return;
        }
        Map<String, String> values = new HashMap<String, String>();
        for (String part : style.split(";")) {
            int colon = part.indexOf(':');
            if (colon > 0) {
                values.put(part.substring(0, colon).trim().toLowerCase(), part.substring(colon + 1).trim());
            }
        }
        int x = styleLength(values, "margin-left") + styleLength(values, "left");
        int y = styleLength(values, "margin-top") + styleLength(values, "top");
        int width = styleLength(values, "width");
        int height = styleLength(values, "height");
        shape.setBounds(new RectangleBounds(new Rectangle(x, y, width, height)));
        String position = values.get("position");
        shape.setPosition(position);
        boolean floating = "absolute".equals(position);
        if (values.containsKey("width") || values.containsKey("height")) {
            // a line's size comes from its ends (from, to) instead
            shape.getProperties().put(DrawingKeys.FORMAT, new ShapeFormat(width, height, floating));
        }
        shape.getProperties().put(DrawingKeys.ANCHOR, new DrawingAttributes(floating));
        for (String key : new String[] {PositionCalculator.HORIZONTAL_RELATIVE, PositionCalculator.VERTICAL_RELATIVE}) {
            if (values.containsKey(key)) {
                shape.getProperties().put(key, values.get(key));
            }
        }
        if (values.containsKey("flip")) {
            shape.getProperties().put(DrawingKeys.FLIP, values.get("flip"));
        }
        try {
            if (values.containsKey(PositionCalculator.Z_INDEX)) {
                shape.getProperties().put(PositionCalculator.Z_INDEX, Integer.valueOf(values.get(PositionCalculator.Z_INDEX)));
            }
            if (PositionCalculator.getZIndex(shape) < 0) {
                // below the text's stacking order: behind the text, unless its w10:wrap says otherwise
                shape.getProperties().put(PositionCalculator.WRAP, "behind");
            }
            if (values.containsKey("rotation")) {
                shape.getProperties().put(DrawingKeys.ROTATION, Integer.valueOf((int) Math.round(Double.parseDouble(values.get("rotation")))));
            }
        } catch (NumberFormatException e) {
            // no stacking order of its own
        }
    }

    /** A length of a VML style in twips; 0 when absent or not a length. */
    private static int styleLength(Map<String, String> values, String name) {
        String value = values.get(name);
        if (value == null) {
            return 0;
        }
        try {
            return VmlUtil.parseLength(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A picture shape (v:image): it becomes the current shape with its attributes. */
    public void setupShape(PictureShape shape, AttributeSet2 a) {
        currentShape = new ShapeData(shape);
        shapeData().addAttributes(a);
    }

    /** The picture of a picture shape: the image its src names. */
    public void extractImage(PictureShape shape, AttributeSet2 a) {
        int id = imageId(a != null ? (String) a.getAttribute(AttributeName.src) : null);
        if (id >= 0) {
            shapeData().imageId = id;
        }
    }

    /** The crop of a picture (croptop, cropbottom, cropleft, cropright) goes to its shape. */
    public void setCropBounds(AttributeSet2 a, PictureProperties properties) {
        if (a == null) {
            return;
        }
        AttributeName[] sides = {AttributeName.cropTop, AttributeName.cropLeft,
            AttributeName.cropBottom, AttributeName.cropRight};
        for (AttributeName side : sides) {
            Object v = a.getAttribute(side);
            if (v != null) {
                shapeData().attributes.addAttribute(side, v);
            }
        }
        if (shapeData().getShape() instanceof PictureShape) {
            // the picture shows the part of its image the crop leaves
            CropInfo crop = new CropInfo();
            crop.setTop(cropSide(a, AttributeName.cropTop));
            crop.setLeft(cropSide(a, AttributeName.cropLeft));
            crop.setBottom(cropSide(a, AttributeName.cropBottom));
            crop.setRight(cropSide(a, AttributeName.cropRight));
            ImageFormat format = new ImageFormat();
            format.setCrop(crop);
            ((PictureShape) shapeData().getShape()).setImageFormat(format);
        }
    }

    /** A side of a crop (croptop ...), the fraction of the image cut off; 0 when absent. */
    private static double cropSide(AttributeSet2 a, AttributeName side) {
        Object v = a.getAttribute(side);
        try {
            return v instanceof String ? VmlUtil.parseCrop((String) v) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The image id an image name ("wordml://03000001.png") stands for, or -1. */
    int imageId(String name) {
        if (name == null) {
            return -1;
        }
        int begin = name.lastIndexOf("//");
        int end = name.lastIndexOf('.');
        if (end < 0 || end < begin) {
            end = name.length();
        }
        String id = name.substring(begin + 2, end);
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            Integer known = (Integer) _extSourceMap.get(id);
            return known != null ? known.intValue() : -1;
        }
    }

    /** A run that stands for a value the layout fills in (w:pgNum): one mark of its kind. */
    public void onBeginRun(AttributeSet2 a, int start, int end) {
        ModelUtil.setRunKind(_charAttr != null ? _charAttr : (_charAttr = new AttributeSetWrapper()),
                ModelUtil.KIND_PAGE_NUMBER);
        addContent(XMLDocument.CONTENT_CHARS, 0, 1, false);
    }

    private Ruby ruby() {
        if (ruby == null) {
            ruby = new Ruby();
        }
        return ruby;
    }

    private LanguageFontInfo rubyInfo(boolean text) {
        return text ? _rubyText : _rubyBase;
    }

    // ---------------------------------------------------------------- the objects handlers use

    /**
     * The document's settings and properties (w:docPr, o:DocumentProperties and the like): one
     * attribute set, keyed by the element that gives each value (ModelUtil's current key); the
     * document keeps it as its property XML.Tag.DOC_PR. Its section views give the section being
     * read.
     */
    public class Settings {

        private final AttributeSetWrapper values = new AttributeSetWrapper();

        public AttributeSetWrapper getSettings() { return values; }
        public AttributeSetWrapper getFlags() { return values; }
        public AttributeSetWrapper getFlagAttributes() { return values; }
        public AttributeSetWrapper getDocumentProperties() { return values; }
        public AttributeSetWrapper getNumberAttributes() { return values; }
        public AttributeSetWrapper getValueTarget() { return values; }
        public AttributeSetWrapper getTextTarget() { return values; }
        public AttributeSetWrapper getTextSettings() { return values; }
        public AttributeSetWrapper getMeasureAttributes() { return values; }
        public AttributeSetWrapper getProperties() { return values; }
        public AttributeSetWrapper getExtension() { return values; }
        public AttributeSetWrapper getDocumentSettings() { return values; }
        public AttributeSetWrapper getTextProperties() { return values; }
        public AttributeSetWrapper getOptionProperties() { return values; }
        public AttributeSetWrapper getVisibilityProperties() { return values; }
        public AttributeSetWrapper getOptions() { return values; }
        public AttributeSetWrapper getToggleAttributes() { return values; }
        public AttributeSetWrapper getValueAttributes() { return values; }
        /** where a word value goes: the table or table style being read (w:tblLayout), else the settings (w:view) */
        public AttributeSet getEnumAttributes() { return _inStyle ? _styleAttr : _inTable ? _tableAttr : values; }
        public AttributeSetWrapper getTextAttributes() { return values; }
        public AttributeSetWrapper getSwitchAttr() { return values; }
        public AttributeSetWrapper getToggleAttr() { return values; }
        public AttributeSetWrapper getProps() { return values; }
        public AttributeSetWrapper getCharLength() { return values; }

        /** the language dependent values (w:noLineBreaksAfter ...), by language */
        public AttributeSetWrapper getLanguageSettings() { return nested(ModelUtil.LANGUAGE_SETTINGS); }

        /** the charsets of the languages */
        public AttributeSetWrapper getCharsets() { return nested(ModelUtil.CHARSETS); }

        /** the section being read */
        public AttributeSetWrapper getSectionProperties() { return _sectAttr != null ? _sectAttr : values; }

        public AttributeSetWrapper getHeaderValue() { return getSectionProperties(); }

        private AttributeSetWrapper nested(Object key) {
            AttributeSetWrapper set = (AttributeSetWrapper) values.getAttribute(key);
            if (set == null) {
                set = new AttributeSetWrapper();
                values.addAttribute(key, set);
            }
            return set;
        }

        /** Keeps the bytes of a w:binData under its name. */
        public void putBinary(String name, byte[] data) {
            Hashtable table = (Hashtable) values.getAttribute(ModelUtil.BINARY_DATA);
            if (table == null) {
                table = new Hashtable();
                values.addAttribute(ModelUtil.BINARY_DATA, table);
            }
            if (name != null && data != null) {
                table.put(name, data);
            }
        }

        /** Appends text to the value of the element. */
        public void appendText(XML.Tag tag, String text) {
            if (text == null) {
                return;
            }
            Object old = values.getAttribute(tag);
            values.addAttribute(tag, old instanceof String ? old + text : text);
        }
    }

    /**
     * The attribute sets the current element's values go to: a paragraph's (a style, a list
     * level or the paragraph) and a run's (the run properties of a list level, a style, the run,
     * or the paragraph mark).
     */
    public class Targets {

        public AttributeSet getParaAttr() {
            if (_inFootnoteRi && _shapePropAttr != null) {
                return _shapePropAttr;
            }
            if (_inStyle) {
                return _styleAttr;
            }
            return _inPara ? _paraAttr : null;
        }

        public AttributeSet getCharAttr() {
            if (_inFootnoteRi && _inRPr && _shapePropAttr != null) {
                return (AttributeSet) _shapePropAttr.getAttribute(XML.Tag.RPR);
            }
            if (_inStyle) {
                return _styleAttr;
            }
            if (_inPara && _inRun) {
                if (inRubyText && _rubyText != null) {
                    return _rubyText.getAttribute();
                }
                if (inRubyBase && _rubyBase != null) {
                    return _rubyBase.getAttribute();
                }
                return _charAttr;
            }
            if (_inPara && _inPPr && _inRPr) {
                return _paraBreakAttr;
            }
            return null;
        }

        /** Stores the value of the element under the current key in the run's target. */
        public void dispatch(XML.Tag tag, String value) {
            AttributeSet target = getCharAttr();
            Object key = ModelUtil.getCurrentKey() != null ? ModelUtil.getCurrentKey() : tag;
            if (target != null) {
                target.addAttribute(key, value != null ? (Object) value : Boolean.TRUE);
            }
        }
    }

    /** The list level being read, for the handlers that set its values. */
    public class LevelDelegate {

        public Object get(Object key) {
            return _shapePropAttr != null ? _shapePropAttr.getAttribute(key) : null;
        }

        public void applyValue(XML.Tag tag, String value) {
            if (_shapePropAttr != null) {
                _shapePropAttr.setAttribute(tag, value != null ? (Object) value : "on", false);
            }
        }
    }

    /**
     * The nesting of fields: begin opens one, end closes one; the level is the number open.
     */
    public static class FieldState {

        private int level;

        private int separated;

        public int getLevel() {
            return level;
        }

        public void reset() {
            level = 0;
            separated = 0;
        }

        public void init() {
            reset();
        }

        public void begin() {
            level++;
        }

        public void separate() {
            separated++;
        }

        public void end() {
            if (level > 0) {
                level--;
            }
            if (separated > level) {
                separated = level;
            }
        }

        /** The outermost field is done. */
        public void finish() {
            reset();
        }
    }

    /**
     * A ruby (w:ruby): its text (w:rt), alignment (w:rubyAlign) and sizes (w:hps, w:hpsRaise,
     * w:hpsBaseText), and the run attributes of its text and base. The runs of the base carry it
     * under ModelUtil.RUBY.
     */
    public static class Ruby {

        private final StringBuffer text = new StringBuffer();

        private int alignment;

        private final List<Integer> values = new ArrayList<Integer>();

        private LanguageFontInfo rubyText;

        private LanguageFontInfo rubyBase;

        public void setAlignment(int alignment) {
            this.alignment = alignment;
        }

        public int getAlignment() {
            return alignment;
        }

        public void add(int value) {
            values.add(Integer.valueOf(value));
        }

        public int getValue(int index) {
            return index < values.size() ? values.get(index).intValue() : 0;
        }

        public void setRubyText(LanguageFontInfo info) {
            rubyText = info;
        }

        public void setRubyBase(LanguageFontInfo info) {
            rubyBase = info;
        }

        public LanguageFontInfo getRubyText() {
            return rubyText;
        }

        public LanguageFontInfo getRubyBase() {
            return rubyBase;
        }

        void appendText(String s) {
            text.append(s);
        }

        public String getText() {
            return text.toString();
        }
    }

    /**
     * The list definition being read: its values (w:lsid, w:plt, w:tmpl) and names
     * (w:listStyleLink, w:styleLink).
     */
    public class ListBuilder {

        Properties definition;

        public void startStyle(XML.Tag tag, String name) {
            if (definition != null && name != null) {
                definition.setAttribute(tag.getName().equals("w:styleLink") ? XML.Tag.STYLE_LINK : tag,
                        name, false);
            }
        }

        public void setValue(XML.Tag tag, String value) {
            if (definition != null && value != null) {
                definition.setAttribute(tag, value, false);
            }
        }

        /** A value of an override level (w:startOverride) goes to the list being read. */
        public void forwardValue(XML.Tag tag, String value) {
            if (listTarget.list != null && value != null) {
                listTarget.list.setAttribute(tag.getName() + (overrideLevel != null ? overrideLevel : ""),
                        Integer.valueOf(intValue(value)), false);
            }
        }
    }

    /** The list being read (w:list), which takes its definition (w:ilst). */
    public class ListTarget {

        Properties list;

        public void applyProperties(Properties definition) {
            if (list != null && definition != null) {
                list.setParentStyle(definition, false);
            }
        }

        public String getKey() {
            return list != null ? "\\LIST\\" + listId : null;
        }
    }

    /**
     * The labels of list items: the counters of a paragraph's list and level, counted through the
     * document.
     */
    public class ListLabels {

        private final NumberingCache cache = new NumberingCache();

        public Object createLabel(CharStyle item, String list, int restartLevel, int startValue) {
            int[] counters = cache.lookupNumbering(item, list != null ? list : "\\LIST\\" + item.getListId(),
                    item.getLevel(), startValue > 0 ? startValue : 1);
            item.setCounters(counters);
            return counters;
        }
    }

    /** Maps a value through the style ids known under other ids. */
    public class ValueMapper {
        public String map(String value) {
            return resolveStyleValue(XMLReader.this, value);
        }
    }

    /** Where the values of table and note elements go: the current run target. */
    public class ValueSink {
        public void accept(String value) {
            currentAtt.dispatch(currentTag(), value);
        }
    }

    /** The drawing layer a pasted drawing comes from, when there is one. */
    public class DrawingHost {
        public DrawingContainer getDrawingContainer() {
            return drawingContainer;
        }
    }

    /**
     * A shape being read: the drawing object, its VML attributes and style, its image and the
     * values of its children (v:stroke, v:fill ...). Its element keeps it under ModelUtil.SHAPE.
     */
    public static class ShapeData {

        private final Object shape;

        final AttributeSetWrapper attributes = new AttributeSetWrapper();

        private final List<TextPathStyle> styles = new ArrayList<TextPathStyle>();

        private final List<PictureProperties> pictures = new ArrayList<PictureProperties>();

        String adjust;

        int imageId = -1;

        /** the frame of the shape's text box */
        final TextFrame frame = new TextFrame();

        ShapeData(Object shape) {
            this.shape = shape;
        }

        public Object getShape() {
            return shape;
        }

        /** A copy that holds the shape given (a changed copy of this one's) instead. */
        public ShapeData copyWith(Object shape) {
            ShapeData copy = new ShapeData(shape);
            copy.attributes.addAttributes(attributes);
            copy.styles.addAll(styles);
            copy.pictures.addAll(pictures);
            copy.adjust = adjust;
            copy.imageId = imageId;
            copy.frame.setMargins(frame.getMargins());
            copy.frame.attachLayout(frame.getLayout());
            return copy;
        }

        public AttributeSet2 getAttributes() {
            return attributes;
        }

        public int getImageId() {
            return imageId;
        }

        public String getAdjust() {
            return adjust;
        }

        public TextFrame getFrame() {
            return frame;
        }

        public List<PictureProperties> getPictures() {
            return pictures;
        }

        public void addStyle(TextPathStyle style) {
            styles.add(style);
        }

        void addAttributes(AttributeSet2 a) {
            attributes.addAttributes(a);
        }

        void addStyle(AttributeSet2 a) {
            Object style = a != null ? a.getAttribute(AttributeName.styleAttr) : null;
            if (style != null) {
                attributes.addAttribute(AttributeName.styleAttr, style);
            }
        }

        void addChild(XML.Tag tag, AttributeSet2 a) {
            if (tag != null && a != null) {
                attributes.addAttribute(tag, new AttributeSetWrapper(a));
                Object wrap = a.getAttribute(AttributeName.typeAttr);
                if (tag.getName().equals("w10:wrap") && wrap instanceof String && shape instanceof DrawingShape) {
                    // how the text wraps around the shape (PositionCalculator.getWrapType)
                    ((DrawingShape) shape).getProperties().put(PositionCalculator.WRAP, wrap);
                }
                Object on = a.getAttribute(attributeName("on"));
                Object color = a.getAttribute(attributeName("color"));
                if (tag.getName().equals("v:shadow") && on instanceof String && VmlUtil.parseGrayscale((String) on)
                        && shape instanceof DrawingShape) {
                    // the colour of the shadow, grey when the element names none
                    ((DrawingShape) shape).getProperties().put(DrawingKeys.SHADOW,
                            color instanceof String ? VmlUtil.parseColor((String) color) : java.awt.Color.GRAY);
                }
            }
        }
    }

    /**
     * Where the picture properties of a v:imagedata go: the shape being read, which shows the
     * image of the store (read from the w:binData before it) when it is a picture.
     */
    public class PictureSink {
        public void addPictureProperties(PictureProperties properties) {
            ShapeData data = shapeData();
            data.pictures.add(properties);
            AttributeSet2 raw = currentAttributes();
            int id = imageId(raw != null ? (String) raw.getAttribute(AttributeName.src) : null);
            if (id >= 0) {
                data.imageId = id;
                com.tf.common.imageutil.Image image = xmlDocument.getDrawingGroup().getImageStore().getImage(id);
                if (data.getShape() instanceof PictureShape && image != null) {
                    ((PictureShape) data.getShape()).setImage(image.getImage());
                }
            }
        }
    }

    /**
     * The frame of a text box (v:textbox): its margins and the layout of its text.
     */
    public static class TextFrame {

        private Margins margins;

        private HeaderFooterLayout layout;

        public void setMargins(Margins margins) {
            this.margins = margins;
        }

        public Margins getMargins() {
            return margins;
        }

        public void attachLayout(HeaderFooterLayout layout) {
            this.layout = layout;
        }

        public HeaderFooterLayout getLayout() {
            return layout;
        }
    }

    /** The fields being read, for the handlers of their data. */
    public class OpenElements {
        public FieldAttributeSet getAttributes(XML.Tag tag) {
            return fieldAttributes;
        }
    }

    /** the attributes of the form field being read (w:ffData) */
    private FieldAttributeSet fieldAttributes;

    /** Values a table style or row collects. */
    public static class IntList {

        private final List<Integer> values = new ArrayList<Integer>();

        public void add(int value) {
            values.add(Integer.valueOf(value));
        }

        public int size() {
            return values.size();
        }

        public int get(int index) {
            return values.get(index).intValue();
        }
    }
}
