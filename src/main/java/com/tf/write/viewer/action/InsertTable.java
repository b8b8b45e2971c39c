package com.tf.write.viewer.action;

import com.tf.write.CommandAction;
import com.tf.write.ContextAwareAction;
import com.tf.write.TableInsertState;
import com.tf.write.WriteWindow;
import com.tf.write.model.ActionMap2;
import com.tf.write.model.AttributeSetWrapper;
import com.tf.write.model.CharStyle;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;
import com.tf.write.model.Length;
import com.tf.write.model.ListUtil;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.SplitTableAction;
import com.tf.write.model.TableInsertAction;
import com.tf.write.model.TableLayout;
import com.tf.write.model.XMLDocument;
import com.tf.write.util.Messages;
import com.tf.write.viewer.ui.dlg.TableCellRange;
import com.tf.write.viewer.ui.dlg.TableDialog;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Action;

/**
 * 표를 삽입하기 위한 명령 객체.
 */
public class InsertTable extends ContextAwareAction {

	/**
	 * Passed to both the direct conversion and the dialog. It is null until setTableStyle is
	 * called.
	 */
	private String tableStyle;

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!isViewFlagSet(getAvailability(findContext(e)))) {
			return;
		}

		// Rows, columns or cells selected, or the caret after a table: the table command that applies
		WriteWindow w = findContext(e);
		Object insertType = TableInsertState.analyze(w).getInsertType();
		if (!"DrawTable".equals(insertType)) {
			new CommandAction((String) insertType).actionPerformed(e);
			return;
		}
		DocumentEditor de = getEditorView(e);
		XMLDocument doc = (XMLDocument) de.getXmlDocument();

		// A selection is turned into a one-row table. Without a selection the table dialog opens
		// instead.
		if (de.getStartOffset() != de.getEndOffset()) {
			doc.beginUpdate(de.getStartOffset());
			try {
				int sp = de.getStartOffset();
				int ep = de.getEndOffset();
				Element spc = doc.getTable(sp);
				Element epc = doc.getTable(ep - 1); // 경계이므로 이렇게 해야 한다.
				// A selection that starts or ends inside a table is refused with a message.
				if (spc != null || epc != null) {
					Messages.show(de.getParent(),
							    "IDMS_INVALID_CHANGE_TYPE",
							    0);
					return;
				}

				int dvccol = 0;
				boolean tble = false;
				boolean endpara = false;

				// 시작부를 정리한다.
				Element sc = doc.getBlock(sp);
				spc = doc.getTable(sp);
				// If the selection starts mid-paragraph, a newline splits it so the selected part
				// begins its own block. Both offsets shift by one.
				if (spc == null && sc.getStart() < sp) {
					tble = true;
					doc.insertText(sp, "\n", null); // new child
					sp++;
					ep++;
				} else if (spc != null) {
					dvccol++;
				}

				// 끝부분을 정리한다.
				Element ec = doc.getBlock(ep - 1);
				epc = doc.getTable(ep - 1);
				// If the selection ends before or at the end mark of its block, a newline splits it
				// there (the table goes before a paragraph of its own), and ep moves past it.
				if (epc == null && ec.getEnd() - 1 >= ep) {
					endpara = true;
					if (tble) {
						doc.insertText(ep, "\n", null); // new child
						ep++;
					} else {
						doc.insertText(ep, "\n", null);
						ep += 1;
					}
				} else if (epc != null) {
					// table이 걸리면 split한다.
					if (tble) {
						ep++;
					}
					if (epc.getEnd() > ep) {
						ActionMap2 am = de.getEditorActions();
						SplitTableAction sta = (SplitTableAction) am
								        .getAction("SplitTable");
						ActionEvent event = new ActionEvent(de,
								        ActionEvent.ACTION_PERFORMED,
								        "SplitTable");
						sta.setOffset(ep);
						sta.actionPerformed(event);
					}
				}

				// 각 요소에서 새 표의 셀로 옮길 범위를 모은다.
				Vector<TableCellRange> memory = new Vector<TableCellRange>();

				// 시작부 또는 끝부분에서 paragraph가 새로 만들어진 경우
				if (tble == true || endpara == true) {
					// Ranges come from the siblings under sp's block parent, from sp's child index
					// to the child holding the last selected character.
					Element prow = doc.getBlock(sp).getParent();
					int toprackindex = prow.getChildIndex(sp);
					int bottomrackindex;

					// 시작부, 끝부분에 모두 paragraph가 삽입된 경우
					if (tble == true && endpara == true) {
						// ep - 1 is the mark the end split added, so ep - 2 is the last selected
						// character, whether the start was split too or not.
						bottomrackindex = prow.getChildIndex(ep - 2);
					}
					// 시작부, 끝부분에 모두 paragraph가 삽입되지 않은 경우
					else if (tble == false && endpara == false) {
						bottomrackindex = prow.getChildIndex(ep - 1);
					} else {
						bottomrackindex = prow.getChildIndex(ep - 2);
					}

					for (int i = toprackindex; i <= bottomrackindex; i++) {

						Element cell = prow.getChild(i);
						String neletagname = cell.getTagName();
						String ltString = doc.getTextAt(cell.getEnd() - 1, 1);
						if (neletagname.equals("w:p")) {
							// A paragraph's range stops before its trailing newline so the mark is
							// not copied. Every range is clipped to [sp, ep].
							if (ltString.equals("\n")) {
								// cell의 segment 울 찾으면서 마지막의 개행문자를 제외한다
								TableCellRange range = new TableCellRange(cell,
										        Math.max(cell.getStart(), sp), Math
										                .min(cell.getEnd() - 1, ep));
								memory.add(range);
							} else {
								// cell의 segment 울 찾으면서 마지막의 개행문자를 제외하지 않는다
								TableCellRange range = new TableCellRange(cell,
										        Math.max(cell.getStart(), sp), Math
										                .min(cell.getEnd(), ep));
								memory.add(range);
							}
						} else { // table tag일 경우에는 모든 range를 count한다.
								 // cell의 segment 울 찾으면서 마지막의 개행문자를 제외하지 않는다
							TableCellRange range = new TableCellRange(cell,
								        Math.max(cell.getStart(), sp),
									        Math.min(cell.getEnd(), ep));
							memory.add(range);
						}
					}
				} else {
					Element prow = doc.getBlock(sp).getParent();
					int toprackindex = prow.getChildIndex(sp);
					int bottomrackindex = prow.getChildIndex(ep - 1);

					for (int i = toprackindex; i <= bottomrackindex; i++) {
						Element cell = prow.getChild(i);
						String neletagname = cell.getTagName(); // table tag이면
																 // 바로 range처리
						String ltString = doc.getTextAt(cell.getEnd() - 1, 1);
						if (neletagname.equals("w:p")) {
							if (ltString.equals("\n")) {
								// cell의 segment 울 찾으면서 마지막의 개행문자를 제외한다
								TableCellRange range = new TableCellRange(cell,
										        Math.max(cell.getStart(), sp), Math
										                .min(cell.getEnd() - 1, ep));
								memory.add(range);
							} else {
								// cell의 segment 울 찾으면서 마지막의 개행문자를 제외하지 않는다
								TableCellRange range = new TableCellRange(cell,
										        Math.max(cell.getStart(), sp), Math
										                .min(cell.getEnd(), ep));
								memory.add(range);
							}
						} else { // table tag일 경우에는 모든 range를 count한다.
								 // cell의 segment 울 찾으면서 마지막의 개행문자를 제외하지 않는다
							TableCellRange range = new TableCellRange(cell,
								        Math.max(cell.getStart(), sp),
									        Math.min(cell.getEnd(), ep));
							memory.add(range);
						}
					}
				}

				// Counting pastable cells.
				int rowcount = 1;
				int colcount = memory.size();

				// Calculate table column width.
				int colw = de.getLayoutView().getColumnWidth(ep);

				ActionMap2 am = de.getEditorActions();
				Action act = am.getAction("InsertTable");
				ActionEvent event = new ActionEvent(de,
						        ActionEvent.ACTION_PERFORMED, "TableInsertAction");
				((TableInsertAction) act).setOffset(ep);
				((TableInsertAction) act).setParameters(de, rowcount, colcount,
						        0, new Length(colw), (String[][]) null, tableStyle, false);
				act.actionPerformed(event);

				int r = 0, c = 0;
				Element table = doc.getTable(ep);
				boolean tbletable = false;
				for (int i = 0; i < memory.size(); i++) {
					TableCellRange range = memory.get(i);
					// Empty ranges still use up a cell so each range keeps its own column. c wraps
					// to the next row when it equals the row's child count minus 2.
					if (range.getEnd() - range.getStart() == 0) {
						// 빈 셀들에 대해서는 텍스트 복사를 건너뛴다.
						int childcount = 0;
						childcount = table.getChild(r).getChildCount() - 2;
						if (c == childcount) {
							r++;
							c = 0;
						} else {
							c++;
						}
					} else {
						Element targetcell = table.getChild(r).getChild(c);
						if (range.getElement().getTagName().equals("w:tbl")) {
							// When the last range is a table, a newline is put at the start of the
							// target cell before copying.
							if (i == memory.size() - 1) {
								doc.insertText(targetcell.getStart(), "\n",
                                                                               null); // new child
							}
						}
						doc.copyContent(targetcell, range.getElement(), range.getStart(), range
								        .getEnd(), true, false);
						// After a table copy, the next copy keeps the cell's first paragraph.
						if (tbletable != true) {
							// the cell's empty paragraph goes; the copy keeps its attributes
							doc.removeElement(targetcell.getChild(0));
						}
						// A copied table does not move r or c, so the next range goes into the
						// same cell. The nested table is made 216 units narrower than that cell.
						if (range.getElement().getTagName().equals("w:tbl")) {
							tbletable = true;
							TableLayout layout = TableLayout.create(de,
									        targetcell.getStart(), false);
							Length cellw = ModelUtil.getCellWidth(targetcell.getAttributes());
							layout.setWidth(new Length(cellw.getValue() - 216));
						} else {
							tbletable = false;
							int childcount = 0;
							childcount = table.getChild(r).getChildCount() - 2;
							if (c == childcount) {
								r++;
								c = 0;
							} else {
								c++;
							}
						}
					}
				}
				// The source text is removed only after all copies are done. The new table then
				// begins at sp.
				for (int i = memory.size() - 1; i >= 0; i--) {
					doc.removeElement(memory.get(i).getElement());
				}

				// 첫 paragraph에 list 스타일이 있으면 list를 적용한다.
				Element firstparagraph = doc.getBlock(sp);
				AttributeSetWrapper aswparagraph = new AttributeSetWrapper(
						        firstparagraph.getAttributes().duplicate());
				CharStyle liststyle = ModelUtil.getListStyle(aswparagraph, doc.getStyleSheet());
				if (liststyle != null) {
					int[] listrd = new int[1];
					listrd[0] = liststyle.getId();
					ListUtil.applyList(doc, sp, listrd);
				}
				TableLayout tl = null;
				// After a start split the table begins one character later, at sp + 1.
				if(tble == true)
					tl = TableLayout.find(de, sp + 1, false);
				else if(dvccol == 1){ //첫칸이 셀인 경우
					tl = TableLayout.find(de, sp, true);	
				}else
					tl = TableLayout.find(de, sp, false);
				
				if (tl != null) {
					tl.relayout();
					tl.refreshView();
				}
				am.getAction("SelectTable").actionPerformed(
						new ActionEvent(de, ActionEvent.ACTION_PERFORMED,
								"select table"));

			} catch (DocumentException ex) {
				ex.printStackTrace();
				Messages.show(de.getParent(),
						    "IDMS_INVALID_CHANGE_TYPE",
						    0);
			} finally {
				// Runs on every path out of the try, including a DocumentException, which is
				// reported.
				doc.endUpdate();
			}
		} else {
			TableDialog.show(w, tableStyle);
		}
	}

	// 표 스타일을 설정한다.
	public void setTableStyle(String memory){
		this.tableStyle = memory;
	}
	@Override
	public int getAvailability(WriteWindow w) {
		if (!isViewFlagSet(super.getAvailability(w)))
			return 0;

		DocumentEditor de = w.getController().getCurrent().getEditor();
		// Unavailable in view modes 9 and 10, and when the caret's cell has alignment 7.
		if (de.getViewMode() == 10
				        || de.getViewMode() == 9) {
			return 0;
		}
		XMLDocument doc = (XMLDocument) de.getXmlDocument();
		Element cell = doc.getCell(de.getStartOffset());

		if (cell != null) {
			if (ModelUtil.getCellAlignment(cell.getAttributes()) == 7) {
				return 0;
			}
		}
		return 1;
	}
}
