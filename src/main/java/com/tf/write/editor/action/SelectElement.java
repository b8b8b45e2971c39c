package com.tf.write.editor.action;

import com.tf.write.model.SelectElementAction;

/**
 * Select Object command: selects the picture, drawing or frame at the caret
 * (SelectElementAction); nothing when there is none.
 */
@SuppressWarnings("serial")
public class SelectElement extends SelectElementAction {
}
