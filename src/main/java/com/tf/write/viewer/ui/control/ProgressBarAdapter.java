/*
 * Maps progress positions from a model range linearly onto a pixel range and shows them on the
 * memory monitor's progress bar. setRange must come first, because it sets the scale and the
 * starting pixel that setProgress relies on.
 */
package com.tf.write.viewer.ui.control;

import com.tf.write.viewer.ui.ProgressListener;

/**
 * Progress bar adapter to log the progress info.
 */
public class ProgressBarAdapter implements ProgressListener {
   
    private int modelMin, modelMax;
    private int pixelPosition;
    private int lastPixel;
    private int pixelMin, pixelMax;
    private float scale;
    
    public ProgressBarAdapter(MemoryMonitor memoryMonitor){
        this.monitor = memoryMonitor;
    }
    
    final MemoryMonitor  monitor;

    /* (non-Javadoc)
     * @see com.tf.write.viewer.ui.ProgressListener#setRange(int, int, int, int)
     */
    public void setRange(int modelMin, int modelMax, int pixelMin, int pixelMax) {
        this.modelMin = modelMin;
        this.modelMax = modelMax;
        this.pixelMin = pixelMin;
        this.pixelMax = pixelMax;
        // Pixels per model unit. For example, a model range of 0 to 200 mapped onto pixels 0 to
        // 100 gives a scale of 0.5.
        scale = (1f/(modelMax-modelMin)) * (this.pixelMax-this.pixelMin);
        pixelPosition = pixelMin;
        this.lastPixel = pixelMin;
        MemoryMonitor.getProgressBar(monitor).setMinimum(0);
        MemoryMonitor.getProgressBar(monitor).setMaximum(100);
    }

    /* (non-Javadoc)
     * @see com.tf.write.viewer.ui.ProgressListener#setProgress(int)
     */
    public void setProgress(int position) {       
        pixelPosition = pixelMin + (int)((position-modelMin) * scale);
        // Only a forward move that stays below pixelMax is shown. With the scale above, position
        // 150 gives 75. A repeat of 150 is skipped, and 200 gives 100, which is also skipped.
        if (pixelPosition < pixelMax  && pixelPosition > lastPixel){
            lastPixel = pixelPosition;
            // With no progress bar, the position is still recorded in lastPixel, but nothing is
            // shown.
            if (MemoryMonitor.getProgressBar(monitor)!=null){
                MemoryMonitor.getProgressBar(monitor).setValue(pixelPosition);
                monitor.refresh();
            }
        }
    }
}
