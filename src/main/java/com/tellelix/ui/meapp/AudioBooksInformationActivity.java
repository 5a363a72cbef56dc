/*
 * Shows one audiobook's details above a list of its episodes, and starts playback of a tapped
 * episode. Loading runs as a chain: loadingInfo requests the book record, and handlerGetInfo
 * passes a single result to intiHeadView. intiHeadView fills the header and requests the episode
 * list; handlerGetSection stores that list and calls initListView, which attaches header, adapter
 * and a matching playlist. Because each step starts only from the previous step's handler,
 * bookInformation and headView are set before the episode list is built. Tapping the summary
 * toggles between a shortened and the full text.
 */
package com.tellelix.ui.meapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Media;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.meapp.BooksSectionAdapter;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.StringUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class AudioBooksInformationActivity extends SwipeBackActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 综合章回视频/音频的信息
	private Json bookInformation;
	// 章回列表
	List<Json> datas;
	// 所有章回的播放列表
	List<Media> mediadatas;

	@ViewInject(R.id.audiabook_listview)
	private XListView audiabook_listview;
	private View headView;
	private TextView audiobook_memo;
	// 是否显示简要简介，默认显示
	private boolean showMemoShort = true;
	SharedPreferences spfs;
	private JsonToDataUtils m_wjsonUtils;
	private BooksSectionAdapter adapter;

	/**
	 * Book id from the BOOKRESID extra, default 0; sent in both the info and the episode requests.
	 */
	private int booksId;
	private String bookname;
	@ViewInject(R.id.load_more)
	LinearLayout load_more;

	/**
	 * Built in intiHeadView just before the cover image is requested.
	 */
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		booksId = intent.getIntExtra("BOOKRESID", 0);
		bookname = intent.getStringExtra("BOOKNAME");
		DetailActivityHelper viewHelper = new DetailActivityHelper(this,
				R.layout.audiobook_listview_layout, R.drawable.backbtn, false,
				null, bookname, 7);
		View view = viewHelper.creatView();
		setContentView(view);
		ViewUtils.inject(this, view);
		spfs = SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
		// Starts the load chain. load_more stays visible until initListView hides it, and stays up
		// if the info request does not yield exactly one record.
		loadingInfo();
		load_more.setVisibility(View.VISIBLE);
	}

	private void loadingInfo() {
		m_wjsonUtils = new JsonToDataUtils(this);
		Param param = new Param();
		param.setResid(booksId + "");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.AudioBook_INFORMATION_NUM, param);
		BaseUtils.doURLLog("查找听书", url);
		m_wjsonUtils.getJsonList(UserUtils.checkUserAuth(spfs), url,
				handlerGetInfo);
	}

	private void intiHeadView(Json json) {
		// Shows default_book while loading, for an empty URL and on failure; caches in memory and
		// on disk and decodes as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_book)
				.showImageForEmptyUri(R.drawable.default_book)
				.showImageOnFail(R.drawable.default_book).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		bookInformation = json;
		headView = LayoutInflater.from(this).inflate(
				R.layout.audiobook_information_layout, null);
		ImageView preImg = (ImageView) headView
				.findViewById(R.id.audio_book_preview);
		TextView audio_book_name = (TextView) headView
				.findViewById(R.id.audio_book_name);
		TextView audio_book_audioauthor = (TextView) headView
				.findViewById(R.id.audio_book_audioauthor);
		TextView audio_book_author = (TextView) headView
				.findViewById(R.id.audio_book_author);
		TextView audio_book_number = (TextView) headView
				.findViewById(R.id.audio_book_number);
		TextView audio_book_class = (TextView) headView
				.findViewById(R.id.audio_book_class);
		TextView audio_book_popularity = (TextView) headView
				.findViewById(R.id.audio_book_popularity);
		audiobook_memo = (TextView) headView.findViewById(R.id.audiobook_memo);
		RatingBar ratingBar = (RatingBar) headView
				.findViewById(R.id.ratingBar);
		LinearLayout layout_book_memo = (LinearLayout) headView
				.findViewById(R.id.layout_book_memo);

		BaseUtils.Rect imgrect = BaseUtils.calculateLeftRect(this,
				R.drawable.default_book, 0.3f);
		preImg.setLayoutParams(new LinearLayout.LayoutParams(imgrect.getWidth(),
				imgrect.getHeight()));			
		// The cover URL gets "?" plus BaseUtils.getUrlSuffix appended before loading.
		ImageLoader.getInstance().displayImage(json.getVcimgurl() + "?" + BaseUtils.getUrlSuffix(this), preImg, options);
		audio_book_name.setText(json.getVcname());
		audio_book_audioauthor.setText(json.getVcannouncer());
		audio_book_author.setText(json.getVcauthor());
		audio_book_number.setText(json.getNvolume() + "");
		// The server rating is halved for the star bar: "7" gives 3.5 stars. A value that is not
		// an integer string makes Integer.parseInt throw NumberFormatException.
		int rating = Integer.parseInt(json.getVcrating());
		ratingBar.setRating((float)(rating/2.0));
		audio_book_class.setText(json.getVctypename());
		audio_book_popularity.setText(json.getVcstandby001());
		// Starts in the shortened form with a limit of 50, matching showMemoShort = true; onClick
		// switches it.
		audiobook_memo.setText(StringUtils.getSimpleString(json.getVcmemo(),50));
		layout_book_memo.setOnClickListener(this);
		// The episode request is sent only from here, after bookInformation and headView are set,
		// which initListView and its playlist loop rely on.
		Param param = new Param();
		param.setResid(booksId + "");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.AudioBook_SECTION_NUM, param);
		BaseUtils.doURLLog("听书集数列表", url);
		m_wjsonUtils.getJsonList(UserUtils.checkUserAuth(spfs), url,
				handlerGetSection);

		// Neither pull-down nor load-more is used; the episode list arrives in one response.
		audiabook_listview.setPullRefreshEnable(false);
		audiabook_listview.setPullLoadEnable(false);
	}

	private Handler handlerGetInfo = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Json> datas = (List<Json>) msg.obj;
				// Any count other than exactly one record is dropped: no header is built and the
				// episode list is never requested.
				if (datas.size() == 1) {
					intiHeadView(datas.get(0));
				}
				break;
			}
		}
	};

	private Handler handlerGetSection = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(final Message msg) {
			switch (msg.what) {

			case 1:
				// Replaces datas with the response list, which initListView then reads.
				datas = (List<Json>) msg.obj;
				initListView();
				break;
			}
		}
	};

	private void initListView() {
		// The header is added before setAdapter, which ListView on older Android versions
		// requires.
		audiabook_listview.addHeaderView(headView);
		adapter = new BooksSectionAdapter(this, datas);
		audiabook_listview.setAdapter(adapter);
		audiabook_listview.setDividerHeight((int) BaseUtils.dip2px(this, 1));
		audiabook_listview.setOnItemClickListener(this);
		load_more.setVisibility(View.GONE);
		audiabook_listview.setVisibility(View.VISIBLE);
		mediadatas = new ArrayList<Media>();
		for (Json j : datas) {
			// Each title joins the episode name and volume, e.g. name "A" with volume 3 gives "A
			// 第3集"; the author comes from the book record, the URL from the episode.
			Media m = new Media("", j.getVcname() + " 第" + j.getNvolume() + "集",
					bookInformation.getVcauthor(), 0L, j.getVcresurl());
			mediadatas.add(m);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_book_memo:
			ImageView img = (ImageView) v.findViewById(R.id.memo_more);
			// True means the short text is on screen, so the tap expands it and shows the up
			// arrow; the flag is flipped after either branch.
			if (showMemoShort) {
				audiobook_memo.setText(bookInformation.getVcmemo());
				img.setBackgroundResource(R.drawable.arrow_up);
			} else {
				audiobook_memo.setText(StringUtils.getSimpleString(
						bookInformation.getVcmemo(), 50));
				img.setBackgroundResource(R.drawable.arrow_down);
			}
			showMemoShort = !showMemoShort;
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 is taken as the book header and skipped; position 2 maps to mediadatas index
		// 0. The whole playlist goes to the player as Gson JSON under "mediadatas", with the start
		// index under "postion".
		if (position != 1) {
			Intent intent = new Intent(this, Mp3PlayerActivity.class);
			intent.putExtra("mediadatas", new Gson().toJson(mediadatas));
			intent.putExtra("postion", position - 2);
			startActivity(intent);
		}
	}
}
