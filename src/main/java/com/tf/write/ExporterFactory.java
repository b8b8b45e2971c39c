/*
 * Builds document exporters by reflection, so each exporter class is loaded only when one is
 * requested. Each public factory method picks a class-name string (the text, HTML, RTF and XML
 * groups) and a constructor signature. That signature always starts with a Writer or OutputStream
 * and a DocumentLimits or Element, then adds what the method needs: a ViewerControl, omitted
 * ranges, an offset pair, a path or an entry name, or an output flag. instantiateExporter then
 * builds the object. Because every failure there is logged and turned into null, callers must
 * check the returned SegmentFilter before use.
 */
package com.tf.write;

import com.tf.common.manager.ClassManager;
import com.tf.write.model.DocumentLimits;
import com.tf.write.model.Element;
import com.tf.write.model.Range;
import com.tf.write.model.SegmentFilter;
import com.tf.write.viewer.ui.control.ViewerControl;

import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Constructor;

public class ExporterFactory
{
    /**
     * Class loaded by every createTextWriter* method; the field is not final, so reassigning it
     * redirects all of them at once.
     */
    static String textWriterClassName = "com.tf.write.export.TextWriter";
    /**
     * create TXT Exporter
     * 
     * @param writer writer
     * @param doc document limitation
     * @param selectedText for extract selected text
     */
    public static SegmentFilter createTextWriter(Writer writer, DocumentLimits doc, ViewerControl selectedText)
    {
        // Requires a public constructor taking exactly (Writer, DocumentLimits, ViewerControl); if
        // the class lacks it, null comes back rather than an exception.
        return instantiateExporter(textWriterClassName, new Class[] {Writer.class, DocumentLimits.class, ViewerControl.class}, new Object[] { writer, doc, selectedText });
    }

    public static SegmentFilter createTextWriterForBlocks(Writer writer, DocumentLimits doc, Range[] omittedRanges)
    {
        // The omitted ranges travel as one argument, matched against a Range[] parameter, not
        // spread over several parameters.
        return instantiateExporter(textWriterClassName, new Class[] {Writer.class, DocumentLimits.class, Range[].class}, new Object[] { writer, doc, omittedRanges });
    }

    public static SegmentFilter createTextWriterForDocument(Writer writer, DocumentLimits doc)
    {
        return instantiateExporter(textWriterClassName, new Class[] {Writer.class, DocumentLimits.class}, new Object[] { writer, doc });
    }

    public static SegmentFilter createTextWriterForRange(Writer writer, DocumentLimits doc, int startOffset, int endOffset)
    {
        // Offsets are boxed for the argument array and unboxed by reflection; the declared types
        // must stay int.class, because the constructor lookup matches exactly. For example, (w,
        // doc, 5, 12) is turned into the constructor call TextWriter(w, doc, 5, 12).
        return instantiateExporter(textWriterClassName, new Class[] {Writer.class, DocumentLimits.class, int.class, int.class},
                new Object[] { writer, doc, new Integer(startOffset), new Integer(endOffset) });
    }

    public static SegmentFilter createTextWriterForElement(Writer writer, Element doc)
    {
        // Element replaces DocumentLimits here, so the exporter class needs a separate constructor
        // for this signature.
        return instantiateExporter(textWriterClassName, new Class[] {Writer.class, Element.class}, new Object[] { writer, doc });
    }

    public static SegmentFilter createTextWriterForElementRange(Writer writer, Element doc, int startOffset, int endOffset)
    {
        return instantiateExporter(textWriterClassName, new Class[] {Writer.class, Element.class, int.class, int.class},
                new Object[] { writer, doc, new Integer(startOffset), new Integer(endOffset) });
    }
    
    /**
     * Class loaded by every HTML factory method below, which vary only in their constructor
     * signatures.
     */
    static String htmlExporterClassName = "com.tf.write.export.html.HtmlExporter";

    public static SegmentFilter createHtmlExporterWithName(Writer writer, DocumentLimits doc, String path, ViewerControl selectedText)
    {
        // The extra String path sits third, ahead of the ViewerControl, and the constructor must
        // declare them in that order.
        return instantiateExporter(htmlExporterClassName, new Class[] {Writer.class, DocumentLimits.class, String.class, ViewerControl.class},
                new Object[] { writer, doc, path, selectedText });
    }

    /**
     * create html exporter
     * 
     * @param selectedText control to decide what to extract
     */
    public static SegmentFilter createHtmlWriter(Writer writer, DocumentLimits doc, ViewerControl selectedText)
    {
        return instantiateExporter(htmlExporterClassName, new Class[] {Writer.class, DocumentLimits.class, ViewerControl.class}, new Object[] { writer, doc, selectedText });
    }

    public static SegmentFilter createHtmlWriterForBlocks(Writer writer, DocumentLimits doc, Range[] omittedRanges)
    {
        return instantiateExporter(htmlExporterClassName, new Class[] {Writer.class, DocumentLimits.class, Range[].class},
                new Object[] { writer, doc, omittedRanges });
    }

    public static SegmentFilter createHtmlWriterForDocument(Writer writer, DocumentLimits doc)
    {
        return instantiateExporter(htmlExporterClassName, new Class[] {Writer.class, DocumentLimits.class}, new Object[] { writer, doc });
    }

    public static SegmentFilter createHtmlWriterForRange(Writer writer, DocumentLimits doc, int startOffset, int endOffset)
    {
        return instantiateExporter(htmlExporterClassName, new Class[] {Writer.class, DocumentLimits.class, int.class, int.class},
                new Object[] { writer, doc, new Integer(startOffset), new Integer(endOffset) });
    }

    public static SegmentFilter createHtmlWriterForElement(Writer writer, Element doc)
    {
        return instantiateExporter(htmlExporterClassName, new Class[] {Writer.class, Element.class}, new Object[] { writer, doc });
    }

    public static SegmentFilter createHtmlWriterForElementRange(Writer writer, Element doc, int startOffset, int endOffset)
    {
        return instantiateExporter(htmlExporterClassName, new Class[] {Writer.class, Element.class, int.class, int.class},
                new Object[] { writer, doc, new Integer(startOffset), new Integer(endOffset) });
    }

    /**
     * Used only by createXmlWriter; the other XML factories load the class held in
     * xmlPackageWriterClassName or name theirs inline.
     */
    static String xmlWriterClassName = "com.tf.write.export.xml.h";

    public static SegmentFilter createXmlWriter(OutputStream writer, DocumentLimits doc, ViewerControl selectedText)
    {
        // Unlike the text, HTML and RTF writers, the XML exporters take an OutputStream, so
        // callers hand them bytes, not characters.
        return instantiateExporter(xmlWriterClassName, new Class[] {OutputStream.class, DocumentLimits.class, ViewerControl.class}, new Object[] { writer, doc,
                selectedText });
    }
    
    /**
     * create Xml filter 
     * 
     * @param selectedText control to decide what to extract
     */
    public static SegmentFilter createXmlFilterWriter(OutputStream writer, DocumentLimits doc, ViewerControl selectedText)
    {
        // The class name is given inline rather than through a field, so it cannot be redirected
        // the way the non-final name fields can.
        return instantiateExporter("com.tf.write.export.xml.f", new Class[] {OutputStream.class, DocumentLimits.class, ViewerControl.class}, new Object[] { writer, doc,
                selectedText });
    }
    static String rtfWriterClassName = "com.tf.write.export.rtf.RtfWriter";
    /**
     * Final, unlike the other name fields, and shared by every createXml*Writer* method from
     * createXmlWriterWithName on, plus createXmlPackageWriter.
     */
    private static final String xmlPackageWriterClassName = "com.tf.write.export.xml.g";

    /**
     * create Rtf Exporter
     */
    public static SegmentFilter createRtfWriter(Writer writer, DocumentLimits doc, ViewerControl selectedText)
    {
        return instantiateExporter(rtfWriterClassName, new Class[] {Writer.class, DocumentLimits.class, ViewerControl.class}, new Object[] { writer, doc, selectedText });
    }

    public static SegmentFilter createRtfWriterForBlocks(Writer writer, DocumentLimits doc, Range[] omittedRanges)
    {
        // Delegates with outputText fixed to true; only createRtfWriterWithOptions lets a caller
        // pass false.
        return createRtfWriterWithOptions(writer, doc, omittedRanges, true);
    }

    public static SegmentFilter createRtfWriterWithOptions(Writer writer, DocumentLimits doc, Range[] omittedRanges, boolean outputText)
    {
        // The flag is boxed with Boolean.valueOf and matched against boolean.class, so the RTF
        // class needs a constructor with a primitive boolean last.
        return instantiateExporter(rtfWriterClassName, new Class[] {Writer.class, DocumentLimits.class, Range[].class, boolean.class}, new Object[] { writer, doc,
                omittedRanges, Boolean.valueOf(outputText) });
    }

    public static SegmentFilter createRtfWriterForDocument(Writer writer, DocumentLimits doc)
    {
        return instantiateExporter(rtfWriterClassName, new Class[] {Writer.class, DocumentLimits.class}, new Object[] { writer, doc });
    }

    public static SegmentFilter createRtfWriterForRange(Writer writer, DocumentLimits doc, int startOffset, int endOffset)
    {
        return instantiateExporter(rtfWriterClassName, new Class[] {Writer.class, DocumentLimits.class, int.class, int.class},
                new Object[] { writer, doc, new Integer(startOffset), new Integer(endOffset) });
    }

    public static SegmentFilter createRtfWriterForElement(Writer writer, Element doc)
    {
        return instantiateExporter(rtfWriterClassName, new Class[] {Writer.class, Element.class}, new Object[] { writer, doc });
    }

    public static SegmentFilter createRtfWriterForElementRange(Writer writer, Element doc, int startOffset, int endOffset)
    {
        return instantiateExporter(rtfWriterClassName, new Class[] {Writer.class, Element.class, int.class, int.class},
                new Object[] { writer, doc, new Integer(startOffset), new Integer(endOffset) });
    }

    public static SegmentFilter createXmlWriterWithName(OutputStream writer, DocumentLimits doc, String zipEntryName, ViewerControl selectedText)
    {
        // The zipEntryName string goes third, between the limits and the ViewerControl.
        return instantiateExporter(xmlPackageWriterClassName, new Class[] {OutputStream.class, DocumentLimits.class, String.class, ViewerControl.class},
                new Object[] { writer, doc, zipEntryName, selectedText });
    }

    public static SegmentFilter createXmlPackageWriter(OutputStream writer, DocumentLimits doc, ViewerControl selectedText)
    {
        return instantiateExporter(xmlPackageWriterClassName, new Class[] {OutputStream.class, DocumentLimits.class, ViewerControl.class}, new Object[] { writer, doc,
                selectedText });
    }

    public static SegmentFilter createXmlWriterForDocument(OutputStream zos, DocumentLimits limits)
    {
        // The stream parameter is named zos, but any OutputStream fits the declared OutputStream
        // type.
        return instantiateExporter(xmlPackageWriterClassName, new Class[] {OutputStream.class, DocumentLimits.class}, new Object[] { zos, limits });
    }

    public static SegmentFilter createXmlWriterForRange(OutputStream zos, DocumentLimits limits, int startOffset, int endOffset)
    {
        return instantiateExporter(xmlPackageWriterClassName, new Class[] {OutputStream.class, DocumentLimits.class, int.class, int.class}, new Object[] { zos,
                limits, new Integer(startOffset), new Integer(endOffset) });
    }

    public static SegmentFilter createXmlWriterForBlocks(OutputStream zos, DocumentLimits limits, Range[] ranges)
    {
        return instantiateExporter(xmlPackageWriterClassName, new Class[] {OutputStream.class, DocumentLimits.class, Range[].class}, new Object[] { zos, limits,
                ranges });
    }

    public static SegmentFilter createXmlWriterForElement(OutputStream zos, Element doc)
    {
        return instantiateExporter(xmlPackageWriterClassName, new Class[] {OutputStream.class, Element.class}, new Object[] { zos, doc });
    }

    public static SegmentFilter createXmlWriterForElementRange(OutputStream zos, Element doc, int startOffset, int endOffset)
    {
        return instantiateExporter(xmlPackageWriterClassName, new Class[] {OutputStream.class, Element.class, int.class, int.class},
                new Object[] { zos, doc, new Integer(startOffset), new Integer(endOffset) });
    }
    
    /**
     * Shared by every factory method: it loads the class, finds the constructor and creates the
     * instance; the two arrays must have the same length and matching order.
     */
    private static SegmentFilter instantiateExporter(String className, Class[] parameterTypes, Object[] parameters)
    {
        try {
            // Loading goes through the ClassManager singleton, not Class.forName, so that manager
            // decides where the class comes from.
            Class exporterClass = ClassManager.getInstance().loadClass(className);
            // getConstructor finds only a public constructor whose parameter types equal the array
            // exactly, in order; a subtype or wrapper type in the array will not match.
            Constructor exporter = exporterClass.getConstructor(parameterTypes);
            // An exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException; a class that is not a SegmentFilter fails the cast with
            // ClassCastException; both are caught below.
            return (SegmentFilter) exporter.newInstance(parameters);
        } catch (Throwable e) {
            // Throwable is caught, so linkage and initializer errors are also logged only by their
            // toString text, not thrown.
            com.tf.common.debug.DebugLog.log(e.toString());
        }
        
        return null;
    }
}
