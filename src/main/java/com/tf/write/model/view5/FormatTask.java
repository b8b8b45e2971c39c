package com.tf.write.model.view5;

/**
 * The work the background formatter runs on the event thread: a few more pages of the
 * document's layout.
 */
public class FormatTask implements Runnable {

    /** pages laid out per run, so that the event thread stays responsive */
    private static final int PAGES_PER_RUN = 4;

    private final BackgroundFormatter formatter;

    public FormatTask(BackgroundFormatter formatter) {
        this.formatter = formatter;
    }

    public void run() {
        PageWindow window = BackgroundFormatter.getWindow(formatter);
        if (window != null) {
            window.formatPages(PAGES_PER_RUN);
            window.getContext().pagesAdded();
        }
    }
}
