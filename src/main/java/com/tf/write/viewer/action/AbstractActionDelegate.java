package com.tf.write.viewer.action;

import com.tf.write.ContextAwareAction;

/**
 * 명령 객체 delegate에 대한 abstract class.
 */
public abstract class AbstractActionDelegate extends ContextAwareAction implements IActionDelegate {

}
