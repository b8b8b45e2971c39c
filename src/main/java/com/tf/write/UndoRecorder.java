/*
 * Receives undoable edits from the document and adds them to the panel's undo manager. Edits that
 * arrive between a BeginCompoundEvent and an EndCompoundEvent are collected into one CompoundEdit.
 * A compound that ends up holding a single edit is replaced by that edit. Context attributes on
 * each event decide whether an edit is made non-significant. For inserted text, they also decide
 * whether a NoOpUndoableEdit separator is added, using groupIndex to follow the current typing
 * group. Removals, compound edits and type-0 position events from the model reset that group.
 */
package com.tf.write;

import com.tf.write.model.AttributeSet2;
import com.tf.write.model.CompoundEdit;
import com.tf.write.model.EditableDocument;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.PositionEvent;
import com.tf.write.model.UndoUtils;
import com.tf.write.model.event.BeginCompoundEvent;
import com.tf.write.model.event.ChangeEdit;
import com.tf.write.model.event.ContextEvent;
import com.tf.write.model.event.EditKind;
import com.tf.write.model.event.EndCompoundEvent;
import com.tf.write.model.event.GroupBreakEdit;
import com.tf.write.model.event.ModelEvent;
import com.tf.write.model.event.ModelListener;
import com.tf.write.model.event.SettableEdit;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

class UndoRecorder implements UndoableEditListener, ModelListener
{

final DocumentPanel owner;

    /**
     * While true, every incoming edit is dropped: it is neither collected into a compound nor
     * added to the undo manager.
     */
    private boolean suppressed;

    /**
     * Non-null only between a begin event and its matching end event, and holds the edits
     * collected so far.
     */
    private CompoundEdit compound;

    /**
     * -1 means no group is active; otherwise it holds the last group index for which a separator
     * edit was added.
     */
    private int groupIndex;

    UndoRecorder(DocumentPanel panel)
    {
		this.owner = panel;
        suppressed = false;
        compound   = null;
        groupIndex = -1;
    }

    public void setSuppressed(boolean suppress)
    {
        suppressed = suppress;
    }

    public boolean isSuppressed()
    {
        return suppressed;
    }

    public void undoableEditHappened(UndoableEditEvent e)
    {
        if (suppressed)
        {
            return;
        }

        UndoableEdit edit = e.getEdit();
        AttributeSet2 attrs = null;
        if (edit instanceof BeginCompoundEvent)
        {
            // begin a compound edit
            EditableDocument document = (EditableDocument)owner.getDocument();
            BeginCompoundEvent bce = (BeginCompoundEvent)edit;
            // A new begin replaces any compound still open, and the begin event itself is never
            // added to the undo manager.
            compound = new CompoundEdit(document, bce.getName(), 0, EditKind.COMPOUND);
            return;
        }
        else if (!(edit instanceof GroupBreakEdit) && !(edit instanceof EndCompoundEvent) && compound != null)
        {
            // add the edit to the compound
            compound.addEdit(edit);
            // The check is on the event, not the edit; a copy of its attributes is kept so they
            // can be used if the compound later collapses to a single edit.
            if (e instanceof ContextEvent && ((ContextEvent)e).getAttributes() != null)
            {
                compound.setAttributes(((ContextEvent)e).getAttributes().copy());
            }
            return;
        }
        else
        {
            // handle end of compound edit
            if (edit instanceof EndCompoundEvent)
            {
                // An end event without a matching begin is ignored entirely.
                if (compound == null) return;
                compound.end();
                // A compound holding only one edit is unwrapped, so the undo manager gets the
                // plain edit together with the attributes stored from its event.
                if( compound.isSingleEdit() )
                {
                    // the compound contains a single edit, replace
                    // the compound with the single edit
                    edit = compound.getSingleEdit();
                    attrs = compound.getAttributes();
                }
                else
                {
                    edit = compound;
                }
                compound = null;
            }
        }

        // When the event carries context, its attributes (possibly null) replace any taken from
        // the compound.
        if( e instanceof ContextEvent )
        {
            attrs = ((ContextEvent)e).getAttributes();
        }

        if( attrs != null )
        {
            // Insignificant edits are marked non-significant, so a Swing undo steps past them to
            // the next significant edit.
            if( UndoUtils.isInsignificant( attrs ) )
            {
                edit = wrapEdit( edit );
            }
            else if( (edit instanceof ChangeEdit) && ((ChangeEdit)edit).getKind().equals(EditKind.INSERT) && !WriteFlags.isEnabled() )
            {
                // With WriteFlags disabled, typed inserts are made non-significant, and a
                // NoOpUndoableEdit added just before the edit acts as the group separator.
                edit = wrapEdit( edit );
                if( UndoUtils.isGroupBoundary( attrs ) )
                {
                    // At a group boundary with no active group, a separator is added; with an
                    // active group, the group is only ended.
                    if( groupIndex < 0 )
                    {
                        DocumentPanel.getUndoManager(owner).addEdit( new NoOpUndoableEdit() );
                    }
                    else
                    {
                        resetGroup();
                    }
                }
                else
                {
                    int index = ModelUtil.getGroupIndex( attrs );
                    // A negative index adds nothing, and so does the same index repeated. For
                    // example, inserts in group 3 and then group 4 add a separator only at the
                    // first insert of group 4.
                    if( index >= 0 && groupIndex != index )
                    {
                        groupIndex = index;
                        DocumentPanel.getUndoManager(owner).addEdit( new NoOpUndoableEdit() );
                    }
                }
            }
            else if (edit instanceof ChangeEdit && ((ChangeEdit) edit).getKind().equals(EditKind.REMOVE))
            {
                // After a removal, the next insert that carries a group index starts a new group
                // with its own separator.
                resetGroup();
            }
        }

        if( edit instanceof ChangeEdit && ((ChangeEdit)edit).getKind().equals(EditKind.COMPOUND) )
        {
            resetGroup();
        }
        DocumentPanel.getUndoManager(owner).addEdit(edit);

        DocumentPanel.updateUndoState(owner);
    }

    public void resetGroup() {
		groupIndex = -1;
	}

	/**
	 * A SettableEdit is changed in place; any other edit is wrapped in a WrappedEdit, so the
	 * returned object may differ from the argument.
	 */
	private UndoableEdit wrapEdit(UndoableEdit edit)
    {
        if (edit instanceof SettableEdit)
        {
            ((SettableEdit)edit).setSignificant(false);
        }
        else
        {
            edit = new WrappedEdit(edit);
        }
        return edit;
    }

    public void onModelEvent(ModelEvent me)
    {
        if (me instanceof PositionEvent)
        {
            PositionEvent pe = (PositionEvent)me;
            // Only position events of type 0 end the current typing group.
            if (pe.getType() == 0)
            {
                resetGroup();
            }
        }
    }
}
