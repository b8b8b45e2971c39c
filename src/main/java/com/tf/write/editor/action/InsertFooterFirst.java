package com.tf.write.editor.action;

/**
 * First Page Footer command: gives the caret's section an empty first page footer (HeaderFooterInserter)
 * when it has none, makes the pages show it, and puts the caret into it.
 */
@SuppressWarnings("serial")
public class InsertFooterFirst extends InsertFooter {

    @Override
    protected int getPartType() {
        return 4;
    }
}
