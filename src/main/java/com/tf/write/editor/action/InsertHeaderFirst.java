package com.tf.write.editor.action;

/**
 * First Page Header command: gives the caret's section an empty first page header (HeaderFooterInserter)
 * when it has none, makes the pages show it, and puts the caret into it.
 */
@SuppressWarnings("serial")
public class InsertHeaderFirst extends InsertHeader {

    @Override
    protected int getPartType() {
        return 4;
    }
}
