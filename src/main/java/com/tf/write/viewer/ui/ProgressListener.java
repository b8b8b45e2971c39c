package com.tf.write.viewer.ui;

/**
 * Receives the progress of a long task, in units of the task (the model range), to show it in
 * pixels of a bar (the pixel range).
 */
public interface ProgressListener {

    /** Sets the task's range and the bar's range that it maps to. */
    void setRange(int modelMin, int modelMax, int pixelMin, int pixelMax);

    /** The task reached the given position of its range. */
    void setProgress(int position);
}
