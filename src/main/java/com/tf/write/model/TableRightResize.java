/*
 * Table resize type that passes null to its superclass and prints as TBLRSZ_RIGHT.
 */
package com.tf.write.model;

class TableRightResize
	extends TableResizeType {

	private TableRightResize() {
		super(null);
	}

	@Override
	public String toString() {
		return "TBLRSZ_RIGHT";
	}

	TableRightResize(PrivateCtorToken token) {
		this();
	}

}
