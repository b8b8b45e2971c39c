package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.event.ChangeListener;
import javax.swing.text.Position;

/** Common set of operations for an editor. 
 */
public interface EditorView {

    /**
     * Model listeners are ActionTargets, not ChangeListeners. Change listeners are registered
     * separately below.
     */
    public void addModelListener(ActionTarget listener);
    public void removeModelListener(ActionTarget listener);
    
    public void paintBefore(Graphics g);

    public void paintAfter(Graphics g);

    /**
     * Receives state changes of the editor, separately from the model listeners above.
     */
    public void addChangeListener(ChangeListener cl);
    public void removeChangeListener(ChangeListener cl);

    /** Returns the dirty state of the document.*/
    public boolean isModified();

    /** Sets the dirty state of the document. 
     * @param modified Set to true to mark the document as needing to be saved to disk, or false to mark it as saved.
     */
    public void setModified(boolean modified);

    /** Locks the document for read-only viewing. 
     * @param lock  Set to true to lock the document for viewing, or false to let the document be modified and changed.
     */
    public void setLocked(boolean lock);

    /** Returns the locked state of the document. 
     * @return true if the document is locked and false if the document is modifiable.
     */
    public boolean isLocked();

    /** Sets the document's starting point. Used to scroll the editor.
     * @param location The upper-left position of the document within the viewport.
     */

    public void setOrigin(Point location);

    /** Returns the current scroll origin of this viewport.
     * @return      A <code>Point</code> into the document.
     */
    public Point getOrigin();

    /** Sets the page used to start the layout operation. 
     * @param page  The preferred page to start laying out the document at.
     */
    public void setPageIndex(int page);

    /** Returns the start of the selection. */
    public int getStart();

    /** Returns the end of the selection. */
    public int getEnd();

    /** Returns the location of the caret. */
    public int getCaret();

    /** Returns the location of the caret (the dot). */
    public int getDot();

    /** Returns the other end of the selection (the mark). */
    public int getMark();

    /** Returns the bias of the start of the selection. */
    public Position.Bias getStartBias();

    /** Returns the bias of the end of the selection. */
    public Position.Bias getEndBias();

    /** Sets the location of the caret and prepares the editor for another selection. */
    public void setCaret(int start);

    /** Sets the start offset of an upcomming selection.
     * @see #setEndWithBias
     */

    public void setStartWithBias(int start, Position.Bias bias);

    /** Updates the end of the current selection. */
    public void setEnd(int pos);

    /** Updates the end of the current selection.
     * @see #setStartWithBias
     */

    public void setEndWithBias(int pos, Position.Bias bias);

    /** Checks to see if there is a selection. */
    public boolean hasSelection();

    /** Setup a selection for an upcomming operation. */
    public void setSelection(PositionSettings s);

    /** Returns the current selection range for the selection. */
    public PositionSettings getSelection();

    /** Finds an element range. */
    public Range findElement(int dot, int type, boolean wrap) throws DocumentException;

    /**
     * Searches for a range between two offsets. forward picks the direction, and compat97 is
     * passed through as given. Like findElement, it may throw DocumentException.
     */
    public Range findElementOrDefault(int start, int end, boolean forward, boolean compat97)
            throws DocumentException;

    /**
     * These edit the element list that getElements returns and getElementCount counts.
     */
    public void insertElement(Range r);
    public void clearElements();

    /** Requests the specified region be replaced. 
     * @param r     The region.
     * @param flags Flags for the replacement.
     * @param addFlags Additional flags. */
    public void replaceElement(Range r, int flags, int addFlags) throws DocumentException;

    /** Returns the range of each layout element */
    public Range[] getElements();
    public int getElementCount();

    public void setPageWidth(int width);
    public void setPageHeight(int height);

}
