/*
 * Builds one ShapeHandle per element from the wrapped attributes and appends it to the reader's
 * shape list. When a polar attribute exists, the handle's type and coordinates come from its two
 * comma-separated values; otherwise they come from the range attributes. A position attribute then
 * sets x and y, and a switch attribute, if present, is parsed and stored.
 */
package com.tf.write.model;

import com.tf.drawing.HandleValue;
import com.tf.drawing.ShapeHandle;
import com.tf.drawing.vml.VmlValueParser;
import com.tf.write.model.XML.Tag;

public class ShapeStyleHandler2 extends TagHandler2 {
    final XMLReader reader;

    public ShapeStyleHandler2(final XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag elem, AttributeSet attr) {
        AttributeSet2 attrs = (AttributeSet2) attr.getAttribute(ModelUtil.ATTRIBUTE_SET_KEY);

        String position = (String) attrs.getAttribute(AttributeName.position);
        String polar = (String) attrs.getAttribute(AttributeName.polar);
        String map = (String) attrs.getAttribute(AttributeName.map);
        String invX = (String) attrs.getAttribute(AttributeName.invX);
        String invY = (String) attrs.getAttribute(AttributeName.invY);
        String switchs = (String) attrs.getAttribute(AttributeName.switchAttr);

        String xRange = (String) attrs.getAttribute(AttributeName.xRange);
        String yRange = (String) attrs.getAttribute(AttributeName.yRange);
        String radiusRange = (String) attrs.getAttribute(AttributeName.radiusRange);

        ShapeHandle transform = new ShapeHandle();

        // Type: 0 = x range, 1 = y range, 2 = both ranges, 3 = polar.
        if (polar == null) {
            // When neither range is present, the type keeps ShapeHandle's default and no
            // coordinate is set here.
            if ((xRange != null) && (yRange != null)) {
                transform.setType(2);
                transform.setX(VmlValueParser.parse(xRange));
                transform.setY(VmlValueParser.parse(yRange));
            } else if (xRange != null) {
                transform.setType(0);
                transform.setX(VmlValueParser.parse(xRange));
            } else if (yRange != null) {
                transform.setType(1);
                transform.setY(VmlValueParser.parse(yRange));
            }
        } else {
            // Expects at least two comma-separated values: for "10,20", the first becomes polar x
            // and the second polar y. The ranges are ignored in this branch.
            HandleValue[] polars = VmlValueParser.parseList(polar, ",");
            transform.setType(3);
            transform.setPolarX(polars[0]);
            transform.setPolarY(polars[1]);
        }

        // Runs after the range branch and overwrites the x and y values set there. One value sets
        // only x, two values set x and y, and any other count is ignored.
        if (position != null) {
            HandleValue[] rotate = VmlValueParser.parseList(position, ",");
            if (rotate.length == 1) {
                transform.setX(rotate[0]);
            } else if (rotate.length == 2) {
                transform.setX(rotate[0]);
                transform.setY(rotate[1]);
            }
        }

        if (switchs != null) {
            transform.setSwitch(VmlValueParser.parseSwitch(switchs));
        }

        XMLReader.shapeList(reader).add(transform);
    }
}
