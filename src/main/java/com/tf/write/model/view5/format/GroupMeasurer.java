/*
 * Measures a group node whose children are laid over one another: each child is measured through
 * FieldMeasurer.measureNode, and the group takes the largest width, ascent and descent instead of
 * summing widths. With no children all three stay zero.
 */
package com.tf.write.model.view5.format;

import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldContent;
import com.tf.write.model.field.FieldNode;
import com.tf.write.model.field.GroupNode;

public class GroupMeasurer {
	public static FieldMetrics
	measureGroup(GroupNode group, FieldContent fieldRuns, XMLDocument doc)
	{
		FieldNode[] nodes = group.getChildren();
		
		
		int heightAsc = 0;
		int heightDes = 0;
		float width = 0;
		
		for(int i = 0; i < nodes.length; i++){
		       FieldMetrics m = FieldMeasurer.measureNode(nodes[i], fieldRuns, doc);
                       
		       heightAsc = Math.max(m.getAscent(), heightAsc);
		       heightDes = Math.max(m.getDescent(), heightDes);
		       width = Math.max(m.getWidth(), width);
		}
		
		FieldMetrics m = new FieldMetrics();
		m.setAscent(heightAsc);
		m.setDescent(heightDes);
		m.setWidth(width);
		return m;
	}
}
