/*
 * Checks WhitelistInstaller's two outputs. installWhitelist must write a zip under the app's data
 * directory whose oem/app/pwctl_config.xml names the package. addPackage must insert the package's
 * app entry between the existing entries with the same indent, and leave text that already holds
 * it unchanged.
 */
package whitelist;

import static org.junit.Assert.*;

import android.content.Context;
import java.io.File;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhitelistZipTest {
    @Test
    public void zipHoldsTheWhitelistWithThePackage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // no /oem file here: the minimal document, with the package, goes into the zip ShareWhitelistClickListener shares
        WhitelistInstaller.installWhitelist(app);
        // The parent of the files directory is the app's data directory, so the zip lies in
        // whitelist beside files.
        try (ZipFile zip = new ZipFile(new File(app.getFilesDir().getParent(), "whitelist/MPS_Fuel_Mixer_Whitelister.zip"))) {
            ZipEntry entry = zip.getEntry("oem/app/pwctl_config.xml");
            // The \A delimiter makes the whole entry a single token.
            String xml = new Scanner(zip.getInputStream(entry)).useDelimiter("\\A").next();
            assertTrue(xml, xml.contains("<package name=\"com.selravik.mpsfuel\""));
        }
    }

    @Test
    public void packageIsAddedOnceAfterTheUnitsOwnEntries() throws Exception {
        String xml = WhitelistInstaller.addPackage("<config>\n  <app>com.fyt.radio</app>\n  <app>com.other</app>\n</config>");
        assertTrue(xml, xml.contains("<app>com.fyt.radio</app>\n  <app>com.selravik.mpsfuel</app>\n  <app>com.other</app>"));
        // A second call on its own output must return it unchanged.
        assertEquals(xml, WhitelistInstaller.addPackage(xml));
    }
}
