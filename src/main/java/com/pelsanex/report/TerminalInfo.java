/*
 * Plain holder for a code, content, sequence and flag.
 */
package com.pelsanex.report;

public final class TerminalInfo {
	public int code;
	public String content;
	public String sequence;
	public String flag;
}
