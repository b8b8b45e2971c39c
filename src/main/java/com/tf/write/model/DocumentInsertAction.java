package com.tf.write.model;

import com.tf.drawing.DrawingContext;
import com.tf.write.model.field.FieldInfo;
import com.tf.write.model.parser.FieldParser;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * This is an action for inserting new element to document.
 * Will find a position to insert (around the selection of caret) and do insertion
 * element.
 *
 * @see StyleAction
 */
public class DocumentInsertAction extends StyleAction {

	/** Allows insertion at the start of the found element. */
	private boolean insertOnly = true;
	/**
	 * tryInsertField sets this back to true when it returns false or inserts through findOffset.
	 */
	public void setInsertOnly(boolean insertOnly) {
		this.insertOnly = insertOnly;
	}
	
	/**
	 * When true, tryInsertField also inserts where a non-leaf child starts exactly at the offset.
	 * It is cleared after each successful insertion.
	 */
	private boolean autoSelect = false;
	
	/**
     * Sets the autoSelect flag.
     * 
     * @param autoSelect
     */
    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    /**
     * Returns the autoSelect flag.
     * 
     * @return boolean
     */
    public boolean isAutoSelect() {
        return autoSelect;
    }

    /** If an element is specified, tryInsertField() uses it. */
	private Element element;
	
	/**
     * Sets the element to insert the field at.
     * 
     * @param element
     *            The element to set.
     */
    public void setElement(Element element) {
    	// Used for only one insertion, because insertField clears it in its finally block.
    	this.element = element;
    }
    
    /**
     * Return the element to insert the field at.
     * 
     * @return Element
     */
    public Element getElement() {
    	return element;
    }

	/** drawing context */
	private DrawingContext drawingContext;
	
    /**
     * Sets the drawing context passed on insertion.
     * 
     * @param drawingContext
     *            The drawingContext to set.
     */
	public void setDrawingContext(DrawingContext drawingContext) {
		this.drawingContext = drawingContext;
	}
	
	/**
	 * field parser passed on insertion.
	 */
	private FieldParser fieldParser;
	
	/** 
	 * Set the field parser passed on insertion.
	 * @param fieldParser   The field parser to set
	 */
	public void setFieldParser(FieldParser fieldParser) {
		this.fieldParser = fieldParser;
	}
	
    /**
     * If this is null, actionPerformed dumps the stack and inserts nothing.
     */
    protected byte[] fieldBytes;

    protected XML.Tag[] fieldTags;

    protected XML.Tag fieldTag;

    /**
     * Both public field constructors set this to true.
     */
    boolean keepTag;
    
    /**
     * Create the action with the given action name,
     *
     * @param name The action name
     */
    public DocumentInsertAction(String name) {
        this(name, null, null);
    }
    
    /**
     * Create the action with the given action name,
     *
     * @param name The action name
     * @param tags SupportedXML.Tag
     * @param tag
     */
    public DocumentInsertAction(String name, XML.Tag[] tags, XML.Tag tag) {
        this(name, null, tags, tag);
    }

    /**
     * Create the action with the given action name,
     *
     * @param name The action name
     * @param field the bytes of field.
     * @param tags SupportedXML.Tag
     * @param tag
     */
    public DocumentInsertAction(String name, byte[] field, XML.Tag[] tags, XML.Tag tag) {
        this(name, field, tags, tag,true);
    }    

    /**
     * Create the action with the given action name,
     *
     * @param name The action name
     * @param field the bytes of field.
     * @param tags SupportedXML.Tag
     * @param tag
     * @param keepOrConvertTag
     */
    private DocumentInsertAction(String name, byte[] field, XML.Tag[] tags, XML.Tag tag, boolean keepOrConvertTag) {
        super(name);
        
        fieldBytes = field;
        fieldTags = tags;
        fieldTag = tag;
        keepTag = keepOrConvertTag;
    }
    
    
    /**
     * Appends a border element string.
     *
     * @param buf the target buffer
     * @param style the border style
     * @param pPr the element name
     */
    protected void appendBorder(StringBuffer buf, BorderStyle style, String pPr) {
        // Writes one self-closing border element named by pPr, with frame and shadow written as
        // on/off. style.color must not be null.
        buf.append("<w:"+pPr);
        buf.append(" w:val=\""+com.tf.writefilter.xmlmodel.w.BorderTypes.toXmlValue(style.style)+"\"");
        buf.append(" w:sz=\""+style.size+"\"");
        buf.append(" w:frame=\""+(style.frame?"on":"off")+"\"");
        buf.append(" w:shadow=\""+(style.shadow?"on":"off")+"\"");
        buf.append(" w:space=\""+style.space+"\"");
        buf.append(" w:color=\""+com.tf.writefilter.xmlmodel.ColorFormat.toHex(style.color.getRGB())+"\"");
        buf.append(" />");
    }

    /**
     * Appends a shading element (w:shd) string.
     *
     * @param buf the target buffer
     * @param style the shading style
     */
    protected void appendShading(StringBuffer buf, BorderStyles style) {
        // Unlike appendBorder, the color and fill attributes are left out when null.
        buf.append("<w:shd");
        buf.append(" w:val=\""+com.tf.writefilter.xmlmodel.w.ShadingPatterns.toXmlValue(style.pattern)+"\"");
		if(style.color != null) {
			buf.append(" w:color=\"" + com.tf.writefilter.xmlmodel.ColorFormat.toHex(style.color.getRGB()) + "\"");
		}
		if(style.fill != null) {
			buf.append(" w:fill=\"" + com.tf.writefilter.xmlmodel.ColorFormat.toHex(style.fill.getRGB()) + "\"");
		}
        buf.append(" />");
    }

    /**
     * Insert field
     * 
     * @param editor
     * @param doc
     * @param elMargin 
     * @param field
     * @param offset 
     * @param length 
     * @param tag
     * @param preProcessing
     * @param treeChildPath
     * @param isPreEditLine
     */
    protected void insertField(DocumentEditor editor, XMLDocument doc, int elMargin, byte[] field, int offset, int length, XML.Tag tag, boolean preProcessing, Element[] treeChildPath, boolean isPreEditLine) {
    	try {
            // The offset is shifted by insertOffset. Checked failures are rethrown unchecked, and
            // the finally block resets insertOffset and element even when the insert fails.
            getInserter(editor).insert(doc, elMargin, field, offset, length, tag, preProcessing, treeChildPath, getFieldInfo(), isNested(), isPreEditLine, isAutoSelect(), drawingContext, fieldParser);
    	} catch (IOException e) {
    		throw new RuntimeException("Unable to insert: " + e);
    	} catch (DocumentException e) {
    		throw new RuntimeException("Unable to insert: " + e);
    	} catch (SAXException e) {
    		throw new RuntimeException("Unable to insert:" +e);
    	} finally {
    		setElement(null);
    	}
    }
    
    /**
     * Insert field at the given offset, collecting the chain of elements that
     * start at that offset.
     * 
     * @param editor
     * @param doc
     * @param elMargin
     * @param elStart 
     * @param field
     * @param treePath
     * @param tag
     * @param isBandOrder
     */
    protected void insertFieldAt(DocumentEditor editor, XMLDocument doc, int elMargin, Element elStart, byte[] field
            , XML.Tag[] treePath, XML.Tag tag, boolean isBandOrder) {
    	Element insertReferenceElement = null;
    	Element[] treeChildPath=null;
        // Collects the ancestors of elStart that start at elMargin, outermost first. The first
        // ancestor starting elsewhere becomes the reference element. With elStart null, the path
        // is empty and the reference is null, so nothing is inserted.
        if ((elMargin > 0) || (elStart == null)) {
            Element elemClosest = doc.getRootElement(); 
            while ((elemClosest != null) && (elemClosest.getStart() != elMargin) && (!elemClosest.isLeaf())) {
                elemClosest = elemClosest.getChild(elemClosest.getChildOffset(elMargin));
            }
            Element elem = elStart; 
            Vector elemv = new Vector();
            // In nested mode elStart must have a FIELD ancestor, and collection starts from that
            // field's parent.
            if (nested) {
            	while (elem.getAttributes().getAttribute(ModelUtil.TAG) != XML.Tag.FIELD) {
            		elem = elem.getParent();
            	}
            	elem = elem.getParent();
	            while ((elem != null) && (elem.getStart() == elMargin)) {
	                elemv.add(0, elem);
	                elem = elem.getParent();
	            }
            } else {
	            while ((elem != null) && (elem.getStart() == elMargin)) {
	                elemv.add(0, elem);
	                elem = elem.getParent();
	            }
            }
            treeChildPath = new Element[elemv.size()];
            elemv.toArray(treeChildPath);            
            insertReferenceElement = elem;
        }else{
        	insertReferenceElement = elStart;
        }
        
        if (insertReferenceElement != null) {
        	// These count how many levels are descended on each side of the insertion point.
        	int skipFromLeftSide = 0;
        	int skipFromRightSide = 0;
            
            // At offset 0 only the left depth is counted, following the children at offset 0.
            if ((elMargin == 0) && (elStart != null)) {
                // content starting new element
                Element elem = insertReferenceElement;
                while ((!nested) && (elem != null) && (!elem.isLeaf())) {
                    elem = elem.getChild(elem.getChildOffset(elMargin));
                    skipFromLeftSide++;
                }
            }
            else{	// normal cases
                Element elem = insertReferenceElement;
                // The left depth follows the character just before the insertion point. The right
                // depth follows elMargin down to elStart, and elMargin is restored before use.
                elMargin--;
                // search the parent to get left starting point
                while ((!nested) && (elem != null) && (!elem.isLeaf())) {
                    elem = elem.getChild(elem.getChildOffset(elMargin));
                    skipFromLeftSide++;
                }
                elem = insertReferenceElement;
                elMargin++;
                // search the parent to get right starting point
                while ((elem != null) && (elem != elStart)) {
                    elem = elem.getChild(elem.getChildOffset(elMargin));
                    skipFromRightSide++;
                }
            }
            
            // move down one place to where the leaf gets its attributes from
            skipFromLeftSide = Math.max(0, skipFromLeftSide - 1);
            insertField(editor, doc, elMargin, field, skipFromLeftSide, skipFromRightSide, tag, true, treeChildPath, isBandOrder);	
        } else if (com.tf.write.debug.Debug.enabled) {
            com.tf.write.debug.Debug.check(false);
        }
    }
    
    
    
    /**
     * Tries to insert the field at the given offset.
     *
     * @param editor
     * @param doc
     * @param endOffset 
     * @param tags
     * @param tag
     * @param isBandOrder
     * @return True if action is done well.
     */
    boolean tryInsertField(DocumentEditor editor, XMLDocument doc, int endOffset, XML.Tag[] tags, XML.Tag tag, boolean isBandOrder) {
        Element elem = null;
        // An explicitly set element wins. Otherwise the lookup tries endOffset, then the offset
        // one before it.
        if (element != null) {
        	elem = element;
        } else {
        	elem = findElement(doc, endOffset, tags);
        	if (elem == null) {
        		elem = findElement(doc, endOffset - 1, tags);
        	}
        }
        // With no element found there is no place to insert at.
        if (elem == null) {
            setInsertOnly(true);
            return false;
        }
        Element child = elem.getChild(elem.getChildOffset(endOffset));
        
        // Inserts at the element start only when insertOnly is set. With autoSelect, it also
        // inserts where a non-leaf child starts at endOffset.
        if ((elem != null && elem.getStart() == endOffset && insertOnly) || 
        		(isAutoSelect() && child.getStart() == endOffset && !child.isLeaf())) {
            insertFieldAt(editor, doc, endOffset, elem, fieldBytes, tags, tag, isBandOrder);
            
            setAutoSelect(false);
            return true;
		} else if (endOffset > 0){	// not in begining.
			XML.Tag currentTag = null;
			// If several tags match, the last one wins. If none match, findOffset gets a null tag.
			for(int i = 0; i < tags.length; i++) {
				if(elem.getAttributes().getAttribute(ModelUtil.TAG).equals(tags[i])) {
					currentTag = tags[i];
				}
			}
			int offset = findOffset(doc, endOffset - 1, currentTag);
			if(offset != -1) {
			    // Inserts with length 0, no preprocessing and no child path.
			    insertField(editor, doc, endOffset, fieldBytes, offset, 0, tag, false, null, isBandOrder);
			    setInsertOnly(true);   // restore
			    setAutoSelect(false);
			    
			    return true;
			}else if (com.tf.write.debug.Debug.enabled) {
				com.tf.write.debug.Debug.check(false);
			}
        }else{
			if (com.tf.write.debug.Debug.enabled) {
				com.tf.write.debug.Debug.check(false);
			}
		}
        setInsertOnly(true);   // restore
        return false;
    }


    /**
     * Moves the caret after an insertion that changed the document length.
     *
     * @param edView
     * @param doc
     * @param endOffset
     * @param length
     */
    void adjustCaret(DocumentEditor edView, XMLDocument doc, int endOffset, int length) {
    	// The caret moves only when the document length changed and endOffset lies before the new
    	// end. For example, endOffset 5 with 'a' at offset 4 puts the caret at 6, and a '\n' there
    	// leaves it at 5.
    	int index = doc.getLength();
        if ((index != length) && (endOffset < index)) {
            if (endOffset > 0) {
                // Check for a \n right ahead of the caret.
                String str;
				try {
					str = doc.getText(endOffset - 1, 1);
				} catch (DocumentException e) {
					str = null;
				}
                
                if ((str != null) && (str.length() > 0) && (str.charAt(0) == '\n')) {
                    edView.setSelection(endOffset, endOffset);
                }
                else {
                    edView.setSelection(endOffset + 1, endOffset + 1);
                }
            }
            else {
            	// At offset 0 the caret always goes to 1.
            	edView.setSelection(1, 1);
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (fieldTags != null && fieldTag != null) {    // if tag is not specified, return
	        DocumentEditor editorview = getEditor(e);

	        if (fieldBytes == null) {
	            Thread.dumpStack();
	            return;
	        }
	        
	        if(editorview != null) {
	            XMLDocument doc = getDocument(editorview);
	           
	           // An insertIndex of -1 means the selection start is used.
	           int insertIndex = this.insertIndex == -1 ? editorview.getSelectionStart() : this.insertIndex;
	           int length = doc.getLength();
	           boolean inserted = false;
	            // Each attempt uses the same arguments; the loop stops at the first success, after
	            // at most fieldTags.length tries.
	            for (int i = 0; i < fieldTags.length; i++) {
	               // forceInsert is passed as the isBandOrder argument.
	               if(tryInsertField(editorview, doc, insertIndex, fieldTags, fieldTag, forceInsert)) {
	                  inserted = true;
	                  break;
	               }
	            }
	           
	           if(keepTag) {
	           	if(inserted) {
	           	}
	           }
	        }
    	// Resetting here makes insertIndex and forceInsert apply to one run only, once both tags
    	// are set.
    	setInsertIndex(-1);
    	setForceInsert(false);
    	
        }
    }
    
    /**
     * Set the raw bytes for the field
     *
     * @param bytes
     */
    public void setFieldBytes(byte[] bytes) {
        fieldBytes = bytes;
    }

    /**
     * Return the raw bytes for the field
     */
    public byte[] getFieldBytes() {
        return fieldBytes;
    }

    /**
     * Set the field tags...this is the set of legal tag locations that can be inserted
     *
     * @param tags
     */
    public void setFieldTags(XML.Tag[] tags) {
        fieldTags = tags;
    }

	public void setFieldTag(XML.Tag fieldTag) {
		this.fieldTag = fieldTag;
	}
	
	/**
     * The index for the field to insert
     */
	int insertIndex = -1;
	public void setInsertIndex(int insertIndex) {
		this.insertIndex = insertIndex;
	}

	boolean forceInsert = false;
	/**
     * Sets the flag passed to tryInsertField().
     *
     * @param forceInsert
     */
	public void setForceInsert(boolean forceInsert) {
		this.forceInsert = forceInsert;
	}

	private FieldInfo fieldInfo;
	public void setFieldInfo(FieldInfo fieldInfo) {
		this.fieldInfo = fieldInfo;
	}
	
	public FieldInfo getFieldInfo() {
		return fieldInfo;
	}
	
	private boolean nested;
	
	/**
	 * Sets condition to indicate whether field inserting is nested or not.
	 * 
	 * @param nested Flag to set.
	 */
	public void setNested(boolean nested) {
		this.nested = nested;
	}
	
	/**
	 * Returns condition to indicate whether field inserting is nested or not.
	 */
	public boolean isNested() {
		return nested;
	}
}
