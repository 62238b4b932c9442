/*
 * Holds two DownloadFile lists, mutex and coexist, as public fields with plain accessors; both
 * stay null until assigned.
 */
package com.elnovex.obj;

import java.util.ArrayList;

/**
 * 下载文件列表
 */
public class DownloadAllList 
{
	public ArrayList<DownloadFile> mutex;
	public ArrayList<DownloadFile> getMutex() {
		return mutex;
	}
	public void setMutex(ArrayList<DownloadFile> mutex) {
		this.mutex = mutex;
	}
	public ArrayList<DownloadFile> getCoexist() {
		return coexist;
	}
	public void setCoexist(ArrayList<DownloadFile> coexist) {
		this.coexist = coexist;
	}
	public ArrayList<DownloadFile> coexist;
}
