/*
 * Plain row object passed between PushTable and its callers; pid is filled from the database on
 * read, and createMessage ignores it on insert.
 */
package com.ixtero;

/**
 * A stored push message: pid is its row id, message its text and date the day it came (in the
 * columns pname and unitprice).
 */
public class PushItems {

	private long pid;
	private String message;
	private String date;

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
