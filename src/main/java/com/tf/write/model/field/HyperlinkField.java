package com.tf.write.model.field;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.XMLDocument;

/**
 * HYPERLINK "target" \l "bookmark" \o "tip": a link to an address, a file or a bookmark.
 *
 * evaluate gives the properties the link handler reads: FULL_URL (the target with "#bookmark",
 * or "#bookmark" alone), FILE (a local target as a file:/// URL with an absolute path; any
 * other target as written) and LOCATION (the bookmark). A relative file target is taken from
 * the directory the document property BASE_DIRECTORY names, else from the working directory.
 */
public class HyperlinkField extends FieldRef {

    /** the document property that names the directory of the document's file (a File or a String) */
    public static final String BASE_DIRECTORY = "base-directory";

    private final Map<String, Object> properties = new HashMap<String, Object>();

    HyperlinkField(FieldSource source, String name, List<String> arguments, List<String[]> switches) {
        super(source, name, arguments, switches);
    }

    /**
     * Works out the link's properties.
     *
     * @param editor the editor of the document, whose directory relative targets start from
     * @param follow not used; callers pass false
     */
    public void evaluate(DocumentEditor editor, boolean follow) {
        properties.clear();
        String target = getArgument(0);
        String anchor = getSwitch("\\l");
        if (anchor != null && anchor.length() == 0) {
            anchor = null;
        }
        properties.put("LOCATION", anchor);
        if (target == null || target.length() == 0) {
            properties.put("FULL_URL", anchor != null ? "#" + anchor : null);
            return;
        }
        String file;
        if (hasScheme(target) && !target.regionMatches(true, 0, "file:", 0, 5)) {
            file = target;
        } else {
            String path = toFile(target, editor).getAbsolutePath().replace(File.separatorChar, '/');
            file = (path.startsWith("/") && !path.startsWith("//") ? "file://" : "file:///") + path;
        }
        properties.put("FILE", file);
        properties.put("FULL_URL", anchor != null ? file + "#" + anchor : file);
    }

    /**
     * A property worked out by evaluate; null when it has none.
     */
    public Object getProperty(String name) {
        return properties.get(name);
    }

    /**
     * Whether the target starts with a scheme of two or more letters ("http:", "mailto:"); a
     * drive letter ("C:") is no scheme.
     */
    private static boolean hasScheme(String target) {
        int colon = target.indexOf(':');
        if (colon < 2) {
            return false;
        }
        for (int i = 0; i < colon; i++) {
            char c = target.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '+' && c != '-' && c != '.') {
                return false;
            }
        }
        return true;
    }

    private static File toFile(String target, DocumentEditor editor) {
        if (target.regionMatches(true, 0, "file:", 0, 5)) {
            try {
                return new File(new URI(target.replace(" ", "%20")));
            } catch (Exception e) {
                target = target.substring(5);
                while (target.startsWith("//")) {
                    target = target.substring(1);
                }
            }
        }
        File file = new File(target);
        return file.isAbsolute() ? file : new File(baseDirectory(editor), target);
    }

    private static File baseDirectory(DocumentEditor editor) {
        if (editor != null && editor.getDocument() instanceof XMLDocument) {
            Object base = ((XMLDocument) editor.getDocument()).getProperty(BASE_DIRECTORY);
            if (base instanceof File) {
                return (File) base;
            }
            if (base instanceof String) {
                return new File((String) base);
            }
        }
        return new File(System.getProperty("user.dir"));
    }
}
