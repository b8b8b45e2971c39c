package com.tf.write;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.swing.IconLoader;
import com.tf.common.util.PlatformUtil;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Document;
import com.tf.write.resource.ResourceRegistry;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * CommandAction is a concrete class that is used for the commands identified
 * by an action key. The work of the command is delegated to an action class
 * looked up by that key.
 */
public class CommandAction extends ContextAwareAction implements ActionKeys {

  private static final int ICON_SIZE = 18;
  /** Package for editor actions */
  private static final String EDITOR_ACTION_PACKAGE = "com.tf.write.editor.action.";
  /** Package for Viewer actions */
  private static final String VIEWER_ACTION_PACKAGE = "com.tf.write.viewer.action.";

  /** Action key for this action */
  private String actionKey = null;

  private ContextAwareAction cachedDelegate;

  /**
   * Creates an Action for the given actionKey. The actionKey will be used to
   * identify the Action when the appropriate operation is called.
   * 
   * @param actionKey
   * 
   */
  public CommandAction(String actionKey) {
    this.actionKey = actionKey;

    putValueSafely(Action.ACTION_COMMAND_KEY, actionKey);
    putValueSafely(Action.NAME, null);
    putValueSafely(Action.SHORT_DESCRIPTION, null);
    putValueSafely(Action.LONG_DESCRIPTION, null);

    if (!PlatformUtil.hidesMnemonics()) {
      putValueSafely(Action.MNEMONIC_KEY, null);
    }

    // Setting the values from resource bundle
    String[] descs = ResourceRegistry.getActionDescriptions().get(actionKey);

    if (descs != null) {
      for (int i = 0; i < descs.length; i++) {
        if (descs[i] == null || descs[i].equals("NULL")) {
          continue;
        }

        switch (i) {
          case 0:
            // Name
            putValueSafely(Action.NAME, descs[i]);
            break;
          case 1:
            putValueSafely(Action.SHORT_DESCRIPTION, descs[i]);
            break;
          case 2:
            putValueSafely(Action.LONG_DESCRIPTION, descs[i]);
            break;
          case 3:
            setMnemonicKey(actionKey, descs[i]);
            break;
        }
      }
    }
    // Setting proper icon for this action
    loadIcons(actionKey);
    
    // The setEnabled override below keeps a command that SaveCommands disables off for good.
    if(com.tf.write.viewer.ui.SaveCommands.isDisabled(actionKey)) {
      setEnabled(false);
    }
  }
  
  @Override
  public void setEnabled(boolean enabled){
    if(com.tf.write.viewer.ui.SaveCommands.isDisabled(actionKey)) {
      super.setEnabled(false);
    } else {
      super.setEnabled(enabled);
    }
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    if (com.tf.write.viewer.ui.SaveCommands.isBlocked(actionKey)) {
      return;
    }

    if (com.tf.write.viewer.ui.SaveCommands.isBlocked(actionKey)) {
      return;
    }
    ContextAwareAction action = getDelegate();
    // The editor is resolved from the event before the delegate runs.
    DocumentEditor editor = getEditorView(evt);

    if (action != null) {
      String actionName = (String) getValue(Action.ACTION_COMMAND_KEY);
      // FormatCopy and FormatPaste skip prepareForAction; every other delegated command prepares
      // the editor first.
      if (!"FormatCopy".equalsIgnoreCase(actionName)
          && !"FormatPaste".equalsIgnoreCase(actionName)) {
        if (editor != null) {
          editor.prepareForAction();
        }
      }
      action.actionPerformed(evt);
    }

    if (editor == null) {
      return;
    }
    // Find, Replace and Goto leave focus where it is; all other commands return focus to the
    // editor.
    if (!(actionKey.equals("Find") || actionKey.equals("Replace") 
        || actionKey.equals("Goto"))) {
      editor.requestFocus();
    }

    Document doc = editor.getDocument();
    if (doc != null) {
      // PostEditTask runs on the event dispatch thread after this event finishes. Action is null
      // here when no delegate class loaded.
      SwingUtilities.invokeLater(new PostEditTask(this, doc, action));
    }
  }

  /**
   * Availability comes from the delegate when one loads, otherwise from the editor-chain check in
   * ContextAwareAction.
   */
  @Override
  public int getAvailability(WriteWindow context) {
    ContextAwareAction action = getDelegate();

    if (action == null) {
      return super.getAvailability(context);
    } else {
      return action.getAvailability(context);
    }
  }

  /**
   * Sets the mnemonic key for this command.
   * 
   * @param actionKey
   * @param mKey
   */
  private void setMnemonicKey(String actionKey, String mKey) {
    if (PlatformUtil.hidesMnemonics()) {
      return;
    }

    if (mKey == null) {
      return;
    }

    Integer mnemonicKey = null;

    // The mnemonic is the first character's code, e.g. "F" gives 70. An empty string throws
    // StringIndexOutOfBoundsException.
    mnemonicKey = new Integer(mKey.charAt(0));

    putValueSafely(Action.MNEMONIC_KEY, mnemonicKey);
  }

  /**
   * Loads an icon related to this command.
   * 
   * @param id
   */
  private void loadIcons(String id) {
    Integer actionType = ResourceRegistry.ICON_TYPES.get(id);
    if (actionType == null) {
      return;
    }

    // A value of 1 in bits 4-7 (e.g. 0x13) marks a locale-specific icon.
    boolean isBundled = (actionType.intValue() & 0xf0) == 16;

    String resName = null;
    if (isBundled) {
      // For example <prefix>_Find_en_18.png. If that resource is absent, the plain
      // <prefix>_Find_18.png below is used.
      resName = new StringBuilder().append(ResourceRegistry.getIconPrefix(actionType.intValue()))
        .append("_")
        .append(id)
        .append("_")
        .append(LocaleUtil.getUILocale().getLanguage())
        .append("_")
        .append(ICON_SIZE)
        .append(".png")
        .toString();
      
      if(getClass().getResource(resName) == null) {
        resName = null;
      }
    } 
    if (resName == null) {
      resName = new StringBuilder().append(ResourceRegistry.getIconPrefix(actionType.intValue()))
      .append("_")
      .append(id)
      .append("_")
      .append(ICON_SIZE)
      .append(".png")
      .toString();
    }

    // Index 0 is the normal icon, 1 the rollover and 2 the disabled one.
    Icon[] icons = IconLoader.load(resName, ICON_SIZE, getClass());
    putValueSafely(Action.SMALL_ICON, icons[0]);
    putValueSafely(ROLLOVER_ICON_KEY, icons[1]);
    putValueSafely(DISABLED_ICON_KEY, icons[2]);
  }

  /**
   * puts value in the action map if it's not null.
   * 
   * @param key
   * @param value
   */
  private void putValueSafely(String key, Object value) {
    // Null values are skipped, so any existing value is kept. Exceptions are printed, not thrown,
    // so construction continues.
    try {
      if (value != null) {
        putValue(key, value);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The class name is the package plus the command key, e.g. com.tf.write.editor.action.Find, and
   * needs a public no-argument constructor. Only successful loads are cached, so a missing class
   * is looked up again on each call.
   */
  public ContextAwareAction getDelegate() {
    String className = null;
    if (isViewerAction()) {
      className = VIEWER_ACTION_PACKAGE + getValue(Action.ACTION_COMMAND_KEY);
    } else {
      className = EDITOR_ACTION_PACKAGE + getValue(Action.ACTION_COMMAND_KEY);
    }

    if (cachedDelegate != null) {
      return cachedDelegate;
    }

    ContextAwareAction actionImp = null;

    try {
      ClassLoader cl = getClass().getClassLoader();
      Class delegate = null;
      if (cl == null) {
        delegate = Class.forName(className);
      } else {
        delegate = cl.loadClass(className);
      }

      actionImp = (ContextAwareAction) delegate.newInstance();
    } catch (Exception e) {
      // no delegate class for this key; the action stays without one
    }

    if (actionImp != null) {
      cachedDelegate = actionImp;
    }

    return actionImp;
  }

  /**
   * Identifies whether the current action key is one of the viewer actions.
   */
  private boolean isViewerAction() {
    // Exact, case-sensitive match against the key.
    String[] viewerActions = ActionKeys.VIEWER_ACTIONS;
    for (int i = 0; i < viewerActions.length; i++) {
      if (actionKey.equals(viewerActions[i])) {
        return true;
      }
    }

    return false;
  }
}
