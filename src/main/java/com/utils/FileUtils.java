package com.utils;

import java.io.File;

/**
 * SD卡上大厅目录的文件工具
 */
public class FileUtils {

	/** 在大厅目录(Utils.laiyouxiPath)下建目录 */
	public static File creatDir(String dirName) {
		File dir = new File(Utils.laiyouxiPath + dirName);
		dir.mkdirs();
		return dir;
	}
}
