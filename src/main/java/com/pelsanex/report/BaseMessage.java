/*
 * Holds the shared header fields, message type and terminal id, that each report message
 * serializes first.
 */
package com.pelsanex.report;

import java.io.Serializable;

public abstract class BaseMessage implements Serializable {
	public int msgType;
	public String terminalId;

}
