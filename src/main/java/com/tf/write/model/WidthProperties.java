/*
 * Holds one table cell's width as a type code and a value, plus a cell attr and index, per-cell
 * widths, fit and wrap flags, borders, shading and layout. An instance is built from plain numbers
 * or read from an Element's attributes. In the Element case the element is kept, and the update
 * and store methods write attr or width back through its document. Setters and arithmetic helpers
 * change only the fields.
 */
package com.tf.write.model;

import com.tf.writefilter.xmlmodel.w.CellProperties;

public class 
WidthProperties 
	implements CellProperties {
	/**
	 * Unit code: 0 nil, 1 pct, 2 dxa, 3 auto, as getTypeName maps them.
	 */
	protected int type;
	protected int value;
	protected int attr;
	protected int index;
	protected TableWidth[] cells;
	protected boolean autoFit;
    protected boolean noWrap;
    protected boolean enabled;
    protected BorderStyle[] borders;
    protected BorderStyles shading;
    protected int layout;
    /**
     * Set only by the Element constructor; while it is null, storeAttr and storeValue return
     * without writing.
     */
    protected Element element;
	public static int TYPE_AUTO=3;
	public static int TYPE_DXA=2;
	public static int TYPE_NIL=0;
	public static int TYPE_PCT=1;
	/**
	 * Same array object as TableWidth.TYPE_NAMES, not a copy.
	 */
	public static String[] typeNames=TableWidth.TYPE_NAMES;
	
	/**
	 * Index used when none is given.
	 */
	public static final int NO_VALUE = -1;

	public static final int ZERO = 0;
	public static final int ONE = 1;
	
	public static final String []
		restartModes = new String [] { "continue", "restart" };
	
	public 
	WidthProperties() {
		// Defaults: type 3 (auto), value 0, attr 1, index NO_VALUE.
		this(3, 0, 1, WidthProperties.NO_VALUE);
	}
	
	public 
	WidthProperties(int value){
		// A value in dxa units with attr 1 and index NO_VALUE.
		this(TYPE_DXA, value, 1);
	}

	public 
	WidthProperties(int type, int value, int attr ) {
		// The index falls back to NO_VALUE.
		this(type, value, attr, WidthProperties.NO_VALUE);
		this.type = type;
		this.value = value;
		this.attr = attr;
	}
	
	/**
	 * Leaves cells, borders, shading and element null, the flags false and layout 0.
	 */
	public 
	WidthProperties(int type, int value, int attr, int index) {
		this.type = type;
		this.value = value;
		this.attr = attr;
		this.index = index;
	}
	
	public 
	WidthProperties(
		int type, int value, int attr, int index, BorderStyle[]borderArr, BorderStyles shadingModel) {
		this.type = type;
		this.value = value;
		this.attr = attr;
		this.index = index;
		
		// A new array is built and each non-null border and the shading go through copy(), so
		// later changes to the caller's array slots do not reach this object.
		if(borderArr!=null){
			borders = new BorderStyle[borderArr.length];
			for(int i=0;i<borderArr.length;i++) {
				if(borderArr[i]!=null){
	                borders[i] = borderArr[i].copy();
				}
			}
		}
		if(shadingModel!=null){
			shading = shadingModel.copy();
		}
	}
	
	/**
	 * Reads width, attr, index, cells, flags, borders, shading and layout from the element's
	 * attributes and keeps the element for the store methods; enabled is always true.
	 */
	public 
	WidthProperties(Element element) {
		this.element = element;
		AttributeSet2 atts = element.getAttributes();
		TableWidth w = ModelUtil.getCellWidth(atts);
		value = w.getValue();
		type = w.getType();
		attr = ModelUtil.getCellAttr(atts);
		index = ModelUtil.getCellIndex(atts);
		cells = ModelUtil.getCells(atts);
		autoFit = ModelUtil.isAutoFit(atts);
		noWrap = ModelUtil.isNoWrap(atts);
		enabled = true;
		borders = ModelUtil.getCellBorders(atts);
		shading = ModelUtil.getCellShading(atts);
		layout = ModelUtil.getLayout(atts);
	}
	
	/**
	 * Changes only the field; call storeValue afterwards to write the new value to the element.
	 */
	public void 
	add(int delta) {
		value += delta;
	}
	
	public void
	Inc() {
		value++;
	}
	
	public void
	subtract(int delta) {
		value -= delta;
	}
	
	public void 
	Dec() {
		value--;
	}
	
	public WidthProperties 
	copy() {
		// Only type, value, attr, index, borders and shading carry over. cells, the flags, layout
		// and element do not, so a copy's store methods do nothing.
		return new WidthProperties(type, value, attr, index, borders, shading);
	}	
	
	public int 
	getAttr() {
		return attr;
	}
	
	public void
	setAttr(int a) {
		attr = a;
	}

	public void
	addAttr(int d) {
		attr += d;
	}	
	
	public void
	updateAttr(int a) {
		setAttr(a);
		storeAttr();
	}	
	
	// Writes the current attr value back into the bound element's attributes.
	public void
	storeAttr() {
		// Only attr goes into the change set, so other attributes of the element stay as they are.
		if(element==null) return;
		AttributeSetWrapper atts = new AttributeSetWrapper();
		ModelUtil.setCellAttr(atts, attr);
		((XMLDocument)element.getDocument()).changeAttributes(element, atts, false);
	}	
	
	public int
	getType() {
		return type;
	}	
	
	public String
	getTypeName() {
		// Unknown codes fall back to "auto"; for example 2 gives "dxa" and 7 gives "auto".
		if(type==TYPE_AUTO) return "auto";
		else if(type==TYPE_DXA) return "dxa";
		else if(type==TYPE_NIL) return "nil";
		else if(type==TYPE_PCT) return "pct";
		return "auto";
	}
	
	public void
	setType(int t) {
		type = t;
	}	

	public int
	getValue() {
		return value;
	}	

	public void
	setValue(int v) {
		value = v;
	}		
	
	public void
	updateValue(int v) {
		setValue(v);
		storeValue();
	}		
	
	// Writes the current width (value and type) back into the bound element's attributes.
	public void
	storeValue() {
		if(element==null) return;
		AttributeSetWrapper atts = new AttributeSetWrapper();
		// The width is written as a new TableWidth combining the current value and type.
		ModelUtil.setCellWidth(atts, new TableWidth(value, type));
		((XMLDocument)element.getDocument()).changeAttributes(element, atts, false);
	}	
	
	public int
	getIndex() {
		return index;
	}	
	
	public void
	setIndex(int index) {
		this.index = index;
	}
	
	public void 
	setCell(int index, TableWidth value) {
		// cells is null unless it was set or read from an element, and index must lie within the
		// array.
		cells[index] = value;
	}

	public TableWidth 
	getCell(int index) {
		return cells[index];
	}	

	public TableWidth[]
	getCells() {
		return cells;
	}	
		
	public void
	setCells(TableWidth[] cs) {
		cells = cs;
	}
	
	public boolean
	isAutoFit() {
		return autoFit;
	}	
	
	public void
	setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;	
	}
	
	public boolean
	isNoWrap() {
		return noWrap;
	}	
	
	public void
	setNoWrap(boolean noWrap) {
		this.noWrap = noWrap;	
	}
	
	public boolean
	isEnabled() {
		return enabled;
	}	
	
	public void
	setEnabled(boolean enable) {
		this.enabled = enable;	
	}
	
    /**
     * A null border clears slot etype when an array exists. Otherwise an eight-slot array is made
     * on demand and a copy of b is stored, unless an equal border already fills the slot.
     */
    public void setBorder(int etype, BorderStyle b) {
        if(b==null) {
            if(borders!=null)
                borders[etype]=null;
            return;
        }
        if(borders==null) {
            borders = new BorderStyle[8];
        }
        if(borders[etype]!=null){
            if(!borders[etype].equals(b)) 
                borders[etype]=b.copy();
        }
        else {
            borders[etype]=b.copy();
        }
    }	
    
    /**
     * Acts only when an array already exists: it is replaced by eight slots holding copies of b's
     * non-null entries, so b needs at least eight entries. With no array, nothing changes.
     */
    public void setBorders(BorderStyle[] b) {
        if(borders!=null) {
            borders = new BorderStyle[8];
            for(int i=0;i<8;i++) {
                if(b[i]!=null) {
                    borders[i]=b[i].copy();
                }
            }
        }
    }	

    /**
     * After this, getBorders returns null and getBorder returns null for any index.
     */
    public void
    clearBorders() {
        borders = null;
    }
    
    public BorderStyle[]
    getBorders() {
        return borders;
    }   

    public BorderStyle
    getBorder(int i) {
        if(borders!=null) 
            return borders[i];
        else
            return null;
    }
    
    /**
     * Stores the given reference without copying it, unlike the copying constructor.
     */
    public void setShading(BorderStyles s) {
        shading = s;
    }
    
    public BorderStyles
    getShading() {
        return shading;
    }
    
    public void setLayout(int l) {
        layout = l;
    }
    
    public int getLayout() {
        return layout;
    }
}
