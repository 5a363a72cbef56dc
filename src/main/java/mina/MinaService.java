/*
 * Android service that owns the push connection. Creating it runs MinaManager.startMina on a new
 * thread, because that call blocks while connecting. Destroying it closes every managed session
 * and discards the shared connector. While the service is running, the reconnect filter keeps
 * retrying after a session closes.
 */
package mina;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.mina.core.session.IoSession;

public class MinaService extends Service {
	public static boolean isRunning=false;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() { 
		super.onCreate();
		Thread serviceThread =  
		        new Thread(new Runnable(){  
		        public void run(){  
		        MinaManager.startMina(MinaService.this);  
		        }  
		        });  
		    serviceThread.start();   
	}
    @Override
    public void onDestroy() {  
    	isRunning=false;
        System.out.println("Service 被关闭...");  
    	Map<Long,IoSession> managedSessions=ConnectorSingleton.getInstance().getManagedSessions();
    	try{
    	Map<Long,IoSession> map=managedSessions;
    	 Collection<IoSession> c =map.values();
         Iterator<IoSession> it = c.iterator();
         while(it.hasNext()){
        	 // close(false) lets pending writes flush before each session closes.
        	 it.next().close(false);
         }
         ConnectorSingleton.destoryInstance();
    	}catch(Exception e){
    		ConnectorSingleton.destoryInstance();
    		e.printStackTrace();
    	}
    }  
}
