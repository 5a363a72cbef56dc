/*
 * Holds one push message as received in JSON; TPushReceiver fills it with Gson and reads the
 * title, content and link to build a notification. Each field is a plain value behind a getter and
 * setter. All fields but nid are strings, the time fields included.
 */
package com.tellelix.push;

import java.io.Serializable;

/**
 * 推送实体类
 */
public class TPushMessage implements Serializable {

	/**
	 * Fixed version for Java serialization, so serialized forms stay readable while it is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String messageTitle;//消息标题
	/**
	 * Left at 0 when the JSON has no nid.
	 */
	private int nid;
	private String messageContent;//消息主体内容
	/**
	 * Both time fields are kept as text with no parsing here, so their format is whatever the
	 * sender used.
	 */
	private String messageSendTime;
	private String messageTime;

	private String messageType;//消息类型
	private String messageStatu;//消息状态
	private String messageToimei;//发送到手机的Imei
	private String messageFromimei;//发送端手机的Imei
	/**
	 * TPushReceiver notifies only when this is non-empty and starts with "http".
	 */
	private String messageLink;//消息链接
	/**
	 * TPushReceiver does not read the s001 to s003 fields.
	 */
	private String s001;
	private String s002;
	private String s003;

	public int getNid() {
		return nid;
	}
	public void setNid(int nid) {
		this.nid = nid;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getMessageLink() {
		return messageLink;
	}
	public void setMessageLink(String messageLink) {
		this.messageLink = messageLink;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getMessageStatu() {
		return messageStatu;
	}
	public void setMessageStatu(String messageStatu) {
		this.messageStatu = messageStatu;
	}
	public String getMessageToimei() {
		return messageToimei;
	}
	public void setMessageToimei(String messageToimei) {
		this.messageToimei = messageToimei;
	}
	public String getMessageFromimei() {
		return messageFromimei;
	}
	public void setMessageFromimei(String messageFromimei) {
		this.messageFromimei = messageFromimei;
	}
	public String getMessageTime() {
		return messageTime;
	}
	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getS001() {
		return s001;
	}
	public void setS001(String s001) {
		this.s001 = s001;
	}
	public String getS002() {
		return s002;
	}
	public void setS002(String s002) {
		this.s002 = s002;
	}
	public String getS003() {
		return s003;
	}
	public void setS003(String s003) {
		this.s003 = s003;
	}
	public String getMessageSendTime() {
		return messageSendTime;
	}
	public void setMessageSendTime(String messageSendTime) {
		this.messageSendTime = messageSendTime;
	}



}
