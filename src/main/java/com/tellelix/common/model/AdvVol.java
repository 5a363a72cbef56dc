/*
 * Plain data holder for one record: an int nid and the text fields vcmemo, vcimage and vccol01,
 * set and read through getters and setters with no checks.
 */
package com.tellelix.common.model;

public class AdvVol{
	private int nid;
	private String vcmemo;
	private String vcimage;
	private String vccol01;
	public int getNid() {
		return nid;
	}
	public void setNid(int nid) {
		this.nid = nid;
	}
	public String getVcmemo() {
		return vcmemo;
	}
	public void setVcmemo(String vcmemo) {
		this.vcmemo = vcmemo;
	}
	public String getVcimage() {
		return vcimage;
	}
	public void setVcimage(String vcimage) {
		this.vcimage = vcimage;
	}
	public void setVccol01(String vccol01) {
		this.vccol01 = vccol01;
	}
	public String getVccol01() {
		return vccol01;
	}

	

}
