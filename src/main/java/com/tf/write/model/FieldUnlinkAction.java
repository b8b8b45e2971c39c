/*
 * Turns fields into plain text: either every field touched by the selection ranges or the single
 * field whose run holds the caret, all inside one beginEdit/endEdit pair on the document.
 * actionPerformed finds the run at each position and hands it to unlinkElement. unlinkElement
 * clears the run's field data, runs a SwitchFieldAction, rebuilds the field from its code range
 * and unlinks it. It returns the offset just before which the caller continues. Afterwards the
 * field-related keys are removed from the editor's input attributes.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.WriteWindow;
import com.tf.write.debug.Debug;
import com.tf.write.model.field.FieldCode;
import com.tf.write.model.field.FieldConstants;
import com.tf.write.model.field.FieldParser;
import com.tf.write.model.field.FieldRange;
import com.tf.write.model.field.FieldRef;

/**
 * FieldUnlink할 때 호출되는 Action 
 */
public class FieldUnlinkAction extends EditorAction {

    public FieldUnlinkAction() {
        super("FieldUnlink");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor docEditor = (DocumentEditor) getTarget(e);
        WriteWindow window = docEditor == null ? null : docEditor.getWindow();
        // Without an editor and window there is nothing to do, and no edit has been opened yet.
        if (docEditor == null || window == null) {
            return;
        }
        XMLDocument doc = (XMLDocument) docEditor.getDocument();
        Range[] tocFieldRanges = docEditor.getSelectionRanges();
        FieldRange fieldInstruction = null;
        doc.beginEdit(docEditor.getCurrentOffset());
        
        if (tocFieldRanges != null && tocFieldRanges.length > 0) {
            // Ranges and positions are walked from last to first, so text removed by an unlink
            // lies after every position still to visit and their offsets stay valid.
            for (int i = tocFieldRanges.length - 1; i >= 0; i--) {
                int start = tocFieldRanges[i].start();
                int end = tocFieldRanges[i].end();
                
                for (int pos = end - 1; pos >= start;) {
                    Element elem = doc.getElement(pos, XML.Tag.RUN);
                    int result = unlinkElement(docEditor, window, elem);
                    // A run outside any field is skipped whole: for a run starting at 10, pos
                    // becomes 9. With no run at all, pos just steps back one.
                    if(result < 0) {
                        pos = elem == null ? pos - 1 : elem.getStart() - 1;
                    } else {
                        pos = result - 1;
                    }
                }
            }
        } else {
            Element elem = doc.getElement(docEditor.getCurrentOffset(),  XML.Tag.RUN);
            // Each early return below still closes the edit opened above.
            if(elem == null) {
                if(Debug.ENABLED) {
                    Debug.check(false);
                }
                doc.endEdit();
                return;
            }
            if(FieldRef.findRange(elem.getStart(), doc) == null) {
                doc.endEdit();
                return; 
            }
            
            unlinkElement(docEditor, window, elem);
        }
        
        // These keys are removed once for both branches, after all unlinking and before the edit
        // closes.
        AttributeSet set = docEditor.getInputAttributes();
        set.removeAttribute("field_instruction");
        set.removeAttribute("field run");
        set.removeAttribute(ModelUtil.FIELD_INFO);
        set.removeAttribute("visible");
        
        doc.endEdit();
    }
    
    private int unlinkElement(DocumentEditor docEditor, WriteWindow window, Element elem) {
        // Returns -1 when there is no run or its start lies in no field, which tells the caller to
        // skip past that run.
        if (elem == null 
                || FieldRef.findRange(elem.getStart(), (XMLDocument) docEditor.getDocument()) == null) {
            return -1;          
        }        
   
        // The run's field attributes are cleared before the range is checked, so even a rejected
        // range leaves them cleared.
        ModelUtil.clearField(elem.getAttributes());        
       
        FieldRange fieldInstruction =  FieldRef.getFieldRange(elem.getStart(), (XMLDocument) docEditor.getDocument());
        // A usable instruction range needs 0 <= start < end; for example, start 5 with end 5 is
        // rejected with -1.
        if(fieldInstruction == null || fieldInstruction.start < 0 || fieldInstruction.start >= fieldInstruction.end) {
            if(Debug.ENABLED) {
                Debug.check(false);
                System.out.println(fieldInstruction);
            }
            return -1;                      
        }
        
        SwitchFieldAction switchAction = new SwitchFieldAction();
        switchAction.setMode(0);
        switchAction.actionPerformed(new ActionEvent(docEditor, ActionEvent.ACTION_PERFORMED, "SwitchField"));
        FieldRange[] tosField;
        FieldRef ref = null;
        
        XMLDocument doc = (XMLDocument) docEditor.getDocument();
        // If the field cannot be rebuilt, its start is returned, so the caller continues just
        // before it instead of retrying it.
        try {
            ref = FieldRef.createField(new FieldCode(fieldInstruction, doc), doc);
        } catch (Exception e) {
            e.printStackTrace();
            return fieldInstruction.start;
        }

        // The result stays as plain text; the marks and the code go (a Hyperlink so loses its
        // code runs).
        return FieldRef.unlink(doc, fieldInstruction.start);
    }
    
    private int unlinkField(DocumentEditor docEditor, WriteWindow window, FieldRange fieldInstruction) {
        XMLDocument doc = (XMLDocument) docEditor.getDocument();
        try {
            FieldRef ref = (FieldRef) FieldParser.parse(new FieldCode(fieldInstruction, doc), doc, null);
            if(ref != null) {
                return FieldRef.updateResult(ref.getResult(), doc, fieldInstruction.start);
            } else {
                if(Debug.ENABLED) {
                    Debug.check(false);
                }
                return -1;               
            }
        } catch (DocumentException de) {
             if (Debug.ENABLED) {
                de.printStackTrace();
            }
        } catch (FieldConstants fce) {
            if (Debug.ENABLED) {
                fce.printStackTrace();
            }
        }
        return -1;
    }   
}
