package com.tf.write;

import com.tf.write.model.DocumentLimits;
import com.tf.write.model.DocumentModel;
import com.tf.writefilter.FilterListener;

/**
 * Holds a document together with its model, title and a filter listener.
 */
public interface DocumentHolder {

    public DocumentModel getModel();
    
    public String getTitle();
    
    /**
     * Sets the document object.
     * @param doc    document object
     */
    public void setDocument(DocumentLimits doc);
    
    /**
     * Gets the document object.
     * @return document object
     */
    public DocumentLimits getDocument();

    /**
     * Sets the filter listener kept by this holder.
     */
    public void setListener(FilterListener listener);
}
