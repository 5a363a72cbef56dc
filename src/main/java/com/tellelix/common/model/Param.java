/*
 * Carries request parameters as twenty String fields, with no conversion or validation anywhere in
 * the class. Numeric-looking values such as count and pageSize stay as raw text, so whoever reads
 * them must parse them and handle null or non-numeric input. Three constructors fill different
 * subsets of the fields. Any field a constructor skips stays null until its setter is called.
 * Unlike the model classes above, Param does not implement Serializable.
 */
package com.tellelix.common.model;

public class Param {

	private String id;
	private String typeid;
	/**
	 * A String rather than a number, so nothing here rejects a value like "abc" or "-1".
	 */
	private String count;
	private String ntype;
	private String userid;
	private String resid;
	/**
	 * Held as one String separate from resid; nothing in this class splits it or relates it to
	 * resid.
	 */
	private String resids;
	private String message;
	private String collectway;
	private String vcporcid;
	private String advinfoid;
	private String address;
	private String vccol02;
	private String keyword;
	private String songerName;
    private String filterFlag;
	private String filterYearFlag;
	private String filterAreaFlag;
	private String phoneNum;
	private String pageSize;
	/**
	 * Every field starts as null.
	 */
	public Param(){}
	/**
	 * Sets thirteen fields. message, address, filterFlag, filterYearFlag, filterAreaFlag, phoneNum
	 * and pageSize stay null.
	 */
	public Param(String id, String typeid, String count, String ntype,
			String userid, String resid, String resids, String collectway,
			String vcporcid, String advinfoid, String vccol02, String keyword, String songerName) {
		super();
		this.id = id;
		this.typeid = typeid;
		this.count = count;
		this.ntype = ntype;
		this.userid = userid;
		this.resid = resid;
		this.resids = resids;
		this.collectway = collectway;
		this.vcporcid = vcporcid;
		this.advinfoid = advinfoid;
		this.vccol02 = vccol02;
		this.keyword = keyword;
		this.songerName = songerName;
	}
	
	/**
	 * Sets only id and message, so the other eighteen fields stay null.
	 */
	public Param(String id, String message){ 
		this.id = id;
		this.message = message; 
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getNtype() {
		return ntype;
	}

	public void setNtype(String ntype) {
		this.ntype = ntype;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getResid() {
		return resid;
	}

	public void setResid(String resid) {
		this.resid = resid;
	}

	public String getResids() {
		return resids;
	}

	public void setResids(String resids) {
		this.resids = resids;
	}

	public String getCollectway() {
		return collectway;
	}

	public void setCollectway(String collectway) {
		this.collectway = collectway;
	}

	public String getVcporcid() {
		return vcporcid;
	}

	public void setVcporcid(String vcporcid) {
		this.vcporcid = vcporcid;
	}

	public String getAdvinfoid() {
		return advinfoid;
	}

	public void setAdvinfoid(String advinfoid) {
		this.advinfoid = advinfoid;
	}

	public String getVccol02() {
		return vccol02;
	}

	public void setVccol02(String vccol02) {
		this.vccol02 = vccol02;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getSongerName() {
		return songerName;
	}

	public void setSongerName(String songerName) {
		this.songerName = songerName;
	}

	public String getFilterFlag() {
		return filterFlag;
	}

	public void setFilterFlag(String filterFlag) {
		this.filterFlag = filterFlag;
	}
	public String getFilterYearFlag() {
		return filterYearFlag;
	}
	public void setFilterYearFlag(String filterYearFlag) {
		this.filterYearFlag = filterYearFlag;
	}
	public String getFilterAreaFlag() {
		return filterAreaFlag;
	}
	public void setFilterAreaFlag(String filterAreaFlag) {
		this.filterAreaFlag = filterAreaFlag;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
