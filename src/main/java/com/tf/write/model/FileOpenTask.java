/*
 * Restores the saved session state for a path into a window when run. For a path on the custom
 * file system, it also records that path's directory as the last directory.
 */
package com.tf.write.model;

import com.tf.io.custom.CustomFileSystem;
import com.tf.write.Config;
import com.tf.write.SessionState;
import com.tf.write.WriteWindow;
import com.tf.write.util.FileUtil;

class FileOpenTask implements Runnable {
	final String path;
	final WriteWindow listener;


	FileOpenTask(String file, WriteWindow win) {
		 path = file;
		 listener = win;
	}
	
	public void run() {
		SessionState.restore(path, listener);
		if (CustomFileSystem.isCustomPath(path)) {
			Config.setLastDirectory(FileUtil.getDirectory(path));
		}
			
	}
	

}
