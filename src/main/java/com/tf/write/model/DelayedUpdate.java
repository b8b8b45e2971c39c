package com.tf.write.model;

class DelayedUpdate implements Runnable {
    
    final UpdateManager owner;
    
    final Document document;
    
    
    DelayedUpdate(UpdateManager owner, Document document) {
        this.owner = owner;
        this.document = document;
    }

    public void run() {
        owner.processPending(UpdateManager.getPending(owner));
    }
    
}
