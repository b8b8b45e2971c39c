/*
 * A dialog with one button per menuItems entry. A click matches the button's label,
 * case-insensitively, to an index, opens the matching debug tool and then disposes the dialog. The
 * stored ActionTarget is cast to LayoutHost or DocumentEditor depending on the tool, so it must be
 * of the type that tool needs.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.LayoutHost;
import com.tf.write.model.ActionTarget;
import com.tf.write.model.DocumentEditor;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class DebugSelectDialog extends JDialog implements
		java.awt.event.ActionListener {
	/**
	 * actionPerformed dispatches on position in this array, so reordering or inserting entries
	 * needs matching changes to its if chain.
	 */
	private static final String[] menuItems = { "Memory Viewer",
			"Layout Viewer", "Element Spec", "Count Viewer", "Go to" };
	private ActionTarget document;

	public DebugSelectDialog(JFrame parent, ActionTarget model) {
		super(parent, "Debugger Select");

		document = model;

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		getContentPane().setLayout(new java.awt.FlowLayout());

		for ( int i = 0; i < menuItems.length; i++ )
		{
			JButton b = new JButton(menuItems[i]);
			b.addActionListener(this);
			getContentPane().add(b);
		}

		setSize(getPreferredSize());
	}

	public void addNotify() {
		super.addNotify();

		// Sizes the dialog again once its native peer exists, then fixes that size.
		setSize(getPreferredSize());
		setResizable(false);
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		String m = e.getActionCommand();
		if ( m == null )
			return;

		int i = 0;
		// When no label matches, the loop ends with i equal to the array length, so nothing opens
		// and the dialog stays.
		for ( i = 0; i < menuItems.length && !m.equalsIgnoreCase( menuItems[i] ); i++ );

		if (i >= 0 && i < menuItems.length) {
			if (i == 0)
				new MemoryInfo().setVisible(true);
			else if (i == 1) {
				System.out.println("layout viewer");
				new LayoutViewer((LayoutHost) document).setVisible(true);
			} else if (i == 2) {
				System.out.println("element spec.");

				JFrame f = new JFrame("test");
				f.setSize(640, 480);
				ElementSpecPanel jsv = new ElementSpecPanel();
				jsv.setEditor((DocumentEditor) document);
				f.getContentPane().add(jsv);
				f.setVisible(true);
			} else if (i == 3)
				CountViewer.getInstance().setVisible(true);
			else if (i == 4)
				new GoToOffsetDialog((JFrame) getParent()).setVisible(true);

			dispose();
		}
	}
}
