/*
 * Builds and serves the item views for one line-block layout: it turns the layout's element range
 * into a list of text, tab, field, embedded and marker items, then derives the line's horizontal
 * metrics from them. buildItems fills the list on first use and ends by calling computeMetrics,
 * which sets the indents, the alignment shift and the per-character spacing fields. Painting, hit
 * testing, caret movement and offset measurement all read the list and those fields, so the public
 * entry points call buildItems first. The item list is never rebuilt once it exists. Helpers such
 * as getOffsetBefore, getOffsetThrough and getDrawingBounds read whatever list is present without
 * building it.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Element;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.CharStyle;
import com.tf.write.model.TextBufferPool;
import com.tf.write.model.Attributes;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.BorderStyles;
import com.tf.write.model.BorderStyle;
import com.tf.write.model.ActionTarget;
import com.tf.write.model.ElementView;
import com.tf.write.model.OverlapAware;
import com.tf.write.model.RangePaintAdapter;
import com.tf.write.model.ViewPainter;
import com.tf.write.model.field.FieldRange;
import com.tf.write.model.field.FieldFormat;
import com.tf.write.model.field.FieldRef;
import com.tf.write.model.field.Field;
import com.tf.write.model.field.FieldSource;
import com.tf.write.model.field.FormattedField;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.LineView;
import com.tf.write.model.LayoutView;
import com.tf.write.model.BorderPainter;
import com.tf.write.model.PositionRange;
import com.tf.write.model.HitInfo;
import com.tf.write.model.FieldSpec;
import com.tf.write.model.StyleSheet2;
import com.tf.write.model.TextBuffer;
import com.tf.write.model.ContentBlock;
import com.tf.write.model.DocumentException;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.view5.EditorContext;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.DimensionUtils;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LineBlockLayout;
import com.tf.write.model.view5.layout.TextBlockLayout;
import com.tf.write.model.view5.layout.FloatingLayout;
import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.write.model.view5.layout.NestedLayout;
import com.tf.write.model.view5.format.LineMeasurer;
import com.tf.write.model.view5.format.SpaceLayout;
import com.tf.write.model.view5.format.PositionCalculator;
import com.tf.write.model.view5.format.LayoutBuilder;
import com.tf.write.model.view5.utils.ViewUtil;
import com.tf.write.model.view5.utils.FontMetricsUtil;
import com.tf.write.model.view5.utils.AntialiasSupport;
import com.tf.write.util.UnitConverter;
import com.tf.write.util.PaintUtil;
import com.tf.write.debug.Debug;
import com.tf.write.Config;
import com.tf.write.LayoutHost;
import com.tf.write.viewer.ui.control.ruler.RulerUnit;
import com.tf.write.viewer.ui.control.ruler.TabStop;
import com.tf.common.i18n.CharsetUtils;
import com.tf.drawing.DrawingShape;
import com.tf.writefilter.drawing.ShapeFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.ArrayList;

import javax.swing.text.Position;

/**
 * A view holding the text items of one line block layout.
 */
public class TextLineView extends BaseView implements LineView, ElementView, OverlapAware {

    /** shading color of the line views */
    private static final Color LIGHT_SHADE = new Color(192, 192, 192);
    /**
     * Returned by getMediumShade for callers in this package.
     */
    private static final Color MEDIUM_SHADE = new Color(170, 170, 170);
    /**
     * Returned by getDefaultColor for callers in this package.
     */
    private static final Color DEFAULT_SHADE = Color.LIGHT_GRAY;
    /**
     * Weight of an item's descent when getItemOffset averages start offsets over a span group.
     */
    private static final float BASELINE_RATIO = 0.35F;
    private static final float POINT_RATIO = 0.045454547F;

    /**
     * Null until buildItems runs, and getItemCount reports 0 for null, so callers see an empty
     * line rather than an exception before building.
     */
    private ArrayList items;

    /**
     * Extra width per space for a justified line (alignment 3), set by computeMetrics and handed
     * out by getLeadSpacing only inside the startIndex..endIndex window.
     */
    private float leadSpacing = 0.0f;
    /**
     * Extra width per character for a distributed line (alignment 5), handed out by
     * getTrailSpacing.
     */
    private float trailSpacing = 0.0f;

    /**
     * Exclusive lower bound of the spacing window: getStart()-1 by default, or the start offset of
     * the last tab item, so justification only widens text after the last tab.
     */
    private int startIndex = 0;
    /**
     * Position just past the last non-blank character of the line, or getStart() when the line
     * holds no visible text.
     */
    private int endIndex = 0;
    /**
     * Alignment shift from computeMetrics, truncated to whole units; added by getOffsetAtIndex and
     * getOffsetThrough.
     */
    private float lineIndent = 0.0f;
    /**
     * Leading indent of the line (left indent, first-line indent or the char style's computed
     * indent) returned by getLeadingIndent.
     */
    private float startOffset = 0.0f;
    /**
     * Right indent, set only for the last view of a non-nested parent; returned by
     * getTrailingIndent.
     */
    private float endOffset = 0.0f;

    /**
     * Only stores the layout and offset provider; the item list is built lazily by buildItems.
     */
    public TextLineView(Layout lblb, ElementOffsetProvider offsetProvider) {
        super(lblb, offsetProvider);
    }

    /**
     * Returns 0 until buildItems has run, which lets loops over items run safely on an unbuilt
     * view.
     */
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    /**
     * Out-of-range indexes give null instead of throwing, so callers that check for null items
     * also cover bad indexes.
     */
    public AbstractTextView getItem(int index) {
        if (index < 0 || index >= getItemCount()) {
            return null;
        }

        return (AbstractTextView) items.get(index);
    }

    /**
     * Walks document positions from the line start to its trailing offset, taking the child
     * element at each position and then jumping to that child's end, or past a whole field range.
     * A second call returns at once, so metrics are computed only once per view.
     */
    private void buildItems() {
        if (items != null) {
            return;
        }

        XMLDocument doc;

        // The layout's element is the container whose children are the runs of this line.
        Element root = ((LineBlockLayout) getLayout()).getElement();
        int sPos = getStart();
        int ePos = getLayoutEnd();

        // The trailing offset can lie past the element; clamping keeps getChildOffset inside the
        // element's children.
        if (ePos > root.getEnd()) {
            ePos = root.getEnd();
        }

        // The child count is only a capacity hint; skipped children and fields collapse the real
        // count.
        items = new ArrayList(root.getChildCount());

        int type;
        int i = sPos;
        int contentPosition;

        Element child = null;
        while (i < ePos) {
            // Maps the position to a child index so a run starting before this line's start is
            // still found.
            contentPosition = root.getChildOffset(i);
            child = root.getChild(contentPosition);
            AttributeSet2 oa = child.getAttributes();
            // Text runs become items unless they are leaf content of a trailing break; non-leaf
            // text runs are considered only as field starts.
            if (ViewUtil.isOfKind(child, ViewUtil.TEXT)) {
                if (ModelUtil.isLeafContent(child.getAttributes())) {
                    type = ModelUtil.getElementType(oa);

                    // A break directly before the paragraph end adds no item, so it takes no width
                    // and is not painted.
                    if (isTrailingBreak(child)) {
                        // skip, not render it.
                    } else {
                        items.add(createItem(type, child));
                    }
                } else if (!ModelUtil.isLeafContent(child.getAttributes())
                        && ModelUtil.isField(oa)) {
                    FieldSpec fieldInfo = ModelUtil.getFieldSpec(oa);
                    if (fieldInfo != null && fieldInfo.getPhase() == 0) {
                        doc = (XMLDocument) child.getDocument();
                        // The range is looked up from the current position, so it covers the whole
                        // field from its start mark to its end.
                        FieldRange range = FieldRef.findRange(i, doc);
                        if (range != null) {
                            try {
                                Field field = Field.parse(new FieldSource(range, doc), doc, null);
                                if (field != null && field instanceof FormattedField) {
                                    try {
                                        FieldFormat format = ((FormattedField) field).getFormat();
                                        // A formatted field becomes one FieldTextView over
                                        // range.start to range.end-1, and i jumps to range.end so
                                        // the field's inner runs get no items of their own.
                                        items.add(new FieldTextView(this, doc.getPosition(range.start), doc.getPosition(range.end - 1), format));
                                        i = range.end;
                                        continue;
                                    } catch (FieldException ex) {
                                        // When the format cannot be produced, a plain FieldView is
                                        // added only if the run's parent is a field container;
                                        // otherwise the field adds nothing but is still skipped.
                                        if (child.getParent().getTagName().equalsIgnoreCase(XML.Tag.FIELD_CONTAINER.getName())) {
                                            items.add(new FieldView(this, doc.getPosition(range.start), doc.getPosition(range.end - 1)));
                                        }
                                    }

                                    i = range.end;
                                    continue;
                                }
                            } catch (DocumentException e) {
                                e.printStackTrace();
                                i = range.end;
                                continue;
                            } catch (FieldException e) {
                                i = range.end;
                                continue;
                            }
                        }
                    }
                }
            } else if(ViewUtil.isOfKind(child, ViewUtil.EMBEDDED)) {
                // Only inline embedded objects take part in the line; floating ones are handled by
                // their own layout and skipped here.
                if(LayoutBuilder.isInlineEmbedded(child)) {
                    items.add(createItem(2, child));
                }
            } else if(ViewUtil.isOfKind(child, ViewUtil.LIST)) {
                // List markers are added only when list items are enabled and the element is a
                // list element or fits on this line; createItem repeats this test.
                if (Config.listItemsEnabled &&
                        (ListItem.isListElement(child) || ListItem.fitsLine(child, this))) {
                    items.add(createItem(15, child));
                }
            }
            // Advancing to the child's end, not by one, means each child yields at most one item.
            i = child.getEnd();
        }
        // Runs after the list is complete because every metric below is derived from the items.
        computeMetrics();
    }

    /**
     * A run of type 17 or 18 counts as trailing when the next sibling in the same parent is a
     * paragraph end; a run that ends its parent is not trailing because there is no next sibling
     * to check.
     */
    private static boolean isTrailingBreak(Element child) {
        if (ModelUtil.getElementType(child.getAttributes()) == 17 ||
                ModelUtil.getElementType(child.getAttributes()) == 18) {
            Element p = child.getParent();

            // Reaching the parent's end means there is no following sibling to look up.
            if (p.getEnd() == child.getEnd()) {
                return false;
            }

            Element next = p.getChild(p.getChildOffset(child.getEnd()));

            if (next != null) {
                return ModelUtil.isParagraphEnd(next.getAttributes());
            }
        }

        return false;
    }

    /**
     * Computes the line's horizontal layout in three steps: indents, the visible end of the text,
     * and alignment spacing. Its results live in the fields read by getIndent, getLeadingIndent,
     * getTrailingIndent, getLeadSpacing and getTrailSpacing.
     */
    private void computeMetrics() {
        ColumnLayout parent = (ColumnLayout) getParentView();
        LineBlockLayout p = (LineBlockLayout) getLayout();
        Element root = p.getElement();
        // The run at the line start decides which paragraph's indents and alignment are used.
        Element target = root.getChild(root.getChildOffset(getStart()));
        AttributeSet2 attr = ViewUtil.findAncestor(target, ViewUtil.PARAGRAPH).getAttributes();
        StyleSheet2 style = ((XMLDocument)target.getDocument()).getStyleSheet();

        // -------------------STEP 1. Check paragraph offsets--------------------------
        this.startOffset = getOffset(0) == 0 ? ModelUtil.getLeftIndent(attr, style) : 0;
        // The right indent applies only to the last view of a parent that is not a nested layout.
        this.endOffset = !(parent.getLayout() instanceof NestedLayout) && parent.getViewIndex(this) == parent.getViewCount()-1 ?
                         ModelUtil.getRightIndent(attr) : 0;
        CharStyle charStyle = ModelUtil.getCharStyle(attr, style);
        
        // The first-line indent is added only when the line start is the paragraph's first
        // reachable position, as decided by reachesIndex.
        if (reachesIndex(target, getStart())) {
            int trailing = ModelUtil.getFirstLineIndent(attr, style);
            // A negative first-line indent is added only at offset zero; a positive one is added
            // on any first line. Example: left indent 720 and first-line indent -360 at offset
            // zero give a start offset of 360.
            if(getOffset(0)==0 || trailing>0){/*trailing<0 & only for 1st line*/
                this.startOffset += trailing;
            }
        }
        
        // When the paragraph has a char style, its computed indent replaces the whole start offset
        // worked out above, using the tab stops of the line's element.
        if (reachesIndex(target, getStart()) && charStyle != null) {
            RulerUnit rulerUnit = ModelUtil.getTabStops(p.getElement().getAttributes(), style);
            
            this.startOffset = charStyle.computeIndent(((XMLDocument)target.getDocument()), 
                    p.getElement(), rulerUnit, AntialiasSupport.getDefault());
        }
        
        // -------------------------- STEP 2. Check trailing space-----------------------
        String content = "";
        
        // The item object may not exist.
        try{
            // The joined text of all items is only used to test whether the line ends with a
            // newline or paragraph mark, which turns justification off.
            for (int i = 0; i < getItemCount(); ++i) {
                content += getItem(i).getText();
            }            
        }catch(Exception e){
            for (int i = 0; i < getItemCount(); ++i) {
                content += getItem(i).getText();
            }            
        }

        // Search the text after the last tab
        this.startIndex = getStart() - 1;
        // Index of the last tab item, or -1 when there is none, so the justified text below starts
        // after it.
        int iTabIndex = -1;
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (getItem(i) instanceof TabView) {
                this.startIndex = getItem(i).getStartOffset();
                iTabIndex = i;
                break;
            }
        }

        String lineText = "";
        // Scans items from the end to find the last one with non-blank text.
        int iLastNonBlankIndex = getItemCount() - 1;

        // lastFragment is the text of last fragments without tabs 
        String lastFragment = "";
        for (; iLastNonBlankIndex >= 0; iLastNonBlankIndex--) {
            //try to find which TextFragment the layout ends.
            lastFragment = getItem(iLastNonBlankIndex).getText();

            // Trailing spaces, ideographic spaces, newlines and paragraph marks do not count; an
            // all-blank item has length 0 and is skipped.
            int trimLength = getTrimmedLength(lastFragment);

            if (trimLength == 0) {
                continue;
            }

            // A field ends the visible text at its end offset; other items end at their start plus
            // the trimmed length. Example: an item starting at 40 with text "ab  " gives an
            // endIndex of 42.
            if (getItem(iLastNonBlankIndex) instanceof FieldTextView || 
                    getItem(iLastNonBlankIndex) instanceof FieldView) {
                this.endIndex = getItem(iLastNonBlankIndex).getEndOffset();
            } else {
                this.endIndex = getItem(iLastNonBlankIndex).getStartOffset() + trimLength;
            }

            // Collects the text from just after the last tab up to the last non-blank item; with
            // no tab this starts at item 0.
            for (int j = iTabIndex+1; j < iLastNonBlankIndex; ++j) {
                lineText += getItem(j).getText();
            }

            lineText += lastFragment.substring(0, trimLength);
            break;
        }

        // With no visible character the text ends at the line start, so the spacing window is
        // empty.
        if (lineText.equals("")) { /*a line without any char ends at its start*/
            endIndex = getStart();
        }

        // -------------------------------STEP 3. Calculate indent---------------------------
        //If aligned "left", posPercentage=0, "center", posPercentage=0.5, "right", posPercentage=1
        int iAlign = this.getAscentHeight(p.getElement());
        // Width of the visible text from the line start to endIndex, plus the leading indent.
        float width = measureWidth(this, getStart(), this.endIndex, false) +
                this.startOffset;
        // Gives 0 for left, 0.5 for center, 1 for right, and 0 for every other code, including 3
        // and 5.
        float posPercentage = getAlignFactor(iAlign);
        // Clamping at zero keeps spaceLeft non-negative even when content is wider than the
        // span.
        float spaceLeft = Math.max(0f, this.getSpan(0) - this.endOffset - width);

        //Justified and distributed lines spread the remaining space.
        this.lineIndent = (int) (spaceLeft * posPercentage);
        // Both spacings are reset so they hold only values from this computation.
        this.leadSpacing = 0;
        this.trailSpacing = 0;

        // Justification spreads the space over the spaces of the text after the last tab, except
        // on lines ending with a newline or paragraph mark, or whose last item is a leading
        // marker. Example: 180 left over 4 spaces gives 45 per space.
        if (iAlign == 3 &&
                !content.endsWith("\n") &&
                !content.endsWith(new String(XMLDocument.PARAGRAPH_MARK)) &&
                !(getItemCount() > 0 && (getItem(getItemCount() - 1) instanceof LeadingMarkerItem))) {
            int spaces = countSpaces(lineText);
            this.leadSpacing = (spaces != 0)
                    ? spaceLeft / (float) spaces :
                    0;
        } else if (iAlign == 5) {
            int length = lineText.length() - 1;

            if (length > 0) {
                this.trailSpacing = spaceLeft / (float) length;
            } else {
                this.lineIndent = (int) (spaceLeft * 0.5f);//align center
            }
        }
    }

    /**
     * Maps an element type code to an item class; a code with no case gets an EmptyItem, so every
     * element still yields an item.
     */
    private AbstractTextView createItem(int type, Element e) {
        switch (type) {
            case 0:
                // Text inside a field's code gets an empty item, so only the field result is
                // shown.
                if (ViewUtil.isInFieldCode(e)) {
                    // a field's instruction is hidden behind its result
                    return new EmptyItem(this, e);
                }
                // Alpha text in a text-block layout that LineMeasurer reports as a page field
                // becomes a SpecialTextItem, which has its own caret stops.
                if (ModelUtil.hasAlphaText(e.getAttributes())) {
                    if (getLayout() instanceof TextBlockLayout
                            && LineMeasurer.isPageField(e)) {
                        return new SpecialTextItem(this, e);
                    }
                }

                return new TextItem(this, e);

            case 2:
                // An embedded element gets a view only if the floating layout has a floating shape
                // at the element's start; that view is parented to this line and wrapped in an
                // EmbeddedItem.
                Layout layout = getLayout();
                if(layout instanceof FloatingLayout && ((FloatingLayout)layout).hasFloatingShapes()) {
                    FloatingShape floatingShape = ((FloatingLayout)layout).getFloatingShapeAt(e.getStart());
                    if(floatingShape!=null) {
                        BaseView view = BaseView.create(floatingShape, offsetProvider);
                        view.setParentView(this);
                        return new EmbeddedItem(this, e, view);
                    }
                }
                return new EmptyItem(this, e);

            case 3:
                return new TabView(this, e);

            case 5:
                return new SectionBreakItem(this, e);

            case 8:
                return new PictureItem(this, e);

            case 15:
                // Repeats the list check from buildItems, so a direct call with type 15 also
                // yields an empty item when lists are disabled.
                if (Config.listItemsEnabled &&
                        (ListItem.isListElement(e) ||
                         ListItem.fitsLine(e, this))) {
                    return new ListItem(this, e);
                } else {
                    return new EmptyItem(this, e);
                }
            case 12:
                return new ImageItem(this, e);

            case 17:
                return new FloatItem(this, e);

            case 6:
                return new TextItem(this, e);

            case 14:
                return new TextItem(this, e);

            case 4:
                // Shading items are made only outside a container ancestor; inside one the element
                // gets an empty item.
                if (ViewUtil.findAncestor(e, ViewUtil.CONTAINER) == null) {
                    return new ShadeItem(this, e);
                } else {
                    return new EmptyItem(this, e);
                }

            case 13:
                return DrawingItemFactory.create(this, e);

            case 18:
                return new AnchorItem(this, e);

            case 11:
                return new EndMarkItem(this, e);
        }

        return new EmptyItem(this, e);
    }

    /**
     * Builds the items first, so it is valid on a view that has not been painted yet.
     */
    public boolean hasLeadingMarker() {
        buildItems();
        return getItemCount() > 0 && getItem(0) instanceof LeadingMarkerItem;
    }

    @Override
    public int getStart() {
        return getLayout().getStart();
    }

    @Override
    public int getEnd() {
        return getLayout().getEnd();
    }

    /**
     * The trailing offset of the line-block layout, which buildItems and the caret methods use as
     * the line end instead of getEnd.
     */
    protected int getLayoutEnd() {
        return ((LineBlockLayout) getLayout()).getTrailingOffset();
    }

    @Override
    public void paint(DrawContext dc, Shape shape) {
        buildItems();
        Rectangle r = shape.getBounds();
        
        // Paragraph border, taken from the paragraph of the first item
        if(getItemCount()>0) {
            // Border styles come from the paragraph of the first item; a line without items paints
            // no border.
            AttributeSet2 a = ViewUtil.findAncestor(getItem(0).getElement(), ViewUtil.PARAGRAPH).getAttributes();
            BorderStyles bb = ModelUtil.getBorders(a);
            if (!BorderStyles.isEmpty(bb)) {
                ColumnLayout parent = (ColumnLayout)  getParentView();
                LineBlockLayout p = (LineBlockLayout) getLayout();
                Element root = p.getElement();
                Element target = root.getChild(root.getChildOffset(getStart()));
                AttributeSet2 attr = ViewUtil.findAncestor(target, ViewUtil.PARAGRAPH).getAttributes();
                StyleSheet2 style = ((XMLDocument)target.getDocument()).getStyleSheet();
                boolean isSectionLastLine = !(parent.getLayout() instanceof NestedLayout) 
                                     && parent.getViewIndex(this) == parent.getViewCount()-1;
                // The fill starts at the left indent on offset-zero lines and ends short of the
                // right indent on the last line of the section.
                int startAdjust = getOffset(0) == 0? ModelUtil.getLeftIndent(attr, style) : 0;
                int endAdjust   = isSectionLastLine ? ModelUtil.getRightIndent(attr) : 0;
                             
                int trailing = ModelUtil.getFirstLineIndent(attr, style);
                if(getOffset(0)==0) {
                    // A negative first-line indent moves the start of the fill further left on the
                    // first line. Example: left 720 and first-line -360 give a start adjustment of
                    // 360.
                    startAdjust += trailing<0 ? trailing : 0;
                } 
                Rectangle rr = shape.getBounds();
                rr.x += startAdjust;
                rr.width = rr.width - endAdjust - startAdjust;
                // The layout's left and right insets are taken off the height, then the parent's
                // extra height and its top and bottom border space are added back so adjacent
                // lines' fills meet.
                rr.y += p.getLeftInset();
                rr.height -= p.getLeftInset() + p.getRightInset();
                int surplus = parent.getExtraHeight();
                rr.height += surplus;
                rr.y -= parent.getTopBorderSpace();
                rr.height += parent.getTopBorderSpace() + parent.getBottomBorderSpace();

                // On the first line, widen for the left border
                if(getOffset(0)==0) {
                    BorderStyle border = parent.getLeftBorder();
                    if (border != null) {
                        rr.x -= SpacingCalculator.getBorderWidth(border);
                        rr.width += SpacingCalculator.getBorderWidth(border);
                    } 
                }
                // On the last line, widen for the right border
                if (isSectionLastLine) {                       
                    BorderStyle border = parent.getRightBorder();
                    if (border != null) {
                        // The last line of the section extends right over the right border width
                        // plus 20 more units.
                        rr.width += SpacingCalculator.getBorderWidth(border) + 20;
                    }
                }
                DecorationPainter.fill(dc, rr, bb);
            }
        }

        // Backgrounds go first so shading and highlights are drawn over them and under the text.
        paintBackgrounds(dc, r);
        paintShading(dc, r);
        paintHighlights(dc, r);

        boolean startWithEmbededPicture = false;
        // Once an item's paintText returns true, later items skip paintText but still paint their
        // content and selection.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) != null) {
                if (!startWithEmbededPicture) {
                    startWithEmbededPicture = getItem(i).paintText(dc, r);
                }
                getItem(i).paintContent(dc, r);
                getItem(i).paintSelection(dc, r);
            }
        }

        if (getItemCount() > 0) {
            // Bar tabs come from the paragraph of the first item and are drawn over the text.
            paintTabStops(dc, shape, ViewUtil.findAncestor(getItem(0).getElement(), ViewUtil.PARAGRAPH));
        }
        paintRanges(dc, r);

        //----------------debug outline------------------
        if (Debug.drawLineBounds && !dc.isPrinting() && !dc.isPreview() &&
                (getParentView().getViewCount() > 1 || getParentView().getParentView().getSpan(0) > getSpan(0))) {
            Stroke ostroke = dc.getStroke();
            dc.setStroke(Debug.debugStroke);
            dc.setColor(Color.BLACK);
            dc.drawRect(r.x+10, r.y+10, r.width-10, r.height-10);
            dc.setStroke(ostroke);
        }
    }

    /**
     * Lets the editor's range painter (the spell checker's waves) paint over the text of the
     * line; nothing when printing.
     */
    private void paintRanges(DrawContext dc, Rectangle r) {
        // Needs a host whose layout host is an ActionTarget with a RangePaintAdapter; any other
        // host paints nothing.
        EditorContext host = getContainer();
        if (host == null || dc.isPrinting() || !(host.getLayoutHost() instanceof ActionTarget)) {
            return;
        }
        ActionTarget target = (ActionTarget) host.getLayoutHost();
        if (target.getRangeAdapter() instanceof RangePaintAdapter) {
            ((RangePaintAdapter) target.getRangeAdapter()).paintRange(dc.getGraphics(), getStart(), getEnd(),
                    UnitConverter.zoom(r, host.getScale()), target, this);
        }
    }

    /**
     * Merges the bounds of consecutive items with the same highlight style into one fill; a "none"
     * item ends the run, and null items are skipped without ending it. Example: styles yellow,
     * yellow, none, green give two fills.
     */
    private void paintHighlights(DrawContext dc, Rectangle r) {
        String currStyle = "none";
        String beforeStyle = currStyle;

        Rectangle aggregatedBounds = null;

        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) != null) {
                currStyle = getItem(i).getStyleName();

                if (!currStyle.equals("none")) {
                    if (aggregatedBounds != null) {
                        // Same style as before: grow the current rectangle instead of filling each
                        // item on its own.
                        if (beforeStyle.equals(currStyle)) {
                            aggregatedBounds.add(getItem(i).getTextBounds(r));
                            beforeStyle = currStyle;
                        } else { // previous style has no more hit
                            DecorationPainter.fill(dc,aggregatedBounds, PaintUtil.getHighlight(beforeStyle));
                            aggregatedBounds = getItem(i).getTextBounds(r);
                            beforeStyle = currStyle;
                        }
                    } else {
                        aggregatedBounds = getItem(i).getTextBounds(r);
                        beforeStyle = currStyle;
                    }
                } else {
                    if (!beforeStyle.equals("none") && aggregatedBounds != null) {
                        DecorationPainter.fill(dc,aggregatedBounds, PaintUtil.getHighlight(beforeStyle));
                    }

                    beforeStyle = "none";
                    aggregatedBounds = null;
                }
            }
        }

        // Flushes the run still open after the last item.
        if (!beforeStyle.equals("none") && aggregatedBounds != null) {
            DecorationPainter.fill(dc,aggregatedBounds, PaintUtil.getHighlight(beforeStyle));
        }
    }

    /**
     * Shades the field text on screen only: every field when shadeAllFields is set, otherwise only
     * items in the editor's current field. Consecutive items in range share one LIGHT_SHADE
     * rectangle.
     */
    private void paintShading(DrawContext dc, Rectangle r) {
        LayoutView view = this.getLayoutView();
        if (!(view instanceof EditorContext)) {
            return;
        }
        final FieldRange currCtx = ((EditorContext) view).getCurrentField();

        // Focused shading needs a current field and is used only when shadeAllFields is off.
        final boolean focussed = !dc.isPrinting() && !Config.shadeAllFields && currCtx != null;

        if (!dc.isPrinting() && (Config.shadeAllFields || focussed)) {
            Rectangle aggregatedBounds = null;

            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i) != null) {
                    // isInRange decides per item, using the focused flag and the current field
                    // range.
                    if(getItem(i).isInRange(focussed, currCtx)){
                        if(aggregatedBounds != null){
                            aggregatedBounds.add(getItem(i).getTextBounds(r));
                        } else {
                            aggregatedBounds = getItem(i).getTextBounds(r);
                        }
                    } else {
                        if (aggregatedBounds != null) {
                            dc.setColor(LIGHT_SHADE);
                            dc.fillRect(aggregatedBounds);
                        }

                        aggregatedBounds = null;
                    }
                }
            }

            if (aggregatedBounds != null) {
                dc.setColor(LIGHT_SHADE);
                dc.fillRect(aggregatedBounds);
            }
        }
    }

    /**
     * Merges consecutive items whose getNumbering styles are equal into one fill; an item without
     * a style or a null item ends the current run.
     */
    private void paintBackgrounds(DrawContext dc, Rectangle r) {
        BorderStyles bb = null;
        BorderStyles newBb = null;
        Rectangle aggregatedBounds = null;

        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) != null) {
                newBb = getItem(i).getNumbering();

                if (newBb != null) {
                    if (bb != null) {
                        // Equal styles extend the rectangle; a different style first fills the
                        // finished run with its own style.
                        if (bb.equals(newBb)) {
                            aggregatedBounds.add(getItem(i).getTextBounds(r));
                            bb = newBb;
                        } else { // style changed, hit ends
                            DecorationPainter.fill(dc,aggregatedBounds, bb);
                            aggregatedBounds = getItem(i).getTextBounds(r);
                            bb = newBb;
                        }
                    } else {
                        aggregatedBounds = getItem(i).getTextBounds(r);
                        bb = newBb;
                    }
                } else {
                    if (bb != null) {
                        DecorationPainter.fill(dc,aggregatedBounds, bb);
                    }

                    bb = null;
                    aggregatedBounds = null;
                }
            } else {// item is null
                if (bb != null && aggregatedBounds != null) {
                    DecorationPainter.fill(dc,aggregatedBounds, bb);
                }

                bb = null;
                aggregatedBounds = null;
            }
        }

        // Flushes the run that is still open after the last item.
        if (bb != null && aggregatedBounds != null) {// last item
            DecorationPainter.fill(dc,aggregatedBounds, bb);
        }
    }

    /**
     * Draws only tab stops of type 4, each as a vertical line the full height of the shape at the
     * stop's position from its left edge.
     */
    private void paintTabStops(DrawContext dc, Shape shape, Element root) {
        if (root == null) {
            return;
        }
        RulerUnit ruler = ModelUtil.getTabStops(root.getAttributes(), ((XMLDocument) root.getDocument()).getStyleSheet());

        if (ruler != null) {
            dc.setColor(Color.BLACK);
            for (int i = 0; i < ruler.getTabCount(); i++) {
                TabStop tabStop = ruler.getTab(i);
                if (tabStop != null && tabStop.getType() == 4) {  // Draw BarTab Only
                    int tabX = shape.getBounds().x + tabStop.getPosition();
                    int tabY = shape.getBounds().y;

                    dc.drawLine(tabX, tabY, tabX, shape.getBounds().height + tabY);
                }
            }
        }
    }

    /**
     * Runs the host's pre and post border painters on screen; nothing is painted when printing or
     * when the controller mode is 10, 9 or 7.
     */
    protected void paintBorder(DrawContext dc, Shape alloc) {
        if (dc.isPrinting()) {
            return;
        }

        Rectangle rect = alloc.getBounds();
        Rectangle clip = UnitConverter.toScreen(rect, this.getLayoutView().getScale());
        LayoutView view = this.getLayoutView();
        if (view != null) {
            LayoutHost host = view.getComponent();

            if (host instanceof ActionTarget) {
                ActionTarget target = (ActionTarget) host;
                if (target.getController().getMode() == 10
                        || target.getController().getMode() == 9
                        || target.getController().getMode() == 7) {
                    return;
                }

                // The pre painter is skipped when the parent suppresses borders or when the
                // controller excludes the position before the element at the line start.
                if (!getParentView().isBorderSuppressed()) {
                    XMLDocument doc = (XMLDocument) target.getDocument();
                    // A block element at the line start is preferred; an inline element is used
                    // when there is none.
                    Element child = doc.getBlockElement(getStart());
                    if (child == null) {
                        child = doc.getInlineElement(getStart());
                    }
                    if (child != null) {
                        if (Debug.assertions) {
                            Debug.check(target.getController() instanceof ContentBlock);
                        }
                        if (target.getController().isExcluded(child.getStart() - 1)) {
                            return;
                        }
                    }

                    ViewPainter painter = target.getPrePainter();
                    if (painter instanceof BorderPainter) {
                        ((BorderPainter) painter).paint(dc.getGraphics(), getStart(), getEnd(), clip, target, this);
                    }
                }

                LineBlockLayout lblayout = (LineBlockLayout) getLayout();

                // The post painter gets a rectangle only as tall as the top inset plus line-before
                // space plus the larger of object height and ascent, while the pre painter gets
                // the whole line.
                rect.height = lblayout.getLeftInset() +
                        lblayout.getLineBefore() +
                        Math.max(lblayout.getObjectHeight(), lblayout.getAscent());

                ViewPainter postPainter = target.getPostPainter();
                if (postPainter instanceof BorderPainter) {
                    ((BorderPainter) postPainter).paint(dc.getGraphics(), getStart(), getEnd(), UnitConverter.toScreen(rect, this.getLayoutView().getScale()), target, this);
                }
            }
        }
    }    
    /* Set Current Selection Text Point */
    @Override
    public Shape modelToView(int pos, Shape s, Position.Bias bias, boolean layoutToText) throws DocumentException {
        // Returns the caret rectangle of the first item whose end reaches pos; items are searched
        // in order, so the leftmost match wins.
        buildItems();
        Rectangle r = s.getBounds();

        AbstractTextView view = null;
        
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) != null) {
                // An end mark counts as one character long whatever its end offset.
                int endPos = getItem(i) instanceof EndMarkItem ? getItem(i).getStartOffset() + 1 : getItem(i).getEndOffset();
                // With forward bias a position at an item's end belongs to the next item. Example:
                // an item over 10..15 and pos 15 give endPos 14, so the next item is asked.
                if (bias.equals(Position.Bias.Forward)) {
                    endPos--;
                }

                // When layoutToText is set, an embedded item that strictly contains pos is passed
                // over.
                if ((endPos >= pos) && (!layoutToText || (!(getItem(i).getStartOffset() < pos &&
                        pos < endPos && getItem(i) instanceof EmbeddedItem)))) {
                    Rectangle rect = (Rectangle) getItem(i).modelToView(pos, r, bias, layoutToText);
                    if (rect != null) {
                        // Item rectangles are relative to the line, so the line's x is added.
                        rect.x += r.x;
                        if (layoutToText) {
                            rect.y = r.y;
                            rect.height = r.height;
                        }
                        // The rectangle is clamped to the line so tall items do not report a caret
                        // taller than the line.
                        if (r.height < rect.height) {
                            rect.y = r.y;
                            rect.height = r.height;
                        }
                        return rect;
                    }
                }
            }
        }

        // No match falls back to the first item, or to a zero-size rectangle at the line origin
        // for an empty line.
        if (getItemCount() > 0 && getItem(0) != null) {
            return getItem(0).modelToView(pos, r, bias, layoutToText);
        } else {
            return new Rectangle(r.x, r.y, 0, 0);
        }
    }    
    /* Set Current Selection Layout Point */
    @Override
    public int viewToModel(float fx, float fy, Shape a, Position.Bias[] bias, int type) {
        // Picks the first item whose cumulative offset through its start lies right of the point,
        // and lets it map the x relative to the line.
        buildItems();
        Rectangle r = a.getBounds();

        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) != null) {
                if (getOffsetThrough(getItem(i).getStartOffset()) > (fx - r.x)) {
                    return getItem(i).viewToModel(fx - r.x, fy, r, bias, type);
                }
            }
        }

        XMLDocument xmlDoc = getDocumentView().getDocumentModel();
        Element se = xmlDoc.getSectionAt(getStart());
        // The line ends its section when the section ends exactly at this line's trailing offset.
        boolean isSectionLastLine = se!=null && se.getEnd()==getLayoutEnd();
        
        // if it is empty line and last line of section, set correct position. 
        if ((type != -1) && (type != 1) &&
                (type != 2) && !isSectionLastLine) {
            if (bias != null && bias.length > 0) {
                bias[0] = Position.Bias.Backward;
            } else {
                if (Debug.assertions) {
                    Debug.check(false);
                }
            }

            return getLayoutEnd();
        } else {
            return getLayoutEnd()-1;
        }
    }    
    /* Check Current Selection, have Text Point or Not*/
    @Override
    public HitInfo viewToModelPosition(float fx, float fy, Shape a, Position.Bias[] bias) {
        buildItems();
        Rectangle r = a.getBounds();

        // Check if the first position on this line is an indent, then 
        // simply return info on the first item
        if (r.x + this.getLeadingIndent() > fx + UnitConverter.toLayoutUnits(3, this.getLayoutView().getScale()) &&
                getItemCount() > 0 && getItem(0) != null) {
            HitInfo hitInfo = new HitInfo(getItem(0).getElement(), HitInfo.INDENT);

            PositionRange range = new PositionRange();
            try {
                range.start = getLayoutView().getPositionModel().createPosition(this.getStart());
                range.end = getLayoutView().getPositionModel().createPosition(this.getEnd());
                hitInfo.setRange(range);
            } catch (DocumentException e) { e.printStackTrace(); }

            return hitInfo;
        }

        // Find the item under the x position
        for (int i = 0; i < getItemCount(); i++) {
            // The first item whose cumulative offset through its start lies right of the point
            // reports the hit.
            if (getItem(i) != null && getOffsetThrough(getItem(i).getStartOffset()) > (fx - r.x)) {
                return getItem(i).getHitInfo(fx - r.x, fy, r, bias);
            }
        }

        // A point past every item gives an empty HitInfo.
        return new HitInfo();
    }

    /**
     * Checks what kind of position a layout point hits.
     * @param x float
     * @param y float
     * @param shape Shape
     * @return 4 for the indent area, 13 for a field, 0 otherwise
     */
    @Override
    protected int hitTest(float x, float y, Shape shape) {

        Rectangle rect = shape.getBounds();

        // Check if the first position on this line is an indent
        if (rect.x + this.getLeadingIndent() > x + UnitConverter.toLayoutUnits(3, this.getLayoutView().getScale())) {
            return 4;
        }
         
        if (shape.contains(x, y)) {
            // Passes a null bias array; only the element of the hit is needed here.
            HitInfo hitInfo = this.viewToModelPosition(x, y, shape, null);
            if(hitInfo != null && hitInfo.getElement() != null && ModelUtil.isField(hitInfo.getElement().getAttributes())) {
                return 13;
            }
        }
        
        return 0;
    }
    
    private EmbeddedItem findTabAt(int offset, Position.Bias bias) {
        // A backward bias looks at the character before the offset.
        if (bias == Position.Bias.Backward) {
            offset--;
        }

        // Returns the first EmbeddedItem whose start is at or before the offset and whose end is
        // after it.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) instanceof EmbeddedItem) {
                if (getItem(i).getStartOffset() <= offset &&
                        getItem(i).getEndOffset() > offset) {
                    return (EmbeddedItem) getItem(i);
                }
            }
        }

        return null;
    }

    @Override
    public int getPrevVisualPosition(int pos, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        buildItems();
        EmbeddedItem view = findTabAt(pos, b);

        if (view != null) {
            return view.getUpPosition(pos, a, b, biasRet, direction);
        }

        return Integer.MIN_VALUE;
    }

    @Override
    public int getNextVisualPosition(int pos, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        buildItems();
        EmbeddedItem view = findTabAt(pos, b);

        if (view != null) {
            return view.getDownPosition(pos, a, b, biasRet, direction);
        }

        return Integer.MIN_VALUE;
    }

    @Override
    public int getNorthVisualPosition(int fx, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        buildItems();
        if (fx <= a.x) {
            return getStart();
        }

        if (fx >= a.x + a.width) {
            return getLayoutEnd() - (getItemCount() > 0 ? 1 : 0);
        }

        fx -= a.x;
        for (int i = 0; i < getItemCount(); i++) {
            // The first item whose offset at its end offset lies past fx maps the x to a position.
            if (getItem(i) != null && getOffsetAtIndex(getItem(i).getEndOffset())> fx) {
                return getItem(i).getOffsetAt(fx);
            }
        }

        return getEnd() - (getItemCount() > 0 ? 1 : 0);
    }

    @Override
    public int getSouthVisualPosition(int fx, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        buildItems();
        if (fx <= a.x) {
            return getStart();
        }

        if (fx >= a.x + a.width) {
            return getLayoutEnd() - (getItemCount() > 0 ? 1 : 0);
        }

        fx -= a.x;
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) != null && getOffsetAtIndex(getItem(i).getEndOffset()) > fx) {
                return getItem(i).getOffsetAt(fx);
            }
        }

        return getEnd() - (getItemCount() > 0 ? 1 : 0);        
    }

    @Override
    public int getSouthOffset(int pos, Position.Bias bias, int[] biasRet, int direction) {
        buildItems();

        for (int i = 0; i < getItemCount(); i++) {
        	if(getItem(i) != null && getItem(i).getFontScale() != 0.0f) {
                // A position before an item jumps to its start, or for a special item to its
                // previous stop, or its next stop when already there.
                if (pos < getItem(i).getStartOffset()) {
                    if (getItem(i) instanceof SpecialTextItem) {
                        int specialPos = ((SpecialTextItem) getItem(i)).getPreviousStop();
                        if (pos == specialPos) return ((SpecialTextItem) getItem(i)).getNextStop();
                        return specialPos;
                    } 
                    return getItem(i).getStartOffset();
                }
                // Inside an item: a special item steps to its next stop, a field result or
                // embedded item entered at its start is jumped over, and plain text advances by
                // one. Example: pos 5 in an item over 3..10 gives 6.
                if (pos < getItem(i).getEndOffset() - 1) {
                    if (getItem(i) instanceof SpecialTextItem) {
                        return ((SpecialTextItem) getItem(i)).getNextStop();
                    } 
                    if(getItem(i) instanceof FieldTextView && pos == getItem(i).getStartOffset()){
                        pos = getItem(i).getEndOffset();
                    } else if(getItem(i) instanceof EmbeddedItem && pos == getItem(i).getStartOffset()) {
                        pos = getItem(i).getEndOffset();
                    } else{       
                    	pos++;
                    }	
                    return pos;
                } 
                // The last position of an embedded item, entered elsewhere than its start, stays
                // where it is.
                if (getItem(i) instanceof EmbeddedItem 
                		&& pos != getItem(i).getStartOffset() && pos == getItem(i).getEndOffset()-1) {
                    return pos;
                }
        	}
        }

        return Integer.MIN_VALUE;
    }

    @Override
    public int getNorthOffset(int pos, Position.Bias bias, int[] biasRet, int direction) {
        buildItems();
        for (int i = getItemCount() - 1; i >= 0; i--) {
        	if(getItem(i) != null && getItem(i).getFontScale() != 0.0f) {
                // At or past an item's end: a field result or embedded item ending exactly here
                // jumps to its start, a special item to its previous stop, others to their last
                // position.
                if (pos >= getItem(i).getEndOffset()) {
                    if (getItem(i) instanceof SpecialTextItem) {
                        return ((SpecialTextItem)getItem(i)).getPreviousStop();
                    } 
                    if(getItem(i) instanceof FieldTextView && pos == getItem(i).getEndOffset()){
                        return getItem(i).getStartOffset();
                    }else if(getItem(i) instanceof EmbeddedItem && pos == getItem(i).getEndOffset()) {
                        return getItem(i).getStartOffset();
                    }
                    return getItem(i).getEndOffset() - 1;
                }
                if (pos > getItem(i).getStartOffset()) {
                    if (getItem(i) instanceof SpecialTextItem) {
                        return ((SpecialTextItem) getItem(i)).getPreviousStop();
                    } 
                    // Just after an embedded item's start, the position does not move.
                    if (getItem(i) instanceof EmbeddedItem 
                    		&& pos == getItem(i).getStartOffset() +1) {
                        return pos;
                    }
                    --pos;
                    return pos;
                }
        	}
        }

        return Integer.MIN_VALUE;
    }

    @Override
    public int getPreviousOffset(int i, int[] bias, int direction) {
        buildItems();
        
        for (int offset = 0; offset < getItemCount(); offset++) {
            if (getItem(offset).getFontScale() == 0.0f) {
                continue;
            }            
            if (getItem(offset) instanceof SpecialTextItem) {
                return ((SpecialTextItem) getItem(offset)).getPreviousStop();
            }
            
            return getItem(offset).getStartOffset();
        }
        
        return getStart();
    }

    @Override
    public int getNextOffset(int i, int[] bias, int direction) {
        buildItems();
        for(int j=getItemCount()-1; j >= 0; j--){
            if(getItem(j).getFontScale()==0.0f){
                continue;
            }            
            if (getItem(j) instanceof FieldTextView || getItem(j) instanceof FieldView) {
                return getItem(j).getStartOffset();
            }
            return  getItem(j).getEndOffset()-1;
        }        
        return getLayoutEnd()-1;
    }

    @Override
    public int getStartPosition(int i, Position.Bias[] bias, boolean b) {
    	// The bias array must hold at least one slot; the line start always gets forward bias.
    	i = getPreviousOffset(-1, null, -1);
    	bias[0] = Position.Bias.Forward;
        return i;
    }

    @Override
    public int getEndPosition(int i, Position.Bias[] bias, boolean b) {
    	i = getLayoutEnd();
    	if(getLayoutEnd()==((LineBlockLayout)getLayout()).getElement().getEnd() && !b) {
    		i--;
    		bias[0] = Position.Bias.Forward;
    	}else if (i>((LineBlockLayout)getLayout()).getElement().getDocument().getLength()){
    		i--;
    		bias[0] = Position.Bias.Forward;
    	}else{
    		bias[0] = Position.Bias.Backward;
    	}
        return i;    	
    }

    /**
     * Records the count of characters up to the position and the range of this line.
     * @param pos the read position
     * @param cellOffset the cell offset
     * @param rowOffset the row offset
     * @param loc the location object which may be set
     * @return the location object which shall be set
     */
    @Override
    public Attributes getCaretBounds(int pos, int cellOffset, int rowOffset, Attributes loc) {

        buildItems();

        // Counts characters from 1: whole items before pos add their text length and the item
        // holding pos adds its distance from its start. Example: items "ab" over 10..12 and "cde"
        // over 12..15 with pos 13 give 1+2+1 = 4.
        int count = 1;
        for (int i = 0; i < getItemCount(); ++i) {
            AbstractTextView item = getItem(i);
            if (item.getEndOffset() > pos) {
                count = count + (pos - item.getStartOffset());
                break;
            }

            String text = item.getText();
            if (text != null) {
                count = count + text.length();
            }
        }

        loc.setCount(count);
        // A failed position leaves the range unset, but the count is still stored.
        try {
            PositionRange range = new PositionRange();
            range.start = getDocumentView().getDocumentModel().createPosition(getStart());
            range.end = getDocumentView().getDocumentModel().createPosition(getEnd());
            loc.setRange(range);
        } catch (DocumentException e) { e.printStackTrace(); }

        return loc;
    }

    /** Returns the line indent. */
    public float getIndent() {
        return this.lineIndent;
    }
    
    /**
     * The strict bounds give no spacing at the last visible character. Example: startIndex 9 and
     * endIndex 14 give spacing at positions 10 to 12.
     */
    public float getTrailSpacing(int strPos){
        if(startIndex < strPos && strPos < endIndex-1) {
            return trailSpacing;
        }
        
        return 0;        
    }
    
    /**
     * Spacing applies to positions strictly after startIndex and before endIndex, which excludes
     * text before the last tab.
     */
    public float getLeadSpacing(int strPos){
        if(startIndex < strPos && strPos < endIndex) {
            return leadSpacing;
        }
        
        return 0;        
    }	
    
    /**
     * The start offset of the layout container, passed to SpaceLayout as the section start when
     * tab widths are measured.
     */
    public int getSectionStart() {
    	return getLayout().getContainer().getStartOffset(0);
    }

    
    public int getEndIndex(){
    	return endIndex;
    }

    public float getLeadingIndent(){
        return startOffset;
    } 
    
    public float getTrailingIndent(){
        return endOffset;
    }        

    /**
     * The smaller of the left indent and the left indent plus the first line indent.
     * @return
     */
    public int getTopOffset() {

        Element e = ((LineBlockLayout)getLayout()).getElement();
        int before = ModelUtil.getLeftIndent(e.getAttributes(),
                                 ((XMLDocument)e.getDocument()).getStyleSheet());
        int indent = ModelUtil.getFirstLineIndent(e.getAttributes(),
                                 ((XMLDocument)e.getDocument()).getStyleSheet());
        if(before<(before+indent)){
        	return before;
        }else{
        	return before+indent;
        }
    }    
    
    /**
     * Adds the getFontScale value of each item that starts before offset, used here as the item's
     * horizontal advance, and stops at the first item that does not; the result includes the
     * leading indent but not the line indent.
     */
    public float getOffsetBefore(int offset) {
        int count = getItemCount();
        float length = 0;

        for (int i = 0; i < count; i++) {
            if (getItem(i) != null && getItem(i).getStartOffset() < offset) {
                length = length + getItem(i).getFontScale();
            } else {
                break;
            }
        }

        return getLeadingIndent() + length;
    }

    /**
     * Adds the alignment shift, so the result is a position across the whole line.
     */
    public float getOffsetAtIndex(int index) {
        return getIndent() + getOffsetBefore(index);
    }

    /**
     * Places a drawing's box: x is the position of the embedded item holding it, y is the item's
     * baseline raised by the shape height, and both are moved by half the gap between the format
     * size and the stated size. Example: format width 100 and stated width 80 move x left by 10.
     */
    public Rectangle getDrawingBounds(DrawingShape ds) {
        Dimension sz = new Dimension(ds.getFormat().getWidth(),
                                     ds.getFormat().getHeight());
        Dimension statedSize = DimensionUtils.getSize(ds);
        Dimension scale = new Dimension((sz.width-statedSize.width)/2,
                                        (sz.height-statedSize.height)/2);
        int x = 0;
        int y = 0-ds.getFormat().getHeight();

        for (int i = 0; i < getItemCount(); i++) {
            AbstractTextView tview = getItem(i);

            if (tview instanceof EmbeddedItem) {
                if (((EmbeddedItem) tview).containsShape(ds)) {
                    x = (int) getOffsetAtIndex(tview.getStartOffset());
                    y = y+tview.getBaselineOffset()+getLayout().getOffset(1);
                    break;
                }
            }
        }

        x = x+getOffset(0);
        BaseView cv = getParentView();
        // Adds the offsets of each ancestor up to, but not including, the first ContainerView, so
        // a ContainerView ancestor must exist.
        while (!(cv instanceof ContainerView)) {
            x = x+cv.getOffset(0);
            cv = cv.getParentView();
        }

        return new Rectangle(x-scale.width, y+scale.height,
                             ds.getFormat().getWidth(),
                             ds.getFormat().getHeight());
    }

    /**
     * Like getOffsetBefore but includes items starting exactly at offset, stops at a null item,
     * and adds both the line indent and the leading indent.
     */
    public float getOffsetThrough(int offset) {
        int count = getItemCount();
        float length = 0;

        for (int i = 0; i < count; i++) {
        	if(getItem(i) != null){
        		if(getItem(i).getStartOffset() <= offset) {
        			length = length + getItem(i).getFontScale();
        		} else {
        			break;
        		}
        	} else {
        		break;
        	}
        }

        return length + getIndent() + getLeadingIndent();
    }

    /**
     * Matches by identity; the first item or a view not in the list gives null.
     */
    public AbstractTextView getPreviousItem(AbstractTextView view) {
        int idx = -1;
        int cnt = getItemCount();

        for (int i = 0; i < cnt; i++) {
            if (getItem(i) == view) {
                idx = i;
                break;
            }
        }

        return idx > 0 ? getItem(idx-1) : null;
    }

    /**
     * The range shape is computed in layout units and scaled back to screen units with the view's
     * scale.
     */
    public Shape modelToView(int i0, Position.Bias b0, int i1,
                               Position.Bias b1, Shape a) throws DocumentException {
        float scale = getLayoutView().getScale();
        Shape layoutSpace = UnitConverter.toLayout(a, scale);

        return UnitConverter.toScreen(getRangeShape(i0, b0, i1, b1, layoutSpace, true), scale);
    }

    public int getHeight() {
        LineBlockLayout p = (LineBlockLayout) getLayout();

        // The box height plus the layout's left and right insets, the same insets the border fill
        // uses for vertical size.
        return p.getLeftInset()+p.getBoxHeight()+p.getRightInset();
    }

    public float getStartOffsetOf(AbstractTextView view) {
        return getItemOffset(view, false);
    }
    
    public float getEndOffsetOf(AbstractTextView view) {
        return getItemOffset(view, true);
    }
    
    /**
     * Averages over the items from the first to the last one sharing the view's span group id,
     * including any items between them with other ids. The start offset weighs each item's
     * baseline plus 0.35 of its descent by its font scale; the end offset adds up leadings. Both
     * are divided by the summed font scale. The local startIndex and endIndex hide the fields of
     * the same name.
     */
    private float getItemOffset(AbstractTextView view, boolean bEnd){
        int cnt = getItemCount();
        int startIndex = -1;
        int endIndex = -1;
        int srcSpanGroupId = ModelUtil.getSpanGroupId(view.getElement().getAttributes());

        for (int i = 0, dstSpanGroupId; i < cnt; i++) {
            dstSpanGroupId = ModelUtil.getSpanGroupId(getItem(i).getElement().getAttributes());

            if (dstSpanGroupId == srcSpanGroupId) {
                endIndex = i;
                if (startIndex < 0)
                    startIndex = i;
            }
        }

        float offset = 0;
        float len = 0;        
        
        for (int i = startIndex; i <= endIndex; i++) {
        	float fScale = getItem(i).getFontScale();
        	if(bEnd){
                offset += getItem(i).getLeading();	
            }else{
                offset +=(getItem(i).getBaselineOffset()+getItem(i).getDescent()*BASELINE_RATIO)*fScale;
            }
            
            len += fScale;
        }
        return (offset)/len;
    }


    //------------------------------------------------------------------------------
    // *************************** STATIC METHODES ***************************
    //------------------------------------------------------------------------------
    /**
     *   Checks whether the position is reached while walking the runs
     *   of the paragraph of the given element.
     */
    public static boolean reachesIndex(Element threshold, int ePos) {
        // The paragraph start itself always counts as reached.
        int sPos = ViewUtil.findAncestor(threshold, ViewUtil.PARAGRAPH).getStart();
        
        if (sPos == ePos)
            return true;

        XMLDocument doc = (XMLDocument)threshold.getDocument();
        
        // Walks the RUN elements from the paragraph start up to the threshold's end.
        while(sPos<threshold.getEnd()) {
            Element target = doc.getElementAt(sPos, XML.Tag.RUN);
            int type = ModelUtil.getElementType(target.getAttributes());
            // Types 4 and 5 count as reached when their end equals the position.
            if((type==4 || type==5)){
                if(ePos==target.getEnd()){
                    return true;
                }
            }else if(!target.getParent().getTagName().equals(XML.Tag.INLINE_STYLE.getName())){
                // Not inline style element...
                if(ModelUtil.isLeafContent(target.getAttributes())){
                    // A drawing with a nonzero wrap type is stepped over through its sibling; the
                    // first other leaf run decides the answer by whether it starts at the
                    // position.
                    if (type == 2 &&
                            PositionCalculator.getWrapType(ModelUtil.getDrawingShape(target.getAttributes())) != 0) {
                        Element sibling = doc.getSiblingAt(target.getStart());
                        if (sibling != null) {
                            target = sibling;
                        }
                    } else {
                        return ePos == target.getStart();
                    }
                }else{
                     FieldSpec fieldInfo = ModelUtil.getFieldSpec(target.getAttributes());
                     // A formatted field start counts as reached only when the walk stands exactly
                     // at the position.
                     if (fieldInfo != null && fieldInfo.getPhase() == 0) {
                         FieldRange range = FieldRef.findRange(sPos, doc);
                         if (range != null) {
                             try {
                                 Field field = Field.parse(new FieldSource(range, doc), doc, null);
                                 if (field != null && field instanceof FormattedField) {
                                     try {
                                         ((FormattedField) field).getFormat();
                                         if(sPos==ePos){
                                            return true;
                                         }
                                     } catch (FieldException ex) {}
                                 }
                             } catch (DocumentException e) {
                             } catch (FieldException e) { }
                         }
                     }                    
                }
            }
            // Continues after the current run, or after the sibling chosen for a wrapped drawing.
            sPos=target.getEnd();
        }
        return false;
    }
    
    @Override
    public int getIndentLevel(int pos) {
        // This view reports no indent level.
        return -1;
    }    
    
    float getLayoutOffset(int xPos) {
        LineBlockLayout lay = (LineBlockLayout) getLayout();
        // The position is made relative to the layout start before the width lookup.
        return lay.getCharWidth(xPos - lay.getStart());
    }
    
    /** Measures the width of the items, text being cut at the end position.
     */
    private float measureWidth(TextLineView line, int start, int end, boolean apppend) {
        int xPos = 0;//points
        AbstractTextView view = null;

        for (int i = 0; i < getItemCount(); i++) {
            view = getItem(i);
            Element e = view.getElement();
            int eEnd = Math.min(view.getEndOffset(), end);
            AttributeSet2 attr = e.getAttributes();
            int type = ModelUtil.getElementType(attr);
            FontMetrics metrics = view.getFontMetrics();
            if (view instanceof FieldTextView || view instanceof FieldView
                    || view instanceof EmptyItem || view instanceof SpecialTextItem) {
                // These items have no measurable string, so their font scale stands in for their
                // width.
                xPos = (int) (xPos + view.getFontScale());
            } else if (view instanceof FloatItem) {
                xPos = (int) (xPos + ((FloatItem) view).widthTo(((FloatItem) view).getEndOffset()));
            } else if(ViewUtil.isOfKind(e, ViewUtil.TEXT)) {
                if (type == 0) {
                    if (e.getStart() <= eEnd) {
                        String text = line.getText(e, view.getStartOffset(), eEnd);
                        String measured = apppend ? stripWhitespace(text) : text;
                        // A trailing newline is dropped from the text before measuring.
                        if (text != null && text.endsWith("\n")) {
                            measured = text.substring(0, text.length() - 1);
                        }
                        xPos = (int) (xPos + FontMetricsUtil.stringWidth(metrics, measured, attr));
                    }
                } else if (type == 3) {
                    boolean fromSectionStart = getOffset(0) == 0;
                    boolean tabSameline = reachesIndex(e, getStart());
                    // The tab width depends on the x reached so far, so items must be measured in
                    // order.
                    xPos = (int) (xPos + SpaceLayout.getTabWidth(e, view.getStartOffset(),
                            tabSameline, fromSectionStart,
                            xPos, line.getSectionStart(),
                            line.getLeadingIndent(), offsetProvider, null));
                }
            } else if(ViewUtil.isOfKind(e, ViewUtil.EMBEDDED)) {
                // The image sits two levels down, at the first child of the first child of the
                // embedded element.
                Element leaf = e.getChild(0).getChild(0);
                xPos += getImageSize(leaf).width;
            }
        }
        return xPos;
    }    

    public static int getAscentHeight(Element root) {
        // Reads the paragraph alignment code; computeMetrics compares it with 3 and 5 and passes
        // it to getAlignFactor.
        int verticalAlignment = ModelUtil.getParagraphAlignment(root.getAttributes());

        return verticalAlignment;

    }    
    
   public static float getAlignFactor(int verticalAlignment){
        float percentage = 0;

        // Only codes 0, 1 and 2 move the line; every other code gives 0.
        switch (verticalAlignment) {
            case 0:
                percentage = 0.0f;
                break;

            case 1:
                percentage = 0.5f;
                break;

            case 2:
                percentage = 1f;
                break;

            default:
                percentage = 0.0f;
        }

        return percentage;
    }   
   
    public static int getImageType(String imageFileName) {
        if (imageFileName == null) {
            return -1;
        }
        // Matching is by lower-cased extension; null or an unknown extension gives -1.
        String name = imageFileName.toLowerCase();
        if (name.endsWith(".bmp")) {
            return 3;
        } else if (name.endsWith(".gif")) {
            return 0;
        } else if (name.endsWith(".jpg")) {
            return 1;
        } else if (name.endsWith(".pct") ||
                   name.endsWith(".pict")) {
            return 8;
        } else if (name.endsWith(".png")) {
            return 4;
        } else if (name.endsWith(".tif") ||
                   name.endsWith(".tiff")) {
            return 9;
        } else if (name.endsWith(".wmf") ||
                   name.endsWith(".emf")) {
            return 2;
        } else {
            return -1;
        }
    }    
    
    public static int getTrimmedLength(String text){
        if(text==null){
            return 0;
        }else{
            // Scans back past spaces, ideographic spaces, newlines and paragraph marks. Example:
            // "ab \n" gives 2, an all-blank text gives 0.
            for (int i = text.length()-1;i>-1;i--) {
                    if (text.charAt(i)!=' ' && 
                        text.charAt(i)!='\u3000' && /* ideographic space */
                        text.charAt(i)!='\n' && 
                        text.charAt(i) != XMLDocument.PARAGRAPH_MARK[0]) {
                        return i+1;
                    }
            }
        }
        return 0;
    }    
    
    /**
     * Reused by every stripWhitespace call, which clears it first.
     */
    private static final StringBuffer trimBuffer = new StringBuffer();

    /**
     * Removes all <code>whitespace characters</code> from a <code>String</code>
     *
     * @param text The <code>String</code> from which to remove
     * <code>whitespace characters</code>.
     *
     * @return A new <code>String</code> whose content is the same as the
     * input <code>text</code> with no <code>whitespace characters</code>.
     * @see     java.lang.Character#isWhitespace(char)
     */
    public static String stripWhitespace(String text) {
        if (text == null) {
            return null;
        }

        // The buffer keeps the previous call's content, so it is emptied first.
        trimBuffer.delete(0, trimBuffer.length());

        for (int i = 0, bound = text.length(); i < bound; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                trimBuffer.append(text.charAt(i));
            }
        }

        return trimBuffer.toString();
    }
    
    /**
     * Returns number of spaces presents between words
     * @param text
     * @return int
     */
    public static int countSpaces(String text) {
        // Counts only the ASCII space; ideographic spaces are not counted. Example: "a b c" gives
        // 2.
        int count = 0;
        int length = (text == null) ? 0 : text.length();
        for (int i = 0; i < length; i++) {
            if (text.charAt(i) == ' ') {
                count = count + 1;
            }
        }

        return count;
    }        
    
    public static Dimension getImageSize(Element e) {
        // An element that is null or has no drawing shape gives a size of 0 by 0.
        Dimension size = new Dimension(0, 0);

        if (e != null) {
            DrawingShape shape = ModelUtil.getDrawingShape(e.getAttributes());

            if (shape != null) {
                size = DimensionUtils.getSize(shape);
            }
        }

        return size;
    }    

    public static String getText(Element e, int startOffset, int endOffset) {
        // A DocumentException gives the empty string, so callers always get a non-null result.
        String s = "";
        try{
            s = e.getDocument().getText(startOffset, endOffset - startOffset);
        }catch(DocumentException exception) {
            exception.printStackTrace();
        }
        return s;
    }    

    /**
     * Holds the character last read by getCharAt.
     */
    static char lastChar;
    
    static char getCharAt(Element e, int p0) {
        // The pooled buffer is returned after use; a DocumentException is swallowed and tb.first()
        // is still read.
        TextBuffer tb = TextBufferPool.obtain();
        try {
            e.getDocument().copyText(p0, 1, tb);
        } catch (DocumentException ex) {
        }
        lastChar = tb.first();
        TextBufferPool.release(tb);
        return lastChar;
    }

    public static Font getFontForChar(Element e, int charPos,
                                      boolean forward) {
        AttributeSet2 as = e.getAttributes();
        // The charset of the character at the position picks the font; forward asks for the style
        // sheet's font, otherwise its alternate font.
        byte charset = CharsetUtils.getCharset(getCharAt(e, charPos));

        if (forward) {
            return ((XMLDocument) e.getDocument()).getStyleSheet()
                   .getFont(as, charset);
        } else {
            return ((XMLDocument) e.getDocument()).getStyleSheet()
                   .getAlternateFont(as, charset);
        }
    }    
    public static Font getFontForName(Element e, String fontName,
            boolean forward) {
		AttributeSet2 as = e.getAttributes();
		// The style sheet resolves the named font from the element's attributes and the forward
		// flag.
		return ((XMLDocument) e.getDocument()).getStyleSheet().getNamedFont(as, fontName, forward);
	}
    
    @Override
    protected HitInfo hitTestPosition(float fx, float fy, Shape a, Position.Bias[] bias) {
        // This view offers no position hit test; HitInfo comes from viewToModelPosition instead.
        return null; 
    }
    
    static Color getDefaultColor() {
    	// Package-level access to the default shade color.
    	return DEFAULT_SHADE;
    }
    
    static Color getMediumShade() {
        // Package-level access to the medium shade color.
        return MEDIUM_SHADE;
    }    
}
