/*
 * Runnable that, when run, makes its owning spell-check thread call spellCheckFrom with whatever
 * getPending returns for that owner at run time.
 */
package com.tf.write.model;

class DelayedUpdate implements Runnable {
    
    final SpellCheckThread owner;
    
    final Document document;
    
    
    DelayedUpdate(SpellCheckThread owner, Document document) {
        this.owner = owner;
        this.document = document;
    }

    public void run() {
        owner.spellCheckFrom(SpellCheckThread.getPending(owner));
    }
    
}
