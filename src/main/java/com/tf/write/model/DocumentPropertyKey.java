/*
 * Defines a fixed set of document property keys: public static constants, each a separate
 * DocumentPropertyKey built by passing a name string to the ModelUtil superclass constructor. The
 * fields are typed as Object, so code using them sees only an opaque key. DOCUMENT_PROPERTIES
 * names the group itself, while the others name single entries such as title, author, page and
 * word counts, and save and print times.
 */
package com.tf.write.model;

public class DocumentPropertyKey extends ModelUtil {
    /**
     * Each constant is created once, when the class is initialized, so every use of a given
     * constant refers to the same object.
     */
    public static final Object DOCUMENT_PROPERTIES = new DocumentPropertyKey("DocumentProperties");
    public static final Object TITLE = new DocumentPropertyKey("title");
    public static final Object SUBJECT = new DocumentPropertyKey("subject");
    public static final Object AUTHOR = new DocumentPropertyKey("author");
    public static final Object KEYWORDS = new DocumentPropertyKey("keywords");
    public static final Object DESCRIPTION = new DocumentPropertyKey("description");
    public static final Object LAST_AUTHOR = new DocumentPropertyKey("lastAuthor");
    public static final Object REVISION = new DocumentPropertyKey("revision");
    public static final Object APP_NAME = new DocumentPropertyKey("appName");
    public static final Object TOTAL_TIME = new DocumentPropertyKey("totalTime");
    public static final Object LAST_PRINTED = new DocumentPropertyKey("lastPrinted");
    public static final Object CREATED = new DocumentPropertyKey("created");
    public static final Object LAST_SAVED = new DocumentPropertyKey("lastSaved");
    public static final Object PAGES = new DocumentPropertyKey("pages");
    public static final Object WORDS = new DocumentPropertyKey("words");
    public static final Object CHARACTERS = new DocumentPropertyKey("characters");
    public static final Object CATEGORY = new DocumentPropertyKey("category");
    public static final Object PRESENTATION_FORMAT = new DocumentPropertyKey("presentationFormat");
    public static final Object MANAGER = new DocumentPropertyKey("manager");
    public static final Object COMPANY = new DocumentPropertyKey("company");
    public static final Object GUID = new DocumentPropertyKey("guid");
    public static final Object HYPERLINK_BASE = new DocumentPropertyKey("hyperlinkBase");
    public static final Object BYTES = new DocumentPropertyKey("bytes");
    public static final Object LINES = new DocumentPropertyKey("lines");
    public static final Object PARAGRAPHS = new DocumentPropertyKey("paragraphs");
    public static final Object CHARACTERS_WITH_SPACES = new DocumentPropertyKey("charactersWithSpaces");
    public static final Object VERSION = new DocumentPropertyKey("version");
    public static final Object ACCESSED = new DocumentPropertyKey("_accessed");
    
    /**
     * Public, so other code can create further keys; the name goes unchanged to the ModelUtil
     * constructor.
     */
    public DocumentPropertyKey(String s) {
        super(s);
    }
}
