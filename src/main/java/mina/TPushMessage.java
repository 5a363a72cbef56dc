/*
 * Holds one push message as a plain Serializable record: a numeric key, title, content, link,
 * type, status, target and sender IMEI strings, two time strings and three spare strings. It has
 * only constructors and accessors, and none of them validates or converts input, so nulls and any
 * time format are stored as given.
 */
package mina;

import java.io.Serializable;

/**
 * 推送消息
 */
public class TPushMessage implements Serializable {

	/**
	 * The fixed version id lets serialized instances be read back after fields are added or
	 * removed, with new fields coming back as null or 0; changing the value makes earlier streams
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	// 主键
	private int nid;
	// 标题
	private String messageTitle;
	// 内容
	private String messageContent;
	// 链接
	private String messageLink;
	// 消息类型
	private String messageType;
	// 消息状态
	private String messageStatu;
	// 目标IMEI
	private String messageToimei;
	// 发送者IMEI
	private String messageFromimei;
	// 消息生成时间
	private String messageTime;
	// 消息发送时间
	private String messageSendTime;
	// 字段一
	private String s001;
	// 字段二
	private String s002;
	// 字段三
	private String s003;

	/**
	 * Leaves nid at 0 and every String field null, so callers fill the object through setters.
	 */
	public TPushMessage() {
		super();
	}

	/**
	 * Sets only title, content and link; the other nine strings stay null and nid stays 0.
	 */
	public TPushMessage(String messageTitle, String messageContent,
			String messageLink) {
		super();
		this.messageTitle = messageTitle;
		this.messageContent = messageContent;
		this.messageLink = messageLink;
	}

	/**
	 * Assigns all twelve String fields but not nid, which stays 0 until setNid is called.
	 */
	public TPushMessage(String messageTitle, String messageContent,
			String messageLink, String messageType, String messageStatu,
			String messageToimei, String messageFromimei, String messageTime,
			String messageSendTime, String s001, String s002, String s003) {
		super();
		this.messageTitle = messageTitle;
		this.messageContent = messageContent;
		this.messageLink = messageLink;
		this.messageType = messageType;
		this.messageStatu = messageStatu;
		this.messageToimei = messageToimei;
		this.messageFromimei = messageFromimei;
		this.messageTime = messageTime;
		this.messageSendTime = messageSendTime;
		this.s001 = s001;
		this.s002 = s002;
		this.s003 = s003;
	}

	/**
	 * Same as the twelve-string constructor with nid assigned as well, so every field is set.
	 */
	public TPushMessage(int nid, String messageTitle, String messageContent,
			String messageLink, String messageType, String messageStatu,
			String messageToimei, String messageFromimei, String messageTime,
			String messageSendTime, String s001, String s002, String s003) {
		super();
		this.nid = nid;
		this.messageTitle = messageTitle;
		this.messageContent = messageContent;
		this.messageLink = messageLink;
		this.messageType = messageType;
		this.messageStatu = messageStatu;
		this.messageToimei = messageToimei;
		this.messageFromimei = messageFromimei;
		this.messageTime = messageTime;
		this.messageSendTime = messageSendTime;
		this.s001 = s001;
		this.s002 = s002;
		this.s003 = s003;
	}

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

	/**
	 * messageSendTime is a separate String from messageTime, so neither format nor order between
	 * the two times is checked.
	 */
	public void setMessageSendTime(String messageSendTime) {
		this.messageSendTime = messageSendTime;
	}

}
