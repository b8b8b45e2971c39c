/*
 * Runnable that, when run, asks SessionState to open the file name given at construction.
 */
package com.tf.write;

class FileOpenTask implements Runnable {
    final WriteFrame frame;
    final String fileName;

    FileOpenTask(WriteFrame frame, String fileName) {
        this.frame = frame;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        SessionState.openFile(fileName);
    }
}
