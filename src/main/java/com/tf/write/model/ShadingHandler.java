/*
 * Stores the fill colour, pattern and pattern colour of a w:shd as shading on one attribute set,
 * chosen by where the reader is. The checks run in a fixed order. The run-shading key comes first,
 * then a style, then a cell outside a paragraph, then a table outside a paragraph, and otherwise
 * the paragraph. When a cell and a table both hold, the cell wins because its test comes first.
 */
package com.tf.write.model;

import com.tf.writefilter.xmlmodel.vml.ColorParser;

/**
 * w:shd: the background of a run, paragraph, table or cell: the fill colour (w:fill), the
 * pattern (w:val) and the pattern's colour (w:color).
 */
public class ShadingHandler extends TagHandler2 {

    public ShadingHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag tag, AttributeSet attributes) {
        AttributeSet2 a = (AttributeSet2) attributes.getAttribute(ModelUtil.XML_ATTRIBUTES);
        AttributeSet target;
        if (ModelUtil.getCurrentKey() == ModelUtil.RUN_SHADING) {
            target = reader.currentAtt.getCharAttr();
        } else if (reader._inStyle) {
            target = reader._styleAttr;
        } else if (XMLReader.isInCell(reader) && !reader._inPara) {
            target = reader._cellAttr;
        } else if (reader._inTable && !reader._inPara) {
            target = reader._tableAttr;
        } else {
            target = reader.currentAtt.getParaAttr();
        }
        // If the chosen set is null, the shading is dropped and nothing is stored.
        if (target != null) {
            ModelUtil.setShading(target, ColorParser.parse((String) a.getAttribute(AttributeName.wFill)),
                    (String) a.getAttribute(AttributeName.wVal),
                    ColorParser.parse((String) a.getAttribute(AttributeName.wColor)));
        }
    }
}
