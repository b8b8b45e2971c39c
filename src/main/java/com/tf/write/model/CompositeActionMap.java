package com.tf.write.model;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * An ActionMap that also exposes the actions of an ActionProvider, and its
 * default action under the default key.
 *
 * @see com.tf.write.model.ActionProvider
 */
class CompositeActionMap extends ActionMap {
    /**
     * The action provider
     */
    private ActionProvider provider;

    /**
     * Creates a new CompositeActionMap
     *
     * @param provider
     */
    CompositeActionMap(ActionProvider provider) {
        this.provider = provider;
    }

    /**
     *
     * Returns an array of <code>Object</code>s which are the keys for information
     * stored in this <code>ActionMap</code> or in its parent <code>ActionMap</code>.
     *
     */
    @Override
    public Object[] keys() {
        // The order is own keys, then the provider's actions, which serve as their own keys, then
        // DEFAULT last. For example, 2 keys, 3 actions and a default give 6 entries, with DEFAULT
        // at index 5.
        Object[] keys = super.keys();
        Action[] actions = provider.getActions();
	// Null arrays count as empty.
	int keyCount = (keys == null) ? 0 : keys.length;
	int actionCount = (actions == null) ? 0 : actions.length;
	boolean defaultAction = (provider.getDefaultAction() != null);
	if (defaultAction) {
	    actionCount++;
	}
	if (keyCount == 0) {
	    if (defaultAction) {
		Object[] keyRV = new Object[actionCount];
		if (actionCount > 1) {
		    System.arraycopy(actions, 0, keyRV, 0, actionCount - 1);
		}
		keyRV[actionCount - 1] = com.tf.write.model.ActionKeys.DEFAULT;
		return keyRV;
	    }
	    // With no own keys and no default action, the provider's array itself is returned, so it
	    // may be null.
	    return actions;
	}
	else if (actionCount == 0) {
	    return keys;
	}
	Object[] keyRV = new Object[keyCount + actionCount];
	System.arraycopy(keys, 0, keyRV, 0, keyCount);
	if (defaultAction) {
	    if (actionCount > 1) {
		System.arraycopy(actions, 0, keyRV, keyCount, actionCount - 1);
	    }
	    keyRV[keyCount + actionCount - 1] = com.tf.write.model.ActionKeys.DEFAULT;
	} else {
	    System.arraycopy(actions, 0, keyRV, keyCount, actionCount);
	}
	return keyRV;
    }


    /**
     * Returns the number of bindings in this
     * <code>ActionMap</code>.
     */
    @Override
    public int size() {
        Action[] actions = provider.getActions();
	int actionCount = (actions == null) ? 0 : actions.length;
	if (provider.getDefaultAction() != null) {
	    actionCount++;
	}
	// Provider actions are added to the count even if they are also bound directly, so duplicates
	// are counted twice.
	return super.size() + actionCount;
    }

    /**
     * Returns the <code>Action</code> with the specified key, or
     * <code>null</code> if one can not be found.
     *
     */
    @Override
    public Action get(Object key) {
        // Own bindings take precedence over the provider.
        Action action = super.get(key);

	if (action == null) {
            /* The default key maps to the default action; an Action key
             * maps to itself.
             */
	    if (key == com.tf.write.model.ActionKeys.DEFAULT) {
		action = provider.getDefaultAction();
	    }
	    else if (key instanceof Action) {
		action = (Action)key;
	    }
	}
	return action;
    }
}
