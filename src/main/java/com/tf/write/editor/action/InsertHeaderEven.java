package com.tf.write.editor.action;

/**
 * Even Page Header command: gives the caret's section an empty even page header (HeaderFooterInserter)
 * when it has none, makes the pages show it, and puts the caret into it.
 */
@SuppressWarnings("serial")
public class InsertHeaderEven extends InsertHeader {

    @Override
    protected int getPartType() {
        return 2;
    }
}
