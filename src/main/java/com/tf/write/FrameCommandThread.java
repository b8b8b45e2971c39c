/*
 * Runs one command string for a frame on its own thread by passing both to WriteFrame.runCommand
 * when the thread starts.
 */
package com.tf.write;

class FrameCommandThread extends Thread {
	final WriteFrame frame;

	FrameCommandThread( WriteFrame frame, String command ) {
		super();
		this.frame = frame;
		this.command = command;
	}
	
	@Override
	public void run() {
		WriteFrame.runCommand( frame, command );
	}
	
	final String command;
}
