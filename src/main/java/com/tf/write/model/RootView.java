/*
 * Serves as the top of the layout view tree and wraps at most one child LayoutView. It takes zoom,
 * start index, layout context and view factory from the editor UI's component. Most queries are
 * forwarded to the child. The methods up to getCaretInfo fall back to fixed defaults (10, 0, -1 or
 * null) when no child is set. Those from getLeadingIndex on dereference the child directly, so
 * they require setChild to have been called with a non-null view. The root itself cannot be
 * reparented or broken.
 */
package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

import com.tf.write.LayoutHost;
import com.tf.write.model.event.ChangeEdit;
import com.tf.write.model.view5.ColumnView;

class RootView extends LayoutView {

    /**
     * Null until setChild installs a view, and null again after setChild(null).
     */
    private LayoutView          child;
    /**
     * Its component supplies the zoom factor, the start index, the layout context and
     * revalidation, and its editor kit supplies the view factory.
     */
    final WriteTextUI editorKit;

    // State check hook; currently does nothing.
    private void checkState(){
    }


    RootView(final WriteTextUI e) {
        // The root has no element of its own; getElement supplies one from the child or from the
        // document's layout context.
        super(null);
        editorKit = e;
    }

    @Override
    public float getScale(){
        // Scale comes from the component's zoom factor rather than from a parent, because the root
        // has none.
        return editorKit.component.getZoomFactor();
    }

    @Override
    public int getStartIndex(){
        return editorKit.component.getStartIndex();
    }


    /**
     * Detaches and empties the old child before attaching the new one. Passing null just drops the
     * current child.
     */
    void setChild(final LayoutView newChild) {
        checkState();
        if (child!=null){
            child.setParent(null);
            // Emptying the old child's subtree means a detached child cannot be reused with its
            // previous children.
            child.removeAllChildren();
            child = null;
        }
        child = newChild;
        if (child!=null){
            child.setParent(this);
        }
    }

    @Override
    public AttributeSet2 getAttributes() {
        checkState();
        return null;
    }

    @Override
    public float getSpan(final int axis) {
        // The span comes from the child, or is a fixed 10 when there is none.
        float result =  getChildWidth(axis);
        checkState();
        return result;
    }

    /**
     * Despite the name, this returns the child's span for whichever axis is passed.
     */
    public float getChildWidth(final int axis){
        if (child!=null){
            return child.getSpan(axis);
        }else{
            return 10f;
        }
    }

    @Override
    public float getPreferredSpan(final int axis) {
        float result =  getChildHeight(axis);
        checkState();
        return result;
    }

    /**
     * Returns the child's preferred span for the given axis, or 10 when there is no child.
     */
    public float getChildHeight(final int axis){
        if (child!=null){
            return child.getPreferredSpan(axis);
        }else{
            return 10f;
        }
    }

    @Override
    public float getMaximumSpan(final int axis) {
        float result = getMaxExtent(axis);
        checkState();
        return result;
    }

    public float getMaxExtent(final int axis) {
        // 2*1024*1024 is the int 2097152, and multiplying by 1024f happens in float, so the result
        // is 2147483648.0f with no int overflow. The axis is ignored.
        return 2*1024*1024*1024f;
    }

    @Override
    public void notifyParent(final LayoutView v, boolean structurechanged, boolean fresh) {
        checkState();
        // check if preferred size is still valid
        editorKit.component.revalidate();
    }

    @Override
    public float getAlignment(final int axis) {
        if (child != null) {
            return child.getAlignment(axis);
        } else {
            return 0f;
        }
    }

    @Override
    public void paint(final Graphics g, final Shape allocation) {

        if (child != null) {
            // Non-rectangular allocations are reduced to their bounding rectangle so that a width
            // and height are available.
            Rectangle rect = (allocation instanceof Rectangle) ? (Rectangle) allocation : allocation.getBounds();
            synchronized (child) { // prevent child's array from changing
                                   // during paint
                setLocation(rect.width, rect.height);
                child.paint(g, allocation);
            }
        }
    }

    @Override
    public void setParent(final LayoutView parent) {
        // Calling this always throws, so the root can never be placed under another view.
        throw new Error("Can't set parent on root view");
    }

    @Override
    public int getChildCount() {
        // Always reports one child, even when none is set; getChild then returns null.
        return 1;
    }

    @Override
    public LayoutView getChild(final int n) {
        return child;
    }

    @Override
    public int getViewIndexAt(final int pos, final Position.Bias b) {
        // Every position maps to the single child slot 0.
        return 0;
    }

    @Override
    public Shape getChildAllocation(final int index, final Shape a) {
        // The child receives the root's whole allocation unchanged.
        return a;
    }

    @Override
    public Shape getShapeAt(final int pos, final Shape a, final Position.Bias b) throws DocumentException {
        if (child != null) {
            return child.getShapeAt(pos, a, b);
        } else {
            return null;
        }
    }

    @Override
    public Shape getRangeShape(final int p0, final Position.Bias b0, final int p1, final Position.Bias b1, final Shape a) throws DocumentException {
        if (child != null) {
            return child.getRangeShape(p0, b0, p1, b1, a);
        } else {
            return null;
        }
    }

    @Override
    public int viewIndexAt(final float x, final float y, final Shape a, final Position.Bias b[], final int startIndex) {
        if (child != null) {
            return child.viewIndexAt(x, y, a, b, startIndex);
        } else {
            // -1 signals that no index could be found because there is no child.
            return -1;
        }
    }

    @Override
    public HitInfo findChildAt(final float x, final float y, final Shape a, final Position.Bias b[]) {
        if (child != null) {
            return child.findChildAt(x, y, a, b);
        } else {
            return null;
        }
    }

    @Override
    public int getHitIndex(final float x, final float y, final Shape a) {
        if (child != null) {
            return child.getHitIndex(x, y, a);
        } else {
            return -1;
        }
    }

    @Override
    public RangeHitResult locateChildAt(final float x, final float y, final Shape a, final Position.Bias b[]) {
        if (child != null) {
            return child.locateChildAt(x, y, a, b);
        } else {
            return null;
        }
    }

    @Override
    public void onPointer(final float x, final float y, final Shape a) {
        if (child != null) {
            child.onPointer(x, y, a);
        }
    }

    @Override
    public int getNextVisualPosition(final int pos, final Position.Bias b, final Shape a, final int direction, final Position.Bias[] biasRet, final int startIndex)
            throws DocumentException {
        // Example: with pos 5, if the child returns -1 the result stays 5 and biasRet[0] is set to
        // the incoming bias. With no child, 5 is returned and biasRet is left untouched.
        int npos = pos;
        if (child != null) {
            int next = child.getNextVisualPosition(pos, b, a, direction, biasRet, startIndex);
            if (next != -1) {
                npos = next;
            } else {
                biasRet[0] = b;
            }
        }
        return npos;
    }

    @Override
    public void dispatchEvent(final ChangeEdit changes, final Shape a, final ViewFactory f) {
        // Change, update and event dispatch are forwarded only when a child exists; otherwise they
        // do nothing.
        if (child != null) {
            child.dispatchEvent(changes, a, f);
        }
    }

    @Override
    public void dispatchUpdate(final ChangeEdit changes, final Shape a, final ViewFactory f) {
        if (child != null) {
            child.dispatchUpdate(changes, a, f);
        }
    }

    @Override
    public void dispatchChange(final ChangeEdit changes, final Shape a, final ViewFactory f) {
        if (child != null) {
            child.dispatchChange(changes, a, f);
        }
    }

    @Override
    public DocumentLimits getLayoutContext() {
        return editorKit.component.getLayoutContext();
    }

    @Override
    public int getStartOffset() {
        if (child != null) {
            return child.getStartOffset();
        } else {
            // With no child, getElement returns the layout context's root element, so the offsets
            // come from it.
            return getElement().getStart();
        }
    }

    @Override
    public int getEndOffset() {
        if (child != null) {
            return child.getEndOffset();
        } else {
            return getElement().getEnd();
        }
    }

    @Override
    public Element getElement() {
        if (child != null) {
            // The child's element takes precedence over the document root element.
            return child.getElement();
        } else {
            // No child yet: use the document's element.
            return editorKit.component.getLayoutContext().getRootElement();
        }
    }

    public LayoutView breakView(final int axis, final float len, final Shape a) {
        // Always throws; the root view cannot be split into fragments.
        throw new Error("Can't break root view");
    }

    @Override
    public int getSplitWeight(final int axis) {
        // Gives weight 0 when there is no child.
        return child != null ? child.getSplitWeight(axis) : 0;
    }

    @Override
    public void setLocation(final float w, final float h) {
        checkState();
        if (child != null) {
            child.setLocation(w, h);
        }
    }

    @Override
    public LayoutHost getComponent() {
        return (LayoutHost) editorKit.component;
    }

    @Override
    public ViewFactory getViewFactory() {
        // Asks the editor kit installed on the component for its view factory. If that is null, it
        // prints a message and returns the editor UI object itself as the factory.
        final ViewFactory factory = editorKit.getEditorKit(editorKit.component).getViewFactory();
        if (factory!=null){
            return factory;
        }else{
            System.out.println("!!!Editorkit have no view factory, so use BasicTextUI.this, but it is error");
            return editorKit;
        }
    }


    @Override
    public SpanProperties getSpanAttributes(int offset, int direction) {
        if (child != null) {
            return child.getSpanAttributes(offset, direction);
        }
        return null;
    }

    @Override
    public CaretInfo getCaretInfo(int offset, int direction) {
        if (child != null) {
            return child.getCaretInfo(offset, direction);
        }
        return null;
    }


    @Override
    public int getLeadingIndex(int direction){
        // From here on every delegating method reads the child without a null check, so each
        // requires a child to be installed.
        return child.getLeadingIndex(direction);
    }

    @Override
    public int getTrailingIndex(int direction){
        return child.getTrailingIndex(direction);
    }

    @Override
    public int getInsertionIndex(){
        return child.getInsertionIndex();
    }

    @Override
    public int getBreakWeight(final int axis){
        return child.getBreakWeight(axis);
    }

    @Override
    public Attributes getAttributesFor(int i, Attributes a) {
        return child.getAttributesFor(i, a);
    }

    @Override
    public int[] getSpanBreaks(final int axis){
        return child.getSpanBreaks(axis);
    }

    @Override
    public int[] getSpanOffsets(final int axis){
        return child.getSpanOffsets(axis);
    }

    @Override
    public int[] getSpanMarks(final int axis){
        return child.getSpanMarks(axis);
    }

    @Override
    public void invalidate(){
        child.invalidate();
    }

    @Override
    public int getIndexAt(final float x, final float y, final Shape a) {
        return child.getIndexAt(x,y,a);
    }

    @Override
    public int getSelectionStart(){
        return child.getSelectionStart();
    }

    @Override
    public Element getMarkElement(){
        return child.getMarkElement();
    }

    @Override
    public int getCaretIndex(){
        return child.getCaretIndex();
    }

    @Override
    public int getMarkIndex(){
        return child.getMarkIndex();
    }

    @Override
    public int getTabStop(){
        return child.getTabStop();
    }

    @Override
    public int getAnchorIndex(){
        return child.getAnchorIndex();
    }

    @Override
    public int getCellIndex(int dwDepth){
        return child.getCellIndex(dwDepth);
    }

    public float getSpanValue(boolean direction){
        // Only a ColumnView child can supply this value; any other child, or no child, gives -1.
        if (child!=null && child instanceof ColumnView){
            return  ((ColumnView)child).getSpanValue(direction);
        }
        return -1f;
    }

    @Override
    public boolean isBreakable() {
        return child.isBreakable();
    }

    @Override
    public boolean isFloating() {
        return child.isFloating();
    }

    @Override
    public int getColumnIndex(final int offset){
        return child.getColumnIndex(offset);
    }

    @Override
    public int getRowBreak(final int offset){
        return child.getRowBreak(offset);
    }

    @Override
    public int getNextIndex(int offset, Position.Bias caretBias, Position.Bias[] returnedBias, boolean direction){
        return child.getNextIndex(offset, caretBias, returnedBias, direction);
    }

    @Override
    public int getPreviousIndex(int offset, Position.Bias caretBias, Position.Bias[] returnedBias, boolean direction) {
        return child.getPreviousIndex(offset, caretBias, returnedBias, direction);
    }

    @Override
    public int toModelIndex(int offset){
        return child.toModelIndex(offset);
    }

    @Override
    public int toViewIndex(int offset){
        return child.toViewIndex(offset);
    }

    @Override
    public Rectangle getBoundsAt(int offset, Shape a) {
        return child.getBoundsAt(offset, a);
    }

    @Override
    public int getTextIndex(int offset) {
        return child.getTextIndex(offset);
    }

    @Override
    public Shape getChildShapeOf(int offset, Shape a) throws DocumentException {
        return child.getChildShapeOf(offset, a);
    }

    @Override
    public Rectangle getRectangleAt(int offset, int depth, Shape a) {
        return child.getRectangleAt(offset, depth, a);
    }

}
