package com.iapppay.apk;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Stand-in for the iapppay SDK's channel-id reader (not here). The channel id ("acid") is packed
 * into the APK as the zip comment; an APK without one, or a file that is no zip, has none (null).
 */
public class ApkAcidReader {
	public static String readAcid(File apk) {
		try (ZipFile zip = new ZipFile(apk)) {
			String comment = zip.getComment();
			return comment == null || comment.trim().isEmpty() ? null : comment.trim();
		} catch (Exception e) {
			return null;
		}
	}
}
