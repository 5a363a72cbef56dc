/*
 * Gson fills this holder by field name, so each field must match its JSON key; being Serializable
 * lets it be passed on, and it exposes only getters.
 */
package com.tellelix.common.model;

import java.io.Serializable;

/**
 * 推荐应用（接口 904 返回的数组元素，Gson 解析），作为 "apprecommend" 传给详情页。
 */
public class AppRecommend implements Serializable {

	private String vcname;// 名称，形如 "中文名-英文名"
	private String vcimagepath;// 图标
	/**
	 * An int, so an absent value reads as 0.
	 */
	private int nflower;// 星级
	private String vctype;// 类型
	private String vcversion;// 版本
	/**
	 * Kept as a String; any arithmetic needs parsing first.
	 */
	private String vccol01;// 大小（M）
	/**
	 * The four screenshot fields jump from vccol04 to vccol15.
	 */
	private String vccol02;// 截图1
	private String vccol03;// 截图2
	private String vccol04;// 截图3
	private String vccol15;// 截图4
	private String dupdatetime;// 更新时间
	private String vcmemo;// 简介
	private String vctdfilepath;// 下载地址

	public String getVcname() {
		return vcname;
	}

	public String getVcimagepath() {
		return vcimagepath;
	}

	public int getNflower() {
		return nflower;
	}

	public String getVctype() {
		return vctype;
	}

	public String getVcversion() {
		return vcversion;
	}

	public String getVccol01() {
		return vccol01;
	}

	public String getVccol02() {
		return vccol02;
	}

	public String getVccol03() {
		return vccol03;
	}

	public String getVccol04() {
		return vccol04;
	}

	public String getVccol15() {
		return vccol15;
	}

	public String getDupdatetime() {
		return dupdatetime;
	}

	public String getVcmemo() {
		return vcmemo;
	}

	public String getVctdfilepath() {
		return vctdfilepath;
	}
}
