package com.tf.write;

/**
 * The options object a window gives through getOption(): the shared {@link Config} instance,
 * whose window options (the picture tool bar flags) the window's listeners change.
 */
public class WriteOptions extends Config {

    /**
     * The options the windows share.
     */
    public static WriteOptions getOptions() {
        return (WriteOptions) Config.getInstance();
    }
}
