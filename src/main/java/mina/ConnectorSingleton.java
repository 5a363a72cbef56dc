/*
 * Holds one lazily created NioSocketConnector shared by the manager, handler and service;
 * destoryInstance drops it so the next getInstance builds a new one.
 */
package mina;

import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 一个连接服务器句柄的单实例
 */
public class ConnectorSingleton {
	static NioSocketConnector connector;
	public static NioSocketConnector getInstance(){
		if(connector==null){
			connector=new NioSocketConnector();
		}
		return connector;
	}
	public static void destoryInstance(){
		connector=null;
	}
}
