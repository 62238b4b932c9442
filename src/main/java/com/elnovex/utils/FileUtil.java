package com.elnovex.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves pictures under MyConstant.SDPATH_PIC. */
public class FileUtil {

	/** Writes the JPEG bytes to a new file and returns its path, or null when it cannot be written. */
	public static String saveImg(ByteArrayOutputStream baos) {
		File dir = new File(MyConstant.SDPATH_PIC);
		// If the folder cannot be made, the FileOutputStream below throws and the method returns
		// null.
		dir.mkdirs();
		// The name is the current time in milliseconds, so a second save in the same millisecond
		// reuses the name.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			baos.writeTo(out);
			out.close();
		} catch (IOException e) {
			Utils.logPrint("FileUtil.saveImg", e.toString());
			return null;
		}
		return file.getPath();
	}
}
