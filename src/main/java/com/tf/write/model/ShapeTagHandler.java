package com.tf.write.model;

import java.awt.Point;
import java.awt.Rectangle;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.vml.VmlUtil;
import com.tf.write.debug.Debug;
import com.tf.writefilter.drawing.RectangleBounds;

/**
 * Builds an AutoShape from the element's attributes and sets its bounds from from/to. Child
 * elements are bracketed with drawing state that endElement unwinds.
 */
public class ShapeTagHandler extends BlockTagHandler {

    final XMLReader xmlReader;
    public ShapeTagHandler(XMLReader xmlReader) {
        super(xmlReader);
        this.xmlReader = xmlReader;
    }


    @Override
    public void startElement(XML.Tag tag, AttributeSet set) {
        AttributeSet2 attr = (AttributeSet2) set.getAttribute(ModelUtil.XML_ATTRIBUTES);

        String from = (String) attr.getAttribute(AttributeName.from);
        String to   = (String) attr.getAttribute(AttributeName.to);
        String allowOverlap = (String) attr.getAttribute(AttributeName.oAllowOverlap);
        String allowInCell = (String) attr.getAttribute(AttributeName.oAllowInCell);

        // 이제부터 만들어지는 엘리먼트는 드로잉 내부의 엘리먼트다.
        xmlReader.setInInnerDrawing(true);

        // 현재 읽혀지고 있는 도형에 대한 객체를 준비해 놓는다.
        DrawingShape tmpShape = new AutoShape(20);
        xmlReader.readShapeAttributes(tmpShape, attr);

        // Shape별 프로퍼티 등록.
        xmlReader.readShapeProperties(tmpShape, attr);

        // 위치에 대한 처리를 한다.
        if (from != null && to != null) {
            // 두 좌표를 얻어낸다.
            // 둘 중 하나라도 없으면 허용하지 않음.
            Point p1 = VmlUtil.parsePoint(from);
            Point p2 = VmlUtil.parsePoint(to);

            // 얻어낸 두 좌표로 영역을 만들어서 적용해야 한다.
            Rectangle rect = new Rectangle(p1);
            // The rectangle starts with zero size at p1 and grows to cover p2, so reversed points
            // still give a positive size. For example, (10,20) and (4,5) give x 4, y 5, width 6,
            // height 15.
            rect.add(p2);

            RectangleBounds bounds = new RectangleBounds(rect);

            tmpShape.setBounds(bounds);
        } else {
            // When either point is missing the shape keeps no bounds from this element. Only the
            // debug check reports it.
            Debug.check(false);
        }

        // 현재 트래킹 중인 shape을 지정한다.
        xmlReader.setDrawingShape(tmpShape);
        xmlReader.setTargetShape(tmpShape);

        super.startElement(tag, set);

        // pushDrawing and startDrawingGroup are matched by popDrawing and endDrawingGroup in
        // endElement, so change both sides together.
        xmlReader.pushDrawing();

        // 현재 트래킹 중인 내용을 초기화 시킨다. - Shape를 읽기 시작하는 단계.
        xmlReader.startDrawingGroup();
    }

    @Override
    public void endElement(XML.Tag tag) {
        super.endElement(tag);

        // 현재까지 읽혀진 drawing 그룹을 종료한다.
        xmlReader.popDrawing();
        xmlReader.endDrawingGroup();

        // 도형의 처리가 끝나는 부분임.
        xmlReader.setInInnerDrawing(false);

    }
}
