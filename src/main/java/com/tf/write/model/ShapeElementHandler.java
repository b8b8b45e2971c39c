/*
 * Finds or builds the drawing shape for a shape element and makes it the reader's current shape
 * until the matching end tag. Inside a group it looks up an existing shape, either in the group on
 * top of the shape stack or in a drawing layer. Otherwise it creates a Shape, or a ShapeContainer
 * for v:group, and fills it from the type, attributes, style, adj and path values. Start and end
 * mirror each other around pushDrawing and popDrawing.
 */
package com.tf.write.model;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeTypeEntry;
import com.tf.drawing.ShapeTypeTable;
import com.tf.write.debug.Debug;

public class ShapeElementHandler extends BlockTagHandler{
    public ShapeElementHandler(XMLReader r) {
        super(r);
        reader3 = r;
    }


    @Override
	public void startElement(XML.Tag tag, AttributeSet a) {
        // The element must carry an AttributeSet2 under ModelUtil.ATTRIBUTE_SET_KEY, and every
        // read below comes from it.
        AttributeSet2 as = (AttributeSet2)a.getAttribute(ModelUtil.ATTRIBUTE_SET_KEY);
        String _idRef = (String)as.getValue(AttributeName.idAttr);
        String _typeRef = (String)as.getValue(AttributeName.typeAttr);
        String _adjRef = (String)as.getValue(AttributeName.adj);
        String _pathRef = (String)as.getValue(AttributeName.path);
        String _preferRefRef = (String)as.getValue(AttributeName.oPreferRelative);
        String _allowOverlapRef = (String)as.getValue(AttributeName.oAllowOverlap);
        String _allowInCellRef = (String)as.getValue(AttributeName.oAllowInCell);
        
        XMLReader.setShapeScopeActive(reader3, true);

        com.tf.drawing.Shape xshape = null;
        if (XMLReader.isInGroupShape(reader3)) {
            Debug.log(XMLReader.getDebugInfo(reader3));
            
        	com.tf.drawing.Shape shape = null;
            // When an active group is on the stack, the id is looked up among that group's
            // children.
            if (!XMLReader.getShapeStack(reader3).isEmpty() && XMLReader.hasActiveGroup(reader3)) {
                com.tf.drawing.ShapeContainer group = 
                       (com.tf.drawing.ShapeContainer) XMLReader.getShapeStack(reader3).peek();
            
                int shapeId = XMLReader.resolveShapeId(reader3, _idRef);
                // In paste mode, the resolved id is used as a Long key into the paste id map, and
                // the mapped value becomes the id to look up. The key must be present in that map.
                if (reader3.isPasteMode()) {
                	shapeId = ((Long)XMLReader.getPasteIdMap(reader3).get(new Long(XMLReader.resolveShapeId(reader3, _idRef)))).intValue();
                }
                shape = (com.tf.drawing.Shape) group.findShape(shapeId);
            } else {
            	DrawingContainer dg = XMLReader.getDrawingHost(reader3).getDrawingContainer();
            	ShapeContainer shapes = null;
            	// Layer 1 is used for the alternate layer and layer 0 otherwise; paste mode below
            	// overrides this choice.
            	if(XMLReader.isAlternateLayer(reader3)){
            		shapes = dg.getLayer(1);
            	} else{
            		shapes = dg.getLayer(0);
            	}
            	
            	if(reader3.isPasteMode()){
            		// In paste mode the layer follows the reader's offset instead: no container
            		// there means layer 0, otherwise layer 1.
            		if(reader3.xmlDocument.findContainerAt(reader3._offset) == null){
            			shapes = dg.getLayer(0);
            		}else{
            			shapes = dg.getLayer(1);
            		}
            		shape = (Shape) shapes.findShape(((Long)XMLReader.getPasteIdMap(reader3).get(new Long(XMLReader.resolveShapeId(reader3, _idRef)))).intValue());
            	} else{
            		shape = (Shape) shapes.findShape(XMLReader.resolveShapeId(reader3, _idRef));
            	}
            }
            
            // The shape that registerShape returns replaces the one found, and that result becomes
            // the current shape.
            shape = (com.tf.drawing.Shape)XMLReader.registerShape(reader3,shape);
 
            XMLReader.setCurrentShape(reader3, shape);
            super.startElement(tag, a);
            reader3.pushDrawing();
            xshape = shape;
        } else {
        	com.tf.drawing.Shape shape = tag.getName().equals("v:group") ? new ShapeContainer() : new com.tf.drawing.Shape();
            if (_typeRef != null) {
                // Only a "#"-prefixed type reference is resolved to a numeric type; any other type
                // text leaves the type unset here.
                if(_typeRef.startsWith("#")) {
                    int type = XMLReader.resolveShapeId(reader3, _typeRef);
                    shape.setShapeType(type);
                    // Shape types that use adjustments get an empty, non-custom adjustment list
                    // before the attributes, style and adj are applied.
                    if(com.tf.drawing.util.ShapeTypes.usesAdjustments(type)) {
                        //Adjustment 적용
                    	com.tf.drawing.AdjustmentList list = new com.tf.drawing.AdjustmentList();
                        list.setCustom(false);
                        shape.setAdjustments(list);
                    }
                }
            }  
            
            XMLReader.applyShapeAttributes(reader3, shape, as);

            XMLReader.applyShapeStyle(reader3, shape, as);
            if (_adjRef != null) {
                XMLReader.applyShapeAdjust(reader3, shape, _adjRef);
            }
            
            if(_pathRef != null){
                shape.setPath(new com.tf.drawing.vml.VmlPath(_pathRef));
            }
            
            shape = (Shape)XMLReader.registerShape(reader3,shape);
            XMLReader.setCurrentShape(reader3, shape);

            super.startElement(tag, a);
            reader3.pushDrawing();
            
            xshape = shape;
            // Only newly built shapes go through finishShapeSetup; shapes found inside a group
            // skip it.
            XMLReader.finishShapeSetup(reader3);
        }
       
        // 도형 종류가 32~40 범위이면 테이블에 등록한다
		if (isShapeTypeId(xshape.getShapeType())) {
			ShapeTypeTable tbl = xshape.getOwner().getShapeTypeTable();
			// The entry is looked up by shape id, so a shape already in the table gets no second
			// entry. A new entry is numbered count + 1, for example 4 when three entries exist.
			ShapeTypeEntry idt = tbl.find(xshape.getId());
			if (idt == null) {
				int id = tbl.getCount() + 1;
				idt = new ShapeTypeEntry(id);
				idt.setShapeId(xshape.getId());
				tbl.add(idt);
			}   
        }
    }

    @Override
    public void endElement(XML.Tag tag) {
        // Runs in reverse of startElement: the inherited end handling first, then the drawing
        // pushed at start is popped, the current shape is cleared and shape scope is turned off.
        super.endElement(tag);
        reader3.popDrawing();
        XMLReader.clearCurrentShape(reader3);
        XMLReader.setShapeScopeActive(reader3, false);
    }
    
    /**
     * Both bounds are inclusive: 32 and 40 return true, 31 and 41 return false.
     */
    private boolean isShapeTypeId(int type) {
		if(type >= 32 && type <= 40){
			return true;
		}
    	return false;
	}
	
    final XMLReader reader3;
}
