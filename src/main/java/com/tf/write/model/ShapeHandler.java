/*
 * Collects the picture attributes of a tag into a new PictureProperties, applies crop bounds
 * through the reader and adds the result to the reader's RTF object. Each attribute is applied
 * only when present. The image id is taken from the REL path, either as a number or through the
 * reader's external source map. The end tag is ignored.
 */
package com.tf.write.model;

import java.awt.Color;

import com.tf.drawing.PictureProperties;
import com.tf.drawing.vml.VmlUtil;

/**
 * Reads the picture attributes of a tag and hands them to the reader.
 */
public class ShapeHandler extends TagHandler2 {

    final XMLReader reader;

    public ShapeHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleStartTag(XML.Tag tag, AttributeSet attr) {
        AttributeSet2 attrs = (AttributeSet2) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String bwMode  = (String ) attrs.getAttribute(AttributeName.BW_MODE);

        String rel     = (String ) attrs.getAttribute(AttributeName.REL);
        String grain   = (String ) attrs.getAttribute(AttributeName.GRAIN);
        String gblck   = (String ) attrs.getAttribute(AttributeName.BLACK_LEVEL);
        String ggamma  = (String ) attrs.getAttribute(AttributeName.GAMMA);
        String chromaKey= (String) attrs.getAttribute(AttributeName.CHROMA_KEY);
        String ggryscl = (String) attrs.getAttribute(AttributeName.GRAYSCALE);
        String gbilvl   = (String )   attrs.getAttribute(AttributeName.BILEVEL);

        PictureProperties props = new PictureProperties();

        // The file id is the text between the last "//" and the last ".", or the end of the string
        // if there is no dot. For example, "x//12.png" gives "12", which becomes 12. Without "//",
        // begIdx is -1 and the substring starts at index 1, so "abc" gives "bc".
        if( rel != null ){
            int begIdx = rel.lastIndexOf( "//" );
            int endIdx = rel.lastIndexOf( "." );
            if (endIdx < 0){
                endIdx = rel.length();
            }
            String fileID = rel.substring( begIdx + 2, endIdx );
            int val = -1;
            try {
                val = Integer.parseInt( fileID );
            }catch( NumberFormatException e ){
                // Ids that are not numeric are looked up in the reader's external source map; if
                // no entry is found, val stays -1.
                Integer id = (Integer) reader._extSourceMap.get( fileID );
                if ( id != null ){
                    val = id.intValue();
                }
            }
            // -1 means no id was found, so the image id is left as PictureProperties sets it by
            // default.
            if( val != -1 ) {
                props.setImageId( val );
            }
        }

        if( grain != null ){
            props.setGrain( VmlUtil.parseNumber( grain ) );
        }

        if( gblck != null ){
            props.setBlackLevel( VmlUtil.parseNumber( gblck ) );
        }

        if( ggamma != null ){
            props.setGamma( VmlUtil.parseNumber( ggamma ) );
        }

        if( chromaKey != null ){
            // The Color(int) constructor ignores the alpha bits of getRGB, so the stored chroma
            // key is always opaque.
            props.setChromaKey( new Color( VmlUtil.parseColor( chromaKey ).getRGB( )) );
        }

        if(ggryscl != null ){
            props.setGrayscale( VmlUtil.parseGrayscale( ggryscl ) );
        }

        if(gbilvl != null ){
            // Bilevel is parsed with the same grayscale parser as the grayscale attribute.
            props.setBilevel( VmlUtil.parseGrayscale( gbilvl ) );
        }

        // Crop bounds are read from the same tag attributes before the properties are handed to
        // the RTF object.
        reader.setCropBounds(attrs, props);

        reader.getRTF().addPictureProperties(props);
    }

    @Override
    public void handleEndTag(XML.Tag t) {
    }
}
