package com.evvania.antivirus.gui;

import static org.junit.Assert.assertEquals;

import com.evvania.kmsshared.KMSApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;
import testing.Threats;
import unnamed.AntivirusSettings;
import unnamed.SettingsRegistry;

/** The scan settings that reach the engine: riskware on or off, and archives. */
@RunWith(RobolectricTestRunner.class)
public class ScanOptionsTest {
    @Test
    public void riskwareIsReportedOnlyWhileItsCheckIsOnAndArchivesAreOpened() throws Exception {
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        // Installed bases with a riskware record beside the shipped ones.
        Threats.write(new File(app.getDir("", 0), "risk.avc"), "RiskTool.AndroidOS.Test\t7269736b792d746f6f6c\n".getBytes("UTF-8")); // "risky-tool"
        Phone.start();
        File folder = new File(app.getFilesDir(), "Download");
        File tool = Threats.write(new File(folder, "tool.bin"), "a risky-tool inside".getBytes("UTF-8"));
        File archive = Threats.write(new File(folder, "pack.zip"), zip("eicar.com", Threats.testThreat()));
        AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
        settings.setValue(2, 3); // skip what can't be cured
        settings.setValue(11, false); // riskware is not checked
        settings.save();

        Threats.scanFolder(folder);
        assertEquals("[" + archive.getPath() + ", EICAR-Test-File, 60]", sorted(Threats.reports(3)).toString());

        settings.setValue(11, true);
        settings.save();
        Threats.scanFolder(folder);
        List<String> found = sorted(Threats.reports(3));
        assertEquals(3, found.size());
        assertEquals(tool.getPath() + ", RiskTool.AndroidOS.Test, 60", found.get(2));
    }

    private static List<String> sorted(List<String> reports) {
        Collections.sort(reports);
        return reports;
    }

    private static byte[] zip(String name, byte[] content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry(name));
        out.write(content);
        out.closeEntry();
        out.close();
        return bytes.toByteArray();
    }
}
