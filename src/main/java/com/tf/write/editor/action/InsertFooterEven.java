package com.tf.write.editor.action;

/**
 * Even Page Footer command: gives the caret's section an empty even page footer (HeaderFooterInserter)
 * when it has none, makes the pages show it, and puts the caret into it.
 */
@SuppressWarnings("serial")
public class InsertFooterEven extends InsertFooter {

    @Override
    protected int getPartType() {
        return 2;
    }
}
