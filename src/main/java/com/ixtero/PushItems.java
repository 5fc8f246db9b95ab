package com.ixtero;

/**
 * A stored push message: pid is its row id, pname its text and unitprice its date.
 */
public class PushItems {

	private long pid;
	private String pname;
	private String unitprice;

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}
}
