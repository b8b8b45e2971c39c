/*
 * Routes mouse events on a document editor to delegate listeners. A press calls chooseListener,
 * which uses the view state's mode for left presses and otherwise a hit test on drawn shapes. The
 * chosen listener is kept in activeListener for the drags and release that follow, and the release
 * clears it; clicks choose afresh. A popup trigger opens a context menu that begins with spelling
 * suggestions when the point is inside a flagged range. Moves update mouseX and mouseY and, while
 * the editor is unlocked, go to the view state and the resize listener.
 */
package com.tf.write.model;

import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

import com.tf.common.control.BasePopupMenu;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.HitInfo;
import com.tf.write.Config;
import com.tf.write.model.drawing.DrawingHandler;
import com.tf.write.model.util.TextSpan;
import com.tf.write.model.view5.format.PositionCalculator;
import com.tf.write.resource.ResourceLoader;
import com.tf.write.viewer.ui.PopupMenuBuilder;
import com.tf.write.viewer.ui.control.ContextPopupMenu;
import com.tf.write.viewer.ui.control.SuggestionMenuItem;
import com.tf.xcom.nspeller.Speller;

/**
 * This class control a mouse's behavior in a document.
 */
public class WriterMouseHandler implements MouseInputListener {

    /**
     * hitTest returns this while the editor is busy; chooseListener treats its type -1 as no hit.
     */
    private final HitInfo noTarget = new HitInfo(null, -1, null);

    /**
     * chooseListener and mouseMoved read this without a null check, so it must be set through
     * setViewState before events arrive.
     */
    private ViewState viewState;

    /**
     * The fallback when neither the mode nor a shape hit claims the event. It also takes over
     * drags of selected shapes and is passed to the context menu builder.
     */
    private MouseInputListener defaultListener;

    private MouseInputListener insertListener;

    private MouseInputListener selectListener;

    /**
     * Takes left presses in modes 11 and 12, and every mouse move while the editor is unlocked.
     */
    private MouseInputListener resizeListener;

    /**
     * Used for left presses in mode 14; chooseListener returns the result of setting its mode to
     * 1.
     */
    private SelectionMouseListener cursorHandler = new SelectionMouseListener(this);

    /**
     * Set on press, used by drags and the release, then cleared; it is null when a press was
     * ignored.
     */
    private MouseInputListener activeListener;

    private DocumentEditor editor;

    /**
     * The hit from the latest chooseListener call, or null when that call returned before hit
     * testing; mouseDragged reads it.
     */
    private HitInfo hitInfo = null;
    
    /**
     * The last pointer position seen by mouseMoved; presses and drags do not update it.
     */
    public int mouseX;
    public int mouseY;

    /**
     * The target is cast to DocumentEditor, so any other ActionTarget fails here with a
     * ClassCastException.
     */
    public WriterMouseHandler(ActionTarget editor) {
        this.editor = (DocumentEditor) editor;
    }

    public void setViewState(ViewState state) {
        this.viewState = state;
    }

    public ViewState getViewState() {
        return viewState;
    }

    public DrawingHandler getDrawing() {
        return (DrawingHandler) editor.getDrawingController().getActiveTool();
    }

    public void setDefaultListener(MouseInputListener listener) {
        this.defaultListener = listener;
    }

    public void setInsertListener(MouseInputListener listener) {
        this.insertListener = listener;
    }

    public void setSelectListener(MouseInputListener listener) {
        this.selectListener = listener;
    }

    public void setResizeListener(MouseInputListener listener) {
        this.resizeListener = listener;
    }

    private HitInfo hitTest(MouseEvent e) {

        return (editor.isBusy() ? noTarget : editor.getHitTester().hitTest(e));
    }

    private int currentMode() {
        return viewState.getMode();
    }

    /**
     * Choose a listener corresponds to a mouse event.
     * 
     * @param e A mouse event.
     * @return If it is null, the handler don't have any handling work. Otherwise, identified listener.
     */
    public MouseInputListener chooseListener(MouseEvent e) {

        // Cleared first so that an early return leaves no stale hit for mouseDragged.
        hitInfo = null;

        // A busy or locked editor gets no listener, so presses and clicks are dropped.
        if (editor.isBusy()) {
            return null;
        }
        
        if (editor.isLocked()) {
			return null;
		}

        final int mode = currentMode();
        
        // Only the left button consults the mode. Mode 10 goes to insertListener and 9 to
        // selectListener. Other buttons, and left presses in other modes, fall through to the hit
        // test.
        if (SwingUtilities.isLeftMouseButton(e)) {
            if (mode == 11
                    || mode == 12) {
                return resizeListener;
            } else if (mode == 10) {
                return insertListener;
            } 
            if (mode == 9) {
                return selectListener;
            } else if (mode == 14) {
                return cursorHandler.setMode((short) 1);
            }
        }
        
        hitInfo = hitTest(e);

        // && binds tighter than ||, so this reads as (type neither -1 nor 18) or (active tool is
        // active). For example, type 18 with an idle tool skips this block, while type 18 with an
        // active tool enters it.
        if (hitInfo.getType() != -1
                && hitInfo.getType() != 18
                    || ((DrawingContainer) editor).getDrawingController().getActiveTool().isActive()) {
            // A type-18 hit while the tool is active closes the open shape and hands the press to
            // the tool. It then returns the default listener, which mousePressed gives the same
            // press as well.
            if (hitInfo.getType() == 18) {
                ((DrawingHandler) ((DrawingContainer) editor).getDrawingController().getActiveTool()).closeShape(); // Closes the shape that was open.
                ((DrawingHandler) ((DrawingContainer) editor).getDrawingController().getActiveTool()).mousePressed(e);
                return defaultListener;
            }
            return (MouseInputListener) ((DrawingContainer) editor).getDrawingController().getActiveTool();
        }

        ((DrawingHandler) ((DrawingContainer) editor).getDrawingController().getActiveTool()).closeShape(); // Closes the shape that was open.

        // Edit modes 10 and 9 are switched to mode 1 once no shape claims the event.
        if (editor.getEditMode() == 10 || editor.getEditMode() == 9) {
            editor.getModeSupport().setMode(1);
        }

        // With an idle tool, a type-18 hit still reaches the tool's mousePressed after the shape
        // was closed above. This also happens on clicks, since mouseClicked calls chooseListener
        // too.
        if (hitInfo.getType() == 18) {
            ((DrawingHandler) ((DrawingContainer) editor).getDrawingController().getActiveTool()).mousePressed(e);
        }
        return defaultListener;
    }

    // MouseInputListener
    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        this.activeListener = chooseListener(e);
        if (activeListener != null) {
            this.activeListener.mousePressed(e);
        }
        // Swing reports the popup trigger on press on some platforms and on release on others, so
        // both handlers check it after forwarding the event.
        if (e.isPopupTrigger()) {
            showContextMenu(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (activeListener != null) {
            this.activeListener.mouseReleased(e);
        }
        if (e.isPopupTrigger()) {
            showContextMenu(e);
        }
        // Cleared so that later drags reach no listener, unless mouseDragged hands them to
        // defaultListener for a selected shape.
        this.activeListener = null;
    }

    public void mouseClicked(MouseEvent e) {
        // Chooses again rather than reusing activeListener, which the release has already cleared;
        // this also replaces hitInfo.
        final MouseInputListener listener = chooseListener(e);
        if (listener != null) {
            listener.mouseClicked(e);
        }
    }

    public void mouseDragged(MouseEvent e) {
        // If the last hit was a selected shape whose position type is 0, the editor starts
        // dragging. defaultListener then replaces the listener chosen on press.
        if(hitInfo != null && hitInfo.getShape() != null && 0 == PositionCalculator.getPositionType(hitInfo.getShape().getPosition()) &&
                hitInfo.isSelected()){
            editor.setDragging(true);
            activeListener = defaultListener;
        }
        if (activeListener != null) {
            activeListener.mouseDragged(e);
        }
    }

    /**
     * for handling mouse cursor
     */
    public void mouseMoved(MouseEvent e) {
        mouseX = e.getX();
    	mouseY = e.getY();
        if (!editor.isLocked()) {
			viewState.mouseMoved(e);
            resizeListener.mouseMoved(e);
		}
    }

    private void showContextMenu(MouseEvent e) {
        ContextPopupMenu ctxtMenu = new ContextPopupMenu();
        LayoutInfo range;

        // If we have a matched range then try to get suggestions for
        // spelling correction.
        if ((range = findRangeAt(editor.getEditorUI().viewToModel(editor, e.getPoint()))) != null) {
            addSpellSuggestions(range.getStart(), range.getEnd(), ctxtMenu);
        }

        new PopupMenuBuilder().build(editor, defaultListener, ctxtMenu).show(editor,
                e.getX(), e.getY());
    }

    private void addSpellSuggestions(final int p0, int p1, BasePopupMenu ctxtMenu) {
        try {
            String misspelled = editor.getDocument()
                    .getText(p0, p1 - p0);

            // strip the document's marker characters from the word
            if (misspelled != null) {
                // Only occurrences of the first MARKER_CHARS entry are dropped; for example, a
                // six-character range holding one marker yields a five-character word.
                StringBuffer stripped = new StringBuffer(misspelled.length());
                for (int idx = 0; idx < misspelled.length(); idx++) {
                    if (misspelled.charAt(idx) != XMLDocument.MARKER_CHARS[0]) {
                        stripped.append(misspelled.charAt(idx));
                    }
                }
                misspelled = stripped.toString();
            }

            // A word left empty after stripping adds nothing, not even the separator.
            if (misspelled != null && misspelled.length() > 0) {
                // ask the document for the
                // language of the current range
                Element element = ((XMLDocument) editor.getDocument())
                        .findElement(p0, XML.Tag.RUN);

                // The run at p0 supplies the language: its locale array is indexed by its language
                // index.
                Locale locale = ModelUtil.getLocales(element
                        .getAttributes())[ModelUtil.getLanguageIndex(element
                        .getAttributes())];

                // get the suggestions
                Speller.getInstance().check(misspelled,
                        TextSpan.resolveSpellerLanguage(locale));
                String[] suggestions = Speller.getInstance().getSuggestions(
                        misspelled,
                        TextSpan.resolveSpellerLanguage(locale));

                Action action = editor.getEditorKit().getActionTable().get("Suggest");
                if (suggestions != null && suggestions.length > 0) {
                    // Each suggestion becomes an item carrying the range and the Suggest action,
                    // with the replacement text as its action command.
                    for (int idx = 0; idx < suggestions.length; idx++) {
                        SuggestionMenuItem spmi = new SuggestionMenuItem();
                        spmi.setRange(p0, p1);
                        spmi.setAction(action);

                        spmi.setMnemonic(-1);

                        spmi.setText(suggestions[idx]);
                        spmi.setActionCommand(suggestions[idx]);
                        spmi.setToolTipText(null);
                        ctxtMenu.add(spmi);
                    }
                } else {
                    // When there are no suggestions, a single disabled item says so instead.
                    final JMenuItem mi = new JMenuItem(
                            ResourceLoader.getString("IDMS_NO_SPELLING_SUGGESTIONS"));
                    mi.setToolTipText(null);
                    mi.setEnabled(false);
                    ctxtMenu.add(mi);
                }
                ctxtMenu.addSeparator();
            }
        } catch (DocumentException ble) {
            ble.printStackTrace();
        }
    }

    /**
     * Returns the first flagged range with start <= offset < end. It returns null when spell
     * checking is off, there is no checker or no range matches. For example, a range from 4 to 9
     * matches offsets 4 through 8 but not 9.
     */
    private LayoutInfo findRangeAt(int offset) {
        if (Config.spellCheckEnabled && editor.getSpellChecker() != null) {
            LayoutInfo[] wordBoundaries = editor.getSpellChecker().getErrorRanges();
            if (wordBoundaries != null && wordBoundaries.length > 0) {
                for (int idx = 0; idx < wordBoundaries.length; idx++) {
                    if (wordBoundaries[idx].getStart() <= offset
                            && wordBoundaries[idx].getEnd() > offset) {
                        return wordBoundaries[idx];
                    }
                }
            }
        }

        return null;
    }

    /**
     * Gives other code in the package access to the handler's private editor.
     */
    static DocumentEditor getEditor(WriterMouseHandler handler) {
        return handler.editor;
    }
}
