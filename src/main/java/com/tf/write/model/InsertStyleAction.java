package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Loads style definitions from a string supplied through setContent into the active editor's
 * document. The string's bytes go to the editor's StyleLoader together with the document's tag
 * handler 0. The action does nothing until the content is non-null, or when no editor is found.
 */
public class InsertStyleAction extends StyleAction {
	public InsertStyleAction() {
		this("InsertStyleAction");
	}
	
	public InsertStyleAction(String stylename) {
		super(stylename);
	}
	
	public void setContent(String contnt) {this.content = contnt;}
	private String content;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(content == null) return;
		DocumentEditor view = getEditor(e);
		if(view == null) return;
		
		com.tf.write.model.StyleLoader loader = view.getActions().getStyleLoader();
		XMLDocument doc = (XMLDocument) view.getDocument();
		TagHandler targetHndl = doc.getTagHandler(0);
		try {
			// getBytes uses the platform default charset to encode the content.
			ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes());
			// I/O errors are ignored silently, while parse errors are printed; either way the load
			// stops partway.
			loader.load(bais, targetHndl);
		} catch(IOException exp) {
			// do nothing
		} catch(SAXException exp) {
			exp.printStackTrace();
		}
	}
	
}
