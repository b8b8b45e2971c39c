/*
 * Opens the target of a hyperlink field. handleLink evaluates the field against the active view's
 * editor, reads its FULL_URL, FILE and LOCATION properties, and picks one route by the scheme of
 * FILE: file URLs open in a background task, telnet and ftp go through openExternal, a LOCATION
 * without a FILE moves the caret to a bookmark, and anything else goes to the browser.
 * openExternal picks a launch command by platform.
 */
package com.tf.write.model;

import com.tf.common.control.MessageDialog;
import com.tf.common.debug.Debug;
import com.tf.common.manager.ProductNameResolver;
import com.tf.common.util.SystemInfo;
import com.tf.common.util.TFSystemUtil;
import com.tf.write.WriteWindow;
import com.tf.write.model.field.HyperlinkField;
import com.tf.write.resource.ResourceLoader;
import com.tf.write.util.FileUtil;
import com.tf.write.viewer.ui.dlg.Bookmark;
import com.tf.write.viewer.ui.dlg.BookmarkTable;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * 새로운 링크 핸들러.
 */
public class HyperlinkHandler2 {
	
	public static void handleLink(WriteWindow writeWindow, HyperlinkField field) {
		field.evaluate(writeWindow.getController().getActiveView().getDocumentEditor(), false);
		String url = (String) field.getProperty("FULL_URL");
		String path = (String) field.getProperty("FILE");
		String anchor = (String) field.getProperty("LOCATION");
		// A null FULL_URL ends the method even when FILE or LOCATION is set, so bookmark jumps
		// also need a URL.
		if(url == null) {
			return;
		}
		if(path != null && path.regionMatches(true, 0, "file:///", 0, "file:///".length())) {
			path = path.substring("file:///".length() - ("/".equals(File.separator) ? 1 : 0), path.length());
			// On Windows the replacement is written as "\\\\" because replaceAll treats a
			// backslash in the replacement as an escape, so "C:/a.doc" becomes "C:\a.doc".
			path = path.replaceAll("/", "\\".equals(File.separator) ? "\\\\" : File.separator);
			if(FileUtil.canOpen(path)) {
				// Opening runs on a new thread so this call returns at once; a path
				// FileUtil.canOpen rejects shows an error dialog instead.
				new Thread(new FileOpenTask(path,writeWindow)).start();
			}else{
				String title = ProductNameResolver.resolve("@@WRITE@@");
				String msg = ProductNameResolver.resolve(ResourceLoader.getString("IDMS_IMPORT_ERROR_SPECIFIED_FILE"));
				MessageDialog.show(
						(Component) writeWindow, msg, title, JOptionPane.ERROR_MESSAGE);
			}
		} else if (path != null && path.regionMatches(true, 0, "telnet://", 0, "telnet://".length())) {
			path = path.substring("telnet://".length(), path.length());
			openExternal("telnet " + path);
		} else if (path != null && path.regionMatches(true, 0, "ftp://", 0, "ftp://".length())) {
			path = path.substring("ftp://".length(), path.length());
			openExternal("ftp " + path);
		} else if (path == null && anchor != null) {
			DocumentEditor editor = writeWindow.getController().getActiveView().getDocumentEditor();	
			BookmarkTable bookmarks = new BookmarkTable((XMLDocument) editor.getDocument());
			if(bookmarks != null) {
				if(bookmarks.contains(anchor)) {
					Bookmark bookmark = bookmarks.get(anchor);
					if(bookmark != null) {
						// A bookmark whose end is exactly two past its start puts the caret at its
						// end, otherwise one past its start: start 10, end 12 gives 12; start 10,
						// end 20 gives 11.
						if((bookmark.getStart()+2) == bookmark.getEnd()) {
							editor.moveCaretTo(bookmark.getEnd());
						} else {
							editor.moveCaretTo(bookmark.getStart()+1);
						}
					}
				}
			}	
		} else {
			try {
				// Spaces become %20 first; a false result shows a warning, and an IOException is
				// only printed.
				if (!TFSystemUtil.openBrowser(url.replaceAll(" ", "%20"))) {
					String title = ProductNameResolver.resolve("@@TFWRITE@@");
					String msg = ResourceLoader.getString("IDMS_HL_INVALID_LINK");
					MessageDialog.show((Component) writeWindow, msg, title, JOptionPane.WARNING_MESSAGE);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
    public static void openExternal(String execPath) {
        try {
            // Codes 1 and 2 are marked as Windows and Mac; code 3 and Mac OS X build the same open
            // command; any other code does nothing.
            switch(SystemInfo.getPlatform()) {
            case 1: // Windows
				// Commands holding shell metacharacters are not run on Windows, because the string
				// is handed to a command interpreter; they are only reported when debugging is on.
				if(containsCommandShellChars(execPath)) {
                    if(Debug.enabled) {
                        Debug.print("Unsupported characters in command: " + execPath);
                    }
                }else if(SystemInfo.isWindows9x()) {
                    Runtime rt = Runtime.getRuntime();
                    rt.exec("command.com /c start " + execPath);
                }else if(SystemInfo.isWindowsNT()) {
                    Runtime rt = Runtime.getRuntime();
                    rt.exec("cmd /c start " + execPath);
                }else {
                    if(Debug.enabled) {
                        Debug.print("Unknown Windows OS");
                    }
                }
			    break;
            case 2: // Mac
            	if(SystemInfo.isMacOSX()) {
                    Runtime rt = Runtime.getRuntime();
                    rt.exec(openCommand(execPath));
                }else {
                    if(Debug.enabled) {
                        Debug.print("Unsupported Mac OS");
                    }
                }
                break;
            case 3:
                Runtime rt = Runtime.getRuntime();
                rt.exec(openCommand(execPath));
                break;
            default:
                break;
            }
        }catch(IOException ex) {
            ex.printStackTrace();
        }
    }	

    private static boolean containsCommandShellChars(String s) {
        for (int i = 0; i < s.length(); i++) {
            if ("&|<>^\"%\r\n".indexOf(s.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static String[] openCommand(String execPath) {
        // Splits at the first space only: "ftp host" gives open, --, ftp, host; with no space the
        // whole string is one argument after "--".
        int sp = execPath.indexOf(' ');
        if (sp < 0) {
            return new String[] {"open", "--", execPath};
        }
        return new String[] {"open", "--", execPath.substring(0, sp), execPath.substring(sp + 1)};
    }
	
}
