/*
 * Shows a player dialog that drives Mp3PlayerService through intents and follows its state through
 * broadcasts. Only the theme constructor inflates the layout, registers the receiver and starts
 * the home watcher, so the other two constructors leave the dialog without views. After
 * construction, initPlayPage must supply the list and position before startPlay or the buttons are
 * used. Button taps, list taps and service broadcasts all move mp3_list_position and call
 * startPlay, which sends the chosen Media and refreshes the labels and the playlist highlight.
 * destroyDialog ends the service, the receiver and the home watcher.
 */
package com.tellelix.view.mp3Player;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.model.Media;
import com.tellelix.ui.common.HomeWatcher;
import com.tellelix.ui.meapp.AudioBooksInformationActivity;
import com.tellelix.utils.BaseUtils;

import java.util.List;

/**
 * 	播放控制界面
 *
 */
public class Mp3PlayerDialog extends Dialog 
{
	/**
	 * Root inflated from mp3_player_layout; init looks up every view from it.
	 */
	private	View view;
	private Context context;
	/**
	 * One Intent object reused for every command to the service: each call overwrites the action,
	 * and extras put earlier stay on it.
	 */
	private Intent intent;
	
	LinearLayout all_lay;
	LinearLayout playlist_lay;
	ListView playlist_listview;
	TextView playlist_title;
	WebView mp3_player_icon;
	TextView mp3_resname,mp3_authorname,progress_time,durtion_time;
	SeekBar seekBar;
	Button mp3_player_last,mp3_player_play,mp3_player_next;
	LinearLayout right_lay;
	ImageView rightbtn;
	
	/**
	 * Either "music" or "book"; the sidebtnlay click calls equals on it, so initPlayPage must run
	 * before that button is tapped.
	 */
	String mp3_type = null;
	List<Media> mp3_list = null;
	// -1 until initPlayPage gives a list: the player's broadcasts reach this dialog even while another
	// screen (Mp3PlayerActivity) plays, and are not its own until then
	int mp3_list_position = -1;
	Mp3PlayerPlayListAdapter adapter;
	
	/**正在播放的音乐或音频*/
	public Media media;
	
	/**
	 * True while the playlist panel is visible; it starts false, matching a hidden panel.
	 */
	boolean isshow;
	/**
	 * 	构造方法
	 * @param context
	 */
	public Mp3PlayerDialog(Context context) 
	{
		// Leaves context and view null and registers nothing, so init-dependent methods fail on a
		// dialog built this way.
		super(context);
	}
	
	public Mp3PlayerDialog(Context context,boolean cancelable,DialogInterface.OnCancelListener cancelListener) 
	{
		super(context, cancelable, cancelListener);
	}
	
	public Mp3PlayerDialog(Context context,int theme) 
	{
		super(context,theme);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.mp3_player_layout,null);
		// On one manufacturer's builds TYPE_TOAST is tried first, falling back to
		// TYPE_SYSTEM_ALERT if setType throws; all other devices get TYPE_SYSTEM_ALERT directly.
		if("Xiaomi".equals(Build.MANUFACTURER))	{
		    //此处相当于设置了一个 全局的 Type
		    try {
			    getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
			} catch (Exception e) {
				getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
		}else {
		    getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		// Must precede initPlayPage, which looks up the playlist views through the dialog's own
		// findViewById.
		setContentView(view);
		init();
	}

	private HomeWatcher mHomeWatcher;
	private void init() 
	{
		mHomeWatcher = new HomeWatcher(context);
		// Home only dismisses the dialog; the receiver stays registered, so a later "showplay"
		// broadcast can show it again.
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() 
		{
			@Override
			public void onHomePressed() 
			{
				BaseUtils.doURLLog("====================home=====================","");
				dismiss();
			}
			@Override
			public void onHomeLongPressed() 
			{}
		});
		mHomeWatcher.startWatch();
		
		// Explicit intent aimed at Mp3PlayerService; startService with it delivers each command.
		intent = new Intent(context,Mp3PlayerService.class);
		
		all_lay = (LinearLayout) view.findViewById(R.id.all_lay);
		sidebtnlay = (LinearLayout) view.findViewById(R.id.sidebtnlay);
		sidebtnlay.setOnClickListener(new ClickListener());
		
		toptitleText  = (TextView) view.findViewById(R.id.toptitleText);
		toptitleText.setText("正在播放");
		
		mp3_player_icon = (WebView) view.findViewById(R.id.mp3_player_icon);

		seekBar = (SeekBar) view.findViewById(R.id.seekBar);

		mp3_resname = (TextView) view.findViewById(R.id.mp3_resname);
		mp3_authorname = (TextView) view.findViewById(R.id.mp3_authorname);
		
		progress_time = (TextView) view.findViewById(R.id.progress_time);
		durtion_time = (TextView) view.findViewById(R.id.durtion_time);
		
		mp3_player_last = (Button) view.findViewById(R.id.mp3_player_last);
		mp3_player_play = (Button) view.findViewById(R.id.mp3_player_play);
		mp3_player_next = (Button) view.findViewById(R.id.mp3_player_next);
		
		right_lay = (LinearLayout) view.findViewById(R.id.right_lay);
		rightbtn = (ImageView) view.findViewById(R.id.rightbtn);
		playlist_lay = (LinearLayout) view.findViewById(R.id.playlist_lay);
		
		all_lay.setOnClickListener(new ClickListener());
		right_lay.setOnClickListener(new ClickListener());
		mp3_player_last.setOnClickListener(new ClickListener());
		mp3_player_play.setOnClickListener(new ClickListener());
		mp3_player_next.setOnClickListener(new ClickListener());
		
		// These actions arrive from the player service; the registration lasts until destroyDialog
		// unregisters it on the same context.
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
		context.registerReceiver(broadcastReceiver, intentFilter);
	}
	
	private TextView toptitleText;
	private LinearLayout sidebtnlay;
	private Activity comeActivity;
	private int bookId;
	private String bookName;
	
	/**
	 * 	初始化播放器信息
	 * @param type		播放器的类型	：	音乐	或者	音频
	 * @param list		播放列表
	 * @param position	当前播放位置
	 */
	public void initPlayPage(Activity comeActivity,String type,List<Media> list,int position)
	{		
		// The list is kept by reference and shared with the adapter; position must be a valid
		// index, or the get below throws.
		this.comeActivity = comeActivity;
		this.mp3_type = type;
		this.mp3_list = list;
		this.mp3_list_position = position;
		
		String GiFPath = "";
		if(mp3_type.equals("music"))
		{
			GiFPath = "file:///android_asset/player_music_icon.gif";
			// The GIF is shown by loading an HTML img tag that points at the app's assets.
			mp3_player_icon.loadDataWithBaseURL(null,"<center><img width='330px' height='170px' src='" + GiFPath + "'></center>", "text/html", "utf-8", null);
			
			right_lay.setVisibility(View.VISIBLE);
			
			// The width is three quarters of the screen, computed as 1080/4*3 = 810 px with integer
			// division.
			BaseUtils.Rect rec = BaseUtils.getScreen(comeActivity);
			int width = rec.getWidth()/4*3;
			// Height is a fixed 361 dp converted to pixels; the margins below use the same
			// conversion.
			int height = (int)BaseUtils.dip2px(context, 361);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height);
			int top  = (int) BaseUtils.dip2px(context, 85);
			int right = (int) BaseUtils.dip2px(context, 10);
			params.topMargin = top;
			params.rightMargin = right;
			params.gravity = Gravity.RIGHT;
			playlist_lay.setLayoutParams(params);
			
			playlist_title = (TextView) findViewById(R.id.playlist_title);
			playlist_listview = (ListView) findViewById(R.id.playlist_listview);
			playlist_title.setText("播放列表 ("+mp3_list.size()+")");
			
			// The adapter receives the same list and the starting position, so its highlight
			// matches the track loaded below.
			adapter = new Mp3PlayerPlayListAdapter(context,mp3_list,mp3_list_position);
			playlist_listview.setAdapter(adapter);
			playlist_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View v,int position, long id) 
				{
					// Setting the position before startPlay is required, since startPlay reads the
					// track from it.
					mp3_list_position = position;
					startPlay();
					adapter.setSelectPosition(mp3_list_position);
					adapter.notifyDataSetChanged();
				}
			});
		}
		else if(mp3_type.equals("book"))
		{
			right_lay.setVisibility(View.INVISIBLE);
			GiFPath = "file:///android_asset/player_book_icon.gif";
			mp3_player_icon.loadDataWithBaseURL(null,"<center><img width='250px' height='194px' src='" + GiFPath + "'></center>", "text/html", "utf-8", null);
		}
		
		// Selects the current track without starting it; playback begins only when startPlay runs.
		media = mp3_list.get(mp3_list_position);
		
		// Maps seek progress to elapsed time: progress 50 of max 100 on a 200-second track gives
		// 0.5 × 200 = 100 seconds. A later "setduration" broadcast replaces this listener with one
		// using the service's duration.
		if(media.getDuration()!=0){
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Only user drags are sent to the service as "changed"; progress set from
					// broadcasts just updates the label.
					if (fromUser) {
						intent.setAction("changed");
						intent.putExtra("seekbarprogress", progress);
						context.startService(intent);
					}
					float p = (float) progress / (float) seekBar.getMax();
					long duration = (long)(media.getDuration() * p);
					progress_time.setText(BaseUtils.formatSecondTime(duration));
				}
			});
		}
	}
	
	public void setBookResIdAndResName(int resid,String resname)
	{
		// Used only by the "book" branch of the sidebtnlay click; without this call the extras are
		// 0 and null.
		this.bookId = resid;
		this.bookName = resname;
	}
	
	/**
	 * 	开始播放
	 */
	public void startPlay()
	{
		// Sends "play" with the Media extra and switches the button to the pause icon right away;
		// later "pause" or "setplay" broadcasts correct it. The elapsed label resets to 00:00 and
		// the duration comes from the Media.
		media = mp3_list.get(mp3_list_position);
		intent.setAction("play");
		intent.putExtra("media", media);
		context.startService(intent);
		mp3_player_play.setBackgroundResource(R.drawable.player_pause);
		
		if(adapter != null)
		{
			adapter.setSelectPosition(mp3_list_position);
			adapter.notifyDataSetChanged();
		}
		mp3_resname.setText(media.getSongname());
		mp3_authorname.setText(media.getSingername());
		progress_time.setText("00:00");
		durtion_time.setText(BaseUtils.formatSecondTime(media.getDuration()));
	}
	
	/**
	 * 	暂停播放
	 */
	public void pasuePlay()
	{
		// Sends only a new action; the "media" extra from the last startPlay stays on the intent.
		intent.setAction("pausePlay");
		context.startService(intent);
	}

	/**
	 * 	播放下一首
	 */
	private void playNextSong() 
	{
		// Wraps around: with 5 tracks, position 4 goes to 0; -1 means no list was given, so
		// nothing happens.
		if(mp3_list_position!=-1)
		{
			if(mp3_list_position == mp3_list.size()-1)
			{	
				mp3_list_position = 0;
				try 
				{
					startPlay();
				} 
				catch (Exception e) 
				{
					// The position has already moved, so a failed start leaves it pointing at the
					// new track.
					e.printStackTrace();
				}
			}
			else 
			{
				mp3_list_position++;
				try 
				{
					startPlay();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 	播放上一首
	 */
	private void playLastSong() 
	{
		if(mp3_list_position!=-1)
		{
			// Wraps backwards: position 0 goes to the last index, 4 for a 5-track list.
			if(mp3_list_position == 0)
			{	
				mp3_list_position = mp3_list.size()-1;
				try 
				{
					startPlay();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else 
			{
				mp3_list_position --;
				try 
				{
					startPlay();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 	销毁对话框对象
	 */
	public void destroyDialog()
	{
		// Failures from stopService or unregisterReceiver are swallowed, so a second call does not
		// throw; the home watcher is always stopped.
		try 
		{
			context.stopService(intent);
			context.unregisterReceiver(broadcastReceiver);
		} 
		catch (Exception e) 
		{}
		mHomeWatcher.stopWatch();
	}
	
	private class ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			switch(v.getId())
			{
			// Music closes the player; book closes it and opens the book details with the id and
			// name from setBookResIdAndResName.
			case R.id.sidebtnlay:
				
				if(mp3_type.equals("music"))
				{
					dismiss();
				}
				else if(mp3_type.equals("book"))
				{
					dismiss();
					Intent intent = new Intent(comeActivity,AudioBooksInformationActivity.class);
					intent.putExtra("BOOKRESID",bookId);
					intent.putExtra("BOOKNAME",bookName);
					comeActivity.startActivity(intent);
				}
				
				break;
			case R.id.all_lay:
				
				// A tap on the background only closes an open playlist, never opens it.
				if(isshow)
				{
					rightbtn.setImageResource(R.drawable.three_point_v_n);
					playlist_lay.setVisibility(View.GONE);
					isshow = isshow ? false:true;
				}

				break;
			case R.id.right_lay:
				// Flips the panel and icon, then isshow, keeping the flag equal to the panel's
				// visibility.
				if(isshow==false)
				{
					rightbtn.setImageResource(R.drawable.three_point_v_h);
					playlist_lay.setVisibility(View.VISIBLE);
				}
				else 
				{
					rightbtn.setImageResource(R.drawable.three_point_v_n);
					playlist_lay.setVisibility(View.GONE);
				}
				isshow = isshow ? false:true;
				break;
			case R.id.mp3_player_last:
				
				playLastSong();
				
				break;
			case R.id.mp3_player_play:
				
				// The icon is not changed here; the service's "pause" or "setplay" broadcast sets
				// it.
				intent.setAction("clickplay");
				context.startService(intent);
				break;
			case R.id.mp3_player_next:
				
				playNextSong();
				
				break;
			}
		}
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// 还没有播放列表时（在播放的是 Mp3PlayerActivity），播放服务和通知栏的广播不归这个对话框
			if(mp3_list_position == -1)
			{
				return;
			}
			if(intent.getAction().equals("setduration"))
			{
				// The duration arrives as an int extra, 0 when absent, widened to long and
				// captured by the new listener.
				final long duration = intent.getIntExtra("duration",0);
				durtion_time.setText(BaseUtils.formatSecondTime(duration));
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						if (fromUser) {
							Mp3PlayerDialog.this.intent.setAction("changed");
							Mp3PlayerDialog.this.intent.putExtra("seekbarprogress", progress);
							Mp3PlayerDialog.this.context.startService(Mp3PlayerDialog.this.intent);
						}
						float p = (float) progress/(float)seekBar.getMax();
						long d = (long) (duration * p);
						progress_time.setText(BaseUtils.formatSecondTime(d));
					}
				});
			}
			else if(intent.getAction().equals("seekbarmaxprogress"))
			{
				// Defaults to 100 if the extra is missing, matching the fraction used by the
				// progress listener.
				seekBar.setMax(intent.getIntExtra("seekbarmaxprogress",100));
			}
			else if(intent.getAction().equals("seekbarprogress"))
			{
				seekBar.setProgress(intent.getIntExtra("seekbarprogress",0));
			}
			else if(intent.getAction().equals("playNextSong"))
			{
				playNextSong();
			}
			else if(intent.getAction().equals("pause"))
			{
				mp3_player_play.setBackgroundResource(R.drawable.player_play);
			}
			else if(intent.getAction().equals("playLastSong"))
			{
				playLastSong();
			}
			else if(intent.getAction().equals("setplay"))
			{
				mp3_player_play.setBackgroundResource(R.drawable.player_pause);
			}
			else if(intent.getAction().equals("pauseOrplay"))
			{
				// Same "clickplay" command as the play button, so a toggle from outside behaves
				// like a tap.
				Mp3PlayerDialog.this.intent.setAction("clickplay");
				Mp3PlayerDialog.this.context.startService(Mp3PlayerDialog.this.intent);
			}
			else if(intent.getAction().equals("showplay"))
			{
				if(!isShowing())
				{
					// Reopens the dialog after Home or the side button dismissed it.
					show();
				}
			}
		}
	};
}
