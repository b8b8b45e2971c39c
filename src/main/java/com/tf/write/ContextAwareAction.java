/*
 * Resolves which WriteWindow an event belongs to and gives subclasses the view model, document
 * controller and editor reached from it. The window comes from a forced context if one is set,
 * otherwise from walking up the component tree from the event source, and finally from the Kong
 * that owns that source. It also supplies default availability and read-only rules that subclasses
 * can override.
 */
package com.tf.write;

import com.tf.common.control.ControlWrapper;
import com.tf.common.kong.Kong;
import com.tf.common.util.KongLocator;
import com.tf.write.app.AppComponentHolder;
import com.tf.write.model.DocumentEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

@SuppressWarnings("serial")
public class ContextAwareAction extends com.tf.common.swing.BaseAction implements
    ActionResolver {
  /** Icon to be used when the mouse enters the button */
  public static final String ROLLOVER_ICON_KEY = "RolloverIcon";

  /** Icon to be used when the button is disabled */
  public static final String DISABLED_ICON_KEY = "DisabledIcon";

  public ContextAwareAction() {
  }

  public void actionPerformed(ActionEvent actionEvent) {
  }

  /**
   * While non-null, this window is returned by every findContext call in place of any event-based
   * lookup, until it is set back to null.
   */
  private WriteWindow forcedContext = null;

  public void setForcedContext(WriteWindow forcedContext) {
    this.forcedContext = forcedContext;
  }

  public WriteWindow findContext(EventObject evtObj) {
    if (forcedContext != null) {
      return forcedContext;
    }
    WriteWindow result = null;
        
    Object o = evtObj.getSource();
    
    Object com;
    // Holder sources are unwrapped so the walk starts at the real Swing component.
    if (o instanceof AppComponentHolder) {
      com = ((AppComponentHolder) o).getComponent();
    } else {
      com = (Component) evtObj.getSource();
    }
    Object source = com;

    // Walk up from the event source until a window or a context provider is found
    while (true) {
      // Each step either returns a window or moves one level up. A popup menu jumps to its
      // invoker, so a popup item resolves through the component that opened the popup.
      if (com instanceof WriteWindow) {
        return (WriteWindow) com;
      } else if ((com instanceof ContextProvider)) {
        return ((ContextProvider) com).getWriteWindow();
      } else if ((com instanceof ControlWrapper)) {
        com = ((ControlWrapper) com).getComponent();
      } else if ((com instanceof JPopupMenu)) {
        com = ((JPopupMenu) com).getInvoker();
      } else if ((com instanceof JToolBar)) {
        com = ((JToolBar) com).getParent();
      } else if (com == null) {
        // Reaching the top without a match falls back to a Kong lookup on the original source.
        break;
      } else {
        com = ((Component) com).getParent();
      }
    }

    // Fall back to the Kong that owns the event source
    Kong wnd = KongLocator.findKong((Component) source);
    // A Kong that is not a WriteWindow yields null.
    if(wnd instanceof WriteWindow){
      result  = (WriteWindow) wnd;
    }
    return result;
  }

  public ViewModel getViewModel(EventObject evtObj) {
    if (findContext(evtObj) == null)
      return null;
    return findContext(evtObj).getController();
  }

  public DocumentController getDocumentModel(EventObject evtObj) {
    if (getViewModel(evtObj) == null)
      return null;
    return getViewModel(evtObj).getDocumentController();
  }

  public DocumentEditor getEditorView(EventObject evtObj) {
    if (getDocumentModel(evtObj) == null) {
      return null;
    }
    return getDocumentModel(evtObj).getEditor();
  }

  /**
   * Returns 1 (the view bit) only when window, controller, document controller and editor all
   * exist, otherwise 0. The edit bit is never set here.
   */
  public int getAvailability(WriteWindow context) {
    if (context == null) {
      return 0;
    } else if (context.getController() == null) {
      return 0;
    } else if (context.getController().getDocumentController() == null) {
      return 0;
    } else if (context.getController().getDocumentController().getEditor() == null) {
      return 0;
    } else {
      return 1;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.tf.write.ActionResolver#isEditFlagSet(int)
   */
  public boolean isEditFlagSet(int availibilityFlag) {
    // Bit value 2 marks edit and bit value 1 marks view. For example, flag 3 passes both checks,
    // while flag 1 passes only isViewFlagSet.
    return (availibilityFlag & 2) != 0;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.tf.write.ActionResolver#isViewFlagSet(int)
   */
  public boolean isViewFlagSet(int availibilityFlag) {
    return (availibilityFlag & 1) != 0;
  }

  /**
   * Sub classes override this method to tell whether the action is allowed
   * in read only mode.
   */
  public boolean isReadOnly() {
    return false;
  }
}
