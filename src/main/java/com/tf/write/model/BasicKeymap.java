package com.tf.write.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * A default implementation of a Keymap.
 * 
 */
class BasicKeymap
	implements EditorKeymap {

	/**
	 * Name of the Keymap.
	 */
	String name;

	/**
	 * Parent Keymap.
	 */
	EditorKeymap resolveParent;

	/**
	 * Table of Actions.
	 */
	Hashtable bindings;

	/**
	 * Default Action.
	 */
	Action defaultAction;

	/**
	 * Creates a new instance of BasicKeymap
	 * 
	 * @param name  the name of the keymap
	 * @param parent  the parent keymap
	 */
	BasicKeymap(String name, EditorKeymap parent) {
		this.name = name;
		this.resolveParent = parent;
		bindings = new Hashtable();
	}

	/**
	 * Fetches the default action of this keymap, or the parent's default action if none is set.
	 * 
	 * @return the default action
	 */
	public Action getDefaultAction() {
		if (defaultAction != null) {
			return defaultAction;
		}
		return (resolveParent != null) ? resolveParent.getDefaultAction() : null;
	}

	/**
	 * Sets the default action of this keymap.
	 * 
	 * @param a  the action
	 */
	public void setDefaultAction(Action a) {
		defaultAction = a;
	}

	/**
	 * Get the name of the keymap.
	 * 
	 * @return the keymap name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Fetches the action bound to the given keystroke, looking in the parent keymap if it is not bound here.
	 * 
	 * @param key  the keystroke
	 * @return the action
	 */
	public Action getAction(KeyStroke key) {
		Action a = (Action) bindings.get(key);
		if ((a == null) && (resolveParent != null)) {
			a = resolveParent.getAction(key);
		}
		return a;
	}

	/**
	 * Fetches the keystroke bindings for this keymap.
	 * 
	 * @return the key bindings
	 */
	public KeyStroke[] getKeyStrokes() {
		int i = 0;
		KeyStroke[] keys = new KeyStroke[bindings.size()];
		for (Enumeration e = bindings.keys(); e.hasMoreElements(); i++) {
			keys[i] = (KeyStroke) e.nextElement();
		}
		return keys;
	}

	/**
	 * Fetches the actions bound in this keymap. Actions bound only in parent keymaps are not included.
	 * 
	 * @return the bound actions
	 * @see #getKeyStrokes
	 */
	public Action[] getBoundActions() {
		int i = 0;
		Action[] actions = new Action[bindings.size()];
		for (Enumeration e = bindings.elements(); e.hasMoreElements(); i++) {
			actions[i] = (Action) e.nextElement();
		}
		return actions;
	}

	/**
	 * Fetches all of the keystrokes that will lead to a given action being executed.
	 * 
	 * @param action  the action
	 * @return the key strokes
	 */
	public KeyStroke[] getKeyStrokesFor(Action action) {
		if (action == null) {
			return null;
		}

		Vector<KeyStroke> v = null;
		KeyStroke[] retValue = null;
		for (Enumeration e = bindings.keys(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (bindings.get(o) == action) {
				if (v == null) {
					v = new Vector<KeyStroke>();
				}
				v.addElement((KeyStroke) o);
			}
		}
		if (resolveParent != null) {
			KeyStroke[] smResult = resolveParent.getKeyStrokesFor(action);

			if (smResult != null) {
				// Drop the parent's keystrokes that are bound locally.
				int rCount = 0;
				for (int counter = smResult.length - 1; counter >= 0; counter--) {
					if (isBound(smResult[counter])) {
						smResult[counter] = null;

						rCount++;
					}
				}
				if ((rCount > 0) && (rCount < smResult.length)) {
					if (v == null) {
						v = new Vector<KeyStroke>();
					}
					for (int counter = smResult.length - 1; counter >= 0; counter--) {
						if (smResult[counter] != null) {
							v.addElement(smResult[counter]);
						}
					}
				} else if (rCount == 0) {
					if (v == null) {
						retValue = smResult;
					} else {
						retValue = new KeyStroke[v.size() + smResult.length];
						v.copyInto(retValue);
						System.arraycopy(smResult, 0, retValue, v.size(), smResult.length);
						v = null;
					}
				}
			}
		}
		if (v != null) {
			retValue = new KeyStroke[v.size()];
			v.copyInto(retValue);
		}
		return retValue;
	}

	/**
	 * Checks to see if there is a binding for the given KeyStroke.
	 * 
	 * @param key  the key
	 * @return true if a binding exists, otherwise false
	 */
	public boolean isBound(KeyStroke key) {
		return bindings.containsKey(key);
	}

	/**
	 * Adds a binding to the keymap.
	 * 
	 * @param key  the key
	 * @param a  the action
	 */
	public void bind(KeyStroke key, Action a) {
		bindings.put(key, a);
	}

	/**
	 * Removes the binding of the given key from this keymap. It only removes bindings that are defined directly in this keymap and will not effect bindings defined in parent keymaps.
	 * 
	 * @param key  the key
	 */
	public void unbind(KeyStroke key) {
		bindings.remove(key);
	}

	/**
	 * Remove all of the bindings in the keymap. This will not effect any parent keymap bindings, only the bindings contained locally in this keymap will be removed.
	 */
	public void removeBindings() {
		bindings.clear();
	}

	/**
	 * Fetches the keymap this keymap inherits key bindings from.
	 * 
	 * @return resolve parent's keymap
	 */
	public EditorKeymap getResolveParent() {
		return resolveParent;
	}

	/**
	 * Sets the parent keymap which will be searched for bindings if a key-stroke can not be resolved locally.
	 * 
	 * @param p  the parent
	 */
	public void setResolveParent(EditorKeymap p) {
		resolveParent = p;
	}

	@Override
	public String toString() {
		return "Keymap[" + name + "]" + bindings;
	}

}
