/*
 * Inserts a footnote or endnote reference by building an XML fragment that the base insert action
 * pastes as a run inside a paragraph. initWithChange or initSimple builds the fragment and decides
 * whether the ChangeFootnote action runs afterwards, so one of them is called before
 * actionPerformed. actionPerformed wraps the whole insertion in one edit and adds a temporary
 * space in an empty paragraph, which it removes again. It then moves the caret past the inserted
 * reference.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;

public class InsertFootnoteAction extends DocumentInsertAction{
    /**
     * Paragraph is the only tag passed to the base action as enabling it; the element it inserts
     * is a RUN.
     */
    final private static XML.Tag[] enabledTags = new XML.Tag[]{
        XML.Tag.PARAGRAPH                                    
    };
    
    /**
     * These are the style IDs written into the fragment: refStyle for the reference runs and
     * textStyle for the note paragraph.
     */
    private String refStyle;
    private String textStyle;

    /**
     * These are handed unchanged to the ChangeFootnote action; only initWithChange sets them.
     */
    private BorderStyle2 changeTracker;
    private AlphaSequenceFormat changeInfo;
    private boolean markChanges;
    /**
     * Starts true; initSimple turns it off and initWithChange turns it back on.
     */
    private boolean changeEnabled = true;

    /**
     * The custom reference mark, at most 10 characters, or null for the automatic mark; it also
     * decides how far the caret moves.
     */
    private String noteText;

    public InsertFootnoteAction(){
        super("InsertFootnote", enabledTags, XML.Tag.RUN);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        final DocumentEditor editor = getEditor(ae);
        if(editor == null){ return; }
                
        int insPos = editor.getSelectionStart();
        int caretMovePos = insPos;

        XMLDocument xmlDOC = (XMLDocument)editor.getDocument();

        // Begins one edit that spans the temporary space, the insertion, the change action and the
        // space removal; endEdit closes it.
        xmlDOC.beginEdit(insPos);
        
        // insert a space before a footnote reference
        boolean isEmptyParagraph = false;
        {
            // In an empty paragraph a space is inserted first with the current attributes, and
            // insPos moves past it so the reference lands after the space. insPos moves on even if
            // inserting the space fails.
            if (xmlDOC.isEmptyParagraph(insPos)) {
                isEmptyParagraph = true;
            }

            if (isEmptyParagraph) {
                try {
                    xmlDOC.insertString(insPos, " ",
                        editor.getCurrentAttributes());
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
                insPos++;
            }
        }

        // initialize source xml
        setInsertPosition(insPos);

        // insert a foot note reference
        super.actionPerformed(ae);
        
        // After the fragment is in, runs the ChangeFootnote action from the editor's action map
        // with the stored change settings.
        if(changeEnabled){
            WriterEditorAction insertFootnoteAction = 
                (WriterEditorAction)(((ActionMap2)editor.getActionMap()).getAction((Object) "ChangeFootnote"));
            insertFootnoteAction.setChangeInfo(changeTracker, changeInfo, markChanges);
            insertFootnoteAction.actionPerformed(ae);
        }

        // caretMovePos still holds the original offset, so it first skips the temporary space.
        if (isEmptyParagraph) {
            caretMovePos++;
        }

        // The automatic mark advances the caret by 3, and custom text by its length plus 2. For
        // example, from offset 20 in a non-empty paragraph the text "ab" gives 24. In an empty
        // paragraph with no text, 20 + 1 + 3 gives 24, which becomes 23 once the space is removed.
        if(noteText == null){
            if(isEmptyParagraph) {
                caretMovePos += 3;
            } else {
                caretMovePos += 3;
            }
        }else{
            if(isEmptyParagraph) {
                caretMovePos += noteText.length() + 2;
            } else {
                caretMovePos += noteText.length() + 2;
            }
        }

        // The selection is collapsed before the space is removed. The caret is set again after
        // endEdit, less the removed space.
        editor.select(caretMovePos, caretMovePos);

        // remove the added space in front of the inserted footnote reference
        if (isEmptyParagraph) {
            // insPos points at the temporary space again; caretMovePos shrinks only if the removal
            // succeeds.
            insPos--;
            try {
                xmlDOC.remove(insPos, 1);
                caretMovePos--;
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
        
        xmlDOC.endEdit();
        
        editor.setCaretPosition(caretMovePos);
    }

    /**
     * Builds the fragment for a note whose ChangeFootnote step runs with these settings; noteText,
     * when given, replaces the automatic reference mark.
     */
    public void initWithChange(boolean isEndnote, 
        BorderStyle2 changeTracker, AlphaSequenceFormat changeInfo, 
        boolean markChanges, DocumentEditor editor, String noteText){

        this.changeEnabled = true;
        this.changeTracker = changeTracker;

        this.changeInfo = changeInfo;
        this.markChanges = markChanges;

        buildNoteXml(isEndnote, editor, noteText);
    }

    /**
     * Builds a fragment with the automatic reference mark and no ChangeFootnote step; the change
     * settings keep whatever values they had.
     */
    public void initSimple(boolean isEndnote, DocumentEditor editor){       
        this.changeEnabled = false;       
        buildNoteXml(isEndnote, editor, null);
    }

    private void buildNoteXml(boolean isEndnote,
        DocumentEditor editor, String _noteText){
        
        // trim the inserted text to at most 10 characters
        if(_noteText != null && _noteText.length() > 10){
            // For example, a 12-character text keeps its first 10 characters.
            _noteText = _noteText.substring(0, 10);
        }

        this.noteText = _noteText;
        
        // stylesheet         
        StyleSheet ss = ((XMLDocument)editor.getDocument()).getStyleSheet();

        // start note tag
        final String noteRefTag, refRunStart, noteTagEnd;

        // The note kind picks the note element's tags and the names of the reference and text
        // styles to look up.
        if(isEndnote){
            //<w:endnote w:id="1">
            refRunStart = "<w:endnote ";
            
            //</w:endnote>
            noteTagEnd = "</w:endnote>";
            
            //<w:endnoteRef />
            noteRefTag = "<w:endnoteRef />";

            // note text style
            // the styles are looked up by name; a document without them names Word's own
            Properties endnote_reference = ss.getStyleByName("endnote reference");
            refStyle = endnote_reference != null ? endnote_reference.getStyleId() : "EndnoteReference";

            // note content style
            Properties endnote_text = ss.getStyleByName("endnote text");
            textStyle = endnote_text != null ? endnote_text.getStyleId() : "EndnoteText";
        }else{
            //<w:footnote w:id="1">
            refRunStart = "<w:footnote ";
            
            //</w:footnote>
            noteTagEnd = "</w:footnote>";

            //<w:footnoteRef />
            noteRefTag = "<w:footnoteRef />";
            
            // note text style
            // the styles are looked up by name; a document without them names Word's own
            Properties footnote_reference = ss.getStyleByName("footnote reference");
            refStyle = footnote_reference != null ? footnote_reference.getStyleId() : "FootnoteReference";

            // note content style
            Properties footnote_text = ss.getStyleByName("footnote text");
            textStyle = footnote_text != null ? footnote_text.getStyleId() : "FootnoteText";
            
        }              
        
        // The outer run, styled with refStyle, holds the note element. Inside the note, a
        // paragraph styled with textStyle holds a run with the mark, an empty text run and a run
        // with one space. Custom text also sets suppressRef and is repeated as text after the note
        // element.
        StringBuffer source = new StringBuffer();
        source.append("<?StartFragment?>");
        
        source.append("<w:r>");
        source.append("<w:rPr>");
        source.append("<w:rStyle w:val=\""+ refStyle + "\" />");
        source.append("</w:rPr>");

        source.append(refRunStart);
        if(_noteText != null){
            source.append("w:suppressRef=\"on\"");
        }
        source.append(">");

        source.append("<w:p>");
        source.append("<w:pPr>");
        source.append("<w:pStyle w:val=\""+ textStyle + "\" />");
        source.append("<w:rPr>");
        source.append("</w:rPr>");
        source.append("</w:pPr>");

        source.append("<w:r>");
        source.append("<w:rPr>");
            // note ref style        
            source.append("<w:rStyle w:val=\""+ refStyle + "\" />");
        source.append("</w:rPr>");
        if(_noteText == null){
            source.append(noteRefTag);
        }else{
            source.append("<w:t>");
            // Escaped so that markup characters in custom text remain text in the fragment.
            source.append(escapeXml(_noteText));
            source.append("</w:t>");
        }
        source.append("</w:r>");

        source.append("<w:r>");
        source.append("<w:rPr>");
        source.append("</w:rPr>");
        source.append("<w:t></w:t>");
        source.append("</w:r>");

        source.append("<w:r>");
        source.append("<w:rPr>");

        source.append("</w:rPr>");

        source.append("<w:t> </w:t>");
        source.append("</w:r>");

        source.append("</w:p>");

        source.append(noteTagEnd);

        if(_noteText != null){
            source.append("<w:t>");
                source.append(escapeXml(_noteText));
            source.append("</w:t>");
        }
        
        source.append("</w:r>");
        source.append("<?endFragment?>");

        // The fragment reaches the base action as UTF-8 bytes; every Java platform supports UTF-8,
        // so the empty catch is not reached.
        try {
            super.setSource(source.toString().getBytes(
                "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
    }

    // escapes characters that would break the XML fragment
    private static String escapeXml(String text){
        // Apostrophes pass through unchanged. For example, a<b&c becomes a&lt;b&amp;c.
        StringBuffer escaped = new StringBuffer(text.length());
        for (int idx = 0; idx < text.length(); idx++) {
            char ch = text.charAt(idx);
            switch (ch) {
            case '&':
                escaped.append("&amp;");
                break;
            case '<':
                escaped.append("&lt;");
                break;
            case '>':
                escaped.append("&gt;");
                break;
            case '"':
                escaped.append("&quot;");
                break;
            default:
                escaped.append(ch);
            }
        }
        return escaped.toString();
    }
}
