/*
 * File helpers for the app's external-storage directories: reading a whole stream into a string,
 * taking the last path segment, emptying a directory tree and deleting single files. APP_DIR and
 * UPDATE_DIR are built once from the external storage root. clearPath recurses through itself and
 * hands plain files to deleteFile.
 */
package com.welranix.gamecenter.helper;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
	private static final Boolean debugEnabled = true;
	/**
	 * Both paths below contain a doubled slash, e.g. "/sdcard//WelraNix/", which File treats as
	 * one. They are fixed when the class loads.
	 */
	private static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
	public static final String APP_DIR = rootDir+"/WelraNix/";
	public static final String UPDATE_DIR = rootDir+"/WelraNix/Update/";
	
	/**
	 * Joins all lines with their line terminators removed, so "a\nb" comes back as "ab". A null
	 * stream or a read error gives null. The content is logged whenever debugEnabled is true, and
	 * Logger.debug applies its own flag as well.
	 */
	public static String readStream(InputStream is){
		if (is == null){
			Logger.error("is == null, no input stram");
		} else {
			String content = null;
			StringBuffer sb = new StringBuffer();
			InputStreamReader inputStreamReader = null;
			BufferedReader bufferedReader = null;
			try {
				inputStreamReader = new InputStreamReader(is);
				bufferedReader = new BufferedReader(inputStreamReader);
				String inputLine = "";
				while ((inputLine = bufferedReader.readLine()) != null) {
					sb.append(inputLine);
				}
				content = sb.toString();
			}catch (IOException e) {
				Logger.error(e.getMessage());
			}
			finally {
				try {
					inputStreamReader.close();
					bufferedReader.close();
				} catch (IOException e) {
					Logger.error(e.getMessage());
				}
			}
			if (debugEnabled){
				Logger.debug("page content-->" + sb.toString());
			}
			return content;
		}
		return null;
	}

	public static String getFileName(String path){
		if (TextUtils.isEmpty(path)){
			return "";
		}
		// lastIndexOf returns -1 when there is no slash, which makes index 0 and leaves the path
		// unchanged. "a/b/c.apk" gives "c.apk", and a trailing slash gives "".
		int index = path.lastIndexOf('/') + 1;
		if (index > 0){
			path = path.substring(index);
		}
		return path;
	}

	/**
	 * Empties a directory depth-first: each child is cleared and then deleted, but the directory
	 * named by path is kept. A path naming a plain file deletes that file, and a missing path does
	 * nothing.
	 */
	public static void clearPath(String path){
		File file = new File(path);
		if (file.exists()){
			if (file.isFile()){
				deleteFile(path);
			}else {
				File[] files = file.listFiles();
				if (files != null){
					for (File f : files){
						clearPath(f.getPath());
						// This runs after the recursive call, so a subdirectory is already empty
						// when its deletion is tried.
						f.delete();
					}
				}
			}
		}
	}

	public static boolean deleteFile(String deletePath){
		if (TextUtils.isEmpty(deletePath)) {
			return false;
		}

		File file = new File(deletePath);
		// True means an existing regular file was found and delete() was called. Directories,
		// missing paths and empty paths give false.
		if (file.isFile() && file.exists()) {
			file.delete();
			return true;
		}
		return false;
	}
}
