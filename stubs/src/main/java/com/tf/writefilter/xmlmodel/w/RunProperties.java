/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.RunProperties: the properties of a run. */
package com.tf.writefilter.xmlmodel.w;

import com.tf.writefilter.xmlmodel.ColorValue;

/**
 * The properties of a run (w:rPr). Sizes are in half points; the int codes are the model's. A
 * value that was not set reads as null.
 */
public class RunProperties {

    private String fontName;
    private Integer fontSize;
    private int indent;
    private ColorValue color;
    private ColorValue backgroundColor;
    private int underlineType;
    private int underline;
    private Integer highlight;
    private Integer spacing;
    private Integer scale;
    private Shading shading;
    private Boolean bold;
    private Boolean italic;
    private Boolean strike;

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setColor(ColorValue color) {
        this.color = color;
    }

    public void setBackgroundColor(ColorValue backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setUnderlineType(int underlineType) {
        this.underlineType = underlineType;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    /** Sets the character spacing in twips. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /** Sets the width scale in percent. */
    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setShading(Shading shading) {
        this.shading = shading;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setStrike(boolean strike) {
        this.strike = strike;
    }

    public String getFontName() {
        return fontName;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public ColorValue getColor() {
        return color;
    }

    /** The highlight code (the order of the w:highlight values of ModelUtil). */
    public Integer getHighlight() {
        return highlight;
    }

    public Integer getSpacing() {
        return spacing;
    }

    public Integer getScale() {
        return scale;
    }

    public Shading getShading() {
        return shading;
    }

    public Boolean getBold() {
        return bold;
    }

    public Boolean getItalic() {
        return italic;
    }

    public Boolean getStrike() {
        return strike;
    }
}
