package com.tf.write.model;

/**
 * Hands an enabled value to the reader when visited.
 */
class DefaultActionAdapter extends AttributeVisitor {

	/**
	 * Visitor that reacts to any node by handing the reader an enabled on/off value.
	 */
	final ModelReader reader;

	//////////////////////////////////////////////////////////
	// Methods
	//////////////////////////////////////////////////////////
	/**
	 * Create a new instance.
	 */
	private DefaultActionAdapter(final ModelReader xmlReader) {
		super(xmlReader, null);
		reader = xmlReader;
	}

	@Override
	public void visitNode() {
		// Every visit sends a new enabled value, whatever the node holds.
		ModelReader.handle(reader, new com.tf.writefilter.xmlmodel.w.OnOffValue(true));
	}

	/**
	 * Delegates to the private constructor; the access argument is not used.
	 */
	DefaultActionAdapter(final ModelReader xmlReader, final ConstructorAccess access) {
		this(xmlReader);
	}
}
