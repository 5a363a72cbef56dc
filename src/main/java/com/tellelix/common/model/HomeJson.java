/*
 * Serializable group record with a name, an int ntype, ad id, ad name and ad image path, and a
 * list of HomeListJson items.
 */
package com.tellelix.common.model;

import java.io.Serializable;
import java.util.List;

public class HomeJson implements Serializable {

	private String vcname;
	private int ntype;
	private String advId;
	private String vcadvname;
	private String vcadvimagepath;
	/**
	 * Stored as given by setList, not copied, and null until set; serializing it needs the list
	 * implementation to be Serializable.
	 */
	private List<HomeListJson> list;

	public String getVcname() {
		return vcname;
	}

	public void setVcname(String vcname) {
		this.vcname = vcname;
	}

	public int getNtype() {
		return ntype;
	}

	public void setNtype(int ntype) {
		this.ntype = ntype;
	}

	public String getAdvId() {
		return advId;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public String getVcadvname() {
		return vcadvname;
	}

	public void setVcadvname(String vcadvname) {
		this.vcadvname = vcadvname;
	}

	public String getVcadvimagepath() {
		return vcadvimagepath;
	}

	public void setVcadvimagepath(String vcadvimagepath) {
		this.vcadvimagepath = vcadvimagepath;
	}

	public List<HomeListJson> getList() {
		return list;
	}

	public void setList(List<HomeListJson> list) {
		this.list = list;
	}

}
