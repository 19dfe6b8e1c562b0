package com.ixravel.syrifen.tools;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {

	/**
	 * Closes the stream if there is one; a failure to close is only logged.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A missing file is created empty and counts as 0. The size comes from the file's length.
	 */
	private static long fileSize(File file) throws IOException {
		long size = 0;
		if (file.exists()) {
			size = file.length();
		} else {
			file.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * Always two decimals, and zero reads "0MB". For example, 512 gives "512.00B" and 1536 gives
	 * 1536/1024 = "1.50KB".
	 */
	private static String formatSize(long size) {
		String fileSizeString = "0M";
		DecimalFormat df = new DecimalFormat("#.00");
		if (size == 0) {
			fileSizeString = "0MB";
		} else if (size < 1024) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) size / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * Any exception is logged and the size stays 0, so the result is "0MB".
	 */
	public static String getPathSize(String path) {
		long size = 0;
		File file = new File(path);
		try {
			if (file.isDirectory()) {
				size = directorySize(file);
			} else {
				size = fileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return formatSize(size);
	}

	/**
	 * Sums sizes recursively. If listFiles returns null, the exception reaches getPathSize and
	 * becomes "0MB".
	 */
	private static long directorySize(File f) throws IOException {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + directorySize(flist[i]);
			} else {
				size = size + fileSize(flist[i]);
			}
		}
		return size;
	}

	/**
	 * Returns false when the path does not exist.
	 */
	public static boolean deletePath(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		if (file.isFile()) {
			return deleteFile(filePath);
		} else {
			return deleteDirectory(filePath);
		}
	}

	/**
	 * Returns true only when the path is an existing regular file and it was removed.
	 */
	private static boolean deleteFile(String filePath) {
		boolean flag = false;
		File file = new File(filePath);
		if (file.isFile() && file.exists()) {
			flag = file.delete();
		}
		return flag;
	}

	/**
	 * Delete a directory and its files, the last removing this directory self.
	 * 
	 * @return if all files deleted, return true.
	 */
	private static boolean deleteDirectory(String filePath) {
		boolean flag = false;
		// Children are deleted before the directory itself, because a non-empty directory cannot
		// be deleted. The loop stops at the first failure and leaves the remaining entries in
		// place.
		if (!filePath.endsWith(File.separator)) {
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		flag = true;
		File[] files = dirFile.listFiles();
		if (files == null) {
			return false;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		if (!dirFile.delete()) {
			return false;
		}
		return true;
	}
}
