package com.elnovex.obj;

/** User of the user XML (ParserUser). */
public class OBJUser {
	/**
	 * Every field is text, coin and bankmoney included.
	 */
	private String cmd;
	private String msg;
	private String state;
	private String loginName;
	private String loginPwd;
	private String token;
	private String nick;
	private String sex;
	private String grade;
	private String head;
	private String tel;
	private String coin;
	private String bankmoney;
	private String laidou;
	private String credit;
	private String dhk;
	private String dsk;
	private String jfen;

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public void setBankmoney(String bankmoney) {
		this.bankmoney = bankmoney;
	}

	public void setLaidou(String laidou) {
		this.laidou = laidou;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public void setDhk(String dhk) {
		this.dhk = dhk;
	}

	public void setDsk(String dsk) {
		this.dsk = dsk;
	}

	public void setJfen(String jfen) {
		this.jfen = jfen;
	}
}
