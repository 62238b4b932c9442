package com.elnovex.obj;

/** Named as a type only (DownloadAllList, ZWXorder). */
public class ZWXret {
}
