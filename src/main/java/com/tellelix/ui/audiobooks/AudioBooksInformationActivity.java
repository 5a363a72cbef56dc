/*
 * Shows one audiobook's details and its episode list, and hands a chosen episode to the shared
 * audio player. Loading runs as two chained requests. The detail request's handler builds the
 * header view and only then issues the episode request. That request's handler attaches the
 * header, fills the adapter and builds the Media playlist. Because of this order, headView and
 * bookInformation are always set before initListView runs. A tapped row is checked against the
 * user's rank, which decides between playing, asking for login or asking for an upgrade.
 */
package com.tellelix.ui.audiobooks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Media;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.audiobooks.BooksSectionAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.StringUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 有声书籍详情
 */
public class AudioBooksInformationActivity extends SwipeBackActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.audiabook_listview)
	private XListView audiabook_listview;

	private View headView;
	private TextView audiobook_memo;

	@ViewInject(R.id.load_more)
	LinearLayout load_more;
	private BooksSectionAdapter adapter;
	/**
	 * Resource id from the BOOKRESID extra. It is sent as resid in both the detail and the episode
	 * requests and is later passed to the player.
	 */
	private int booksId;
	private String bookname;
	// 传值获取的书籍信息
	private Json bookInformation;
	// 是否显示短的简介
	private boolean showMemoShort = true;

	// 数据
	List<Json> datas;

	private JsonToDataUtils m_wjsonUtils;

	/**
	 * Playlist with one Media per entry in datas, in the same order, so an index into datas also
	 * indexes this list.
	 */
	List<Media> mediadatas;

	DisplayImageOptions options;
	/**
	 * Opened in onCreate and read in onItemClick to check the user's login and rank.
	 */
	SharedPreferences spfs;
	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this);

		Intent intent = getIntent();
		// A missing BOOKRESID extra yields 0, which is still sent as the resid.
		booksId = intent.getIntExtra("BOOKRESID", 0);
		bookname = intent.getStringExtra("BOOKNAME");

		// Wraps the episode-list layout in the shared top bar, with the book name as title and
		// search type 7. No go-back class is given, so the back button finishes this screen.
		DetailActivityHelper viewHelper = new DetailActivityHelper(this, R.layout.audiobook_listview_layout,
				R.drawable.backbtn_selector, false, null, bookname, 7);
		// 得到窗体对象 View
		View view = viewHelper.creatView();
		setContentView(view);
		// Injection must follow setContentView with the built view, because the annotated fields
		// are looked up inside it and load_more is used right after.
		ViewUtils.inject(this, view);

		// 查找书籍信息
		loadingInfo();
		// The loading indicator stays visible until initListView hides it, which only happens
		// after both requests succeed.
		load_more.setVisibility(View.VISIBLE);
		// 获取sp
		spfs = SPUtils.getInstance(this, "meapp_sp_info", 0);
	}

	/**
	 * Starts the detail request. The JsonToDataUtils made here is kept and reused for the episode
	 * request in intiHeadView.
	 */
	private void loadingInfo() {
		m_wjsonUtils = new JsonToDataUtils(this);
		Param param = new Param();
		param.setResid(booksId + "");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.AudioBook_INFORMATION_NUM, param);
		BaseUtils.doURLLog("查找听书", url);
		m_wjsonUtils.getJsonList(url, handlerGetInfo);
	}

	/**
	 * Only a result with what == 1 and exactly one record builds the header. An empty or
	 * multi-record result, or any other what, leaves the screen on its loading indicator, and no
	 * episode request is made.
	 */
	private Handler handlerGetInfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 服务器查询成功
			case 1:
				// 返回一条书籍详情
				List<Json> datas = (List<Json>) msg.obj;
				if (datas.size() == 1) {
					// 加载书籍详情
					intiHeadView(datas.get(0));
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Fills the detail header from the record and keeps the record in bookInformation for the memo
	 * toggle and the playlist, then issues the episode request. The header is only inflated here;
	 * it is added to the list later, in initListView.
	 */
	private void intiHeadView(Json json) {
		options = new DisplayImageOptions.Builder()
				// 在ImageView加载过程中显示图片
				.showStubImage(R.drawable.default_book)
				// image连接地址为空时
				.showImageForEmptyUri(R.drawable.default_book)
				// image加载失败
				.showImageOnFail(R.drawable.default_book)
				// 加载图片时会在内存.磁盘中加载缓存
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		bookInformation = json;
		headView = LayoutInflater.from(this).inflate(R.layout.audiobook_information_layout, null);
		ImageView preImg = (ImageView) headView.findViewById(R.id.audio_book_preview);
		TextView audio_book_name = (TextView) headView.findViewById(R.id.audio_book_name);
		TextView audio_book_audioauthor = (TextView) headView.findViewById(R.id.audio_book_audioauthor);
		TextView audio_book_author = (TextView) headView.findViewById(R.id.audio_book_author);
		TextView audio_book_number = (TextView) headView.findViewById(R.id.audio_book_number);
		TextView audio_book_class = (TextView) headView.findViewById(R.id.audio_book_class);
		TextView audio_book_popularity = (TextView) headView.findViewById(R.id.audio_book_popularity);
		audiobook_memo = (TextView) headView.findViewById(R.id.audiobook_memo);
		RatingBar ratingBar = (RatingBar) headView.findViewById(R.id.ratingBar);
		LinearLayout layout_book_memo = (LinearLayout) headView.findViewById(R.id.layout_book_memo);

		// 计算预览图尺寸
		BaseUtils.Rect imgrect = BaseUtils.calculateLeftRect(this, R.drawable.default_book, 0.3f);
		// Preview size comes from the default cover drawable, scaled by 0.3 through
		// calculateLeftRect.
		preImg.setLayoutParams(new LinearLayout.LayoutParams(imgrect.getWidth(), imgrect.getHeight()));
		// 预览图
		ImageLoader.getInstance().displayImage(json.getVcimgurl() + "?" + BaseUtils.getUrlSuffix(this),
				preImg, options);
		// 有声书籍名称
		audio_book_name.setText(json.getVcname());
		// 主播
		audio_book_audioauthor.setText(json.getVcannouncer());
		// 作者
		audio_book_author.setText(json.getVcauthor());
		// 总集数
		audio_book_number.setText(json.getNvolume() + "");
		// 星级评分
		int rating = Integer.parseInt(json.getVcrating());
		// vcrating must parse as an int, and the value is halved for the star bar, e.g. "7" gives
		// 3.5 stars.
		ratingBar.setRating((float) rating / 2);
		// 分类
		audio_book_class.setText(json.getVctypename());
		// 人气
		audio_book_popularity.setText(json.getVcstandby001());
		// 简介
		audiobook_memo.setText(StringUtils.getSimpleString(json.getVcmemo(), 50));
		// Tapping the memo area switches between the 50-character short text and the full memo in
		// onClick.
		layout_book_memo.setOnClickListener(this);

		// 集数列表
		Param param = new Param();
		param.setResid(booksId + "");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.AudioBook_SECTION_NUM, param);

		BaseUtils.doURLLog("听书集数列表", url);
		// The episode request is issued only once the header exists, so its handler can attach
		// headView.
		m_wjsonUtils.getJsonList(url, handlerGetSection);

		// The list shows the single fetched set of episodes, so pull refresh and load more stay
		// off.
		audiabook_listview.setPullRefreshEnable(false);
		audiabook_listview.setPullLoadEnable(false);
	}

	/**
	 * On success, stores the episode list in the field datas, replacing any earlier list, and
	 * builds the list view. Any other result leaves the loading indicator showing.
	 */
	private Handler handlerGetSection = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 服务器查询成功
			case 1:
				// 返回一组书籍目录
				datas = (List<Json>) msg.obj;
				initListView();
				break;
			default:
				break;
			}
		};
	};

	private void initListView() {
		// The header is added before setAdapter, so it sits above the episode rows.
		audiabook_listview.addHeaderView(headView);
		adapter = new BooksSectionAdapter(this, datas);
		audiabook_listview.setAdapter(adapter);
		audiabook_listview.setDividerHeight((int) BaseUtils.dip2px(this, 1));
		audiabook_listview.setOnItemClickListener(this);
		load_more.setVisibility(View.GONE);
		audiabook_listview.setVisibility(View.VISIBLE);
		mediadatas = new ArrayList<Media>();
		// Builds one Media per episode in list order, titled with the episode name and number and
		// credited to the book's author rather than the episode's. For example, name "Intro" with
		// nvolume 3 gives "Intro 第3集".
		for (Json j : datas) {
			Media m = new Media(j.getVcname() + " 第" + j.getNvolume() + "集", bookInformation.getVcauthor(), 0,
					j.getVcresurl());
			mediadatas.add(m);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 书籍简介
		case R.id.layout_book_memo:
			ImageView img = (ImageView) v.findViewById(R.id.memo_more);
			// The first tap (showMemoShort true) shows the full memo with an up arrow. The next
			// tap restores the 50-character cut with a down arrow, and so on.
			if (showMemoShort) {
				// 简介显示长的
				audiobook_memo.setText(bookInformation.getVcmemo());
				img.setBackgroundResource(R.drawable.arrow_up);
			} else {
				// 简介显示短的
				audiobook_memo.setText(StringUtils.getSimpleString(bookInformation.getVcmemo(), 50));
				img.setBackgroundResource(R.drawable.arrow_down);
			}
			// 反复
			showMemoShort = !showMemoShort;
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/** 播放音频 通知Meapp播放 */
		// 1为headview
		if (position == 1) {
			// Position 1 is the detail header and starts nothing.
			return;
		} else {
			// 判断是否登录,权限vip
			userInfo = UserUtils.checkUserAuth(spfs);
			// The rank for resource type 7 decides the action: 1 plays, 3 asks the user to log in,
			// 2 asks for a VIP upgrade, and any other value does nothing.
			int rank = AuthUtils.getRankStatu(this, userInfo, 7,
					"AudioBooksInformationActivity");
			switch (rank) {
			case 1:
				// 如果互动播放其他媒体，中断
				if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
					// Anything playing in the full-screen player is cleared and marked as not
					// playing before the audio player starts.
					MeAppApplication.dialog.initWebView();
					MeAppApplication.dialog.loadUrl("");
					MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
				}
				// 记录最近播放
				PlayUtils.add_recentplay(this, 7, userInfo, datas.get(position - 2).getNid());

				// 初始化写入书籍id，初始化播放
				MeAppApplication.mp3_dialog.initPlayPage(this, "book", mediadatas, position - 2);

				// startPlay runs after initPlayPage has set the playlist and the index position -
				// 2. Episode rows start at list position 2, so position 2 plays the first episode.
				MeAppApplication.mp3_dialog.startPlay();

				MeAppApplication.mp3_dialog.show();

				MeAppApplication.mp3_dialog.setBookResIdAndResName(booksId, bookname);
				// The detail screen closes once the player dialog is shown and has been given the
				// book id and name.
				this.finish();
				break;
			case 3:
				// 登录
				UserUtils.alertToLogin(this);
				break;
			case 2:
				// 升级
				UserUtils.alertToUpVip(this);
				break;
			}
		}
	}
}
