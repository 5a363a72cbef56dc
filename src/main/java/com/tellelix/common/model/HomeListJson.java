/*
 * Serializable item with text id, name, memo and image path, plus collect and like flags, each
 * read and written through plain accessors.
 */
package com.tellelix.common.model;

import java.io.Serializable;

public class HomeListJson implements Serializable {

	private String vcid;
	private String vcname;
	private String vcmemo;
	private String vcimagepath;
	/**
	 * Both flags default to false, so an item reads as neither collected nor liked until a setter
	 * changes them.
	 */
	private boolean love;// 收藏
	private boolean zan;// 点赞
	
	public String getVcid() {
		return vcid;
	}

	public void setVcid(String vcid) {
		this.vcid = vcid;
	}

	public String getVcname() {
		return vcname;
	}

	public void setVcname(String vcname) {
		this.vcname = vcname;
	}

	public String getVcmemo() {
		return vcmemo;
	}

	public void setVcmemo(String vcmemo) {
		this.vcmemo = vcmemo;
	}

	public String getVcimagepath() {
		return vcimagepath;
	}

	public void setVcimagepath(String vcimagepath) {
		this.vcimagepath = vcimagepath;
	}

	public boolean isLove() {
		return love;
	}

	public void setLove(boolean love) {
		this.love = love;
	}

	public boolean isZan() {
		return zan;
	}

	public void setZan(boolean zan) {
		this.zan = zan;
	}

	
	
	

}
