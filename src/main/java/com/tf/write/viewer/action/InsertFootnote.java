/*
 * Starts the footnote and endnote command. When the caret is inside an existing footnote or
 * endnote, it runs the window's "NoteOption" action. Otherwise it opens FootnoteDialog with the
 * caret section's note properties. Availability limits the command to body, cell and textbox
 * positions, and to selections that stay within one note.
 */
package com.tf.write.viewer.action;

import com.tf.write.ContextAwareAction;
import com.tf.write.WriteWindow;
import com.tf.write.model.AlphaSequenceFormat;
import com.tf.write.model.BorderStyle2;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.Position2;
import com.tf.write.model.XMLDocument;
import com.tf.write.viewer.ui.dlg.FootnoteDialog;

import java.awt.event.ActionEvent;

/**
 * 각주/후주 insert delete를 수행하는 명령 객체.
 */
public class InsertFootnote extends ContextAwareAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!isViewFlagSet(getAvailability(findContext(e)))) {
			return;
		}

		DocumentEditor de = getEditorView(e);
		XMLDocument doc = (XMLDocument) de.getXmlDocument();

		int pos = de.getCaretOffset();
		// The footnote is looked up first; the endnote only when there is no footnote at the
		// caret.
		Element note = doc.getFootnote(pos);
		if (note == null) {
			note = doc.getEndnote(pos);
		}

		if (note != null) {
			WriteWindow w = findContext(e);
			w.getActions().get("NoteOption").actionPerformed(e);
		} else {
			Element sect = doc.getSection(pos);

			BorderStyle2 fnseparator = ModelUtil.getFootnoteProperties(sect.getAttributes()).createCopy();

			AlphaSequenceFormat alphaseqf = ModelUtil.getEndnoteProperties(sect.getAttributes()).createCopy();
			// The endnote number format comes from the document's default attributes, not from the
			// section.
			alphaseqf.setNumberFormat(ModelUtil.getEndnoteProperties(doc.getDefaultAttributes()).getNumberFormat());

			// True when root 0 has more than one child; for example, two children give true.
			boolean overflow = (doc.getRoot(0).getChildCount() > 1) ? true : false;

			FootnoteDialog.show(findContext(e), fnseparator, alphaseqf, overflow);
		}
	}

	@Override
	public int getAvailability(WriteWindow w) {
		if (!isViewFlagSet(super.getAvailability(w)))
			return 0;

		DocumentEditor de = w.getController().getCurrent().getEditor();
		Position2 pos = de.getPosition();
		if (!(Position2.BODY.equals(pos) || Position2.CELL.equals(pos) || Position2.TEXTBOX
				.equals(pos))) {
			return 0;
		}

		XMLDocument doc = (XMLDocument) de.getXmlDocument();
		int sp = de.getStartOffset();
		int ep = de.getEndOffset();
		// For a range, the start and ep - 1, the last selected character, must lie in the same
		// footnote. With no footnote at the start, the endnotes at both ends are compared instead.
		// Two nulls compare equal, so a selection outside any note also returns 1.
		if (sp != ep) {
			Element note = doc.getFootnote(sp);
			if (note != null) {
				if (note == doc.getFootnote(ep - 1)) {
					return 1;
				} else {
					return 0;
				}
			} else if (doc.getEndnote(sp) == doc.getEndnote(ep - 1)) {
				return 1;
			} else {
				return 0;
			}
		} else {
			// A plain caret is always available once the position test has passed.
			return 1;
		}
	}
}
