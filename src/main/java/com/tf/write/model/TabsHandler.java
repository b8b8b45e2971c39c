package com.tf.write.model;

import com.tf.write.viewer.ui.control.ruler.RulerUnit;
import com.tf.write.viewer.ui.control.ruler.TabStop;

import java.util.ArrayList;
import java.util.List;

/**
 * w:tabs and its w:tab: the tab stops of a paragraph or a paragraph style, stored as the RulerUnit
 * that ModelUtil.getRulerUnit reads. The paragraph's list starts from its style's stops; each
 * w:tab sets the stop at its w:pos (w:val left, center, right, decimal, bar or list, with its
 * w:leader), or takes it away (w:val clear).
 */
public class TabsHandler extends TagHandler2 {

    private static final String[] TYPES = {"left", "center", "right", "decimal", "bar", "list"};

    private static final String[] LEADERS = {"none", "dot", "hyphen", "underscore", "heavy", "middle-dot"};

    public TabsHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag tag, AttributeSet attributes) {
        AttributeSet target = reader.currentAtt.getParaAttr();
        if (target == null) {
            return;
        }
        if (!"w:tab".equals(tag.getName())) {
            // the stops inherited from the style, as the list to change
            ModelUtil.setTabs(target, ModelUtil.getTabStops(target, null).getTabs());
            return;
        }
        AttributeSet2 a = (AttributeSet2) attributes.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String pos = (String) a.getAttribute(AttributeName.wPos);
        if (pos == null) {
            return;
        }
        int position = reader.intValue(pos);
        String type = (String) a.getAttribute(AttributeName.wVal);
        List<TabStop> stops = new ArrayList<TabStop>();
        RulerUnit unit = ModelUtil.getTabStops(target, null);
        for (int i = 0; i < unit.getTabCount(); i++) {
            if (unit.getTab(i).getPosition() != position) {
                stops.add(unit.getTab(i));
            }
        }
        if (!"clear".equals(type)) {
            int index = 0;
            while (index < stops.size() && stops.get(index).getPosition() < position) {
                index++;
            }
            stops.add(index, new TabStop(Math.max(0, indexOf(TYPES, type)), position,
                    Math.max(0, indexOf(LEADERS, (String) a.getAttribute(AttributeName.wLeader)))));
        }
        ModelUtil.setTabs(target, stops.toArray(new TabStop[stops.size()]));
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
