package com.tf.write.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.tf.common.manager.ProductStrings;

/**
 * The descriptions and icons of the window's commands, by command key. The descriptions come from
 * com/tf/write/resource/Actions.properties, one line a command:
 * <pre>Key=name|short description|long description|mnemonic</pre>
 * and the icon types from Icons.properties (<code>Key=type</code>); the icon of a command is the
 * image <code>{@link #getIconPrefix(int)}_Key_18.png</code>.
 */
public final class ResourceRegistry {

    /** Icon type of the menu and tool bar commands. */
    public static final int ICON_COMMAND = 1;

    /** The icon type of each command that has an icon; bits 4-7 set to 1 mark a per-language icon. */
    public static final Map<String, Integer> ICON_TYPES = loadIconTypes();

    private static Map<String, String[]> descriptions;

    private ResourceRegistry() {
    }

    /**
     * The descriptions of the commands: for each key {name, short description, long description,
     * mnemonic}; an entry "NULL" stands for none.
     */
    public static synchronized Map<String, String[]> getActionDescriptions() {
        if (descriptions == null) {
            Map<String, String[]> map = new HashMap<String, String[]>();
            Properties p = read("Actions.properties");
            for (String key : p.stringPropertyNames()) {
                String[] parts = p.getProperty(key).split("\\|", -1);
                String[] desc = new String[4];
                for (int i = 0; i < desc.length; i++) {
                    desc[i] = i < parts.length && parts[i].length() > 0
                            ? ProductStrings.get(parts[i].trim()) : "NULL";
                }
                map.put(key, desc);
            }
            descriptions = Collections.unmodifiableMap(map);
        }
        return descriptions;
    }

    /**
     * The command resources by key, as {@link #getActionDescriptions()}.
     */
    public static Map<String, String[]> getResources() {
        return getActionDescriptions();
    }

    /**
     * The start of the icon resource names of the given icon type (its bits 0-3), as an absolute
     * class path resource.
     */
    public static String getIconPrefix(int type) {
        switch (type & 0x0f) {
            case ICON_COMMAND:
            default:
                return "/com/tf/write/resource/icons/cmd";
        }
    }

    private static Map<String, Integer> loadIconTypes() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        Properties p = read("Icons.properties");
        for (String key : p.stringPropertyNames()) {
            map.put(key, Integer.decode(p.getProperty(key).trim()));
        }
        return Collections.unmodifiableMap(map);
    }

    private static Properties read(String name) {
        Properties p = new Properties();
        InputStream in = ResourceRegistry.class.getResourceAsStream(name);
        if (in == null) {
            System.err.println("Missing resource " + name);
            return p;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            p.load(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return p;
    }
}
