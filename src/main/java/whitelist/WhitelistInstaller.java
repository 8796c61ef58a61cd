/*
 * Writes a zip holding a patched copy of a device's launch whitelist XML. installWhitelist reads
 * /oem/app/pwctl_config.xml when it is readable and uses MINIMAL otherwise. It runs the text
 * through addPackage and stores the result as the only entry of a zip under the app's data
 * directory. addPackage streams the XML from a pull parser into a serializer, copying every event.
 * It remembers the first element that names some package, so that a copy naming this app can be
 * emitted right after it; isPackage decides what counts as a package name.
 */
package whitelist;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.selravik.mpsfuel.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds the zip that adds this app to the launch whitelist of FYT head units
 * (/oem/app/pwctl_config.xml, see Launcher): the unit's file, or a minimal one when it cannot be
 * read, with an entry for the package, stored under the same path in the zip for the unit's
 * updater. ShareWhitelistClickListener shares the zip.
 */
public final class WhitelistInstaller {
    static final String PACKAGE = "com.selravik.mpsfuel";
    /**
     * Used when the device file cannot be read. It already contains PACKAGE, so addPackage copies
     * it without adding anything.
     */
    static final String MINIMAL = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config>\n    <package name=\"" + PACKAGE + "\" />\n</config>\n";

    public static void installWhitelist(Context context) throws XmlPullParserException {
        File source = new File("/oem/app/", "pwctl_config.xml");
        // The zip goes into a whitelist folder beside files/ in the app data directory. Spaces in
        // the app name become underscores, so a name "A B" gives A_B_Whitelister.zip.
        File zip = new File(context.getFilesDir().getParent()
                + "/whitelist/" + context.getString(R.string.app_name).replace(" ", "_") + "_Whitelister.zip");
        try {
            String xml = source.canRead() ? new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8) : MINIMAL;
            byte[] patched = addPackage(xml).getBytes(StandardCharsets.UTF_8);
            // The folder must exist before FileOutputStream opens the file; an existing zip is
            // overwritten.
            zip.getParentFile().mkdirs();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                // The entry path is the device path without its leading slash.
                out.putNextEntry(new ZipEntry("oem/app/pwctl_config.xml"));
                out.write(patched);
                out.closeEntry();
            }
        } catch (IOException e) {
            // An IOException from reading or writing is only logged, and the method returns
            // normally. A parse error from addPackage propagates to the caller.
            e.printStackTrace();
            Log.e("com.selravik.mpsfuel -> WhitelistInstaller", "Can't write ZIP file " + e.getMessage());
        }
    }

    /**
     * Copies the document and, unless it names the package already, adds after the first entry
     * naming another package (in an attribute or as its text) a copy of that entry naming this
     * one, with the same indent. With no such entry, a minimal entry closes the root element.
     */
    static String addPackage(String xml) throws XmlPullParserException, IOException {
        XmlPullParser in = Xml.newPullParser();
        in.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        in.setInput(new StringReader(xml));
        XmlSerializer out = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        out.setOutput(writer);
        out.startDocument("utf-8", null);
        // Any occurrence of PACKAGE anywhere in the text counts as already listed, and then
        // nothing is added.
        boolean added = xml.contains(PACKAGE);
        String space = "";
        // indent, name, depth, text (null when none), then attribute names and values
        List<String> element = null, entry = null;
        // next() reports only tags, text and the document's end, so comments and processing
        // instructions of the source are not copied. startDocument above writes a fresh
        // declaration.
        for (int event = in.next(); event != XmlPullParser.END_DOCUMENT; event = in.next()) {
            if (event == XmlPullParser.START_TAG) {
                out.startTag(null, in.getName());
                // The whitespace seen just before this tag is kept as the indent for a copy, e.g.
                // "\n    " before an entry.
                element = new ArrayList<>(Arrays.asList(space, in.getName(), String.valueOf(in.getDepth())));
                element.add(null);
                for (int i = 0; i < in.getAttributeCount(); i++) {
                    out.attribute(null, in.getAttributeName(i), in.getAttributeValue(i));
                    element.add(in.getAttributeName(i));
                    element.add(in.getAttributeValue(i));
                    // Only the first match is kept; later elements that name packages are copied
                    // as they are.
                    if (entry == null && isPackage(in.getAttributeValue(i))) {
                        entry = element;
                    }
                }
                space = "";
            } else if (event == XmlPullParser.TEXT) {
                out.text(in.getText());
                // Only text made entirely of whitespace counts as an indent; any other text clears
                // it.
                space = in.isWhitespace() ? in.getText() : "";
                // element is cleared at every end tag, so the depth check requires the text to sit
                // directly inside the tag last opened. For example, <app>com.example.x</app>
                // matches on its trimmed text.
                if (entry == null && element != null && element.get(2).equals(String.valueOf(in.getDepth())) && isPackage(in.getText().trim())) {
                    element.set(3, in.getText());
                    entry = element;
                }
            } else if (event == XmlPullParser.END_TAG) {
                // When nothing has been added by the time the root closes, a minimal package
                // element is written inside the root just before its end tag.
                if (!added && in.getDepth() == 1) {
                    out.startTag(null, "package").attribute(null, "name", PACKAGE).endTag(null, "package");
                    added = true;
                }
                out.endTag(null, in.getName());
                // An END_TAG reports the same depth as its start tag, so the first end tag at the
                // entry's depth after the entry was found is the entry's own. The copy follows it,
                // and added prevents a second copy.
                if (!added && entry != null && entry.get(2).equals(String.valueOf(in.getDepth()))) {
                    out.text(entry.get(0)).startTag(null, entry.get(1));
                    for (int i = 4; i < entry.size(); i += 2) {
                        // Values that look like package names become PACKAGE and the others are
                        // kept. So name="a.b" mode="1" becomes this app's package with mode="1".
                        out.attribute(null, entry.get(i), isPackage(entry.get(i + 1)) ? PACKAGE : entry.get(i + 1));
                    }
                    if (entry.get(3) != null) {
                        // Any text content of the original is replaced wholly by PACKAGE.
                        out.text(PACKAGE);
                    }
                    out.endTag(null, entry.get(1));
                    added = true;
                }
                element = null;
                space = "";
            }
        }
        out.endDocument();
        return writer.toString();
    }

    static boolean isPackage(String value) {
        // A letter, then word characters, then at least one group of a dot and word characters.
        // "com.example" and "v1.2" match; "abc" and "1.2" do not.
        return value.matches("[A-Za-z]\\w*(\\.\\w+)+");
    }
}
