/*
 * Holds two text values, vcmsg and vcret, through plain getters and setters with no other logic.
 */
package com.tellelix.common.model;

public class BaseBean {
	private String vcmsg;
	private String vcret;

	public String getVcmsg() {
		return vcmsg;
	}

	public void setVcmsg(String vcmsg) {
		this.vcmsg = vcmsg;
	}

	public String getVcret() {
		return vcret;
	}

	public void setVcret(String vcret) {
		this.vcret = vcret;
	}

}
