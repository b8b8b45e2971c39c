/*
 * Drawing environment for word documents: it owns one layout environment, one property table and
 * two shape factories, both given this environment, and answers shape lookups by asking the
 * factories in order. The start and end index methods always return 0.
 */
package com.tf.write.model;

import java.util.Hashtable;

import com.tf.drawing.DrawingEnvironment;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.LayoutEnvironment;
import com.tf.drawing.ShapeFactory;
import com.tf.drawing.ShapeRenderer;

/**
 * 워드 문서에서 사용하는 도형 환경.
 */
public class TextEnvironment implements DrawingEnvironment {

	/**
	 * <code>LENGTH</code> value indicating the length of <code>factories</code>.
	 */
	public static final int LENGTH = 2;

	/**
	 * <code>FIRST</code> value indicating first factory.
	 */
	public static final int FIRST = 0;

	/**
	 * <code>SECOND</code> value indicating second factory.
	 */
	public static final int SECOND = 1;
	
	private LayoutEnvironment layout;
	private ShapeFactory[] factories;
	private Hashtable properties;
	
	public TextEnvironment() {
		layout = new WriteLayoutEnvironment();
		factories = new ShapeFactory[LENGTH];
		factories[FIRST] = new WriteShapeFactory(this);
		// The second factory also gets 2048; FIRST and SECOND index this array, so getFactory
		// accepts only 0 or 1 and throws ArrayIndexOutOfBoundsException otherwise.
		factories[SECOND] = new WriteShapeFactory(this, 2048);	
		properties = new Hashtable();
	}
	
	public ShapeFactory getFactory(int id) {
		return factories[id];
	}
	
	public int getStartIndex() {
		return 0;
	}

	public int getEndIndex() {
		return 0;
	}
	
	/**
	 * Get the length of factories.
	 */
	public int getFactoryCount() {
		return factories.length;
	}
	
	public LayoutEnvironment getLayoutEnvironment() {
		return layout;
	}

	public Hashtable getProperties() {
		return properties;
	}

	/**
	 * Each call returns a new renderer.
	 */
	public ShapeRenderer createRenderer() {
		return new ShapeRenderer();
	}
	
	/**
	 * Checks the first factory before the second, so a shape id found in both comes from the
	 * first; null when neither has it.
	 */
	public DrawingShape findStyle(int id) {
		for (int i = 0; i < factories.length; i++) {
			DrawingShape ds = factories[i].findShape(id);
			if (ds != null) return ds;
		}
		return null;
	}
}
