/*
 * Creates document importers by loading a fixed class name and calling its no-argument
 * constructor; every public method passes its name to loadImporter. Loading and instantiation
 * failures reach the caller as checked exceptions.
 */
package com.tf.write;

import com.tf.writefilter.xmlmodel.Importer;

public class ImporterFactory
{
    public static Importer createWordImporter() throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        return loadImporter("com.tf.writefilter.doc.WordDoc");
    }

    public static Importer createRtfImporter() throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        return loadImporter("com.tf.writefilter.rtf.RTFReader");
    }

    public static Importer createHtmlImporter() throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        return loadImporter("com.tf.writefilter.html.im.HtmlImporter");
    }

    public static Importer createHwpImporter() throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        return loadImporter("com.tf.writefilter.hwp97.HwpReader");
    }

    public static Importer createDocxImporter() throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        return loadImporter("com.tf.writefilter.docx.im.ao");
    }

    private static Importer loadImporter(String clazz) throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        Class importerClass = null;

        // ClassLoader itself comes from the bootstrap loader, for which getClassLoader returns
        // null, so normally the Class.forName branch runs, resolving through this class's own
        // loader.
        ClassLoader loader = ClassLoader.class.getClassLoader();

        if (loader == null)
            importerClass = Class.forName(clazz);
        else
            importerClass = loader.loadClass(clazz);

        // Needs an accessible no-argument constructor; a class that does not implement Importer
        // fails the cast with an unchecked ClassCastException.
        return (Importer) importerClass.newInstance();
    }
}
