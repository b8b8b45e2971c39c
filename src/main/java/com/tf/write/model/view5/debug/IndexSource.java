package com.tf.write.model.view5.debug;

/**
 * Something whose selected index changes, as an IndexEvent reports.
 */
public interface IndexSource {

    int getSelectedIndex();
}
