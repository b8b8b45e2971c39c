/*
 * Defines a fixed set of XML attribute names as shared constants, each a small wrapper around its
 * qualified name text with the prefix included. Handlers such as ShapeElementHandler pass these
 * objects to attribute-set lookups instead of raw strings. Because equals and hashCode are not
 * overridden, two names are equal only when they are the same object, so a freshly built instance
 * with the same text is a different key. The alias block near the end gives second names to
 * objects that already exist, and attributeNames gathers the constants into one array built after
 * all of them.
 */
package com.tf.write.model;

/**
 * Declared final, so no subclass can override toString and change the text that a constant
 * reports.
 */
public final class AttributeName {

    /**
     * Set once in the constructor and never reassigned, so each constant reports the same text for
     * the life of the program.
     */
    private String name; //원래의 문자열
    
    //생성자
    AttributeName(String v) {
        name = v;
    }

    /**
     * Returns the qualified name exactly as stored, prefix and case included. For example, wHAnsi
     * gives "w:h-ansi", and wWidth gives "w:w" even though its field name says Width.
     */
    public String toString() {
        return name;
    }

    // Namespaces
    public final static AttributeName wNamespace = new AttributeName("xmlns:w");
    public final static AttributeName vNamespace = new AttributeName("xmlns:v");
    public final static AttributeName w10Namespace = new AttributeName("xmlns:w10");
    /**
     * XML names are case-sensitive, so the uppercase SL prefix declared here is a different prefix
     * from any lowercase sl.
     */
    public final static AttributeName slNamespace = new AttributeName("xmlns:SL");
    /**
     * The aml prefix declared here is the one carried by amlId, amlAuthor and amlCreateDate
     * further down.
     */
    public final static AttributeName amlNamespace = new AttributeName("xmlns:aml");
    public final static AttributeName wxNamespace = new AttributeName("xmlns:wx");
    public final static AttributeName oNamespace = new AttributeName("xmlns:o");
    public final static AttributeName dtNamespace = new AttributeName("xmlns:dt");
    /**
     * Uses the xml prefix that the XML standard reserves, so unlike the names above it needs no
     * xmlns declaration.
     */
    public final static AttributeName xmlSpace = new AttributeName("xml:space");
    
    /**
     * Text is compared character for character, so hyphenated forms such as w:h-ansi, w:usb-0 and
     * w:csb-1 must be kept as written. "w:hAnsi" would be a different name.
     */
    public final static AttributeName wAscii = new AttributeName("w:ascii");
    public final static AttributeName wFareast = new AttributeName("w:fareast");
    public final static AttributeName wHAnsi = new AttributeName("w:h-ansi");
    public final static AttributeName wCs = new AttributeName("w:cs");
    public final static AttributeName wName = new AttributeName("w:name");
    /**
     * The later aliases VAL and value point to this same object, so all three compare equal with
     * == and all report "w:val".
     */
    public final static AttributeName wVal = new AttributeName("w:val");
    public final static AttributeName wUsb0 = new AttributeName("w:usb-0");
    public final static AttributeName wUsb1 = new AttributeName("w:usb-1");
    public final static AttributeName wUsb2 = new AttributeName("w:usb-2");
    public final static AttributeName wUsb3 = new AttributeName("w:usb-3");
    public final static AttributeName wCsb0 = new AttributeName("w:csb-0");
    public final static AttributeName wCsb1 = new AttributeName("w:csb-1");
    /**
     * Camel-case names such as w:defLockedState and w:latentStyleCount keep their inner capitals,
     * which matters wherever names are compared as text.
     */
    public final static AttributeName wDefLockedState = new AttributeName("w:defLockedState");
    public final static AttributeName wLatentStyleCount = new AttributeName("w:latentStyleCount");
    public final static AttributeName wType = new AttributeName("w:type");
    public final static AttributeName wDefault = new AttributeName("w:default");
    public final static AttributeName wStyleId = new AttributeName("w:styleId");
    /**
     * Differs from wVal only by the wx prefix. The two are separate objects with separate text,
     * and neither stands in for the other.
     */
    public final static AttributeName wxVal = new AttributeName("wx:val");
    public final static AttributeName wBidi = new AttributeName("w:bidi");
    
    /**
     * The stored strings are shorter than the field names suggest: wWidth holds "w:w" and wHeight
     * below holds "w:h". Search by the quoted text, not by the field name.
     */
    public final static AttributeName wWidth = new AttributeName("w:w");
    public final static AttributeName wPercent = new AttributeName("w:percent");
    public final static AttributeName wHint = new AttributeName("w:hint");
    
    /**
     * wTop is the same object that is later published as TOP.
     */
    public final static AttributeName wTop = new AttributeName("w:top");
    public final static AttributeName wRight = new AttributeName("w:right");
    public final static AttributeName wBottom = new AttributeName("w:bottom");
    public final static AttributeName wLeft = new AttributeName("w:left");
    public final static AttributeName wHeader = new AttributeName("w:header");
    public final static AttributeName wFooter = new AttributeName("w:footer");
    public final static AttributeName wGutter = new AttributeName("w:gutter");
    
    /**
     * wSpace ("w:space"), wxSpace ("wx:space") and xmlSpace ("xml:space") share a local word but
     * are three separate names.
     */
    public final static AttributeName wSpace = new AttributeName("w:space");
    public final static AttributeName wLinePitch = new AttributeName("w:line-pitch");
    public final static AttributeName wCharSpace = new AttributeName("w:char-space");
    public final static AttributeName wGrammar = new AttributeName("w:grammar");
    /**
     * wHeight holds "w:h", while wHRule further down holds "w:h-rule", a different name
     * altogether.
     */
    public final static AttributeName wHeight = new AttributeName("w:h");
    public final static AttributeName wPos = new AttributeName("w:pos");
    
    /**
     * From here on, names carry no prefix and are matched as the bare word. For example, startAttr
     * is "start" while wStart further down is "w:start", and the two are distinct objects.
     */
    public final static AttributeName spidmax = new AttributeName("spidmax");
    public final static AttributeName data = new AttributeName("data");
    /**
     * The texts "new", "class" and "switch" are Java keywords, which cannot be identifiers. Those
     * fields therefore carry an Attr suffix while the stored text stays bare.
     */
    public final static AttributeName newAttr = new AttributeName("new");
    public final static AttributeName oldAttr = new AttributeName("old");
    public final static AttributeName startAttr = new AttributeName("start");
    public final static AttributeName endAttr = new AttributeName("end");
    /**
     * idref is a different bare name from idAttr ("id"), and neither carries a prefix.
     */
    public final static AttributeName idref = new AttributeName("idref");
    public final static AttributeName connectLoc = new AttributeName("connectloc");
    public final static AttributeName how = new AttributeName("how");
    /**
     * The stored text is the abbreviation, not the field name: marginLeft reports "marl",
     * marginTop "mart", marginRight "marr" and marginBottom "marb".
     */
    public final static AttributeName marginLeft = new AttributeName("marl");
    public final static AttributeName marginTop = new AttributeName("mart");
    public final static AttributeName marginRight = new AttributeName("marr");
    public final static AttributeName marginBottom = new AttributeName("marb");
    /**
     * vmlHeader and vmlFooter hold the bare "header" and "footer", distinct from wHeader and
     * wFooter, which carry the w: prefix.
     */
    public final static AttributeName vmlHeader = new AttributeName("header");
    public final static AttributeName vmlFooter = new AttributeName("footer");
    /**
     * These o: names use the prefix declared by oNamespace. oPreferRelative is one of the values
     * ShapeElementHandler reads when a shape element starts.
     */
    public final static AttributeName oShapeType = new AttributeName("o:spt");
    public final static AttributeName oPreferRelative = new AttributeName("o:preferrelative");
    /**
     * filledFlag and strokedFlag hold "filled" and "stroked". strokedAttr further down holds the
     * same "stroked" text as a second, separate object.
     */
    public final static AttributeName filledFlag = new AttributeName("filled");
    public final static AttributeName strokedFlag = new AttributeName("stroked");
    public final static AttributeName oExtrusionOk = new AttributeName("o:extrusionok");
    public final static AttributeName oConnectType = new AttributeName("o:connecttype");
    public final static AttributeName oTitle = new AttributeName("o:title");
    
    /**
     * wSz holds "w:sz" and wxSz further down holds "wx:sz"; only the prefix separates them.
     */
    public final static AttributeName wSz = new AttributeName("w:sz");
    public final static AttributeName wxBorderWidth = new AttributeName("wx:bdrwidth");
    /**
     * wColor is also published as COLOR. colorAttr ("color") and wxColor ("wx:color") are separate
     * objects.
     */
    public final static AttributeName wColor = new AttributeName("w:color");
    /**
     * The mixed case after the prefix in "wx:wTab" is kept as written, and the same applies to
     * wx:wTabAfter and wx:wTabBefore below.
     */
    public final static AttributeName wxTab = new AttributeName("wx:wTab");
    public final static AttributeName wxTlc = new AttributeName("wx:tlc");
    public final static AttributeName wxCTlc = new AttributeName("wx:cTlc");
    
    /**
     * wHSpace ("w:hspace") and wVSpace ("w:vspace") further down have no hyphen, unlike w:h-ansi
     * or w:h-rule.
     */
    public final static AttributeName wHSpace = new AttributeName("w:hspace");
    public final static AttributeName wWrap = new AttributeName("w:wrap");
    public final static AttributeName wVAnchor = new AttributeName("w:vanchor");
    public final static AttributeName wHAnchor = new AttributeName("w:hanchor");
    public final static AttributeName wX = new AttributeName("w:x");
    public final static AttributeName wY = new AttributeName("w:y");
    /**
     * This object is also published as RELATIVE_TO, and its text keeps the hyphen.
     */
    public final static AttributeName wOffsetFrom = new AttributeName("w:offset-from");
    
    /**
     * wZOrder and wDisplay are published again as Z_ORDER and DISPLAY, which are the same objects.
     */
    public final static AttributeName wZOrder = new AttributeName("w:z-order");
    public final static AttributeName wDisplay = new AttributeName("w:display");
    
    public final static AttributeName wxColor = new AttributeName("wx:color");
    public final static AttributeName wSpelling = new AttributeName("w:spelling");
    public final static AttributeName wxSpace = new AttributeName("wx:space");
    public final static AttributeName wShadow = new AttributeName("w:shadow");
    
    /**
     * wTplc is later published as TPLC, and wIlvl below as ILVL.
     */
    public final static AttributeName wHanging = new AttributeName("w:hanging");
    public final static AttributeName wNum = new AttributeName("w:num");
    public final static AttributeName wTplc = new AttributeName("w:tplc");
    
    public final static AttributeName wIlvl = new AttributeName("w:ilvl");
    
    public final static AttributeName wFrame = new AttributeName("w:frame");
    
    public final static AttributeName wTentative = new AttributeName("w:tentative");
    public final static AttributeName wIlfo = new AttributeName("w:ilfo");
    public final static AttributeName wListDefId = new AttributeName("w:listDefId");
    
    public final static AttributeName wxTabAfter = new AttributeName("wx:wTabAfter");
    public final static AttributeName wFirstLine = new AttributeName("w:first-line");
    
    /**
     * wxBgColor ("wx:bgcolor") and wBgColor ("w:bgcolor") further down differ only in prefix.
     */
    public final static AttributeName wxBgColor = new AttributeName("wx:bgcolor");
    
    public final static AttributeName wxTabBefore = new AttributeName("wx:wTabBefore");
    public final static AttributeName wOrient = new AttributeName("w:orient");
    public final static AttributeName wFill = new AttributeName("w:fill");
    
    public final static AttributeName wLeader = new AttributeName("w:leader");
    public final static AttributeName wDropCap = new AttributeName("w:drop-cap");
    public final static AttributeName wLines = new AttributeName("w:lines");
    /**
     * wXAlign and wYAlign keep the hyphen ("w:x-align", "w:y-align"), unlike the plain wX ("w:x")
     * and wY ("w:y") above.
     */
    public final static AttributeName wXAlign = new AttributeName("w:x-align");
    public final static AttributeName wYAlign = new AttributeName("w:y-align");
    public final static AttributeName wAnchorLock = new AttributeName("w:anchor-lock");
    
    /**
     * Plain unprefixed names. idAttr is the key ShapeElementHandler reads to resolve which shape
     * an element refers to.
     */
    public final static AttributeName idAttr = new AttributeName("id");
    public final static AttributeName classAttr = new AttributeName("class");
    public final static AttributeName styleAttr = new AttributeName("style");
    public final static AttributeName titleAttr = new AttributeName("title");
    public final static AttributeName hrefAttr = new AttributeName("href");
    public final static AttributeName targetAttr = new AttributeName("target");
    public final static AttributeName altAttr = new AttributeName("alt");
    
    /**
     * Unprefixed shape attribute names, matched as the bare word on the element that carries them.
     */
    public final static AttributeName coordSize = new AttributeName("coordsize");
    public final static AttributeName coordOrigin = new AttributeName("coordorigin");
    public final static AttributeName wrapCoords = new AttributeName("wrapcoords");
    public final static AttributeName opacity = new AttributeName("opacity");
    public final static AttributeName opacity2 = new AttributeName("opacity2");
    public final static AttributeName chromaKey = new AttributeName("chromakey");
    /**
     * Has the same text as strokedFlag but is a different object. Since equals is not overridden
     * the two are unequal, and both appear in attributeNames with strokedFlag first.
     */
    public final static AttributeName strokedAttr = new AttributeName("stroked");
    public final static AttributeName strokeColor = new AttributeName("strokecolor");
    public final static AttributeName strokeWeight = new AttributeName("strokeweight");
    public final static AttributeName fillAttr = new AttributeName("fill");
    public final static AttributeName fillColor = new AttributeName("fillcolor");
    public final static AttributeName print = new AttributeName("print");
    
    /**
     * typeAttr is lowercase "type", apart from wType ("w:type") and typeName ("Type").
     * ShapeElementHandler reads this one and resolves it only when it starts with "#".
     */
    public final static AttributeName typeAttr = new AttributeName("type");
    public final static AttributeName side = new AttributeName("side");
    public final static AttributeName adj = new AttributeName("adj");
    public final static AttributeName path = new AttributeName("path");
    public final static AttributeName from = new AttributeName("from");
    public final static AttributeName to = new AttributeName("to");
    public final static AttributeName control1 = new AttributeName("control1");
    public final static AttributeName control2 = new AttributeName("control2");
    public final static AttributeName points = new AttributeName("points");
    
    public final static AttributeName cropTop = new AttributeName("croptop");
    public final static AttributeName cropBottom = new AttributeName("cropbottom");
    public final static AttributeName cropLeft = new AttributeName("cropleft");
    public final static AttributeName cropRight = new AttributeName("cropright");
    public final static AttributeName embossColor = new AttributeName("embosscolor");
    /**
     * Also published as GRAIN, which points to this same object.
     */
    public final static AttributeName gain = new AttributeName("gain");
    public final static AttributeName blackLevel = new AttributeName("blacklevel");
    public final static AttributeName gamma = new AttributeName("gamma");
    public final static AttributeName grayscale = new AttributeName("grayscale");
    public final static AttributeName bilevel = new AttributeName("bilevel");
    
    public final static AttributeName startAngle = new AttributeName("startangle");
    public final static AttributeName endAngle = new AttributeName("endangle");
    public final static AttributeName arcSize = new AttributeName("arcsize");
    
    public final static AttributeName on = new AttributeName("on");
    
    public final static AttributeName colorAttr = new AttributeName("color");
    public final static AttributeName color2 = new AttributeName("color2");
    public final static AttributeName size = new AttributeName("size");
    public final static AttributeName origin = new AttributeName("origin");
    public final static AttributeName position = new AttributeName("position");
    public final static AttributeName aspect = new AttributeName("aspect");
    public final static AttributeName alignShape = new AttributeName("alignshape");
    public final static AttributeName colors = new AttributeName("colors");
    public final static AttributeName angle = new AttributeName("angle");
    public final static AttributeName focus = new AttributeName("focus");
    public final static AttributeName focusSize = new AttributeName("focussize");
    public final static AttributeName focusPosition = new AttributeName("focusposition");
    
    public final static AttributeName methodAttr = new AttributeName("method");
    public final static AttributeName eqn = new AttributeName("eqn");
    public final static AttributeName polar = new AttributeName("polar");
    public final static AttributeName map = new AttributeName("map");
    public final static AttributeName invX = new AttributeName("invx");
    public final static AttributeName invY = new AttributeName("invy");
    
    public final static AttributeName switchAttr = new AttributeName("switch");
    
    public final static AttributeName xRange = new AttributeName("xrange");
    public final static AttributeName yRange = new AttributeName("yrange");
    public final static AttributeName radiusRange = new AttributeName("radiusrange");
    
    /**
     * Also published as REL, the same object.
     */
    public final static AttributeName src = new AttributeName("src");
    
    /**
     * An attribute literally named "v", not the v namespace prefix that vNamespace declares.
     */
    public final static AttributeName vAttr = new AttributeName("v");
    public final static AttributeName limo = new AttributeName("limo");
    public final static AttributeName fillOk = new AttributeName("fillok");
    public final static AttributeName strokeOk = new AttributeName("strokeok");
    public final static AttributeName shadowOk = new AttributeName("shadowok");
    public final static AttributeName arrowOk = new AttributeName("arrowok");
    public final static AttributeName gradientShapeOk = new AttributeName("gradientshapeok");
    public final static AttributeName textPathOk = new AttributeName("textpathok");
    public final static AttributeName textBoxRect = new AttributeName("textboxrect");
    public final static AttributeName obscured = new AttributeName("obscured");
    
    public final static AttributeName offset = new AttributeName("offset");
    public final static AttributeName offset2 = new AttributeName("offset2");
    public final static AttributeName matrix = new AttributeName("matrix");
    
    public final static AttributeName joinStyle = new AttributeName("joinstyle");
    public final static AttributeName dashStyle = new AttributeName("dashstyle");
    public final static AttributeName startArrow = new AttributeName("startarrow");
    public final static AttributeName startArrowWidth = new AttributeName("startarrowwidth");
    public final static AttributeName startArrowLength = new AttributeName("startarrowlength");
    public final static AttributeName endArrow = new AttributeName("endarrow");
    public final static AttributeName endArrowWidth = new AttributeName("endarrowwidth");
    public final static AttributeName endArrowLength = new AttributeName("endarrowlength");
    public final static AttributeName endCap = new AttributeName("endcap");
    public final static AttributeName weight = new AttributeName("weight");
    public final static AttributeName miterLimit = new AttributeName("miterlimit");

    public final static AttributeName fillType = new AttributeName("filltype");
    public final static AttributeName imageSize = new AttributeName("imagesize");
    public final static AttributeName imageAlignShape = new AttributeName("imagealignshape");
    
    public final static AttributeName fitShape = new AttributeName("fitshape");
    public final static AttributeName fitPath = new AttributeName("fitpath");
    public final static AttributeName trim = new AttributeName("trim");
    public final static AttributeName xScale = new AttributeName("xscale");
    
    public final static AttributeName stringAttr = new AttributeName("string");
    
    /**
     * Unlike its unprefixed neighbours, this one carries the v: prefix ("v:ext").
     */
    public final static AttributeName vExt = new AttributeName("v:ext");
    public final static AttributeName aspectRatio = new AttributeName("aspectratio");
    public final static AttributeName text = new AttributeName("text");
    public final static AttributeName shapeType = new AttributeName("shapetype");
    
    public final static AttributeName wDest = new AttributeName("w:dest");
    
    /**
     * wBefore is "w:before", wBeforeAutospacing is "w:before-autospacing" and wBeforeLines is
     * "w:before-lines"; all three are separate names.
     */
    public final static AttributeName wBeforeAutospacing = new AttributeName("w:before-autospacing");
    public final static AttributeName wAfter = new AttributeName("w:after");
    
    public final static AttributeName wxFont = new AttributeName("wx:font");
    
    public final static AttributeName wLegacy = new AttributeName("w:legacy");
    public final static AttributeName oBorderRightColor = new AttributeName("o:borderrightcolor");
    /**
     * amlId ("aml:id"), wId ("w:id") and idAttr ("id") are three distinct names that only share
     * the word id.
     */
    public final static AttributeName amlId = new AttributeName("aml:id");
    public final static AttributeName wBefore = new AttributeName("w:before");
    public final static AttributeName wLegacyIndent = new AttributeName("w:legacyIndent");
    public final static AttributeName anchorY = new AttributeName("anchory");
    public final static AttributeName anchorX = new AttributeName("anchorx");
    
    public final static AttributeName wBookmark = new AttributeName("w:bookmark");
    public final static AttributeName wAfterAutospacing = new AttributeName("w:after-autospacing");
    public final static AttributeName wVSpace = new AttributeName("w:vspace");
    /**
     * Some w: names use camel case, such as "w:fldCharType", while others use hyphens, such as
     * "w:before-autospacing"; each must be kept exactly as written.
     */
    public final static AttributeName wFldCharType = new AttributeName("w:fldCharType");
    public final static AttributeName oBorderTopColor = new AttributeName("o:bordertopcolor");
    
    public final static AttributeName wCode = new AttributeName("w:code");
    
    public final static AttributeName wLegacySpace = new AttributeName("w:legacySpace");
    
    public final static AttributeName wLine = new AttributeName("w:line");
    public final static AttributeName oHref = new AttributeName("o:href");
    public final static AttributeName wStart = new AttributeName("w:start");
    public final static AttributeName oBorderLeftColor = new AttributeName("o:borderleftcolor");
    public final static AttributeName oBorderBottomColor = new AttributeName("o:borderbottomcolor");
    
    /**
     * Also published as MARGIN.
     */
    public final static AttributeName inset = new AttributeName("inset");
    
    public final static AttributeName wxChar = new AttributeName("wx:char");
    public final static AttributeName wLineRule = new AttributeName("w:line-rule");
    public final static AttributeName wBgColor = new AttributeName("w:bgcolor");
    public final static AttributeName oButton = new AttributeName("o:button");
    public final static AttributeName wId = new AttributeName("w:id");
    public final static AttributeName wEqualWidth = new AttributeName("w:equalWidth");
    public final static AttributeName wSep = new AttributeName("w:sep");
    
    public final static AttributeName oName = new AttributeName("o:name");
    public final static AttributeName wSt = new AttributeName("w:st");
    /**
     * A namespace declaration for the st1 prefix, placed among the attribute names rather than
     * with the other declarations at the top.
     */
    public final static AttributeName st1Namespace = new AttributeName("xmlns:st1");
    
    public final static AttributeName oNamespaceUri = new AttributeName("o:namespaceuri");
    public final static AttributeName amlAuthor = new AttributeName("aml:author");
    public final static AttributeName amlCreateDate = new AttributeName("aml:createdate");
    public final static AttributeName wInitials = new AttributeName("w:initials");
    /**
     * Capitalised as written ("Minute", "Hour"), so the lowercase forms would be different names.
     */
    public final static AttributeName minute = new AttributeName("Minute");
    public final static AttributeName hour = new AttributeName("Hour");
    public final static AttributeName wTarget = new AttributeName("w:target");
    /**
     * ShapeElementHandler reads this, together with oAllowInCell below, when a shape element
     * starts.
     */
    public final static AttributeName oAllowOverlap = new AttributeName("o:allowoverlap");
    public final static AttributeName oAllowInCell = new AttributeName("o:allowincell");
    public final static AttributeName wHangingChars = new AttributeName("w:hanging-chars");
    public final static AttributeName wLeftChars = new AttributeName("w:left-chars");
    public final static AttributeName wFont = new AttributeName("w:font");
    public final static AttributeName wChar = new AttributeName("w:char");
    public final static AttributeName wBeforeLines = new AttributeName("w:before-lines");
    public final static AttributeName wAfterLines = new AttributeName("w:after-lines");
    public final static AttributeName wFirstLineChars = new AttributeName("w:first-line-chars");
    public final static AttributeName oBullet = new AttributeName("o:bullet");
    public final static AttributeName wRsid = new AttributeName("w:rsid");
    public final static AttributeName wHRule = new AttributeName("w:h-rule");
    public final static AttributeName wRightChars = new AttributeName("w:right-chars");
    public final static AttributeName wFldLock = new AttributeName("w:fldLock");
    public final static AttributeName wInstr = new AttributeName("w:instr");
    public final static AttributeName wScreenTip = new AttributeName("w:screenTip");
    public final static AttributeName wArbLocation = new AttributeName("w:arbLocation");
    public final static AttributeName wNoHistory = new AttributeName("w:noHistory");
    /**
     * These four, and the anchor and tblp names that follow, are the objects the alias block later
     * republishes as the distance, anchor, base and position constants.
     */
    public final static AttributeName wTopFromText = new AttributeName("w:topFromText");
    public final static AttributeName wBottomFromText = new AttributeName("w:bottomFromText");
    public final static AttributeName wLeftFromText = new AttributeName("w:leftFromText");
    public final static AttributeName wRightFromText = new AttributeName("w:rightFromText");
    public final static AttributeName wVertAnchor = new AttributeName("w:vertAnchor");
    public final static AttributeName wHorzAnchor = new AttributeName("w:horzAnchor");
    public final static AttributeName wTblpXSpec = new AttributeName("w:tblpXSpec");
    public final static AttributeName wTblpX = new AttributeName("w:tblpX");
    public final static AttributeName wTblpYSpec = new AttributeName("w:tblpYSpec");
    public final static AttributeName wTblpY = new AttributeName("w:tblpY");
    /**
     * The capitals in "w:vendorID" and "w:dllVersion" are part of the names; "w:vendorID" is not a
     * variant of wId's "w:id".
     */
    public final static AttributeName wVendorId = new AttributeName("w:vendorID");
    public final static AttributeName wDllVersion = new AttributeName("w:dllVersion");
    public final static AttributeName wNlCheck = new AttributeName("w:nlCheck");
    public final static AttributeName wOptionSet = new AttributeName("w:optionSet");
    public final static AttributeName wMarkup = new AttributeName("w:markup");
    public final static AttributeName wComments = new AttributeName("w:comments");
    public final static AttributeName wInsDel = new AttributeName("w:ins-del");
    public final static AttributeName wFormatting = new AttributeName("w:formatting");
    public final static AttributeName wInkAnnotations = new AttributeName("w:ink-annotations");
    public final static AttributeName wEdit = new AttributeName("w:edit");
    public final static AttributeName wEnforcement = new AttributeName("w:enforcement");
    public final static AttributeName wUnprotectPassword = new AttributeName("w:unprotectPassword");
    public final static AttributeName wSti = new AttributeName("w:sti");
    public final static AttributeName wxSz = new AttributeName("wx:sz");
    public final static AttributeName wxFrame = new AttributeName("wx:frame");
    public final static AttributeName wxShadow = new AttributeName("wx:shadow");
    public final static AttributeName wLang = new AttributeName("w:lang");
    public final static AttributeName wFmt = new AttributeName("w:fmt");
    public final static AttributeName wChapStyle = new AttributeName("w:chap-style");
    public final static AttributeName wChapSep = new AttributeName("w:chap-sep");
    public final static AttributeName wCountBy = new AttributeName("w:count-by");
    public final static AttributeName wDistance = new AttributeName("w:distance");
    public final static AttributeName wRestart = new AttributeName("w:restart");
    /**
     * Uses the dt prefix that dtNamespace declares.
     */
    public final static AttributeName dtDt = new AttributeName("dt:dt");
    public final static AttributeName wSuppressRef = new AttributeName("w:suppressRef");
    
    /** Type Attr를 나타냄*/
    public final static AttributeName typeName = new AttributeName("Type");
    
    /** ProgId Attr를 나타냄*/
    public final static AttributeName progId = new AttributeName("ProgID");
    
    /** ShapeId Attr를 나타냄*/
    public final static AttributeName shapeId = new AttributeName("ShapeID");
    
    /** ObjectId Attr를 나타냄*/
    public final static AttributeName objectId = new AttributeName("ObjectID");
    
    /** WClassId Attr를 나타냄*/
    public final static AttributeName wClassId = new AttributeName("w:classid");
    
    /** WShapeId Attr를 나타냄*/
    public final static AttributeName wShapeId = new AttributeName("w:shapeid");
    
    /** WClass Attr를 나타냄*/
    public final static AttributeName wClass = new AttributeName("w:class");
    
    /** WAlign Attr를 나타냄*/
    public final static AttributeName wAlign = new AttributeName("w:align");
    
    /** WData Attr를 나타냄*/
    public final static AttributeName wData = new AttributeName("w:data");

    // The names the reader's handlers use for the constants above (the same objects), and the
    // names that had no constant yet.
    public final static AttributeName VAL = wVal;
    /**
     * value is a second alias for wVal alongside VAL, so value, VAL and wVal are one object
     * reporting "w:val".
     */
    public final static AttributeName value = wVal;
    public final static AttributeName ILVL = wIlvl;
    public final static AttributeName TPLC = wTplc;
    public final static AttributeName COLOR = wColor;
    /**
     * Each alias copies a reference, not the text: RELATIVE_TO == wOffsetFrom is true, so either
     * name works as the same key.
     */
    public final static AttributeName RELATIVE_TO = wOffsetFrom;
    public final static AttributeName Z_ORDER = wZOrder;
    public final static AttributeName DISPLAY = wDisplay;
    public final static AttributeName TOP_DISTANCE = wTopFromText;
    public final static AttributeName BOTTOM_DISTANCE = wBottomFromText;
    public final static AttributeName LEFT_DISTANCE = wLeftFromText;
    public final static AttributeName RIGHT_DISTANCE = wRightFromText;
    public final static AttributeName VERTICAL_ANCHOR = wVertAnchor;
    public final static AttributeName HORIZONTAL_ANCHOR = wHorzAnchor;
    /**
     * BASE maps to the Spec names and POSITION to the plain ones. For example, VERTICAL_BASE is
     * w:tblpYSpec and VERTICAL_POSITION is w:tblpY.
     */
    public final static AttributeName VERTICAL_BASE = wTblpYSpec;
    public final static AttributeName VERTICAL_POSITION = wTblpY;
    public final static AttributeName HORIZONTAL_BASE = wTblpXSpec;
    public final static AttributeName HORIZONTAL_POSITION = wTblpX;
    /**
     * REL reports "src", the text of the object it aliases.
     */
    public final static AttributeName REL = src;
    /**
     * GRAIN reports "gain", so the alias name and the text differ.
     */
    public final static AttributeName GRAIN = gain;
    public final static AttributeName BLACK_LEVEL = blackLevel;
    public final static AttributeName GAMMA = gamma;
    public final static AttributeName CHROMA_KEY = chromaKey;
    public final static AttributeName GRAYSCALE = grayscale;
    public final static AttributeName BILEVEL = bilevel;
    /**
     * MARGIN reports "inset".
     */
    public final static AttributeName MARGIN = inset;
    public final static AttributeName TOP = wTop;
    public final static AttributeName SIDE = side;
    /**
     * FONT_NAME and FONT_ID are both wName, so they are one object reporting "w:name" and cannot
     * be told apart.
     */
    public final static AttributeName FONT_NAME = wName;
    public final static AttributeName FONT_ID = wName;
    /**
     * BW_MODE and CHARSET are new objects rather than aliases, and neither is listed in
     * attributeNames.
     */
    public final static AttributeName BW_MODE = new AttributeName("o:bwmode");
    public final static AttributeName CHARSET = new AttributeName("w:charset");

	/**
	 * Static fields initialise in textual order, so this array must stay below every constant it
	 * lists. Placing it above them would be a forward reference, which the compiler rejects. Alias
	 * fields add no entries because they are objects already listed. The array is final only as a
	 * reference, so its slots can still be reassigned from within the package.
	 */
	final static AttributeName[] attributeNames = {
        wNamespace, vNamespace, w10Namespace, slNamespace, amlNamespace,
        wxNamespace, oNamespace, dtNamespace, xmlSpace, wAscii,
        wFareast, wHAnsi, wCs, wName, wVal,
        wUsb0, wUsb1, wUsb2, wUsb3, wCsb0,
        wCsb1, wDefLockedState, wLatentStyleCount, wType, wDefault,
        wStyleId, wxVal, wBidi, wWidth, wPercent,
        wHint, wTop, wRight, wBottom, wLeft,
        wHeader, wFooter, wGutter, wSpace, wLinePitch, 
        wCharSpace, wGrammar, wHeight, wPos, spidmax, data, newAttr, oldAttr, startAttr, endAttr, idref,
        connectLoc, how, marginLeft, marginTop, marginRight, marginBottom, vmlHeader, vmlFooter, oShapeType, oPreferRelative, filledFlag, strokedFlag, oExtrusionOk, oConnectType, oTitle,
        wSz, wxBorderWidth, wColor, wxTab, wxTlc, wxCTlc,
        wOffsetFrom, wZOrder, wDisplay, wxColor, wSpelling, wxSpace, wShadow, wHanging, wNum,
        wTplc, wIlvl, wFrame, wTentative, wIlfo, wListDefId, wxTabAfter, wFirstLine, wxBgColor, wxTabBefore,
        wOrient, wFill, wLeader, idAttr, classAttr,
        styleAttr, titleAttr, hrefAttr, targetAttr, altAttr, coordSize, coordOrigin, wrapCoords, opacity, opacity2,
        chromaKey, strokedAttr, strokeColor, strokeWeight, fillAttr, fillColor, print, typeAttr, side, adj,
        path, from, to, control1, control2, points, cropTop, cropBottom, cropLeft, cropRight,
        embossColor, gain, blackLevel, gamma, grayscale, bilevel, startAngle, endAngle, arcSize,on,
        colorAttr, color2, size, origin, position, aspect, alignShape, colors, angle, focus, focusSize,
        focusPosition, methodAttr, eqn, polar, map, invX, invY, switchAttr, xRange, yRange, radiusRange,
        src, vAttr, limo, fillOk, strokeOk, shadowOk, arrowOk, gradientShapeOk, textPathOk, textBoxRect, 
        obscured, offset, offset2, matrix, joinStyle, dashStyle, startArrow, startArrowWidth, startArrowLength, endArrow, 
        endArrowWidth, endArrowLength, endCap, weight, miterLimit, fillType, imageSize, imageAlignShape, fitShape, fitPath, 
        trim, xScale, stringAttr, vExt, aspectRatio, text, shapeType, wDest, wBeforeAutospacing, wAfter, 
        wxFont, wLegacy, wHSpace, oBorderRightColor, wWrap, amlId, wBefore, wLegacyIndent, anchorY, anchorX,
        wBookmark, wAfterAutospacing, wVSpace, wFldCharType, oBorderTopColor, wCode, wHAnchor, wLegacySpace, wVAnchor, wLine,
        wDropCap, wLines, oHref, wStart, oBorderLeftColor, oBorderBottomColor, inset, wLineRule, wY, wX,
        wxChar, wBgColor, oButton, wId, wEqualWidth, wSep, oName, wSt, st1Namespace, oNamespaceUri,
        amlAuthor, amlCreateDate, wInitials, minute, hour, wTarget, oAllowOverlap, oAllowInCell, wHangingChars, wLeftChars,
        wFont, wChar, wBeforeLines, wAfterLines, wXAlign, wYAlign, wFirstLineChars, oBullet, wRsid, wHRule,
        wRightChars, wFldLock, wInstr, wScreenTip, wArbLocation, wNoHistory, wTopFromText, wBottomFromText, wLeftFromText, wRightFromText,
        wVertAnchor, wHorzAnchor, wTblpXSpec, wTblpX, wTblpYSpec, wTblpY, wVendorId, wDllVersion, wNlCheck, wOptionSet,
        wMarkup, wComments, wInsDel, wFormatting, wInkAnnotations, wEdit, wEnforcement, wUnprotectPassword, wSti, wLang,
        wxSz, wxFrame, wxShadow, wFmt, wChapStyle, wChapSep, wCountBy, wDistance, wRestart,
        dtDt, wSuppressRef, typeName, progId, shapeId, objectId, wClassId, wShapeId, wClass, wAlign,
        wData, 
	};
}
