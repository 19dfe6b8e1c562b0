/*
 * Extracts every entry of a zip file into a target directory, creating folders for directory
 * entries and copying file entries in 1 KB chunks. resolveEntry makes each entry's path canonical
 * and throws an IOException when it falls outside the canonical target directory, which ends
 * extraction part way with earlier entries already written.
 */
package com.ixravel.syrifen.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

	public static void unzip(String zippath, String filepath) throws IOException {
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zippath));
		try {
			// Canonical form, so the containment check in resolveEntry compares fully resolved
			// paths.
			File baseDir = new File(filepath + File.separator).getCanonicalFile();
			ZipEntry zipEntry = null;
			while ((zipEntry = zis.getNextEntry()) != null) {
				String name = zipEntry.getName();
				if (zipEntry.isDirectory()) {
					// strip the trailing separator of the directory entry
					name = name.substring(0, name.length() - 1);
					File folder = resolveEntry(baseDir, filepath + File.separator + name, name);
					folder.mkdirs();
				} else {
					File file = resolveEntry(baseDir, filepath + File.separator + name, name);
					// Parent folders are created here because an archive can list a file without a
					// directory entry before it.
					file.getParentFile().mkdirs();
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					try {
						int len;
						byte buffer[] = new byte[1024];
						// read returns -1 at the end of the current entry, not of the whole
						// archive, so this loop copies one entry.
						while ((len = zis.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
							fos.flush();
						}
					} finally {
						fos.close();
					}
				}
			}
		} finally {
			zis.close();
		}
	}

	private static File resolveEntry(File baseDir, String path, String name) throws IOException {
		File target = new File(path).getCanonicalFile();
		String base = baseDir.getPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// With base /data/x, the entry ../y resolves to /data/y, which neither equals /data/x nor
		// starts with /data/x/, so it is rejected; the separator in the prefix also rejects a
		// sibling such as /data/xy.
		if (!target.getPath().equals(base) && !target.getPath().startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target directory: " + name);
		}
		return target;
	}
}
