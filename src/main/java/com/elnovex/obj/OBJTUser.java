package com.elnovex.obj;

/** Game server reply to the account bind: the player's account on the game server. */
public class OBJTUser {
	/**
	 * status is text here, not a number.
	 */
	private String status;
	private String autoid;
	private String uid;
	private String uname;
	private String pwd;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * autoid and uid have setters only, so nothing here reads them back.
	 */
	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
