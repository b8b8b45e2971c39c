/*
 * Stores the reader and otherwise relies entirely on the inherited TagHandler2 behaviour.
 */
package com.tf.write.model;

public class EmptyRunHandler extends TagHandler2 {
	final XMLReader reader;
	
	public EmptyRunHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
}
