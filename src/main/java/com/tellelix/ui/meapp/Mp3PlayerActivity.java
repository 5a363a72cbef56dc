/*
 * Plays a list of tracks, passed in as JSON, by sending start commands to a separate playback
 * service and listening for its broadcasts. onCreate reads the list and the start index, and init
 * binds the views and registers the receiver; then the track at that index goes to the service
 * with the action "play". The service broadcasts the duration, the seek bar maximum and the
 * current position back. Its notification buttons and track completion also arrive here as
 * broadcasts, so moving to the previous or next track is decided by the list index this activity
 * keeps.
 */
package com.tellelix.ui.meapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelix.R;
import com.tellelix.common.model.Media;
import com.tellelix.utils.BaseUtils;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.mp3Player.Mp3PlayerService;

import java.util.List;

/*********************************************************************
 * 音乐播放
 * 
 *用service和broadcastReceiver来播放
 *******************************************************************/
public class Mp3PlayerActivity extends SwipeBackActivity {

	LinearLayout all_lay;
	WebView mp3_player_icon;
	TextView mp3_resname, mp3_authorname, progress_time, durtion_time;
	SeekBar seekBar;
	LinearLayout playlist_lay;
	Button mp3_player_last, mp3_player_play, mp3_player_next;

	/**
	 * One intent aimed at the player service, reused for every command with only its action
	 * changed. Extras put for an earlier command, such as media or seekbarprogress, stay attached,
	 * and the service reads only the extra its action needs.
	 */
	private Intent intent;

	boolean isshow;
	private String mediadatas;
	List<Media> mp3_list = null;
	Media media;
	/**
	 * Index into mp3_list of the current track; the previous and next buttons move it with
	 * wraparound.
	 */
	int mp3_list_position = 0;
	private int postion;
	private Activity comeActivity;
	private LinearLayout sidebtnlay;
	private TextView toptitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp3_player_layout);

		Intent intent = getIntent();
		mediadatas = intent.getStringExtra("mediadatas");
		// The list arrives as a JSON string under "mediadatas" and the start index under
		// "postion", which defaults to 0.
		postion = intent.getIntExtra("postion", 0);

		init();
	}

	private void init() {
		intent = new Intent();
		intent.setClass(this, Mp3PlayerService.class);

		all_lay = (LinearLayout) findViewById(R.id.all_lay);
		sidebtnlay = (LinearLayout) findViewById(R.id.sidebtnlay);
		sidebtnlay.setOnClickListener(new ClickListener());
		toptitleText = (TextView) findViewById(R.id.toptitleText);
		toptitleText.setText("正在播放");
		mp3_player_icon = (WebView) findViewById(R.id.mp3_player_icon);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		mp3_resname = (TextView) findViewById(R.id.mp3_resname);
		mp3_authorname = (TextView) findViewById(R.id.mp3_authorname);
		progress_time = (TextView) findViewById(R.id.progress_time);
		durtion_time = (TextView) findViewById(R.id.durtion_time);
		mp3_player_last = (Button) findViewById(R.id.mp3_player_last);
		mp3_player_play = (Button) findViewById(R.id.mp3_player_play);
		mp3_player_next = (Button) findViewById(R.id.mp3_player_next);
		playlist_lay = (LinearLayout) findViewById(R.id.playlist_lay);
		all_lay.setOnClickListener(new ClickListener());
		mp3_player_last.setOnClickListener(new ClickListener());
		mp3_player_play.setOnClickListener(new ClickListener());
		mp3_player_next.setOnClickListener(new ClickListener());
		// The receiver is registered before startPlay, so the service's first duration and
		// progress broadcasts for this track are caught.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("seekbarmaxprogress");
		intentFilter.addAction("seekbarprogress");
		intentFilter.addAction("setduration");
		intentFilter.addAction("playLastSong");
		intentFilter.addAction("playNextSong");
		intentFilter.addAction("pause");
		intentFilter.addAction("setplay");
		intentFilter.addAction("pauseOrplay");
		intentFilter.addAction("showplay");
		// 注册一个广播
		registerReceiver(broadcastReceiver, intentFilter);

		// The TypeToken keeps the List<Media> element type for Gson; a null JSON string gives a
		// null list, and the get in initPlayPage then throws.
		List<Media> mediaList = new Gson().fromJson(mediadatas,
				new TypeToken<List<Media>>() {
				}.getType());
		initPlayPage(this, mediaList, postion);
		startPlay();

	}

	/**
	 * 初始化 播放页面
	 */

	public void initPlayPage(Activity context, List<Media> mlist, int position) {
		comeActivity = context;
		mp3_list = mlist;
		mp3_list_position = position;
		// 播放图标
		String mp3_play_icon = "file:///android_asset/player_book_icon.gif";
		String summary = "<center><img width='250px' height='194px' src='"
				+ mp3_play_icon + "'></center>";
		mp3_player_icon.loadDataWithBaseURL(null, summary, "text/html",
				"utf-8", null);
		media = mp3_list.get(mp3_list_position);
		// This listener is installed only when the track already knows its duration; otherwise the
		// seek bar gets its listener when the service broadcasts setduration.
		if (media.getDuration() != 0) {
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Only drags by the user are sent to the service as a seek. Progress set from
					// the service's seekbarprogress broadcast also lands here, but it only updates
					// the time text.
					if (fromUser) {
						intent.setAction("changed");
						intent.putExtra("seekbarprogress", progress);
						startService(intent);
					}
					// The elapsed text scales the duration by how full the bar is: with max 200000
					// and progress 50000 the fraction is 0.25, so a duration of 200000 gives
					// 50000.
					float mprogress_time = (float) progress
							/ (float) seekBar.getMax();
					long p_t = (long) (media.getDuration() * mprogress_time);
					progress_time.setText(BaseUtils.formatSecondTime(p_t));
				}
			});
		}
	}

	public void startPlay() {
		// Reads the track at the current index again, so callers only need to move
		// mp3_list_position before calling.
		media = mp3_list.get(mp3_list_position);
		intent.setAction("play");
		intent.putExtra("media", media);
		startService(intent);
		// Shows the pause icon at once, before the service has prepared the track; the service's
		// later pause and setplay broadcasts keep the icon in step.
		mp3_player_play.setBackgroundResource(R.drawable.player_pause);
		mp3_resname.setText(media.getSongname());
		mp3_authorname.setText(media.getSingername());
		progress_time.setText("00:00");
		durtion_time.setText(BaseUtils.formatSecondTime(media.getDuration()));
	}

	public void pasuePlay() {
		intent.setAction("pausePlay");
		startService(intent);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The service sends this after a track is prepared. Replacing the listener means
			// elapsed time is then computed from the player's own duration rather than the value
			// stored in Media.
			if (intent.getAction().equals("setduration")) {
				long duration = intent.getIntExtra("duration", 0);
				durtion_time.setText(BaseUtils.formatSecondTime(duration));
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (fromUser) {
							Mp3PlayerActivity.this.intent.setAction("changed");
							Mp3PlayerActivity.this.intent.putExtra(
									"seekbarprogress", progress);
							startService(Mp3PlayerActivity.this.intent);
						}
						float mprogress_time = (float) progress
								/ (float) Mp3PlayerActivity.this.seekBar
										.getMax();
						long p_t = (long) (duration * mprogress_time);
						progress_time.setText(BaseUtils.formatSecondTime(p_t));
					}
				});
			} else if (intent.getAction().equals("seekbarmaxprogress")) {
				// 接受服务传递过来的进度条最大长度
				Mp3PlayerActivity.this.seekBar.setMax(intent.getIntExtra(
						"seekbarmaxprogress", 100));
			} else if (intent.getAction().equals("seekbarprogress")) {
				// 接受服务传递过来的进度条当前长度
				Mp3PlayerActivity.this.seekBar.setProgress(intent.getIntExtra(
						"seekbarprogress", 0));
			} else if (intent.getAction().equals("playNextSong")) {
				// Arrives when a track completes or the notification's next button is tapped; the
				// index moves here and the new track goes back to the service with play.
				playNextSong();
			} else if (intent.getAction().equals("pause")) {
				mp3_player_play.setBackgroundResource(R.drawable.player_play);
			} else if (intent.getAction().equals("playLastSong")) {
				playLastSong();
			} else if (intent.getAction().equals("setplay")) {
				mp3_player_play.setBackgroundResource(R.drawable.player_pause);
			} else if (intent.getAction().equals("pauseOrplay")) {
				// The notification's play/pause button is forwarded as clickplay, the same command
				// the on-screen play button sends, so the service decides whether to pause or
				// resume.
				Mp3PlayerActivity.this.intent.setAction("clickplay");
				Mp3PlayerActivity.this.startService(Mp3PlayerActivity.this.intent);
			}
		}

	};

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sidebtnlay:
				Mp3PlayerActivity.this.finish();
				break;
			case R.id.all_lay:
				// The playlist panel is hidden only while isshow says it is showing, and the flag
				// is flipped to match.
				if (isshow) {
					playlist_lay.setVisibility(View.GONE);
					isshow = !isshow;
				}
				break;
			case R.id.mp3_player_last:
				playLastSong();
				break;
			case R.id.mp3_player_play:
				Mp3PlayerActivity.this.intent.setAction("clickplay");
				startService(Mp3PlayerActivity.this.intent);
				break;
			case R.id.mp3_player_next:
				playNextSong();
				break;
			}
		}
	}

	/**
	 * 下一首播放
	 */
	private void playNextSong() {
		// A position of -1 is left as it is, and nothing is sent to the service.
		if (mp3_list_position == -1) {
			return;
		}
		// With 5 tracks, position 4 wraps to 0; any other position moves up by one.
		if (mp3_list_position == mp3_list.size() - 1) {
			// 如果已经是最后一首，播放第一首
			mp3_list_position = 0;
			try {
				startPlay();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mp3_list_position += 1;
			try {
				startPlay();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上一首播放
	 */
	private void playLastSong() {
		if (mp3_list_position == -1) {
			return;
		}
		// With 5 tracks, position 0 wraps to 4; any other position moves down by one.
		if (mp3_list_position == 0) {
			// 如果已经是第一首，播放最后一首。
			mp3_list_position = mp3_list.size() - 1;
			try {
				startPlay();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mp3_list_position -= 1;
			try {
				startPlay();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the service ends playback and its notification when this screen is destroyed;
		// any exception from the two calls is swallowed.
		try {
			stopService(intent);
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {

		}
	}
}
