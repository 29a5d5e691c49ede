/*
 * Reads the names from every file tag of the list asset, then either checks that each name exists
 * as a file under the static folder path or copies each asset there. The folder path is shared
 * static state: setSDCardPath must run before hasResource or copyResourceFile, and SanguoActivity
 * later passes getSDCardPath to the engine. Both public checks reparse the list on every call, so
 * a name can be read several times per run.
 */
package com.sq.Util;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's resource files, listed in the asset XmlFile.xml, are copied from the assets into the
 * folder set by setSDCardPath, keeping their sub-folders.
 */
public class XmlFile {
    private static final String LIST = "XmlFile.xml";

    /**
     * Null until setSDCardPath runs; new File(null, name) then resolves name on its own, relative
     * to the working directory.
     */
    private static String mSDCardPath;

    public static void setSDCardPath(String path){
        mSDCardPath = path;
    }

    public static String getSDCardPath(){
        return mSDCardPath;
    }

    /**
     * True only when every listed file already stands in the folder.
     */
    public static boolean hasResource(Context context){
        try {
            // An empty list has nothing to fail on, so the method returns true.
            for (String name : listFiles(context)) {
                // isFile is false for a directory of that name, so a folder standing where a file
                // belongs counts as missing.
                if (!new File(mSDCardPath, name).isFile()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure to read or parse the list, including a missing list asset, reports false
            // rather than throwing, so callers take the copy path.
            return false;
        }
    }

    /**
     * @return 0 when every listed file was copied, 1 when any copy failed
     */
    public static int copyResourceFile(Context context){
        // One 8192-byte buffer is reused for every file; each read fills at most that much before
        // it is written out.
        byte[] buffer = new byte[8192];
        try {
            for (String name : listFiles(context)) {
                File file = new File(mSDCardPath, name);
                // Creates sub-folders such as res/ui for res/ui/button.png. mkdirs reports failure
                // only through its ignored result, so a folder that cannot be made surfaces as the
                // FileNotFoundException from FileOutputStream and the method returns 1.
                file.getParentFile().mkdirs();
                // Both streams close even when a copy fails. The first failure stops the loop, and
                // files copied before it stay on disk.
                try (InputStream in = context.getAssets().open(name);
                     OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return 0;
        } catch (IOException | XmlPullParserException e) {
            return 1;
        }
    }

    private static List<String> listFiles(Context context) throws IOException, XmlPullParserException {
        List<String> names = new ArrayList<String>();
        try (InputStream in = context.getAssets().open(LIST)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks every parse event until the end of the document, so file tags count at any
            // nesting depth.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "file".equals(parser.getName())) {
                    // Takes the name attribute with no namespace; a file tag without that
                    // attribute adds null.
                    names.add(parser.getAttributeValue(null, "name"));
                }
            }
        }
        return names;
    }
}
