/*
 * Intent action and extra keys for delivering pushed messages, plus the appkey that createUser
 * fills in.
 */
package mina;

public class Constants {
	public static String APPKEY="";
	public static final String MESSAGE_KEY="message";
	public static final String MESSAGE_TYPE_KEY="message_type";
	public static final String TYPE_MESSAGE="TPushMessage";
	public static final String TYPE_STRING="String";
	public static final String MINAGETMESSAGE="mina.getmessage";
}
