package com.elnovex.obj;

/** Update server reply: update state, APK url and md5, text and share fields. */
public class OBJUpdata {
	/**
	 * upstate is text, and this class does not interpret it.
	 */
	private String upstate;
	private String url;
	/**
	 * url and md5code are returned exactly as set, and this class checks neither.
	 */
	private String md5code;
	private String des;
	private String title;
	/**
	 * us_appid and the share fields have setters only, and nothing here reads them back.
	 */
	private String us_appid;
	private String share_title;
	private String share_msg;
	private String share_surl;
	private String share_picstr;

	public String getUpstate() {
		return upstate;
	}

	public void setUpstate(String upstate) {
		this.upstate = upstate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5code() {
		return md5code;
	}

	public void setMd5code(String md5code) {
		this.md5code = md5code;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUs_appid(String us_appid) {
		this.us_appid = us_appid;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public void setShare_msg(String share_msg) {
		this.share_msg = share_msg;
	}

	public void setShare_surl(String share_surl) {
		this.share_surl = share_surl;
	}

	public void setShare_picstr(String share_picstr) {
		this.share_picstr = share_picstr;
	}
}
