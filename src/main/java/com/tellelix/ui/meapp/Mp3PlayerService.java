/*
 * Plays one track at a time as a foreground service, driven by start commands whose action names
 * the step: play, changed (seek), clickplay (toggle), stopplay and pausePlay. It reports back only
 * through broadcasts. It sends the duration and seek bar maximum once a track is prepared, the
 * position every second through a handler message that reschedules itself, pause or setplay when
 * the state changes, and playNextSong when a track ends. The ongoing notification sends
 * playLastSong, pauseOrplay and playNextSong broadcasts, which the player screen turns into new
 * commands, so the track list lives outside this service. A phone-state receiver pauses playback
 * during a call and resumes it afterwards.
 */
package com.tellelix.ui.meapp;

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
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Media;
import com.tellelix.utils.BaseUtils;

public class Mp3PlayerService extends Service {

	private static final int UPDATE_PROGRESS = 1;

	private static final int SET_DURATION = 2;

	private static final int SET_SEEKBAR_MAX = 3;

	private MediaPlayer mediaPlayer;

	/**
	 * A Handler built without a looper uses the creating thread, which is the main thread for a
	 * service, so these player reads and broadcasts run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_PROGRESS:
				intent = new Intent("seekbarprogress");
				intent.putExtra("seekbarprogress",
						mediaPlayer.getCurrentPosition());
				sendBroadcast(intent);
				// Posts itself again one second later, so position broadcasts continue until
				// stopplay removes the pending message.
				handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
				break;
			case SET_DURATION:
				intent = new Intent("setduration");
				intent.putExtra("duration", mediaPlayer.getDuration());
				sendBroadcast(intent);
				break;
			case SET_SEEKBAR_MAX:
				intent = new Intent("seekbarmaxprogress");
				// The maximum is also the duration, so seek bar progress and seek targets are both
				// player positions in milliseconds.
				intent.putExtra("seekbarmaxprogress", mediaPlayer.getDuration());
				sendBroadcast(intent);
			default:
				break;
			}
		}

	};

	private Intent intent;
	private RemoteViews rv;
	private String title;
	private String name;
	private PhoneStateReceiver mReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SysApplication.getInstance().addService(this);
		// The phone-state receiver is registered once, on the first command, and unregistered in
		// onDestroy.
		if (mReceiver == null) {
			mReceiver = new PhoneStateReceiver();
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("android.intent.action.PHONE_STATE");
			registerReceiver(mReceiver, mFilter);
		}

		// A sticky restart delivers a null intent, which carries no command.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// Every command must carry an action; a null action throws here.
		String action = intent.getAction();
		if (action.equals("play")) {
			try {
				// Media arrives as a Serializable extra; any exception while starting the track is
				// printed and ignored.
				Media m = (Media) intent.getSerializableExtra("media");
				playMusic(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals("changed")) {
			if (mediaPlayer != null) {
				// The value is the seek bar progress, which equals the playback position because
				// the bar's maximum is the duration.
				mediaPlayer.seekTo(intent.getIntExtra("seekbarprogress", 0));
			}
		} else if (action.equals("clickplay")) {
			if (mediaPlayer != null) {
				// Toggles on the current state, then updates the notification icon through
				// setNotification and the screen's button through a pause or setplay broadcast.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					setNotification(title, name, 1);
					this.intent = new Intent("pause");
					sendBroadcast(this.intent);
				}else {
					mediaPlayer.start();
					setNotification(title, name, 2);
					this.intent = new Intent("setplay");
					sendBroadcast(this.intent);
				}
			}
		} else if (action.equals("stopplay")) {
			stopplay();
		} else if (action.equals("pausePlay")&&mediaPlayer != null) {
			pausePlay();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void pausePlay() {
		mediaPlayer.pause();
		setNotification(title, name, 1);
		intent = new Intent("pause");
		sendBroadcast(intent);		
	}

	private void stopplay() {
		handler.removeMessages(UPDATE_PROGRESS);
		// Releasing and nulling the player makes later changed and clickplay commands do nothing
		// until a new play command creates another player.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Passing true removes the notification as the service leaves the foreground.
		stopForeground(true);
	}

	private void playMusic(final Media media) throws Exception {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		// reset returns a reused player to its idle state, which setDataSource requires.
		mediaPlayer.reset();
		String resPath = media.getPath();
		if (resPath.contains("http://")) {
			if (resPath.contains("?")) {
				resPath += "&" + BaseUtils.getUrlSuffix(Mp3PlayerService.this);
			} else {
				resPath += "?" + BaseUtils.getUrlSuffix(Mp3PlayerService.this);
			}
		}
		mediaPlayer.setDataSource(resPath);
		mediaPlayer.prepareAsync();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts once asynchronous preparation ends. The three messages then send
				// the duration and the seek bar maximum and start the once-a-second position loop.
				mp.start();
				handler.sendEmptyMessage(SET_DURATION);
				handler.sendEmptyMessage(SET_SEEKBAR_MAX);
				handler.sendEmptyMessage(UPDATE_PROGRESS);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// A completion at position 0 sends nothing; otherwise a looping player restarts,
				// and a non-looping one asks the screen for the next track.
				if (mp.getCurrentPosition() != 0) {
					if (mp.isLooping())
						mp.start();
					else {
						intent = new Intent("playNextSong");
						sendBroadcast(intent);
					}

				}
			}
		});
		// The title and singer are kept so that later pause and resume steps can rebuild the
		// notification with the same text.
		title = media.getSongname();
		name = media.getSingername();
		setNotification(title, name, 2);

	}

	/**
	 * 设置播放状态栏
	 * 
	 * @param i
	 *            :是否是播放中，1为否，2为是
	 */
	private void setNotification(String title, String name, int i) {
		Intent intent = new Intent("showplay");
		// Each button gets its own action, so the PendingIntents stay distinct even though they
		// all use request code 0.
		PendingIntent backpi = PendingIntent.getBroadcast(
				getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		rv = new RemoteViews(this.getPackageName(),
				R.layout.mp3_player_notification_layout);
		Notification notification = new Notification();
		notification.icon = R.drawable.logo;
		notification.tickerText = title + "-" + name;
		notification.contentIntent = backpi;// 点击整体通知时发送showplay广播
		notification.contentView = rv;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		rv.setTextViewText(R.id.title, title);
		rv.setTextViewText(R.id.text, name);
		Intent lastintent = new Intent("playLastSong");
		PendingIntent lastPendingIntent = PendingIntent.getBroadcast(this, 0,
				lastintent, 0);
		rv.setOnClickPendingIntent(R.id.iv_previous, lastPendingIntent);
		if (i == 1) {
			rv.setImageViewResource(R.id.iv_pause, R.drawable.nc_play);
		} else {
			rv.setImageViewResource(R.id.iv_pause, R.drawable.nc_pause);
		}
		Intent pOrp = new Intent("pauseOrplay");
		PendingIntent pausePendingIntent = PendingIntent.getBroadcast(this, 0,
				pOrp, 0);
		rv.setOnClickPendingIntent(R.id.iv_pause, pausePendingIntent);
		Intent nextintent = new Intent("playNextSong");
		PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 0,
				nextintent, 0);
		rv.setOnClickPendingIntent(R.id.iv_next, nextPendingIntent);
		// Using notification id 1 each time replaces the shown notification rather than adding
		// another.
		startForeground(1, notification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopplay();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	class PhoneStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {// 通话空闲时，用isPlay_Call来判断是否是来电暂停的音乐播放，如果是，则自动继续播放。
				TelephonyManager mTelManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Ringing or an active call pauses a playing track and sets isPlay_Call; when the
				// line goes idle, playback resumes only if that flag is set.
				switch (mTelManager.getCallState()) {
				case TelephonyManager.CALL_STATE_IDLE:
					if (mediaPlayer != null && !mediaPlayer.isPlaying()
							&& isPlay_Call) {
						mediaPlayer.start();
						isPlay_Call = false;
						mediaPlayer.start();
						setNotification(title, name, 2);
						intent = new Intent("setplay");
						sendBroadcast(intent);
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						isPlay_Call = true;
						setNotification(title, name, 1);
						intent = new Intent("pause");
						sendBroadcast(intent);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True only between a pause caused by a call and the resume when the call ends; a pause by the
	 * user leaves it false, so the end of a call does not restart that track.
	 */
	private boolean isPlay_Call = false;

}
