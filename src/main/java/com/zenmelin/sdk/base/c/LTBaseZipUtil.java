/*
 * Packs files into a zip archive. ZipFiles streams each existing regular file into its own entry,
 * named pathInZip plus the file's name, and compress puts a single file at the archive root.
 */
package com.zenmelin.sdk.base.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Zips crash files for upload. */
public class LTBaseZipUtil {

    /** Writes the source files that exist into zipFile, each under pathInZip ("" is the root). */
    public static void ZipFiles(File zipFile, String pathInZip, File... srcFiles) throws IOException {
        // The try-with-resources closes the archive, which finishes it on disk; zipFile is
        // truncated or created even when no source is a file, leaving an empty archive.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            for (File src : srcFiles) {
                // Directories and missing paths are skipped instead of failing the whole archive.
                if (!src.isFile()) {
                    continue;
                }
                // pathInZip is prepended as given, so a folder needs its own trailing slash:
                // "crash/" plus "a.log" gives "crash/a.log". Two sources with the same name give
                // the same entry name, which ZipOutputStream rejects with a ZipException.
                zip.putNextEntry(new ZipEntry(pathInZip + src.getName()));
                try (InputStream in = new FileInputStream(src)) {
                    for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
                        zip.write(buffer, 0, len);
                    }
                }
                zip.closeEntry();
            }
        }
    }

    public static void compress(File src, File zipFile) throws IOException {
        ZipFiles(zipFile, "", src);
    }
}
