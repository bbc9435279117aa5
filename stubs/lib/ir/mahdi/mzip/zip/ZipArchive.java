// Stand-in for the mzip library's ZipArchive (not served by Maven): extracts a ZIP file with java.util.zip.
package ir.mahdi.mzip.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipArchive {

    /**
     * Extracts every entry of zipPath into destFolder. java.util.zip reads no encrypted entries, so the
     * password is not used: a password-protected archive fails to open, and the failure is printed.
     */
    public static void unzip(String zipPath, String destFolder, String password) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                File file = new File(destFolder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
