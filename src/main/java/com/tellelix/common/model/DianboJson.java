package com.tellelix.common.model;

/**
 * 院线影片点播检查/点播结果（Gson 解析）。status 为 "200" 时 data 是转义过的 DianDataJson 串，
 * 为 "100" 时只带 cinema。
 */
public class DianboJson {

	private String status;
	/**
	 * Must be parsed a second time as DianDataJson. Absent when status is "100".
	 */
	private String data;
	private CinemasJson cinema;

	public String getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

	public CinemasJson getCinema() {
		return cinema;
	}
}
