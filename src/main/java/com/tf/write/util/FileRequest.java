package com.tf.write.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The file a document is read from or written to, with what is known about it by name:
 * "file.path", "file.type" (a MIME type such as "application/xml") and "file.size".
 */
public class FileRequest {

    /** The MIME types of the formats the program writes, by extension. */
    private static final String[][] TYPES = {
        {"xml", "application/xml"}, {"txt", "text/plain"}, {"htm", "text/html"},
        {"html", "text/html"}, {"docx", "application/docx"}, {"rtf", "application/rtf"},
        {"doc", "application/rtf"}
    };

    private final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * A request for the file at path; its type is taken from the extension (WordML XML when the
     * extension is unknown) until "file.type" is put.
     */
    public FileRequest(String path) {
        values.put("file.path", path);
        values.put("file.type", typeOf(path));
    }

    /** The MIME type of a path by its extension; WordML XML for other extensions. */
    public static String typeOf(String path) {
        String name = path == null ? "" : path.toLowerCase();
        for (String[] type : TYPES) {
            if (name.endsWith("." + type[0])) {
                return type[1];
            }
        }
        return "application/xml";
    }

    public String getPath() {
        return (String) values.get("file.path");
    }

    /** The MIME type the file is written in. */
    public String getType() {
        return (String) values.get("file.type");
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
