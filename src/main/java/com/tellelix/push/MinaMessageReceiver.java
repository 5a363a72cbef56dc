/*
 * Passes on only message-type broadcasts that carry a link, and only while the push switch is on.
 * Each passing message starts ABusinessDistributeActivity with the TPushMessage as an extra.
 */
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
		// 设置里关了推送开关(SetFragment写的pushswitch)也不分配
		if (tm.getMessageLink() == null
				|| !context.getSharedPreferences("meapp_sp_info", Context.MODE_PRIVATE).getBoolean("pushswitch", true)) {
			return;
		}
		Intent distribute = new Intent(context, ABusinessDistributeActivity.class);
		distribute.putExtra("TPushMessage", tm);
		// NEW_TASK is needed because the receiver's context is not an activity.
		distribute.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(distribute);
	}
}
