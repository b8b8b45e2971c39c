package com.tf.write.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import javax.swing.Action;

import org.xml.sax.SAXException;

/**
 * Abstract document model that can be read from and written to streams.
 */
public abstract class DocumentModel2 implements Cloneable, Serializable {

	/**
	 * Create a copy of this document model.
	 * 
	 * @return the copy, or null if it cannot be cloned
	 */
	@Override
	public Object clone() {
		// Performs a shallow Object.clone, so fields are shared with the original. Because this
		// class implements Cloneable the catch is not expected to run, but if it does, null is
		// returned instead of an exception.
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			o = null;
		}
		return o;
	}

	public abstract String getKind();

	public abstract DocumentStyles getStyleSheet();

	public abstract Action[] getActions();

	public abstract EditorView getView();

	public abstract DocumentLimits createContext(ContextSource host);

	/**
	 * attach and detach do nothing by default.
	 */
	public void attach(DocumentEditor editor) {
	}

	public void detach(DocumentEditor editor) {
	}

	/**
	 * The stream and reader/writer forms are separate abstract methods. Each write takes start and
	 * end positions that bound the range written.
	 */
	public abstract void read(InputStream input, DocumentLimits context, int direction) throws IOException,
			DocumentException, SAXException;

	public abstract void write(OutputStream output, DocumentLimits context, int posStart, int posEnd) throws IOException,
			DocumentException;

	public abstract void read(Reader reader, DocumentLimits context, int offset) throws IOException,
			DocumentException;

	public abstract void write(Writer writer, DocumentLimits context, int posStart, int posEnd) throws IOException,
			DocumentException;
}
