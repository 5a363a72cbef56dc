package com.tellelix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mina.Constants;
import mina.TPushMessage;

/**
 * 接收ClientIoHandler发出的推送消息广播(mina.getmessage),交给分配器ABusinessDistributeActivity
 */
public class MinaMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 不能解析的字符串和没有链接的消息(连接通知)不分配
		if (!Constants.TYPE_MESSAGE.equals(intent.getStringExtra(Constants.MESSAGE_TYPE_KEY))) {
			return;
		}
		TPushMessage tm = (TPushMessage) intent.getSerializableExtra(Constants.MESSAGE_KEY);
		if (tm.getMessageLink() == null) {
			return;
		}
		Intent distribute = new Intent(context, ABusinessDistributeActivity.class);
		distribute.putExtra("TPushMessage", tm);
		distribute.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(distribute);
	}
}
