/*
 * Checks spelling in the background, one paragraph at a time, and marks misspelled words with
 * highlights in the host's editor. The thread sleeps on its own monitor until idle is set and the
 * next position lies inside the document. It then waits for the system event queue to empty and
 * runs checkRunnable and resumeRunnable on the event thread. Document edits clear the checked flag
 * on affected paragraphs and reset the position to 0, and the document itself arrives through
 * property changes.
 */
package com.tf.write.model;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import com.tf.write.model.event.ChangeEdit;
import com.tf.write.model.event.DocumentChangeListener;
import com.tf.write.model.event.ModelEvent;
import com.tf.write.model.event.ModelListener;
import com.tf.write.model.util.TextSpan;
import com.tf.write.model.util.WordRangeFinder;
import com.tf.xcom.nspeller.Speller;

public class SpellCheckThread extends Thread implements PropertyChangeListener, DocumentChangeListener,
        ModelListener
{
    /**
     * When false, the worker waits; wakeUp and restart set it true, and pauseSpelling sets it
     * false.
     */
    private boolean idle = true;

    private boolean waiting;

    private boolean fromSelection;

    private boolean inserting;

    /**
     * When set, misspelled words are left unmarked and a recheck is scheduled, unless a removed
     * highlight overlapped the selection.
     */
    private boolean pendingMark;

    private DocumentLimits document;

    /**
     * Makes paragraphs be rechecked, with their highlights cleared, even when already flagged as
     * checked; it is cleared once the worker reaches the document end.
     */
    private boolean resetPending;

    private boolean pendingUpdate;

    /**
     * Set together with restartPos when a word was left unmarked; onModelEvent then moves pos back
     * to restartPos.
     */
    private boolean needsRestart;

    /**
     * The next offset to check: spellCheckFrom advances it to the end of the paragraph it handled,
     * and edits reset it to 0.
     */
    private int pos;

    private boolean stopped;

    private Runnable checkRunnable;

    private Runnable resumeRunnable;

    boolean paused = false;

    private Speller speller;

    private int restartPos;

    final Document host;

    public SpellCheckThread(Document host)
    {
        super();
        this.host = host;
        // As a daemon, the thread does not keep the JVM from exiting, and it runs at the lowest
        // priority.
        setDaemon(true);
        setName("Speller Thread " + System.currentTimeMillis());
        setPriority(MIN_PRIORITY);
        checkRunnable = new DelayedUpdate(this, host);
        resumeRunnable = new EmptyTask(this);
    }

    public void pauseSpelling(boolean paused)
    {
        synchronized (this)
        {
            // Highlights are cleared only when pausing, but resetPending and idle = false are set
            // in both cases, so the worker waits until wakeUp or restart sets idle again.
            if (paused)
            {
                Document.getEditor(host).getHighlighter().removeAllHighlights();
            }
            resetPending = true;
            idle = false;
        }
    }

    private void startThread()
    {
        // A thread can be started only once, so a thread that has already ended makes start throw
        // IllegalThreadStateException, which is printed; without a Speller instance the thread is
        // not started at all.
        if (!isAlive())
        {
            // Lazily initialize speller instance.
            if (speller == null)
            {
                speller = Speller.getInstance();
            }
            if (speller != null)
            {
                try
                {
                    this.start();
                }
                catch (IllegalThreadStateException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public void wakeUp()
    {
        if (isAlive())
        {
            synchronized (this)
            {
                // Only a waiting or non-idle worker is reset to 0 and notified; a busy one keeps
                // its position.
                if (waiting || !idle)
                {
                    pos = 0;
                    idle = true;
                    notify();
                }
            }
        }
        else
        {
            startThread();
        }
    }

    public void restart()
    {
        synchronized (this)
        {
            pos = 0;
            resetPending = true;
            idle = true;
            notify();
        }
    }

    @Override
    public void run()
    {
        // Catching InterruptedException clears the interrupt status, so the stopped flag set in
        // interrupt() is what ends this loop.
        while (!this.isInterrupted() && !stopped)
        {
            try
            {
                sleep(10L);
                waitForIdle();
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    private void waitForIdle() throws InterruptedException
    {
        synchronized (this)
        {
            if (!idle)
            {
                // rather wait until the checking is finished
            }
            // Without a document the method returns at once, and run polls again after 10 ms.
            if (document == null)
            {
                return; // nothing to check here
            }
            // The condition is looped on, so a notify that leaves idle false or pos at the end
            // puts the thread back to sleep.
            while (!idle || pos >= document.getLength())
            {
                if (pos >= document.getLength())
                {
                    waiting = true;
                    resetPending = false;
                }
                wait();
            }
            waiting = false;
        }

        // has something worth checking
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        // Busy-waits in 10 ms steps until no event is pending, so checking starts only while the
        // UI queue is empty.
        while (queue.peekEvent() != null)
        {
            this.sleep(10L);
        }
        try
        {
            // invokeAndWait blocks this thread until the runnable finishes on the event thread; if
            // it throws, pauseSpelling(false) sets idle false and checking stops until a wake-up.
            SwingUtilities.invokeAndWait(checkRunnable);
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
            pauseSpelling(false);
        }
        try
        {
            SwingUtilities.invokeAndWait(resumeRunnable);
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }

    private void resetPosition(boolean wakeup)
    {
        synchronized (this)
        {
            if (wakeup)
            {
                pos = 0;
            }
        }
    }

    @Override
    public void interrupt()
    {
        // The flag is set before the interrupt, so the run loop sees it even when the interrupt
        // lands in sleep or wait.
        stopped = true;
        super.interrupt();
    }

    /**
     * The offset the checker checks next.
     */
    static int getPending(SpellCheckThread thread)
    {
        return thread.pos;
    }

    public void spellCheckFrom(int offset)
    {
        if (document instanceof EditableDocument)
            ((EditableDocument)document).readLock();
        try
        {
            Element elem;

            elem = ((XMLDocument)document).getParagraphElement(offset);

            // A paragraph is checked when it is flagged as unchecked or a reset is pending;
            // otherwise only pos moves past it, and non-flagged elements are checked only during a
            // reset.
            if ((elem instanceof FlaggedElement && !((FlaggedElement)elem).getFlag()) || resetPending)
            {
                // remove markup inside the element that is scheduled for
                // rechecking.
                TextSpan span;

                boolean selectionOverlaps = false;
                if (pendingUpdate || resetPending)
                {
                    // Drops each highlight that starts or ends inside the paragraph; if a dropped
                    // one covers the selection start, selectionOverlaps makes later misspellings
                    // be marked rather than deferred.
                    LayoutInfo[] spans = Document.getEditor(host).getHighlighter().getHighlights();
                    for (int i = 0; i < spans.length; i++)
                    {
                        // is the span in the current element's area?
                        if ((spans[i].getStart() >= elem.getStartOffset() && spans[i].getStart() < elem.getEndOffset())
                            || (spans[i].getEnd() >= elem.getStartOffset() && spans[i].getEnd() < elem.getEndOffset()))
                        {
                            Document.getEditor(host).getHighlighter().removeHighlight(spans[i]);
                            if (spans[i].getStart() <= Document.getEditor(host).getSelectionStart()
                                && spans[i].getEnd() >= Document.getEditor(host).getSelectionStart())
                            {
                                // misspelled word under the caret or it's start touches the boundary,
                                // should not mark spans that fall under the caret.
                                selectionOverlaps = true;
                            }
                        }
                    }
                }

                boolean spell = false;
                // walk the words that end inside the current element
                for (int curPos = offset; curPos < document.getLength()
                    && (span = WordRangeFinder.findWordRange(curPos, document)) != null
                    && span != null && span.getOffset() + span.getLength() < elem.getEndOffset();
                    curPos = span.getOffset() + span.getLength())
                {
                    String wordPart = document.getText(span.getOffset(), span.getLength());
                    if (wordPart != null)
                    {
                        StringBuffer nonFieldPart = new StringBuffer(wordPart.length());
                        for (int i = 0; i < wordPart.length(); i++)
                        {
                            // Characters equal to FIELD_CHARS[0] are removed before the word
                            // reaches the speller.
                            if (wordPart.charAt(i) != XMLDocument.FIELD_CHARS[0])
                            {
                                nonFieldPart.append(wordPart.charAt(i));
                            }
                        }
                        wordPart = nonFieldPart.toString();
                    }
                    if (!speller.isCorrect(wordPart, span.getSpellerLanguage()))
                    {
                        // For example, with the caret at 14 inside the word spanning 12..17, the
                        // word is left unmarked and a restart from the paragraph start is
                        // requested, so a later pass can mark it.
                        if (((Document.getEditor(host).getSelectionStart() > span.getOffset()
                            && Document.getEditor(host).getSelectionEnd() <= span.getOffset() + span.getLength())
                            || pendingMark) && !selectionOverlaps)
                        {
                            // don't mark the word that falls under the caret
                            spell = true;
                            needsRestart = true;
                            restartPos = elem.getStartOffset();
                        }
                        else
                        {
                            LayoutInfo span2 = (LayoutInfo)Document.getEditor(host).getHighlighter().addHighlight(span.getOffset(),
                                span.getOffset() + span.getLength(), SpellCheckHighlighter.defaultPainter);
                        }
                    }
                    // else correct
                }
                Document.getEditor(host).getHighlighter().flushDamage();

                // A paragraph with a deferred word keeps its unchecked flag, so it is visited
                // again.
                if (!spell && elem instanceof FlaggedElement)
                {
                    ((FlaggedElement)elem).setFlag(true);
                }
            }
            // This line is not reached when a DocumentException is thrown, so pos does not advance
            // in that case.
            pos = elem.getEndOffset();
        }
        catch (DocumentException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (document instanceof EditableDocument)
                ((EditableDocument)document).readUnlock();
        }
    }

    public void onInsert(ChangeEdit edit)
    {
        if (document instanceof XMLDocument)
        {
            Element elem = ((XMLDocument)document).getParagraphElement(edit.getOffset());
            // Clears the flag on each paragraph the inserted text spans, stopping once a paragraph
            // end reaches offset plus length or the lookup returns the same paragraph again.
            while (elem != null)
            {
                if (elem instanceof FlaggedElement)
                {
                    ((FlaggedElement)elem).setFlag(false);
                }
                Element next = elem;
                elem = ((XMLDocument)document).getParagraphElement(next.getEndOffset());
                // stop at the last element or once the edited range is covered
                if (next.equals(elem) || edit.getOffset() + edit.getLength() <= next.getEndOffset())
                {
                    break;
                }
            }
        }
        // resetPosition sets pos to 0 but does not notify, so the worker picks this up only on its
        // next wake-up and rechecks only unflagged paragraphs unless a reset is pending.
        synchronized (this)
        {
            pendingUpdate = true;
            fromSelection = true;
            inserting = false;
            pendingMark = false;
        }
        resetPosition(true);
    }

    public void onDelete(ChangeEdit edit)
    {
        if (document instanceof XMLDocument)
        {
            Element elem = ((XMLDocument)document).getParagraphElement(edit.getOffset());
            // Only the paragraph at the deletion offset is marked unchecked.
            if (elem != null && elem instanceof FlaggedElement)
            {
                ((FlaggedElement)elem).setFlag(false);
            }
        }
        synchronized (this)
        {
            pendingUpdate = true;
            fromSelection = false;
            inserting = true;
            pendingMark = false;
        }
        resetPosition(true);
    }

    public void onChange(ChangeEdit edit)
    {

    }

    public void onModelEvent(ModelEvent event)
    {
        synchronized (this)
        {
            // Only onInsert and onDelete assign fromSelection and inserting, each setting one of
            // them true, so pendingMark is set here only before the first reported edit.
            if (!fromSelection && !inserting)
            {
                pendingMark = true;
            }
            if (needsRestart)
            {
                needsRestart = false;
                // For example, pos 30 with restartPos 10 gives 10, so the paragraph holding the
                // deferred word is checked again; a smaller pos is kept.
                pos = Math.min(pos, restartPos);
                pendingUpdate = true;
                notify();
            }
        }
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        // The listener moves from the old document to the new one, and the new one becomes the
        // document that is checked.
        if ((oldValue instanceof DocumentLimits) || (newValue instanceof DocumentLimits))
        {
            if (oldValue != null)
            {
                synchronized (this)
                {
                    ((DocumentLimits)oldValue).removeDocumentListener(this);
                }
            }
            if (newValue != null)
            {
                synchronized (this)
                {
                    ((DocumentLimits)newValue).addDocumentListener((DocumentChangeListener)this);
                    document = (DocumentLimits)newValue;
                }
            }
        }
    }
}
