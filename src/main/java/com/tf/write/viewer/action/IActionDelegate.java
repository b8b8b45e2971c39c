package com.tf.write.viewer.action;

/**
 * 명령 객체 delegate marker interface.
 */
public interface IActionDelegate {

}
