/*
 * Counts the fields in the active editor's selection and reports whether it found none, one or
 * several. lookup passes each selected range to FieldRef.countFields along with itself, so the
 * counter can record a field through setField. It stops at the first range that yields any match,
 * and with no ranges it checks the single position at the caret. The total is then mapped to one
 * of the three match constants.
 */
package com.tf.write;

import com.tf.write.model.Range;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.field.FieldRef;

public class FieldLookup {
    public static final int MATCH_NONE = 0;
    public static final int MATCH_ONE = 1;
    public static final int MATCH_MANY = 2;

    private int matchState = MATCH_NONE;
    private FieldRef field = null;

    public int getMatchState() {
        return matchState;
    }

    public FieldRef getField() {
        return field;
    }

    /**
     * Only the first field passed in is kept and later calls are ignored, so getField returns the
     * first one recorded during a lookup.
     */
    public void setField(FieldRef field) {
        if (this.field == null)
            this.field = field;
    }

    public static FieldLookup lookup(WriteWindow windows) {
        FieldLookup fieldLookup = new FieldLookup();
        // When any link from window to active controller is missing, the result stays at
        // MATCH_NONE with no field.
        if (windows == null || windows.getController() == null || windows.getController().getActiveController() == null)
            return fieldLookup;

        DocumentEditor documentEditor = windows.getController().getActiveController().getEditor();
        if (documentEditor == null)
            return fieldLookup;

        XMLDocument document = (XMLDocument) documentEditor.getDocument();

        Range[] selectedRanges = documentEditor.getSelections();

        int numberOfFieldMatch = 0;
        if (selectedRanges != null && selectedRanges.length > 0) {
            for (int i = 0; i < selectedRanges.length; i++) {
                numberOfFieldMatch += FieldRef.countFields(selectedRanges[i].start(), selectedRanges[i].end(), document, documentEditor, fieldLookup);
                // Later ranges are not counted once one range matches, so MATCH_MANY reflects only
                // the fields inside that range; for example, ranges holding 1 and then 2 fields
                // give a total of 1 and MATCH_ONE.
                if (numberOfFieldMatch > 0)
                    break;
            }
        } else {
            // With no selection ranges, the span checked is one position long, from the caret to
            // caret + 1.
            numberOfFieldMatch += FieldRef.countFields(documentEditor.getSelectionStart(), documentEditor.getSelectionStart() + 1, document, documentEditor, fieldLookup);
        }

        if (numberOfFieldMatch == 1) {
            fieldLookup.matchState = MATCH_ONE;
        } else if (numberOfFieldMatch > 1) {
            fieldLookup.matchState = MATCH_MANY;
        } else {
            fieldLookup.matchState = MATCH_NONE;
        }
        return fieldLookup;
    }
}
