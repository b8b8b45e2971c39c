/*
 * Saves or exports the active document in one of several formats. save2 decides whether the
 * current file can be written in place or the user must pick a target through saveAsWithDialog,
 * while saveAs always uses the dialog. Writes end in saveToFile, which holds the write lock,
 * streams the document through writeDocument or a FileWriteService callback, and updates the
 * controller's path, session registration and modified state; SVG and PDF go to separate workers.
 * The static filters table and filterIndex are shared by every instance, so the dialog opens on
 * the format of the last successful save.
 */
package com.tf.write.viewer.action;

import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.control.impl.SwingFileDialog;
import com.tf.common.control.MessageDialogs;
import com.tf.common.dlg.ConfirmDialogs;
import com.tf.common.i18n.CharsetUtil;
import com.tf.common.manager.AppManager;
import com.tf.common.manager.AppletManager;
import com.tf.common.manager.ProductStrings;
import com.tf.common.util.MessageFormatter;
import com.tf.common.util.PathUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.UriUtil;
import com.tf.io.FileWriteService;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomIOException;
import com.tf.io.custom.FieldCommand;
import com.tf.write.ContextAwareAction;
import com.tf.write.ExporterFactory;
import com.tf.write.model.Element;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.field.FieldParseContext;
import com.tf.write.model.field.FieldParser;
import com.tf.write.model.field.FieldRef;
import com.tf.write.model.field.FieldRange;
import com.tf.write.model.EditableDocument;
import com.tf.write.model.FieldSpec;
import com.tf.write.WriteConstants;
import com.tf.write.WriteWindow;
import com.tf.write.DocumentController;
import com.tf.write.resource.ResourceLoader;
import com.tf.write.resource.ResourceRegistry;
import com.tf.write.SessionState;
import com.tf.write.util.FileUtil;
import com.tf.write.util.FileRequest;
import com.tf.write.viewer.ui.control.ViewerControl;
import com.tf.write.viewer.ui.ViewerUtils;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

/**
 * Saves the document to its associated file. If the document has no
 * associated file yet, a file dialog is presented to the user.
 */
public class Save extends ContextAwareAction
{
    /** Print flag. If the property "tfo.write.lock.verbose" is true, the logs related to document locks are printed. 
     * This property is for the debugging purpose. */
    private static final boolean lockVerbose = Boolean.getBoolean("tfo.write.lock.verbose");
    
	private static final long serialVersionUID = 1L;
	/**
	 * Upper bound on the characters buildDefaultFileName collects from the document text before
	 * the extension is appended.
	 */
	public static final int MAX_NAME_LENGTH = 211;
	/**
	 * Shared by all instances: it preselects the dialog's filter and picks buildDefaultFileName's
	 * default extension, and selectFilterByExtension moves it after each successful save.
	 */
	public static int filterIndex = 0;
	/**
	 * Each filter is a pair of display label and extension without the dot; the code reads only
	 * index 1, as the extension.
	 */
	private static String[] docFilter = new String [] {ResourceLoader.getString("IDMS_DP_TYPE_DOC"), "doc"};
	private static String[] rtfFilter = new String [] {ResourceLoader.getString("IDMS_DP_TYPE_RTF"), "rtf"};
	private static String[] txtFilter = new String [] {ResourceLoader.getString("IDMS_DP_TYPE_TEXT"), "txt"};
	private static String[] svgFilter = new String [] {ResourceLoader.getString("IDMS_DP_TYPE_SVG"), "svg"};
	private static String[] pdfFilter = new String [] {ResourceLoader.getString("IDMS_DP_TYPE_PDF"), "pdf"};
	private static String[] xmlFilter = new String [] {ResourceLoader.getString("IDMS_DP_TYPE_XML"), "xml"};
	private static String[] htmlFilter = new String [] {ResourceLoader.getString("IDMS_DP_TYPE_HTML"), "html"};
	private static String[] docxFilter = new String [] {ResourceLoader.getString("IDMS_DP_TYPE_DOCX"), "docx"};
	public static String[][] filters;
	
    /**
     * Fills filters in the fixed order doc, rtf, txt, svg, pdf, xml, html, docx, then drops pdf
     * and svg under platform and command settings. Removal shifts later indices: with all present
     * xml is index 5, with pdf removed it becomes 4.
     */
    static
    {
        Vector<String[]> filterList = new Vector<String[]>();
        filterList.add(docFilter);
        filterList.add(rtfFilter);
        filterList.add(txtFilter);
        filterList.add(svgFilter);
        filterList.add(pdfFilter);
        filterList.add(xmlFilter);
        filterList.add(htmlFilter);
        filterList.add(docxFilter);
        
        // PDF is dropped when export is disabled on the platform or the SaveAsPDF command is
        // hidden or disabled.
        if(PlatformUtil.isPdfExportDisabled() || com.tf.write.viewer.ui.SaveCommands.isHidden("SaveAsPDF") || com.tf.write.viewer.ui.SaveCommands.isDisabled("SaveAsPDF")){
        	filterList.remove(pdfFilter);
        }
        
        // SVG is dropped only in restricted mode when SVG is not explicitly allowed.
        if(PlatformUtil.isRestrictedMode() && !PlatformUtil.isSvgAllowed()){
        	filterList.remove(svgFilter);
        }
        
        filters = new String[filterList.size()][];
        for(int i = 0; i < filterList.size(); i++){
            filters[i] = filterList.get(i);
        }
    }
	
    /**
     * Does nothing unless the availability computed for the event's window has the view flag set;
     * otherwise delegates to save2.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        final WriteWindow frameModel = findContext(event);
        int flags = getAvailability(findContext(event));
        if(!isViewFlagSet(flags)){
            return;
        }
        save2(frameModel);
    } 
    
    /**
     * Points filterIndex at the first filter whose extension equals the file's extension ignoring
     * case; while no filter was removed, an extension equal to txt selects index 2. A missing or
     * empty extension resets it to 0, and an extension found in no filter leaves it unchanged.
     */
    protected static void selectFilterByExtension(String file)
    {
    	String ext = PathUtil.getExtension(file);
    	if(ext == null || ext.length() <= 0){
    		filterIndex = 0;
        	return;
    	}
    	
    	for(int i = 0; i < filters.length; i++){
    		if(filters[i][1].equalsIgnoreCase(ext)){
    			filterIndex = i;
    			return;
    		}
    	}
    }
    
    /**
     * Returns true on every early exit, including nothing to save or a declined confirmation, so
     * true does not by itself mean a file was written. Only the in-place path returns saveToFile's
     * result.
     */
    public boolean save2(WriteWindow writePanel){
    	System.out.println("Save.save()"); //$NON-NLS-1$
        DocumentEditor component = writePanel.getController().getDocumentController() == null ? null : writePanel.getController().getDocumentController().getDocumentEditor();
        if(component == null){
            return true;
        }
        EditableDocument document = (EditableDocument)component.getDocument();
        if(document == null){
            return true;
        }
        
        DocumentController controller = writePanel.getController().getDocumentController();
        if(controller == null){
            return true;
        }
        // dlg is set by the chain below. Direct remote saves skip the dialog, and a missing file,
        // a temporary name or an untitled document need it. A read-only file needs confirmation
        // and then the dialog, and a direct save request writes in place only if the document is
        // modified. A .txt file is written in place if the user accepts the format warning, and
        // any other file also goes through the dialog.
        boolean dlg = true;
        XFile file = new XFile(controller.getFilePath());
        AppManager.getInstance();
        if (AppManager.isDirectRemoteSave() && UriUtil.isRemote(controller.getFilePath())) {
          dlg = false;
        } else if (!file.exists()) {
            dlg = true;
        } else if (FileUtil.isTemporaryName(controller.getFilePath())) {
            dlg = true;
        } else if (controller.isUntitled()) {
            dlg = true;
        } else if (controller.isReadOnly()) {
            if(lockVerbose) {
                System.out.println("[Save].save(IWrite,) writePanel.isReadOnly()="+controller.isReadOnly());
            }
            
            String msg = MessageFormatter.format("IDS_MSG_READONLY", FileUtil.getFileName(controller.getFilePath()));
            String title = ProductStrings.get("@@TFWRITE@@");
            // Any answer other than 0 cancels the whole save; 0 continues to the dialog so the
            // user can choose another file.
            if(MessageDialogs.showConfirmDialog((Component)writePanel, msg, title, 0, 2) != 0){
                return true;
            }
            dlg = true;
        } else if(FileUtil.isDirectSaveRequest(controller.getFileRequest())){
            // An unmodified document needs no write for a direct save request, so the method ends
            // here.
            if(!document.isModified()){
                return true;
            }
            dlg = false;
        } else if(controller.getFilePath().toLowerCase().endsWith(".txt")){
        	String title = ProductStrings.get("@@TFWRITE@@"); //$NON-NLS-1$
            String msg = ResourceLoader.getString("IDMS_SO_NOT_COMPATIBLE");                        //$NON-NLS-1$
            msg = msg.replaceAll("@@FILE@@", FileUtil.getFileName(controller.getFilePath())); //$NON-NLS-1$
            // Answer 0 keeps the text file as the target and writes it in place; any other answer
            // opens the dialog.
            if(MessageDialogs.showConfirmDialog((Component)writePanel, msg, title, 0, 2) == 0){
            	dlg = false;
            } else {
            	dlg = true;
            }
        } else {
            dlg = true;
        }
        
        int ret = 0;
        // Unsupported characters override the earlier decision and force the dialog; a non-zero
        // answer to their confirmation skips saving through the final return true.
        if(component.getCharacterFilter() != null && component.getCharacterFilter().hasUnsupportedCharacters()){
        	ret = ConfirmDialogs.confirmUnsupportedCharacters((Component)writePanel, WriteUCS.getUcsNames(component.getCharacterFilter()));
        	dlg = true;
        }
        
        if(ret == 0){
            if(dlg){                
                return saveAsWithDialog(writePanel);
            }
            boolean result;
            // The session releases its hold on the current file before it is overwritten, except
            // when the java.version.applet system property is true.
            if(!Boolean.getBoolean("java.version.applet")){         //$NON-NLS-1$
                SessionState.releaseFile(writePanel.getController().getDocumentController().getFilePath());
            }

            // The write.save.xml property is true only around prepareForSave and the write.
            enableXmlSaveFlag();
            writePanel.prepareForSave();                
            // goAsNew is false here, so a custom path is written through FileWriteService rather
            // than a direct stream.
            result = saveToFile(writePanel.getController().getDocumentController().getFileRequest(), writePanel, false);
            disableXmlSaveFlag();
            return result;
        }
        return true;
    }
    
    /**
     * Always uses the save dialog, after the same null guards as save2 and the
     * unsupported-character confirmation; a non-zero confirmation answer returns true without
     * saving.
     */
    public boolean saveAs(WriteWindow writePanel){
    	System.out.println("Save.saveAs()"); //$NON-NLS-1$
        DocumentEditor component = writePanel.getController().getDocumentController() == null ? null : writePanel.getController().getDocumentController().getDocumentEditor();
        if(component == null){
            return true;
        }
        EditableDocument document = (EditableDocument)component.getDocument();
        if(document == null){
            return true;
        }
        
        DocumentController controller = writePanel.getController().getDocumentController();
        if(controller == null){
            return true;
        }
        
        int ret = 0;
        if(component.getCharacterFilter() != null && component.getCharacterFilter().hasUnsupportedCharacters()){
        	ret = ConfirmDialogs.confirmUnsupportedCharacters((Component)writePanel, WriteUCS.getUcsNames(component.getCharacterFilter()));
        }
        
        if(ret == 0){
            return saveAsWithDialog(writePanel);
        }
        
        return true;
    }
    
    /**
     * Writes the document to the file described by the request.
     * @param toSave the target file and its type
     */
    private boolean saveToFile(FileRequest toSave, WriteWindow writePanel, boolean goAsNew)
    {
        // A busy indicator is shown only for remote targets and is hidden in the finally block.
        Window indicator = null;
        if(UriUtil.isRemote(toSave.getPath())){
            indicator = AppletFileDialogFactory.showIndicator((Component)writePanel);
        }
        String filename = toSave.getPath();
        XFile xFile = new XFile(filename);
        try{
        	DocumentController controller = writePanel.getController().getDocumentController();
        	DocumentEditor component = writePanel.getController().getDocumentController().getDocumentEditor();
        	XMLDocument document = (XMLDocument) component.getDocument();
        	   
        	ViewerControl viewerControl = writePanel.getViewerControl();
            // a read-only document cannot be written back to its own file
            if(controller.isReadOnly() && controller.getFilePath().equals(toSave.getPath())){
                // Thrown so that the FileNotFoundException handler shows a message and falls back
                // to saveAs.
                throw new FileNotFoundException();
            }
        	
            // The editor stays disabled during the write; the finally block enables it again on
            // every exit.
            component.setEnabled(false);
            
            if(lockVerbose) {
                System.out.println("[Save].run() unlock "+filename);
            }
            com.tf.write.model.util.DocumentLocks.unlock(component, goAsNew);
            // old records whether the target is the current file, taken before the path changes
            // below; srcFile keeps the previous path for SessionState.replacePath.
            boolean old = controller.getFilePath().equals(filename);
            String srcFile = controller.getFilePath();
			// beginWrite and endWrite are paired in the inner try/finally so the write lock is
			// released even when writing throws.
			FileUtil.beginWrite(controller.getWriteLock(), filename);
			try {

			// Only a save with goAsNew false to a custom path uses FileWriteService and the Save$1
			// callback; every other case writes straight to the XFile's output stream.
			if (!goAsNew && FileUtil.isCustomPath(filename)) {
				final String type2 = toSave.getType();
				FileWriteService.getInstance().write(new Save$1(this, type2, controller, document, viewerControl),
						FileUtil.getParentPath(filename), FileUtil.getFileName(filename));
			} else {
	            // Write Document
	            writeDocument(toSave.getType(), xFile, controller, document, viewerControl, XFUtil.getOutputStream(xFile));
			}
			} finally {
				FileUtil.endWrite(controller.getWriteLock(), filename);
			}
            
            boolean result = true;
            writePanel.getEditor().update();
            writePanel.getEditor().refresh();   
            
            // A new target replaces the old path's session entry, moves the controller to the new
            // path and registers the file with this window, in that order.
            if(!old){
            	SessionState.replacePath(srcFile, controller);
            	controller.setFilePath(filename);            
                SessionState.registerFile(xFile, writePanel);
            }
            controller.setUntitled(false);
            controller.setModified(false, false);
            // Moving filterIndex here makes the next Save As dialog open on the format just saved.
            selectFilterByExtension(filename);
            
            // Only local paths may trigger a view refresh and update the remembered last
            // directory.
            if (FieldCommand.isLocalPath(filename))
            {
                if (com.tf.write.Config.requiresRefresh(filename))
                {
                    ViewerUtils.refresh(writePanel);
                }
                
                com.tf.write.Config.setLastDirectory(FileUtil.getParentPath(filename));
            }
              
            ((EditableDocument)writePanel.getController().getDocumentController().getDocumentEditor().getDocument()).setModified(false);   
            // Once the document is written, the character filter's unsupported state is reset.
            if(component.getCharacterFilter() != null && component.getCharacterFilter().hasUnsupportedCharacters()){
            	component.getCharacterFilter().reset();            	
            }
            
            return result; 
        } catch(UnsupportedEncodingException e){
        } catch(FileNotFoundException e){
        	// The message says the file is read-only when the XFile cannot be written and in use
        	// otherwise. The user is then offered a new Save As dialog, whose result becomes this
        	// method's result.
        	if(!xFile.canWrite()){
                String title = ProductStrings.get("@@TFWRITE@@"); //$NON-NLS-1$
                String msg = ResourceLoader.getString("IDMS_SO_READ_ONLY_FILE");                        //$NON-NLS-1$
                msg += "\n(" + FileUtil.getDisplayPath(toSave.getPath()) + ")";
                MessageDialogs.showMessageDialog((Component)writePanel, msg, title, 2);               
            } else {
                String title = ProductStrings.get("@@TFWRITE@@"); //$NON-NLS-1$
                String msg = ResourceLoader.getString("IDMS_SO_USING_FILE").replaceAll("@@FILE@@", FileUtil.getFileName(toSave.getPath())); //$NON-NLS-1$
                MessageDialogs.showMessageDialog((Component)writePanel, msg, title, 2);               
            }
            return new Save().saveAs(writePanel);
        } catch(IOException e){
        	// A CustomIOException carries its own user-facing message, shown unchanged; other IO
        	// errors get the same read-only or in-use messages as above.
        	if(e instanceof CustomIOException){
        		String title = ProductStrings.get("@@TFWRITE@@"); //$NON-NLS-1$
                String msg = e.getMessage();
                MessageDialogs.showMessageDialog((Component)writePanel, msg, title, 2);        
        	}else if(!xFile.canWrite()){
                String title = ProductStrings.get("@@TFWRITE@@"); //$NON-NLS-1$
                String msg = ResourceLoader.getString("IDMS_SO_READ_ONLY_FILE");                        //$NON-NLS-1$
                msg += "\n(" + FileUtil.getDisplayPath(toSave.getPath()) + ")";
                MessageDialogs.showMessageDialog((Component)writePanel, msg, title, 2);               
            } else {
                String title = ProductStrings.get("@@TFWRITE@@"); //$NON-NLS-1$
                String msg = ResourceLoader.getString("IDMS_SO_USING_FILE").replaceAll("@@FILE@@", FileUtil.getFileName(toSave.getPath())); //$NON-NLS-1$
                MessageDialogs.showMessageDialog((Component)writePanel, msg, title, 2);               
            }
            return new Save().saveAs(writePanel);
        } finally {
            // Runs on every exit, including the success return. It stops progress, which also
            // covers a writeDocument that threw before its own stopProgress, then re-enables the
            // editor, queues Save$2 to restore focus and hides the indicator.
            writePanel.getViewerControl().stopProgress();
            if(writePanel.getController() != null && writePanel.getController().getDocumentController() != null &&
            		writePanel.getController().getDocumentController().getDocumentEditor() != null){
            	writePanel.getController().getDocumentController().getDocumentEditor().setEnabled(true);
                final DocumentEditor sourceC = writePanel.getController().getDocumentController().getDocumentEditor();
                SwingUtilities.invokeLater(new Save$2(this, sourceC));
            }
            if(indicator != null){
                AppletFileDialogFactory.hideIndicator(indicator);
            }
        }
        // Reached only after an UnsupportedEncodingException.
        return false;
    }
    
	/**
	 * Chooses the exporter from the MIME type. Plain text uses CharsetUtil's default charset, and
	 * HTML uses UTF-8 plus the file's absolute path. docx and xml write bytes directly, and any
	 * other type, including application/rtf, goes to the RTF writer with the platform default
	 * encoding. Afterwards the controller's file request records path, type and size.
	 */
	private static void writeDocument(String type, XFile file, DocumentController controller, XMLDocument document, ViewerControl viewerControl, OutputStream os) 
			throws UnsupportedEncodingException, IOException {
		// If an exporter throws, stopProgress below is skipped; saveToFile's finally block stops
		// progress instead.
		viewerControl.startProgress(1, false);
		if (type.equals("text/plain")) {
			String charset = CharsetUtil.getDefaultEncoding();
			ExporterFactory.createTextWriter(new OutputStreamWriter(os, charset), document, viewerControl).write();
		} else if (type.equals("text/html")){
			ExporterFactory.createHtmlExporterWithName(new OutputStreamWriter(os, "UTF-8"), document, file.getAbsolutePath(), viewerControl).write();
		} else if (type.equals("application/docx")) {
			ExporterFactory.createXmlFilterWriter(os, document, viewerControl).write();
		} else if (type.equals("application/xml")) {
			ExporterFactory.createXmlWriter(os, document, viewerControl).write();
		} else {
			ExporterFactory.createRtfWriter(new OutputStreamWriter(os), document, viewerControl).write();
        }
        viewerControl.stopProgress();
        controller.getFileRequest().put("file.path", file.getAbsolutePath());
        controller.getFileRequest().put("file.type", type);
        controller.getFileRequest().put("file.size", new Long(file.length()));
	}

    /**
     * Shows the save dialog and saves the document in the chosen format.
     * @param writePanel the document saved
     * @return true if the saving succeeded, false otherwise
     */
    private boolean saveAsWithDialog(WriteWindow writePanel)
    {
        // Opens on the current filter and last directory and proposes a name from
        // buildDefaultFileName. The document is saved in the selected filter's format, with SVG
        // and PDF going to their workers. write.save.xml is set on entry and cleared on each exit.
        enableXmlSaveFlag();
        String title = ResourceRegistry.getResources().get("SaveAs")[1];
        IFileDialog fileDialog;
        fileDialog = FileDialogFactory.createDialog((Component)writePanel,
                                           title,
                                           1,
                                           2);
        
        fileDialog.setFilters(filters, filterIndex);
        fileDialog.setInitialDirectory(com.tf.write.Config.getLastDirectory());
        
        String dir = "";
        String file;
        try{
        	// A document whose structure makes buildDefaultFileName throw falls back to the
        	// controller's current path.
        	file = buildDefaultFileName(writePanel, null);
        }catch(Exception e){
        	file = writePanel.getController().getDocumentController().getFilePath();
        }
        if(FileUtil.isTemporaryName(file)){
        	file = FileUtil.stripTemporaryName(file);
        }
        if(UriUtil.isUrl(file)){
            // show the decoded name in the dialog
            try {
                file = URLDecoder.decode(file,"UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        fileDialog.setFile(file);
        fileDialog.setVisible(true);
        boolean result = false;

        // Any result other than 0 goes to the else branch, which restores editor focus and returns
        // false without writing.
        if (fileDialog.getResult() == 0)
        {
            if (fileDialog.getFile() != null) 
            {
                String toChk = null;
            	
            	// The target is the dialog directory plus the file name. A Swing dialog without a
            	// directory supplies its selected file instead, and with neither the save stops
            	// with false.
            	if(fileDialog.getDirectory() != null){
            		toChk = fileDialog.getDirectory() + fileDialog.getFile();
            	}else if(fileDialog instanceof SwingFileDialog && ((SwingFileDialog)fileDialog).getSelectedFile() != null){
            		toChk = ((SwingFileDialog)fileDialog).getSelectedFile().getAbsolutePath();
            	}
            	
            	if(toChk == null){
            		disableXmlSaveFlag();
            		return false;
            	}
        		
                // The selected filter's extension is appended unless the name already ends with
                // it, ignoring case: 'report' with the rtf filter becomes 'report.rtf', while
                // 'Report.RTF' stays as typed.
                if(!toChk.toLowerCase().endsWith("." + filters[fileDialog.getSelectedFilterIndex()][1])){
                    toChk += "." + filters[fileDialog.getSelectedFilterIndex()][1];
                }
                
            	String controllerPath = null;
            	if(writePanel.getController() != null && writePanel.getController().getDocumentController() != null && writePanel.getController().getDocumentController().getFilePath() != null){
            		controllerPath = writePanel.getController().getDocumentController().getFilePath().toUpperCase();
            	}
            	
                // Comparing upper-cased forms makes saving over the current file match regardless
                // of letter case.
                boolean old = toChk.toUpperCase().equals(controllerPath);
            	
                if(old && !Boolean.getBoolean("java.version.applet")){
                    SessionState.releaseFile(writePanel.getController().getDocumentController().getFilePath());
                }
                
                // A different file already opened in this session is refused with a message, and
                // the method returns true without saving.
                if(SessionState.isOpened(toChk) && !old){                   
                    String msg = ResourceLoader.getString("IDMS_SO_OPENED_FILE"); //$NON-NLS-1$                        
                    MessageDialogs.showMessageDialog((Component)writePanel, msg, ProductStrings.get("@@TFWRITE@@"), 2); //$NON-NLS-1$
                    disableXmlSaveFlag();
                    return true;
                } 
                
                // Thread.run() executes the worker on the calling thread, so the export finishes
                // before the method continues, and result is true whatever the export did.
                if(toChk.toLowerCase().endsWith(".svg")){
                    new Thread(new Save$SVGSaveWorker(writePanel, toChk)).run();                    
                    selectFilterByExtension(toChk);   
                    result = true;
                }else if(toChk.toLowerCase().endsWith(".pdf")){
                    new Thread(new PDFSaveWorker(writePanel, fileDialog)).run();
                    selectFilterByExtension(toChk);   
                    result = true;
                } else {
                    writePanel.prepareForSave();
                    // The format comes from the selected filter, not the typed name. With the doc
                    // filter selected, 'notes.txt' becomes 'notes.txt.doc'; since 'doc' matches
                    // none of the tests, it is written as application/rtf.
                    String fURStr = filters[fileDialog.getSelectedFilterIndex()][1];
                    FileRequest request = new FileRequest(toChk);
                    if(".txt".endsWith(fURStr)){
                        request.put("file.type", "text/plain");
                    }else if(".htm".endsWith(fURStr)||".html".endsWith(fURStr)){
                        request.put("file.type", "text/html");                     
                    }else if(".docx".endsWith(fURStr)){
                    	request.put("file.type", "application/docx");                     
                    }else if(".xml".endsWith(fURStr)){
                    	request.put("file.type", "application/xml");                      
                    }else {
                        request.put("file.type", "application/rtf");
                    }
                    
                    // goAsNew is true, so this always writes through a direct stream, even to a
                    // custom path.
                    result = saveToFile(request, writePanel, true);      
                    if(!old && result){
                        final String savePath = toChk;
                        WriteWindow panel = writePanel;
                        // Applet hosts are notified of the new path only when the save went to a
                        // different file and succeeded.
                        if(panel instanceof JApplet){
                            AppletManager.notifySaved((JApplet)panel, savePath, false, result);
                        }
                    }
                }
            }
            
            disableXmlSaveFlag();
            
        } else {
            final DocumentEditor sourceC = writePanel.getController().getDocumentController().getDocumentEditor();

            SwingUtilities.invokeLater(new Save$3(this, sourceC));         
            disableXmlSaveFlag();            
            return false;
        }
        
        return result;
    }
    
    private void enableXmlSaveFlag()
    {
        System.setProperty("write.save.xml", "true");
    }
    
    private void disableXmlSaveFlag()
    {
        System.setProperty("write.save.xml", "false");
    }
    
	/**
	 * Gives Save$1 package access to writeDocument for writes done inside a FileWriteService
	 * callback.
	 */
	static void writeDocumentInternal(String type, XFile file, DocumentController controller,
			XMLDocument document, ViewerControl viewerControl, OutputStream os) throws UnsupportedEncodingException, IOException {
		// call private method.
		writeDocument(type, file, controller, document, viewerControl, os);
	}

    /**
     * Proposes a file name for the save dialog. The extension is ft when given, otherwise the
     * current filter's extension, or WriteConstants.DEFAULT_EXTENSION when filterIndex is out of
     * range. An untitled document is named from its leading text; other documents keep their path,
     * mapped from a session path to the original and with the extension swapped.
     */
    public static String buildDefaultFileName(WriteWindow writePanel, String ft)
    throws Exception
    {
    	String ext = ft;
    	if(ext == null){
    		ext = WriteConstants.DEFAULT_EXTENSION;
        	if(filterIndex >= 0 && filterIndex < filters.length){
        		ext = "." + filters[filterIndex][1];
        	}    		
    	}
    	
    	DocumentController controller = writePanel.getController().getDocumentController();
        if(controller.isUntitled()){
        	StringBuffer s = new StringBuffer(MAX_NAME_LENGTH + WriteConstants.DEFAULT_EXTENSION.length());
        	
        	XMLDocument doc = (XMLDocument) controller.getDocumentEditor().getDocument();
        	Element ccElem = null;
        	String val = "";
        	char c = 0;
        	// Walks the document element by element from offset 0. A field of kind 0 contributes
        	// its computed result and the scan jumps to the field's end, while plain elements
        	// contribute their text. A missing element, field range or reference parse, or any
        	// other field kind, throws.
        	outer:
        	for(int i = 0, j = 0, len = doc.getLength(); i < len; ){
        		ccElem = doc.getElement(i, XML.Tag.Cc);
                if(ccElem == null) {
                    throw new Exception("문서 구조에 문제가 있다.");
                }
                
                if(ModelUtil.isField(ccElem.getAttributes())){
                	FieldSpec fci = ModelUtil.getFieldSpec(ccElem.getAttributes());
                    if(fci != null && fci.getKind() == 0){
                    	FieldRange fr = FieldRef.findFieldRange(ccElem.getStartOffset(), doc);
                    	
                    	if(fr == null){
                    		throw new com.tf.write.model.field.FieldConstants(1, "필드를 찾는데 실패하였다.");
                    	}
                    	
                    	FieldParseContext fpc = new FieldParseContext(fr, doc);
                    	FieldParser fp = FieldParser.parse(fpc, doc, null);
                    	if(fp == null || !(fp instanceof FieldRef)){
                    		throw new com.tf.write.model.field.FieldConstants(1, "field parsing에 실패했거나, field가 아니다.");
                    	}
                    	
                    	val = ((FieldRef) fp).getResult();
                    	
                    	i = fr.end;
                    }else{
                    	throw new com.tf.write.model.field.FieldConstants(1, "문서 구조에 문제가 있다. 필드 시작 문자가 아니다.");
                    }
                }else{
                	val = doc.getText(ccElem.getStartOffset(), ccElem.getEndOffset() - ccElem.getStartOffset());
                	
                	i = ccElem.getEndOffset();
                }
                
                // Leading characters that are not letters or digits are skipped. After the first,
                // letters, digits and spaces are kept, tabs are dropped and any other character
                // ends the whole scan, so 'Hello world! More' gives 'Hello world'.
                if(val != null && val.length() > 0){
                	for(j = 0; j < val.length() && s.length() < MAX_NAME_LENGTH; j++){
                		c = val.charAt(j);
                		if(s.length() == 0){
                			if(Character.isLetterOrDigit(c)) s.append(c);
                		}else{                			
                			if(c == ' ' || Character.isLetterOrDigit(c)){
                				s.append(c);
                			}else if(c == '\t'){
                				// ignore
                			}else{
                				break outer;
                			}
                		}
                	}
                }
        	}
        	// Trailing spaces are trimmed before the extension is added, so 'Hello world ' with
        	// '.doc' yields 'Hello world.doc'; with no usable text, the controller path plus the
        	// extension is returned.
        	if(s.length() > 0){
        		return s.toString().trim() + ext;
        	}
        	return controller.getFilePath() + ext;
        }
        String buf = controller.getFilePath();
        if(SessionState.isSessionPath(buf)){
        	buf = SessionState.toOriginalPath(buf);
        }
        
        // When the path does not end with ext, everything from the last dot is replaced:
        // 'memo.rtf' with '.doc' becomes 'memo.doc'. A path with no dot, or only a leading one, is
        // returned unchanged.
        if(!buf.toLowerCase().endsWith(ext)){
        	int index = buf.lastIndexOf('.');
        	if(index > 0){
        		buf = buf.substring(0, index) + ext;
        	}
        }
        return buf;
    }    
}
