/*
 * Base type giving subclasses such as Json an integer type id, a type name, and Serializable
 * behaviour.
 */
package com.tellelix.common.model;

import java.io.Serializable;

public class ResClass implements Serializable {

	private int ntypeid;
	private String vctypename;
	
	public int getNtypeid() {
		return ntypeid;
	}
	public void setNtypeid(int ntypeid) {
		this.ntypeid = ntypeid;
	}
	public String getVctypename() {
		return vctypename;
	}
	public void setVctypename(String vctypename) {
		this.vctypename = vctypename;
	}
	
	
}
