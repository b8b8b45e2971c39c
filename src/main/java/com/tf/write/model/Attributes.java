package com.tf.write.model;

/**
 * Page and column layout values. reset() must restore exactly the field initializers, so a new
 * field needs both.
 */
public class Attributes {
	
    private int columns = 1;
    private int rows = 1;
    private int spacing = 1;
    
    private int margin = 1;
    private int pageWidth = 567;
    private int pageHeight = -1;
	private int orientation = 1;
	private int gutter = 0;
    
    /**
     * Range for background content
     */
    private Range background = null;

    /**
     * Where the caret is on its line: the count of characters before it, from 1, and the line.
     */
    private int count = 0;
    private PositionRange range = null;

    /**
     * Return the width of a page
     */    
    public int getPageWidth() {
    	return pageWidth;
    }
    
    /**
     * Return the page orientation
     */ 
    public int getOrientation(){
    	return orientation;
    }
    
    /**
     * Return the page height of a page.
     */    
    public int getPageHeight() {
    	return pageHeight;
    }

    public int getColumns() {
        return columns;
    }	
    
    public int getRows() {
        return rows;
    }

    /**
     * Return the margin
     */
    public int getMargin() {
        return margin;
    }

    /**
     * Return the spacing between columns
     */
    public int getSpacing() {
        return spacing;
    }

    public int getGutter() {
		return gutter;
	}
    
    /**
     * Return the background content
     */
    public Range getBackground() {
        return background;
    }
    
    public void setPageWidth(int width) {
    	this.pageWidth = width;
    }
    
    public void setOrientation(int orientation){
    	this.orientation=orientation;
    }
    
    public void setPageHeight(int height) {
    	this.pageHeight = height;
    }
    
    public void setColumns(int columns) {
    	this.columns = columns;
    }
    
    public void setRows(int rows) {
    	this.rows = rows;
    }

    /**
     * Update page's margin size
     */
    public void setMargin(int lo) {
        // One value is used for the page margin.
        margin = lo;
    }
    
    /**
     * Update column's spacing size
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Gutter
     */
    public void setGutter(int gutterMargin) {
        this.gutter = gutterMargin;
    }
    
    /**
     * Set background-content
     */
    public void setBackground(Range contentRange) {
        this.background = contentRange;
    }
    
    /**
     * Reset all values to default
     */
    public void reset() {
        // These defaults repeat the field initializers above and must be kept equal to them.
        columns = 1;
        rows = 1;
        spacing = 1;
        margin = 1;
        pageWidth = 567;
        pageHeight = -1;
        orientation = 1;
		gutter = 0;
        background = null;        
        count = 0;
        range = null;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public PositionRange getRange() {
        return range;
    }

    public void setRange(PositionRange range) {
        this.range = range;
    }
}
