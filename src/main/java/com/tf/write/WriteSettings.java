package com.tf.write;

/**
 * What a window shows around its document: the tool bar, the ruler and the status bar.
 */
public class WriteSettings {

    private boolean toolbarVisible = true;

    private boolean rulerVisible = true;

    private boolean statusBarVisible = true;

    public boolean isToolbarVisible() {
        return toolbarVisible;
    }

    public void setToolbarVisible(boolean visible) {
        this.toolbarVisible = visible;
    }

    public boolean isRulerVisible() {
        return rulerVisible;
    }

    public void setRulerVisible(boolean visible) {
        this.rulerVisible = visible;
    }

    public boolean isStatusBarVisible() {
        return statusBarVisible;
    }

    public void setStatusBarVisible(boolean visible) {
        this.statusBarVisible = visible;
    }
}
