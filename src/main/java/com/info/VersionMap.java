/*
 * Serializable bean that keeps seven string fields private behind getter and setter pairs. Every
 * field is null until its setter runs. Setters store the argument as given, with no checks, so
 * null or empty values pass straight through to whoever reads them.
 */
package com.info;

import java.io.Serializable;

public class VersionMap implements Serializable {

	private String gid;
	private String qdid;
	private String sp;
	private String ver;
	private String math;
	private String pname;
	private String vercode;
	public String getVercode() {
		return vercode;
	}
	public void setVercode(String vercode) {
		this.vercode = vercode;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getQdid() {
		return qdid;
	}
	public void setQdid(String qdid) {
		this.qdid = qdid;
	}
	public String getSp() {
		return sp;
	}
	public void setSp(String sp) {
		this.sp = sp;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getMath() {
		return math;
	}
	public void setMath(String math) {
		this.math = math;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}

}
