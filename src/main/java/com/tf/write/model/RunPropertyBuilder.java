/*
 * Turns one run element of the document model into a serializer Run. visitElement skips run type
 * 7, has visitAttributes reset and fill a RunProperties from the element's attributes, has addRun
 * add the element's text, attaches the properties and, when the owner's content type is 3, adds
 * the Run to the owner's current paragraph. The runProperties and run fields are created lazily
 * and cleared at the start of each visitAttributes, so one builder works on one element at a time
 * and holds mutable state that is not synchronized.
 */
package com.tf.write.model;

import java.awt.Color;
import java.util.Enumeration;

import com.tf.common.debug.DebugLog;
import com.tf.writefilter.xmlmodel.ColorValue;
import com.tf.writefilter.xmlmodel.w.Run;
import com.tf.writefilter.xmlmodel.w.RunProperties;
import com.tf.writefilter.xmlmodel.w.Shading;
import com.tf.writefilter.xmlmodel.w.Text;

/**
 * RunPropertyBuilder converts the attributes and text of a run element
 * into run and run property elements for serialization.
 */
class RunPropertyBuilder extends ContextAwareActionBase {

	final DocumentSerializer owner;
    /**
     * Created by getRunProperties only when a handled attribute sets a property; for an element
     * with none it stays null and visitElement attaches nothing.
     */
    private RunProperties runProperties;
    /**
     * Created by getRun when text is added or properties are attached; it stays null only when the
     * element gave neither, and then nothing is added to the paragraph.
     */
    private Run run;

    RunPropertyBuilder(DocumentSerializer owner) {
    	super(owner,null);
    	this.owner = owner;
    }

    /**
     * Returns the same instance on every call until visitAttributes clears the field for the next
     * element.
     */
    private RunProperties getRunProperties() {
		if (runProperties == null) {
			runProperties = new RunProperties();
		}
		return runProperties;
	}
    
    private Run getRun() {
		if (run == null) {
			run = new Run();
		}
		return run;
	}

    private void applyRunStyle(AttributeSet2 aAttrs) {}
    private void applyOutline(AttributeSet2 aAttrs) {}
    private void applyShadow(AttributeSet2 aAttrs) {}

    /** An action to apply a font.
     * @see ModelUtil#FONT_NAME_KEY
     */
    private void applyFont(AttributeSet2 aAttrs) {
        if (ModelUtil.getFontName(aAttrs) != null)
        	getRunProperties().setFontName(ModelUtil.getFontName(aAttrs));
    }

    /** Stores half of the indent value.
     * @see ModelUtil#INDENT_KEY
     */
    private void applyIndent(AttributeSet2 aAttrs) {
        // Integer division truncates toward zero: an indent of 7 is stored as 3, and -7 as -3.
        int p = ModelUtil.getIndent(aAttrs);
        getRunProperties().setIndent(p /2);
    }

    /** An action to apply foreground color.
     * @see ModelUtil#COLOR_KEY
     */
    private void applyColor(AttributeSet2 aAttrs) {
        // Expects getColor to return a colour whenever COLOR_KEY is present, since getRGB is
        // called on it directly; getRGB packs alpha, red, green and blue into one int, so opaque
        // red gives 0xFFFF0000.
        Color lColor = ModelUtil.getColor(aAttrs);
        getRunProperties().setColor(new ColorValue(lColor.getRGB()));
    }

    /**
     * @see ModelUtil#FONT_SIZE
     */
    private void applyHighlight(AttributeSet2 aAttrs) {
    	// Sets the font size from ModelUtil.getFontSize; visitAttributes calls it for FONT_SIZE,
    	// while the highlight itself is set by applyDefaultHighlight and applyHighlightType.
    	getRunProperties().setFontSize(ModelUtil.getFontSize(aAttrs));
    }

    private void applyUnderlineType(AttributeSet2 aAttrs) {
    	getRunProperties().setUnderlineType(ModelUtil.getUnderlineType(aAttrs));
    }

    private void applyDefaultHighlight(AttributeSet2 aAttrs) {
    	// Ignores the attribute set and always sets highlight 2.
    	getRunProperties().setHighlight(2);
    }

    private void applyHighlightType(AttributeSet2 aAttrs) {
    	// Later keys win: if both DEFAULT_HIGHLIGHT_KEY and HIGHLIGHT_TYPE_KEY are present,
    	// whichever the key enumeration yields last decides the highlight.
    	getRunProperties().setHighlight(ModelUtil.getHighlightType(aAttrs));
    }

    /** An action to apply char background color.
     * @see ModelUtil#CUSTOM_BACKGROUND_KEY
     */
    private void applyBackgroundColor(AttributeSet2 aAttrs) {
        // Same expectation as applyColor: a background colour must be present for the key, and its
        // packed ARGB int is stored.
        Color lColor = ModelUtil.getBackgroundColor(aAttrs);
        getRunProperties().setBackgroundColor(new ColorValue(lColor.getRGB()));
    }

    private void applySpacing(AttributeSet2 aAttrs) {
    	getRunProperties().setSpacing(ModelUtil.getSpacing(aAttrs));
    }
    
    private void applyScale(AttributeSet2 aAttrs) {
    	getRunProperties().setScale(ModelUtil.getScale(aAttrs));
    }

    private void applyKerning(AttributeSet2 aAttrs) {}
    
    /** An action to apply shading.
     */
    private void applyShading(AttributeSet2 aAttrs) {
        BorderStyles lBorderStyle = ModelUtil.getShading(aAttrs);
        // All four shading values are taken from the one BorderStyles object; an automatic
        // (unset) colour stays null.
        Shading lBorder = new Shading();
    	lBorder.setForeground(colorValue(lBorderStyle.color));
        lBorder.setFill(colorValue(lBorderStyle.fill));
        lBorder.setBackground(colorValue(lBorderStyle.background));
        lBorder.setPattern(lBorderStyle.pattern);
        getRunProperties().setShading(lBorder);
    }

    private static ColorValue colorValue(Color color) {
        return color != null ? new ColorValue(color.getRGB()) : null;
    }

    private void applyPosition(AttributeSet2 aAttrs) {
    }
    
    private void applyEffect(AttributeSet2 aAttrs) {
    }
    
    private void applyEmphasis(AttributeSet2 aAttrs) {
    }
    
    private void applyFitText(AttributeSet2 aAttrs) {
    }

    /** An action for use with toggle attributs, corresponding to 
     * boolean on and off values of the run properties.
     * @see ModelUtil#BOLD_SELECTION_KEY
     */
    private void applyBold(AttributeSet2 aAttrs) {
    	// Stores the boolean whether it is true or false, so an explicit off is set on the
    	// properties as well as an on.
    	getRunProperties().setBold(ModelUtil.isBold(aAttrs));
    }

    /** An action for use with toggle attributs, corresponding to 
     * boolean on and off values of the run properties.
     * @see ModelUtil#ITALIC_SELECTION_KEY
     */
    private void applyItalic(AttributeSet2 aAttrs) {
    	getRunProperties().setItalic(ModelUtil.isItalic(aAttrs));
    }

    /** An action for applying underline property.
     * @see ModelUtil#UNDERLINE_SELECTION_KEY
     */
    private void applyUnderline(AttributeSet2 aAttrs) {
	// Unlike bold, italic and strike, this passes the underline style value from
	// ModelUtil.getUnderlineStyle rather than a boolean.
	getRunProperties().setUnderline(ModelUtil.getUnderlineStyle(aAttrs));
    }

    /** An action for applying strike property.
     * @see ModelUtil#STRIKE_SELECTION_KEY
     */
    private void applyStrike(AttributeSet2 aAttrs) {
    	getRunProperties().setStrike(ModelUtil.isStrike(aAttrs));
    }

    /**
     * @see ModelUtil#SUB_SUP_SELECTION_KEY
     */
    private void applySubSup(AttributeSet2 aAttrs) {
    }
    //-----------------------------------------------------------------------------

    private void addRun(Element run) {
        // The text span runs from the element's start for end minus start characters: start 10 and
        // end 15 read five characters.
        final int lCharOffs = run.getStart();
        final int runLength1 = run.getEnd() - lCharOffs;
        int lCharType = ModelUtil.getRunType(run.getAttributes());
        DebugLog.println("RUN_TYPE " + lCharType);
        switch(lCharType) {
	        // Only run type 0 contributes text; every other type leaves the Run untouched here.
	        case 0:
	            Text lRunTxt = new Text();
	            try {
					lRunTxt.setText(run.getDocument().getText(lCharOffs, runLength1));
				} catch (DocumentException e) {
				}
	        // A run whose text is exactly "\n" returns before getRun, so it adds no text; any
	        // other text, including one that merely contains a newline, is added.
	        if (lRunTxt.getText().equals("\n")) {
	            return;
	        }
            	getRun().addText(lRunTxt);
	            break;
            default:
            	break;
        }
    }

    /*
     * Visits the given element: converts its attributes and text into a run.
     * Elements of run type 7 are skipped.
     */
    @Override
    public void visitElement(Element elem) {
        if (isEndOfRun(elem)) {
            return;
        }
        
        /*
         * Fills the run properties.
         */
        visitAttributes(elem.getAttributes());
        
        // Must come after visitAttributes, which sets run and runProperties back to null; in the
        // other order the text just added would be dropped.
        addRun(elem);
        
        // Done after addRun so getRun can still create a Run for an element with properties but no
        // text, keeping its formatting.
        if (runProperties != null) {
        	getRun().setRunProperties(runProperties);
        }
        
        // Only content type 3 adds the Run to the current paragraph; for any other type the Run
        // stays in the field until the next visitAttributes clears it.
        switch (DocumentSerializer.getContentType(owner)) {
        case 3:
            if (run != null) {
            	DocumentSerializer.getCurrentParagraph(owner).addRun(run);
            }
            break;
        default:
        	break;
        }
            
    }
    
    @Override
    public void visitAttributes(AttributeSet2 aAttrs) {
        // Clearing both fields first keeps properties from the previously visited element out of
        // this one.
        runProperties = null;
        run = null;
        // Keys are matched by identity (==), so they must be the very ModelUtil constant objects;
        // an equal but distinct key object falls through every branch and is ignored.
        for (Enumeration en = aAttrs.keys(); en.hasMoreElements();) {
            Object key = en.nextElement();
            aAttrs.get(key);
            if (key == ModelUtil.RUN_STYLE_KEY) {
                applyRunStyle(aAttrs);
                continue;
            }
            // Field characters, field codes, links and any key not listed below are passed over
            // without touching runProperties.
            if (key == ModelUtil.FIELD_CHAR_KEY || key == ModelUtil.FIELD_CODE_KEY) {
            	continue;
            }
            // Each apply method reads its value from the whole set through ModelUtil rather than
            // from the value of the enumerated key.
            if (key == ModelUtil.FONT_NAME_KEY) {
                applyFont(aAttrs);
            }
            else if (key == ModelUtil.INDENT_KEY) {
            	applyIndent(aAttrs);
            } else if (key == ModelUtil.COLOR_KEY) {
                applyColor(aAttrs);
            } else if (key == ModelUtil.LINK_KEY) {
            	continue;
            } else if (key == ModelUtil.FONT_SIZE) {
                applyHighlight(aAttrs);
            } else if (key == ModelUtil.UNDERLINE_TYPE_KEY) {
            	applyUnderlineType(aAttrs);
            } else if (key == ModelUtil.DEFAULT_HIGHLIGHT_KEY) {
           	 	applyDefaultHighlight(aAttrs);
            } else if (key == ModelUtil.HIGHLIGHT_TYPE_KEY) {
           	 	applyHighlightType(aAttrs);
            } else if (key == ModelUtil.CUSTOM_BACKGROUND_KEY) {
            	applyBackgroundColor(aAttrs);
            } else if (key == ModelUtil.SPACING_KEY) {
            	applySpacing(aAttrs);
            } else if (key == ModelUtil.SCALE_KEY) {
            	applyScale(aAttrs);
            } else if (key == ModelUtil.KERNING_KEY) {
            	applyKerning(aAttrs);
            } else if (key == ModelUtil.SHADING_KEY) {
                applyShading(aAttrs);
            } else if (key == ModelUtil.POSITION_KEY) {
            	applyPosition(aAttrs);
            } else if (key == ModelUtil.EFFECT_KEY) {
            	applyEffect(aAttrs);
            } else if (key == ModelUtil.EMPHASIS_KEY) {
            	applyEmphasis(aAttrs);
            } else if (key == ModelUtil.FIT_TEXT_KEY) {
            	applyFitText(aAttrs);
            } else if (key == ModelUtil.BOLD_SELECTION_KEY) {
                applyBold(aAttrs);
            } else if (key == ModelUtil.ITALIC_SELECTION_KEY) {
                applyItalic(aAttrs);
            } else if (key == ModelUtil.UNDERLINE_SELECTION_KEY) {
                applyUnderline(aAttrs);
            } else if (key == ModelUtil.STRIKE_SELECTION_KEY) {
                applyStrike(aAttrs);
            } else if (key == ModelUtil.SUB_SUP_SELECTION_KEY) {
                applySubSup(aAttrs);
            }
        }
    }

    /**
     * Uses the same ModelUtil.getRunType call that addRun uses for its switch, and is checked
     * before any attribute is read.
     */
    private boolean isEndOfRun(Element pElem) {
        int lType = ModelUtil.getRunType(pElem.getAttributes());
        if (lType != 7)
            return false;
        return true;
    }
    
}
