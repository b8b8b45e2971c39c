/*
 * Adapts BiasHandler callbacks to a ContentBlock: it reports the block as the owner view and
 * forwards insert and remove bias events to it.
 */
package com.tf.write.model;

import javax.swing.text.Position;

class PositionBiasAdapter extends BiasHandler {
	final ContentBlock owner;
	private PositionBiasAdapter(ContentBlock cb) {
		super();
		owner = cb;
	}
	@Override
	public EditorView getOwnerView() {
		return owner;
	}
	@Override
	public void onInsertBias(int pos, Position.Bias bias) {
		owner.applyInsertBias(pos, bias);
	}
	@Override
	public void onRemoveBias(int pos, Position.Bias bias) {
		owner.applyRemoveBias(pos, bias);
	}
}
