package com.tf.write.export.xml;

/**
 * Builds XML text: elements, attributes and escaped character data.
 */
class XmlBuffer {

    private final StringBuilder sb = new StringBuilder();

    /** whether the start tag written last is still open for attributes */
    private boolean tagOpen;

    XmlBuffer declaration() {
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        return this;
    }

    /**
     * Opens an element; attributes may follow until the next content.
     */
    XmlBuffer start(String name) {
        closeTag();
        sb.append('<').append(name);
        tagOpen = true;
        return this;
    }

    XmlBuffer attribute(String name, Object value) {
        sb.append(' ').append(name).append("=\"");
        escape(String.valueOf(value), true);
        sb.append('"');
        return this;
    }

    XmlBuffer end(String name) {
        if (tagOpen) {
            sb.append("/>");
            tagOpen = false;
        } else {
            sb.append("</").append(name).append('>');
        }
        return this;
    }

    /**
     * An empty element with one w:val attribute, or none when value is null.
     */
    XmlBuffer value(String name, Object value) {
        start(name);
        if (value != null) {
            attribute("w:val", value);
        }
        return end(name);
    }

    XmlBuffer text(String text) {
        closeTag();
        escape(text, false);
        return this;
    }

    /**
     * Writes text already in XML form.
     */
    XmlBuffer raw(String xml) {
        closeTag();
        sb.append(xml);
        return this;
    }

    XmlBuffer newline() {
        closeTag();
        sb.append('\n');
        return this;
    }

    private void closeTag() {
        if (tagOpen) {
            sb.append('>');
            tagOpen = false;
        }
    }

    /**
     * Escapes the XML specials and leaves out characters XML cannot hold.
     */
    private void escape(String text, boolean inAttribute) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '&':
                sb.append("&amp;");
                break;
            case '"':
                sb.append(inAttribute ? "&quot;" : "\"");
                break;
            default:
                if (c >= ' ' || c == '\t' || c == '\n' || c == '\r') {
                    if (inAttribute && c < ' ') {
                        sb.append("&#").append((int) c).append(';');
                    } else if (c < 0xfffe) {
                        sb.append(c);
                    }
                }
            }
        }
    }

    int length() {
        return sb.length();
    }

    public String toString() {
        closeTag();
        return sb.toString();
    }
}
