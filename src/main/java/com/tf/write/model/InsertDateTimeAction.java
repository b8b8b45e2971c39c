/*
 * Insert action named "insert-date-time-action" that gives the dateTime tag and insertionPoint to
 * DocumentInsertAction and leaves all behaviour to that base class.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;


public class InsertDateTimeAction extends DocumentInsertAction {

    private static XML.Tag[] tags = {XML.Tag.dateTime};

    public InsertDateTimeAction() {
        super("insert-date-time-action", tags, XML.Tag.insertionPoint);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
    }
}
