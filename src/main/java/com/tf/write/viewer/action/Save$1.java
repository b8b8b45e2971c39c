/*
 * FileWriteService callback for saving to a custom path. It accepts a target only when
 * SessionState reports the parent URI as opened. It then writes the captured document to the
 * supplied XFile through Save.writeDocumentInternal.
 */
package com.tf.write.viewer.action;

import com.tf.io.FileWriteCallback;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.write.model.XMLDocument;
import com.tf.write.DocumentController;
import com.tf.write.SessionState;
import com.tf.write.viewer.ui.control.ViewerControl;

import java.io.IOException;

class Save$1 implements FileWriteCallback {
	/**
	 * Holds the MIME type passed in as fileType, not a path.
	 */
	final String savePath;
	final DocumentController model;
	final XMLDocument document;
	final ViewerControl controller;
	final Save owner;
	Save$1(Save save, String fileType, DocumentController documentController, XMLDocument xmlDocument, ViewerControl progressControl) throws IOException {
		owner = save;
		savePath = fileType;
		model = documentController;
		document = xmlDocument;
		controller = progressControl;
	}

	public boolean canHandle(String parentUri, String name) {
		return SessionState.isOpened(parentUri);
	}

	public boolean onFileWritten(XFile file, String parentUri, String name) throws IOException {
		Save.writeDocumentInternal(savePath, file, model, document, controller, XFUtil.getOutputStream(file));
		// writeDocument stored the XFile's absolute path; this replaces it with parentUri plus
		// name.
		model.getFileRequest().put("file.path", parentUri+name);
		return true;
	}
}
