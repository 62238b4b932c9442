package com.pelsanex.pay.mobile.iapppaysecservice.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * The folders of the CPU cores under /sys/devices/system/cpu: cpu0, cpu1, ...
 */
final class CpuDirFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		return file.getName().matches("cpu[0-9]+");
	}
}
