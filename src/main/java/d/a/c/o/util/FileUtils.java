/*
 * Reads, writes, unpacks and prunes files under the SDK's directories, turning every I/O failure
 * into a null, empty, false or no-op result instead of an exception. Each method opens its own
 * stream and closes it through IOUtils.closeQuietly in a finally block, so no handle is left open
 * when reading or writing fails midway. Directory paths come from SdkContext, which may not have a
 * context yet.
 */
package d.a.c.o.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import d.a.c.o.SdkContext;

public class FileUtils {

    /** The SDK's directory for its own files: the app's internal files directory. */
    public static String getBaseDir() {
        return SdkContext.getFilesPath();
    }

    /** The app's cache directory; null while the SDK has no context. */
    public static File getCacheDir() {
        return SdkContext.getContext() == null ? null : SdkContext.getContext().getCacheDir();
    }

    /** The whole of a UTF-8 text file; null when it is missing or unreadable. */
    public static String readFileToString(File file) {
        // A directory or a missing file returns null before any stream is opened, so callers see
        // the same null as for a read failure.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // readStreamToString leaves the stream open; the finally block closes it on success
            // and failure alike.
            return IOUtils.readStreamToString(in);
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Unpacks a zip archive into destDir; existing files are replaced only when overwrite is set.
     * False if the archive could not be read or an entry would land outside destDir.
     */
    public static boolean unzip(String zipPath, String destDir, boolean overwrite) {
        ZipInputStream zip = null;
        try {
            File dest = new File(destDir);
            // The trailing separator makes the prefix test exact: for dest "/data/x" the prefix is
            // "/data/x/", so a sibling "/data/x2/a" fails the check.
            String destPath = dest.getCanonicalPath() + File.separator;
            zip = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dest, entry.getName());
                // An entry whose canonical path leaves destDir, such as "../a.txt", stops the
                // whole unzip with false; entries already written stay on disk.
                if (!target.getCanonicalPath().startsWith(destPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else if (overwrite || !target.exists()) {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    FileOutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buf = new byte[4096];
                        int n;
                        // zip.read returns only the current entry's data and gives -1 at its end,
                        // so this loop copies exactly one file.
                        while ((n = zip.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        // Only the output file is closed here; the zip stream stays open for the
                        // next entry.
                        IOUtils.closeQuietly(out);
                    }
                }
                zip.closeEntry();
            }
            // True is reached only when every entry passed the path check and was written or
            // skipped.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtils.closeQuietly(zip);
        }
    }

    /** The lines of a UTF-8 text file; empty when it is missing or unreadable. */
    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<String>();
        // A null or non-regular file gives an empty, mutable list rather than null.
        if (file == null || !file.isFile()) {
            return lines;
        }
        BufferedReader reader = null;
        try {
            // The charset is named explicitly, so decoding does not depend on the platform
            // default.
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
            // Missing parent directories are created first; if that fails, the stream constructor
            // throws and the method returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // With append true the text goes after the existing content; with false the file is
            // truncated first.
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
        // A null dir, a plain file or an unreadable directory all give a null listing and return
        // without deleting anything.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are descended into but never deleted themselves, even when they
                // end up empty.
                deleteOlderThan(file, ageMs);
            } else if (now - file.lastModified() > ageMs) {
                file.delete();
            }
        }
    }
}
