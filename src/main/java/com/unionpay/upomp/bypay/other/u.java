/*
 * Keeps one bm reference and twenty-one string fields, every string starting as an empty string,
 * and exposes only single-argument setters that overwrite a field with the given value.
 */
package com.unionpay.upomp.bypay.other;

public class u {
	
	/**
	 * Only a(bm) assigns this, so it stays null until that call.
	 */
	private bm a;

	/**
	 * Written by the String overload a(String); the two a overloads are told apart by argument
	 * type alone.
	 */
	private String a_6 = "";

	private String b = "";

	private String c = "";

	private String d = "";

	private String e = "";

	private String f = "";

	private String g = "";

	private String h = "";

	private String i = "";

	private String j = "";

	private String k = "";

	private String l = "";

	private String m = "";

	private String n = "";

	private String o = "";

	private String p = "";

	private String q = "";

	private String r = "";

	private String s = "";
	
	private String t = "";
	
	private String u = "";

 

	public void a(bm value) {
		this.a = value;
	}

	public void a(String value) {
		this.a_6 = value;
	}

	/**
	 * From here on each setter writes the field one letter after its own name, so b sets c, c sets
	 * d, and t sets u.
	 */
	public void b(String value) {
		this.c = value;
	}

	public void c(String value) {
		this.d = value;
	}

	public void d(String value) {
		this.e = value;
	}

	public void e(String value) {
		this.f = value;
	}

	public void f(String value) {
		this.g = value;
	}

	public void g(String value) {
		this.h = value;
	}

	public void h(String value) {
		this.i = value;
	}

	public void i(String value) {
		this.j = value;
	}

	public void j(String value) {
		this.k = value;
	}

	public void k(String value) {
		this.l = value;
	}

	public void l(String value) {
		this.m = value;
	}

	public void m(String value) {
		this.n = value;
	}

	public void n(String value) {
		this.o = value;
	}

	public void o(String value) {
		this.p = value;
	}

	public void p(String value) {
		this.q = value;
	}

	public void q(String value) {
		this.r = value;
	}

	public void r(String value) {
		this.s = value;
	}

	public void s(String value) {
		this.t = value;
	}

	public void t(String value) {
		this.u = value;
	}

}
