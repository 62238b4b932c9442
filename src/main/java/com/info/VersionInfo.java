/*
 * Serializable holder for update, url, md5, title and des strings, null until assigned.
 */
package com.info;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    public String update;
    public String url;
    public String md5;
    public String title;
    public String des;
}
