package d.a.c.o.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import d.a.c.o.SdkContext;

public class FileUtils {

    /** The SDK's directory for its own files: the app's internal files directory. */
    public static String getBaseDir() {
        return SdkContext.getFilesPath();
    }

    /** The lines of a UTF-8 text file; empty when it is missing or unreadable. */
    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<String>();
        if (file == null || !file.isFile()) {
            return lines;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            // Lines read before the failure are kept.
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return lines;
    }

    /** Writes text as UTF-8, appending or replacing; false if the write failed. */
    public static boolean writeString(String content, File file, boolean append) {
        if (content == null || file == null) {
            return false;
        }
        Writer writer = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(content);
            writer.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }

    /** Deletes the files under dir (recursively) last modified more than ageMs ago. */
    public static void deleteOlderThan(File dir, long ageMs) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isDirectory()) {
                deleteOlderThan(file, ageMs);
            } else if (now - file.lastModified() > ageMs) {
                file.delete();
            }
        }
    }
}
