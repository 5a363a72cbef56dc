/*
 * Handles the events of the push TCP session and logs each one. When a session opens, the handler
 * sends a JSON user record built from device data. Each received text is parsed as a JSON
 * TPushMessage, marked with status "1" and the current time, echoed back as JSON to every session
 * the shared connector manages, and broadcast locally under Constants.MINAGETMESSAGE. Text that
 * fails anywhere along that path is broadcast as a plain string instead, and caught exceptions
 * close the session.
 */
package mina;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.tellelix.utils.BaseUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
* 用于TCP连接的处理器
*/
public class ClientIoHandler extends IoHandlerAdapter {
	/**
	 * Used for broadcasts and for building the user record; the no-argument constructor leaves it
	 * null.
	 */
	private Context context;

	public ClientIoHandler() {
	}
	public ClientIoHandler(Context context) {
		this.context=context;
	}
	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		BaseUtils.doURLLog("客户端:出现异常","");
		cause.printStackTrace();
		BaseUtils.doURLLog("异常=============", cause.toString()+"==============="+cause.getMessage());
        if (session != null) {
            session.close(true);
        }
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		BaseUtils.doURLLog("客户端:收到消息-->" + message,"");
		// One intent carries either outcome; only the type extra tells a receiver whether the
		// message extra is a TPushMessage or the raw string.
		Intent getmsg=new Intent(Constants.MINAGETMESSAGE);
		String jsonString=(String)message;
		try{
		//{"msg":"连接通知","phoneImei":"111111"}
		Gson gson=new Gson();
		TPushMessage tm=gson.fromJson(jsonString, TPushMessage.class);
		BaseUtils.doURLLog("jsonString=====================",jsonString);
		getmsg.putExtra(Constants.MESSAGE_KEY, tm);
		getmsg.putExtra(Constants.MESSAGE_TYPE_KEY, Constants.TYPE_MESSAGE);
		tm.setMessageStatu("1");
		BaseUtils.doURLLog("客户端:收到消息-->","1啦" );
		tm.setMessageTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		//回馈服务器端接收到消息
	    Map<Long, IoSession>  map=ConnectorSingleton.getInstance().getManagedSessions();
	    Set<Long> set=map.keySet();
	    Iterator<Long> it=set.iterator();
	    while(it.hasNext()){
	    	Long l=it.next();
	    	IoSession s=map.get(l);
	    	s.write(gson.toJson(tm));
	    }
		context.sendBroadcast(getmsg);
		}catch(Exception e){
			e.printStackTrace();
			// A failure in parsing, stamping or echoing lands here, so the text is still
			// delivered, with the type set to TYPE_STRING and the raw string in place of the
			// parsed object.
			getmsg.putExtra(Constants.MESSAGE_TYPE_KEY, Constants.TYPE_STRING);
			getmsg.putExtra(Constants.MESSAGE_KEY, (String)message);
			context.sendBroadcast(getmsg);
		}
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		BaseUtils.doURLLog("客户端:发出消息-->" + message,"");
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		BaseUtils.doURLLog("客户端:连接关闭","");
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		BaseUtils.doURLLog("客户端:空闲状态,重连...","");
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		BaseUtils.doURLLog("客户端:连接打开,向服务端发送用户实体","");
		// The first write on a new session is the user record, carrying appkey, IMEI and model
		// info as JSON.
		TPushUser tu=MinaManager.createUser(context);
		BaseUtils.doURLLog("用户实体",new Gson().toJson(tu));
		session.write(new Gson().toJson(tu));
		BaseUtils.doURLLog("RemoteAddress:"+session.getRemoteAddress(),"");
	} 
}
