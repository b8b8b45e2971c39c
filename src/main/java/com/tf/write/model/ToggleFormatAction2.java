/*
 * Moves the target editor's caret with CaretNavigator. mode chooses the direction, subScript
 * chooses its SUB_ variant, and the event's modifiers are passed along.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 *    mode와 subScript 값에 따라 명령을 실행하는 action 
 */
public class ToggleFormatAction2 extends EditorAction {

    /**
     * When true, the SUB_ direction constants are used instead of the plain ones.
     */
    private boolean subScript;
    /**
     * Only 1 (up), 3 (left), 5 (right) and 7 (down) do anything; for example, mode 5 with
     * subScript true moves SUB_RIGHT. Any other value leaves only the inherited handling.
     */
    private int mode;


    ToggleFormatAction2(String name, boolean subScript, int mode) {
        super(name);
        this.subScript = subScript;
        this.mode  = mode;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        super.actionPerformed(e);

        // The target is cast to DocumentEditor without a check, so the action must be fired at an
        // editor.
        DocumentEditor editor = (DocumentEditor)getTarget(e);
        switch (this.mode) {
            case 7 :
                if (this.subScript) 
                    CaretNavigator.move(editor, CaretNavigator.SUB_DOWN, e.getModifiers());
                else 
                    CaretNavigator.move(editor, CaretNavigator.DOWN, e.getModifiers());
                break;
            case 5 :
                if (this.subScript) 
                    CaretNavigator.move(editor, CaretNavigator.SUB_RIGHT, e.getModifiers());
                else 
                    CaretNavigator.move(editor, CaretNavigator.RIGHT, e.getModifiers());
                break;                
            case 3 :
                if (this.subScript)
                    CaretNavigator.move(editor, CaretNavigator.SUB_LEFT, e.getModifiers()); 
                else 
                    CaretNavigator.move(editor, CaretNavigator.LEFT, e.getModifiers());
                break;                
            case 1 :
                if (this.subScript) {
                    CaretNavigator.move(editor, CaretNavigator.SUB_UP, e.getModifiers());
                } else {
                    CaretNavigator.move(editor, CaretNavigator.UP, e.getModifiers());
                }
        }
    }
}
