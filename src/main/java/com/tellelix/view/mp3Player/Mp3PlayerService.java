/*
 * Plays one audio track at a time in a started service driven by the action of each start command:
 * play, seek, toggle, stop or pause. Each state change updates an ongoing foreground notification
 * and is announced by broadcast so a player screen can follow it. Once a track is prepared, a
 * Handler broadcasts its duration and then its position every second until playback is stopped. A
 * phone-state receiver, registered on the first command and unregistered on destroy, pauses
 * playback during calls and resumes it afterwards only if the call caused the pause. Title and
 * singer are cached so later notification rebuilds can reuse them.
 */
package com.tellelix.view.mp3Player;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Media;
import com.tellelix.utils.BaseUtils;

public class Mp3PlayerService extends Service
{
	/**
	 * Created on the first play and reused through reset for later tracks; set back to null by
	 * stopplay, which is why the seek, toggle and pause commands check it first.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Message codes for handler; only UPDATE_PROGRESS posts itself again.
	 */
	private static final int UPDATE_PROGRESS = 1;
	private static final int SET_DURATION = 2;
	private static final int SET_SEEKBAR_MAX = 3;
	private String title;// 歌曲标题
	private String name;// 歌手姓名
	private RemoteViews rv;
	private PhoneStateReceiver phs;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	/**
	 * Turns each message code into a broadcast for the player UI, with positions and durations in
	 * milliseconds as MediaPlayer reports them. UPDATE_PROGRESS schedules itself again after 1000
	 * ms, so once started it ticks every second until stopplay removes the pending message.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case UPDATE_PROGRESS:
				intent = new Intent("seekbarprogress");
				intent.putExtra("seekbarprogress", mediaPlayer.getCurrentPosition());
				sendBroadcast(intent);
				handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
				break;
			case SET_DURATION:
				intent = new Intent("setduration");
				intent.putExtra("duration", mediaPlayer.getDuration());
				sendBroadcast(intent);
				break;
			case SET_SEEKBAR_MAX:
				intent = new Intent("seekbarmaxprogress");
				intent.putExtra("seekbarmaxprogress", mediaPlayer.getDuration());
				sendBroadcast(intent);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 保存发送信息的intent
	 */
	private Intent intent;

	/**
	 * 启动Service往这里传intent
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		SysApplication.getInstance().addService(this);
		// 监听电话状态
		if (phs == null)
		{
			// The null check means repeated start commands register the call receiver only once;
			// onDestroy unregisters it.
			phs = new PhoneStateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.PHONE_STATE");
			registerReceiver(phs, filter);
		}
		// A sticky restart delivers a null intent, which carries no command.
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		// 有新的音乐开始播放
		// 1.服务抓取播放音乐时候所传的intent
		if (intent.getAction().equals("play"))
		{
			// 2.获得其中所带的媒体
			try
			{
				// Any exception from reading the extra or from setting up the player is printed,
				// and the command then ends normally.
				Media media = (Media) (intent.getSerializableExtra("media"));
				playMusic(media);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// 拖动进度
		}else if (intent.getAction().equals("changed"))
		{
			// The target is the progress value sent with the intent, in milliseconds, or 0 if the
			// extra is absent.
			if (mediaPlayer != null)
				mediaPlayer.seekTo(intent.getIntExtra("seekbarprogress", 0));
			// 点击播放按钮
		}else if (intent.getAction().equals("clickplay"))
		{
			if (mediaPlayer != null)
			{
				// A playing track pauses and shows the play icon (code 1); a paused one resumes
				// and shows the pause icon (code 2). Each branch broadcasts the new state.
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.pause();
					setNotification(title, name, 1);
					this.intent = new Intent("pause");
					sendBroadcast(this.intent);
				} else
				{
					//正在听新闻
					 if(MeAppApplication.dialog.getNow_play_statu()!=0){
						//停止新闻语音并关闭对话框
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						 MeAppApplication.dialog.dismiss();
					}
					mediaPlayer.start();
					setNotification(title, name, 2);
					this.intent = new Intent("setplay");
					sendBroadcast(this.intent);
				}
			}
			// 点击取消播放时候
		}else if (intent.getAction().equals("stopplay"))
			stopplay();
		// 暂停播放
		else if (intent.getAction().equals("pausePlay"))
		{
			if (mediaPlayer != null)
				pausePlay();
		}
		// The default start mode is returned for every action, including unknown actions, which
		// change nothing.
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * 暂停播放
	 */
	private void pausePlay()
	{
		// Callers must make sure mediaPlayer is non-null; onStartCommand checks it before calling.
		mediaPlayer.pause();
		setNotification(title, name, 1);
		intent = new Intent("pause");
		sendBroadcast(intent);
	}
	/**
	 * 停止播放并释放播放器
	 */
	private void stopplay()
	{
		// Progress ticks are cancelled first so the handler does not read a released player.
		handler.removeMessages(UPDATE_PROGRESS);
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Passing true also removes the ongoing notification.
		stopForeground(true);
	}
	/**
	 * 播放音乐
	 * 
	 * @param media
	 * @throws Exception
	 */
	private void playMusic(Media media) throws Exception
	{
		//正在听新闻
		 if(MeAppApplication.dialog.getNow_play_statu()!=0){
			//停止新闻语音并关闭对话框
			MeAppApplication.dialog.initWebView();
			MeAppApplication.dialog.loadUrl("");
			 MeAppApplication.dialog.dismiss();
		}
		// The player is kept across tracks; reset returns it to the idle state so that a new data
		// source can be set.
		if (mediaPlayer == null)
			mediaPlayer = new MediaPlayer();
		// 1.重置
		mediaPlayer.reset();
		// 2.获取媒体文件路径
		String resPath = media.getPath();
		if(resPath.contains("http://")){
			if (resPath.contains("?")) {
				resPath =resPath+"&"+ BaseUtils.getUrlSuffix(Mp3PlayerService.this);
		    } else {
		    	resPath =resPath+"?"+ BaseUtils.getUrlSuffix(Mp3PlayerService.this);
		    }
		}
		// 3.为播放器设置数据
		mediaPlayer.setDataSource(resPath);
		// 4.准备播放
		mediaPlayer.prepareAsync();
		// Preparation finishes asynchronously. When it does, playback starts and the handler
		// broadcasts the duration and the seekbar maximum, then begins the one-second progress
		// ticks.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				mp.start();
				handler.sendEmptyMessage(Mp3PlayerService.SET_DURATION);
				handler.sendEmptyMessage(Mp3PlayerService.SET_SEEKBAR_MAX);
				handler.sendEmptyMessage(Mp3PlayerService.UPDATE_PROGRESS);
			}
		});
		this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp)
			{
				// At position zero nothing is sent. Otherwise a looping player restarts, and a
				// non-looping one sends the same playNextSong broadcast that the notification's
				// next button uses.
				int current = mp.getCurrentPosition();// 获得当前音乐播放的位置
				if (current != 0)
				{ // 如果当前的播放进度不为零，说明这个MediaPlayer对象已经播放完一首歌曲了
					if (mp.isLooping())
					{ // 音乐是单曲循环
						mp.start(); // 从首重新播放
					} else
					{ // 音乐是列表循环
						// 发送广播，让服务播放下一首
						intent = new Intent("playNextSong");
						sendBroadcast(intent);
					}
				}
			}
		});
		// 获取歌名和作者，显示通知
		title = media.getSongname();
		name = media.getSingername();
		// Title and singer stay in fields so pause, resume and call handling can rebuild the
		// notification; code 2 shows the pause icon because playback is starting.
		setNotification(title, name, 2);
	}
	/**
	 * 设置通知栏
	 */
	private void setNotification(String title, String name, int pause)
	{
		// 1.发送的intent
		Intent intent = new Intent("showplay");
		// The notification is rebuilt on every state change, and tapping its body broadcasts
		// "showplay". For the button icon, code 1 shows the play image and any other value shows
		// the pause image.
		PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 2.获取远程view
		rv = new RemoteViews(getPackageName(), R.layout.mp3_player_notification_layout);
		// 3.设置通知属性
		// 3.1图标
		Notification notification = new Notification();
		notification.icon = R.drawable.logo;
		// 3.2文字
		notification.tickerText = title + "-" + name;
		// 3.3点击图标时候发送的intent
		notification.contentIntent = pi;
		notification.contentView = rv;
		// 4.设置为持续显示的通知
		notification.flags |= (Notification.FLAG_ONGOING_EVENT);
		// 设置远程view中相关控件
		rv.setTextViewText(R.id.title, title);
		rv.setTextViewText(R.id.text, name);
		// 上一首
		Intent intentLast = new Intent("playLastSong");
		// All three button PendingIntents use request code 0 but differ in action, so each stays a
		// distinct broadcast: previous, play/pause toggle and next.
		PendingIntent IntentPIntent = PendingIntent.getBroadcast(this, 0, intentLast, 0);
		rv.setOnClickPendingIntent(R.id.iv_previous, IntentPIntent);
		// 播放
		if (pause == 1)
			rv.setImageViewResource(R.id.iv_pause, R.drawable.nc_play);
		else
			rv.setImageViewResource(R.id.iv_pause, R.drawable.nc_pause);
		Intent intentPOrp = new Intent("pauseOrplay");
		PendingIntent pausePIntent = PendingIntent.getBroadcast(this, 0, intentPOrp, 0);
		rv.setOnClickPendingIntent(R.id.iv_pause, pausePIntent);
		// 下一首
		Intent intentNext = new Intent("playNextSong");
		PendingIntent NextPIntent = PendingIntent.getBroadcast(this, 0, intentNext, 0);
		rv.setOnClickPendingIntent(R.id.iv_next, NextPIntent);
		// 5.发送通知
		startForeground(1, notification);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops playback and progress ticks, then unregisters the call receiver registered in
		// onStartCommand.
		stopplay();
		if (phs != null)
			unregisterReceiver(phs);
	}
	/**
	 * Pauses playback when a call rings or is answered, and resumes it when the phone goes idle
	 * only if isPlay_Call shows the pause came from a call, so a track the user paused stays
	 * paused.
	 */
	class PhoneStateReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 当电话状态发生改变时,系统将会发出一个广播action为:TelephonyManager.ACTION_PHONE_STATE_CHANGED("android.intent.action.PHONE_STATE")
			// 获取 电话状态管理器
			try
			{
				TelephonyManager mTelManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				switch (mTelManager.getCallState())
				{
				case TelephonyManager.CALL_STATE_IDLE:
					// 如果mPlayer存在 但是没有播放 恢复播放
					if (mediaPlayer != null && !mediaPlayer.isPlaying() && isPlay_Call)
					{
						mediaPlayer.start();
						isPlay_Call = false;
						mediaPlayer.start();
						setNotification(title, name, 2);
						Intent i = new Intent("setplay");
						sendBroadcast(i);
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
				case TelephonyManager.CALL_STATE_RINGING:
					if (mediaPlayer != null && mediaPlayer.isPlaying())
					{
						mediaPlayer.pause();
						isPlay_Call = true;
						setNotification(title, name, 1);
						Intent i = new Intent("pause");
						sendBroadcast(i);
					}
					break;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	/** 是否因来电而暂停了播放 */
	private boolean isPlay_Call = false;
}
