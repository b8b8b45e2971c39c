/*
 * Builds a picture shape from a tag's XML attributes. The reader sets up the shape and extracts
 * its image, and then the crop value for each side is parsed and attached to the shape through a
 * new image format.
 */
package com.tf.write.model;

import com.tf.drawing.CropInfo;
import com.tf.drawing.ImageFormat;
import com.tf.drawing.PictureShape;
import com.tf.drawing.vml.VmlUtil;

public class ShapeStyleHandler extends TagHandler2 {
    final XMLReader reader;

    public ShapeStyleHandler(XMLReader aStack2)
    {
        super(aStack2);
        reader = aStack2;
    }

    @Override
    public void onStartTag(XML.Tag tag, AttributeSet anAtts)
    {
        // The raw XML attributes are nested inside the given set under ModelUtil.XML_ATTRIBUTES.
        AttributeSet2 attr1 = (AttributeSet2)anAtts.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String src = (String)attr1.getAttribute(AttributeName.src);
        String cropTop = (String)attr1.getAttribute(AttributeName.cropTop);
        String cropBottom = (String)attr1.getAttribute(AttributeName.cropBottom);
        String cropLeft = (String)attr1.getAttribute(AttributeName.cropLeft);
        String cropRight = (String)attr1.getAttribute(AttributeName.cropRight);
        String embossColor = (String)attr1.getAttribute(AttributeName.embossColor);
        String gain = (String)attr1.getAttribute(AttributeName.gain);
        String blackLevel = (String)attr1.getAttribute(AttributeName.blackLevel);
        String gamma = (String)attr1.getAttribute(AttributeName.gamma);
        String grayscale = (String)attr1.getAttribute(AttributeName.grayscale);
        String bilevel = (String)attr1.getAttribute(AttributeName.bilevel);
        PictureShape piture = new PictureShape(75);
        reader.setupShape(piture, attr1);
        reader.extractImage(piture, attr1);
        ImageFormat image = new ImageFormat();
        CropInfo vmlStyle = new CropInfo();
        // Each crop side is set only when its attribute is present; absent sides keep whatever a
        // new CropInfo holds.
        if(cropTop != null)
            vmlStyle.setTop(VmlUtil.parseCrop(cropTop));
        if(cropBottom != null)
            vmlStyle.setBottom(VmlUtil.parseCrop(cropBottom));
        if(cropLeft != null)
            vmlStyle.setLeft(VmlUtil.parseCrop(cropLeft));
        if(cropRight != null)
            vmlStyle.setRight(VmlUtil.parseCrop(cropRight));
        // The crop info is attached even when no side was given.
        image.setCrop(vmlStyle);
        piture.setImageFormat(image);
    }

    /**
     * Nothing happens at the end tag; all the work is done when the tag starts.
     */
    @Override
    public void onEndTag(XML.Tag tag)
    {
    }
}
