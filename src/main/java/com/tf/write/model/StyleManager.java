package com.tf.write.model;

import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Tracks which style names are listed and tells ChangeListeners when the list changes. Built-in
 * status is kept as a property on the style itself.
 */
public class StyleManager {

    static public final int MAX_STYLE_COUNT = 156;

    /**
     * 빌트인 스타일 여부를 나타내는 속성 키.
     */
    public static final String BUILT_IN = "Built-In";


    /**
     * 스타일들을 가지고 있는 리스트.
     */
    private Vector styles = new Vector(BUILT_IN_NAMES.length);

    /**
     * The style sheet this manager works with.
     */
    StyleSheet document;

    /**
     * 스타일 리스너 리스트.
     * 스타일의 변화/그렇지 않은 변화를 식별 짓기 위해..
     */
    protected EventListenerList listenerList = new EventListenerList();
    protected transient ChangeEvent changeEvent = null;



    public StyleManager(StyleSheet styleSheet) {
        this.document = styleSheet;
    }

    /**
     * This array is static, so it is already set when the instance field styles is sized from its
     * length.
     */
    private static final String[] BUILT_IN_NAMES = new String[] {
        "Normal",
        "heading 1",
        "heading 2",
        "heading 3",
        "Default Paragraph Font",
        "No List",
        "Normal Table"
    };

    /**
     * 기본으로 만드는 스타일들이면서, 삭제가 잘 안되는 애들을 관리한다.
     */
    public void applyBuiltInStyles(EditableDocument editDoc) {

        // Add to all styles the property that marks them as built-in.
        Vector allStyleProperties = ModelUtil.getAllStyleProperties(document);
        // The marking is batched in an update only when an editable document is given. With null,
        // the properties change directly.
        if (editDoc != null) {
            editDoc.beginUpdate(0);
        }
        for (int i = 0; i < allStyleProperties.size(); ++i) {
            ((Properties)allStyleProperties.elementAt(i)).putProperty(BUILT_IN, Boolean.TRUE, false);
        }
        if (editDoc != null) {
            editDoc.endUpdate();
        }

        // Each name is listed once, as addStyle lists it, so a second call adds no duplicates.
        for (int i = 0; i < BUILT_IN_NAMES.length; ++i) {
            if (styles.contains(BUILT_IN_NAMES[i]) == false) {
                styles.add(BUILT_IN_NAMES[i]);
            }
        }

        // Marks the sheet changed, but fires no ChangeEvent.
        document.setChanged(true);
    }

    /**
     * Only names present in the style sheet are added. An unknown name prints a stack trace and is
     * ignored.
     */
    public void addStyle(String name) {

        if (styles.contains(name) == false) {
            if (document.getStyleByName(name) == null) {
                new Exception("그런 스타일 없다...").printStackTrace();
                return;
            }
            styles.add(name);
            fireStateChanged();
        }
    }

    public void removeStyle(String name) {

        if (styles.contains(name) == true) {
            styles.remove(name);
            fireStateChanged();
        }
    }

    /**
     * The style sheet whose styles this manager lists.
     */
    public StyleSheet getStyleSheet() {
        return document;
    }

    public boolean containsStyle(String name) {
        return styles.contains(name);
    }

    public boolean isBuiltInName(String name) {
        return isBuiltIn(document.getStyleByName(name));
    }

    /**
     * Returns true only when BUILT_IN is present and Boolean.TRUE. Null properties give false, and
     * a non-Boolean value throws ClassCastException.
     */
    public boolean isBuiltIn(Properties properties) {
        if (null != properties) {
            if (properties.hasProperty(BUILT_IN) == false) {
                return false;
            }

            Boolean isBuiltInStyle = (Boolean)properties.getProperty(BUILT_IN);
            if (null != isBuiltInStyle && isBuiltInStyle.booleanValue() == true) {
                return true;
            }
        }
        return false;

    }

    /**
     * Adds a <code>ChangeListener</code> to this StyleManager.
     * @param l    the ChangeListener to add
     */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    /**
     * Removes a ChangeListener from this StyleManager.
     *
     * @param l the ChangeListener to remove
     */
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }


    /**
     * Returns an array of all the <code>ChangeListener</code>s added
     * to this StyleManager with addChangeListener().
     *
     * @return all of the <code>ChangeListener</code>s added or an empty
     *         array if no listeners have been added
     */
    public ChangeListener[] getChangeListeners() {
        return listenerList.getListeners(ChangeListener.class);
    }

    /**
     * Returns early only when the sheet is neither editing nor notifying.
     */
    protected void fireStateChanged() {

        // 에딧 히스토리에서 불러지는 데이터는 처리하지 않는다.
        if (!document.isEditing() && !StyleSheet.isNotifying(document)) {
            return;
        }

        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ChangeListener.class) {
                // A single event is created on first use and reused afterwards, since it carries
                // only its source.
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }
        }
    }

    public EventListener[] getListeners(Class listenerType) {
        return listenerList.getListeners(listenerType);
    }

}
