/*
 * Exports the active document to an SVG file by building a printable Book from the editor and the
 * viewer's page settings and handing it to SvgFilterWriter. A CustomIOException is reported in a
 * message dialog. The finally block stops progress, hides the indicator shown for remote paths and
 * queues Save$SVGSaveWorker$1 to give the editor focus back.
 */
package com.tf.write.viewer.action;

import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.control.MessageDialogs;
import com.tf.common.filter.SvgFilterWriter;
import com.tf.common.manager.ProductStrings;
import com.tf.common.util.UriUtil;
import com.tf.io.custom.CustomIOException;
import com.tf.write.model.DocumentEditor;
import com.tf.write.WriteWindow;
import com.tf.write.viewer.print.PrintBuilder;
import com.tf.write.viewer.ui.control.ViewerControl;

import java.awt.Component;
import java.awt.Window;
import java.awt.print.Book;

import javax.swing.SwingUtilities;

class Save$SVGSaveWorker implements Runnable{
    private WriteWindow writer;
    private String filePath;
    
    Save$SVGSaveWorker(WriteWindow writer, String filePath){
        this.writer = writer;
        this.filePath = filePath;
    }

    public void run() {
        Window indicator = null;
        if(UriUtil.isRemote(filePath)){
            indicator = AppletFileDialogFactory.showIndicator((Component)this.writer);
        }
        ViewerControl viewerControl = writer.getViewerControl();
        Book book = PrintBuilder.createBook(writer.getController().getDocumentController().getDocumentEditor(), viewerControl.getPageSettings());
        viewerControl.startProgress(1, false);
        try{
            SvgFilterWriter svg = new SvgFilterWriter(filePath, book);
            // The window serves as the dialog parent only when it is an AWT Component; otherwise
            // null is passed.
            svg.export(viewerControl, writer instanceof Component ? (Component)writer : null);
            viewerControl.stopProgress();
        } catch(CustomIOException e){
            viewerControl.stopProgress();
            String msg = e.getMessage();
            String title = ProductStrings.get("@@TFWRITE@@");
            MessageDialogs.showMessageDialog(writer instanceof Component ? (Component)writer : null,
                      msg, title, 0);
        } finally {
            // Runs after success and failure alike, so progress is stopped even if another
            // exception escapes export.
            viewerControl.stopProgress();                
            if(indicator != null){
                AppletFileDialogFactory.hideIndicator(indicator);               
            }
            
            final DocumentEditor sourceC = writer.getController().getDocumentController().getDocumentEditor();
            // Refocusing is queued on the event thread so it happens after this run returns.
            SwingUtilities.invokeLater(new Save$SVGSaveWorker$1(this, sourceC));
        }
    }        
}
