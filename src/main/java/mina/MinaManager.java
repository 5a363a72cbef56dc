/*
 * Connects the push client to the server named in the asset file mina.properties. startMina, which
 * MinaService runs off the main thread, sets up the shared connector with a reconnect filter, a
 * UTF-8 line codec and ClientIoHandler. It then retries the first connect every 10 seconds until
 * one attempt returns without an exception. After that, each closed session starts a thread that
 * keeps retrying while MinaService is running. createUser builds the record the handler sends when
 * a session opens.
 */
package mina;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tellelix.utils.BaseUtils;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Properties;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
* Mina推送客户端
* 1.连接服务器,并且设置其超时时间
* 2.断线重连:用一个过滤器过滤session关闭的事件,当session关闭且服务仍在运行时,则每10秒尝试重新连接服务器,
* 直到连接成功且网络可用为止
*/
public class MinaManager {
	public static void startMina(Context context){
			try {
				BaseUtils.doURLLog("Mina准备启动...","");
				// The method blocks in this sleep, in connect waits and in retry sleeps, which is
				// why MinaService calls it on its own thread.
				Thread.sleep(3000);
			NioSocketConnector connector=ConnectorSingleton.getInstance();
			Properties properties=loadProperties(context);
			// A missing minaPort falls back to 0; a non-numeric value throws and ends startMina in
			// the outer catch.
			int port=Integer.parseInt((properties.getProperty("minaPort","0")));
			String host=properties.getProperty("minaHost");
			BaseUtils.doURLLog("host==============" + host,  "port==============" + port);
			connector.setDefaultRemoteAddress(new InetSocketAddress(host, port));  
			// 设置一个过滤器  
			//将断线重连之类的事件过滤一下
			connector.getFilterChain().addFirst("reconnection", new IoFilterAdapter() {
				@Override
				public void sessionClosed(IoFilter.NextFilter nextFilter,IoSession session) throws Exception { 
					//判断服务是否已经启动
					boolean minaServiceIsRunning=BaseUtils.isServiceRunning(context,"mina.MinaService");
			        System.out.println("minaServiceIsRunning:"+minaServiceIsRunning);
					// 当Session被关闭的时候  
					if (minaServiceIsRunning) {  
						// The loop waits for connects, which MINA forbids on its I/O thread, so it runs on its own
						// thread; it ends after a successful reconnect while a network is available, or once the
						// service stops.
						new Thread(new Runnable(){ public void run(){
						while (BaseUtils.isServiceRunning(context,"mina.MinaService")) {  
							try {  
									Thread.sleep(10000); 
								ConnectFuture future = connector.connect();  
								future.awaitUninterruptibly();  
								IoSession session = future.getSession();  
								// A failed connect makes getSession throw, and the catch logs it
								// before the next 10-second wait; a connected session with no
								// available network also loops again.
								if(session.isConnected()&&MinaUtils.hasNet(context)){
									BaseUtils.doURLLog(session.getRemoteAddress()+"断线重连成功", "");
									return;
								}
							} catch (Exception ex) { 
								BaseUtils.doURLLog("重连服务器登录失败,10秒再连接一次:" + ex.getMessage(), "");  
							}  
						}  
						}}).start();
				  }
				}									
			}); 		
			// 这里需要获取数据的结束符,设置了数据的大小一次可以读10240个以内的字符
			TextLineCodecFactory textLineCodecFactory=new TextLineCodecFactory(Charset   
			.forName("UTF-8"));
			// Both decoder and encoder use a line length limit of 1024*10 = 10240.
			textLineCodecFactory.setDecoderMaxLineLength(1024*10);
			textLineCodecFactory.setEncoderMaxLineLength(1024*10);
			connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(textLineCodecFactory));  
			connector.setHandler(new ClientIoHandler(context)); 
			// 设置超时时间
			connector.setConnectTimeoutMillis(30000);
			//如果服务端一直连接不上,则一直连接并报告错误消息
			for(;;){
				try {
				//连接服务端  
				ConnectFuture cf = connector.connect();  
				cf.awaitUninterruptibly();  
				BaseUtils.doURLLog("等待Mina连接创建完成...","");
				IoSession session= cf.getSession();
				// Success is only logged here. The loop ends after any attempt that does not
				// throw, while a failed connect throws from getSession and retries after 10
				// seconds.
				if(session.isConnected()&&MinaUtils.hasNet(context)){
					BaseUtils.doURLLog(session.getRemoteAddress()+"连接成功","");
				}
				  break; 
			  } catch (Exception e) {
				  BaseUtils.doURLLog("链接服务端失败"+e.getMessage(),"");
				  BaseUtils.doURLLog("10秒后重连...", "");
				  Thread.sleep(10000);
			  } 
			}
		}catch (Exception e) {  
			System.out.println(e);
		      e.printStackTrace();  
		}  
	}
	/**
	 * Returns an empty Properties object if the asset cannot be opened or read, so callers get
	 * null for missing keys.
	 */
	private static Properties loadProperties(Context context){
	    	Properties props = new Properties();
	    	try {
	    		 InputStream in = context.getAssets().open("mina.properties");
	    		props.load(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	return props;
	}
    //创建一个客户端用户,这里我们使用Imei号作为用户名,Model作为附加信息
	public static TPushUser createUser(Context context){
	   // Reads appkey from the asset again on each call and stores it in Constants.APPKEY; phone
	   // info joins model and release with "&", so model "X" on "8.0" gives "X&8.0".
	   String appkey=loadProperties(context).getProperty("appkey");
	   Constants.APPKEY=appkey;
	   TPushUser tu=new TPushUser();
	   tu.setAppkey(appkey);
       TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
       String imei=tm.getDeviceId();
       tu.setPhoneImei(imei);
       String info=Build.MODEL+"&"+Build.VERSION.RELEASE;
	   tu.setPhoneInfo(info);
	   return tu;
    }
}
