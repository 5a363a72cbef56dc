/*
 * Binds each home-feed category (a HomeJson with a banner and up to three HomeListJson entries)
 * into a recycled list row, and turns taps on that row into navigation, playback, favourite, like
 * and share actions. getView sizes the views from the three rectangles it was given, loads the
 * images and attaches listener objects that capture the row's data. Banner and entry taps go
 * through oneResPlay, which checks the user's rank and then sends a find* request. The reply to
 * that request arrives on the matching Handler field, which starts playback or the playback
 * screen. Favourite and like taps go through ItemClickListener, whose private handler flips the
 * icon and the model flag on success and reports the change to the Handler passed to the
 * constructor.
 */
package com.tellelix.ui.adapter.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.loveAndZan.LoveZanShare;
import com.tellelix.common.loveAndZan.OpearUtils;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.HomeListJson;
import com.tellelix.common.model.HotMoreJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.common.share.ShareContent;
import com.tellelix.common.share.ShareListener;
import com.tellelix.ui.anime.AnimeActivity;
import com.tellelix.ui.audiobooks.AudioBooksDetailActivity;
import com.tellelix.ui.audiobooks.AudioBooksInformationActivity;
import com.tellelix.ui.audiobooks.AudiobooksActivity;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.holder.main.MainHolder;
import com.tellelix.ui.lesson.LessonActivity;
import com.tellelix.ui.mmovie.MMovieActivity;
import com.tellelix.ui.movie.MovieActivity;
import com.tellelix.ui.music.MusicActivity;
import com.tellelix.ui.music.MusicMoreListActivity;
import com.tellelix.ui.news.NewsActivity;
import com.tellelix.ui.news.NewsInformationActivity;
import com.tellelix.ui.radio.RadioActivity;
import com.tellelix.ui.radio.RadioDetailActivity;
import com.tellelix.ui.tvplay.TVPlayActivity;
import com.tellelix.ui.video.VideoActivity;
import com.tellelix.ui.video.VideoDetailActivity;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.HttpDataUtils;
import com.tellelix.util.HttpDataUtilsCallback;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.ParseJsonByGson;
import com.tellelix.util.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

public class MainListViewAdapter extends BaseAdapter
{
	private Activity activity;
	/**
	 * The caller's list is kept by reference, so the caller's changes to it show up after the next
	 * notifyDataSetChanged.
	 */
	private List<HomeJson> m_wdatas;
	/**
	 * Only the height of this rectangle is used; the banner width always fills its parent.
	 */
	private BaseUtils.Rect m_wrect_bigimg;
	/**
	 * Width and height given to each of the three entry thumbnails on every bind.
	 */
	private BaseUtils.Rect m_wrect_leftimg;
	/**
	 * Size of the block to the right of each thumbnail; it is pinned to the right edge of its
	 * parent.
	 */
	private BaseUtils.Rect m_wrect_rightlay;
	/**
	 * Outer handler: it is passed to every ShareListener and receives a message with what = 15
	 * after a favourite or like succeeds.
	 */
	private Handler handler;

	/**
	 * options1 is for the banner and options2 is for the entry thumbnails; they differ only in the
	 * drawable shown while loading, for an empty URI and on failure, and both cache in memory and
	 * on disc.
	 */
	DisplayImageOptions options1;
	DisplayImageOptions options2;
	/**
	 * UserUtils.checkUserAuth reads the current user from these preferences before every rank
	 * check and every recent-play record.
	 */
	SharedPreferences spfs;

	public MainListViewAdapter(Activity activity, List<HomeJson> m_wdatas,
			BaseUtils.Rect m_wrect_bigimg, BaseUtils.Rect m_wrect_leftimg, BaseUtils.Rect m_wrect_rightlay,
			Handler handler)
	{
		this.activity = activity;
		this.m_wdatas = m_wdatas;
		this.m_wrect_bigimg = m_wrect_bigimg;
		this.m_wrect_leftimg = m_wrect_leftimg;
		this.m_wrect_rightlay = m_wrect_rightlay;
		this.handler = handler;

		options1 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_home_item_adv)
				.showImageForEmptyUri(R.drawable.default_home_item_adv)
				.showImageOnFail(R.drawable.default_home_item_adv)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_home_item)
				.showImageForEmptyUri(R.drawable.default_home_item)
				.showImageOnFail(R.drawable.default_home_item)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		spfs = SPUtils.getInstance(activity,"meapp_sp_info",Context.MODE_PRIVATE);
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return m_wdatas != null ? m_wdatas.size() : 0;
	}

	@Override
	public Object getItem(int i)
	{
		return m_wdatas.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The id is just the row position.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		MainHolder holder = null;
		// The model is fetched before the try block, so an out-of-range position is thrown to the
		// caller rather than caught below.
		HomeJson t = m_wdatas.get(i);
		try
		{
			// View-holder reuse: only when no recycled view is offered is a row inflated and the
			// holder's annotated fields injected by xUtils and stored as the tag; otherwise the
			// stored holder is taken back.
			if (view == null)
			{
				holder = new MainHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.main_listview_item_layout, null);
				ViewUtils.inject(holder, view);
				view.setTag(holder);
			} else
			{
				holder = (MainHolder) view.getTag();
			}
			// Sizes are applied again on every bind, recycled or not; one LayoutParams object is
			// shared by all three thumbnails, and rightParams by all three right-hand blocks.
			RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(
					m_wrect_leftimg.getWidth(), m_wrect_leftimg.getHeight());
			holder.g_w_main_imgae1.setLayoutParams(imgParam);
			holder.g_w_main_imgae2.setLayoutParams(imgParam);
			holder.g_w_main_imgae3.setLayoutParams(imgParam);

			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
					m_wrect_rightlay.getWidth(), m_wrect_rightlay.getHeight());
			// Without this rule the fixed-width block would sit at the left of its RelativeLayout
			// parent.
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.g_w_main_other_lay1.setLayoutParams(rightParams);
			holder.g_w_main_other_lay2.setLayoutParams(rightParams);
			holder.g_w_main_other_lay3.setLayoutParams(rightParams);

			LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					m_wrect_bigimg.getHeight());
			holder.g_w_main_imageBig.setLayoutParams(bigParams);

			holder.g_w_main_topType.setText(t.getVcname());
			// Every image URL here is built as the path plus "?" plus
			// BaseUtils.getUrlSuffix(activity); for example, a path p becomes p?s when the suffix
			// is s.
			ImageLoader.getInstance().displayImage(
					t.getVcadvimagepath() + "?"
							+ BaseUtils.getUrlSuffix(activity),
					holder.g_w_main_imageBig, options1);
			// A new listener capturing this row's HomeJson is set on every bind, so a recycled
			// view does not keep the previous row's banner target.
			holder.g_w_main_imageBig.setOnClickListener(new BigImageClickLitener(t));
			List<HomeListJson> tt = t.getList();
			// Slots two and three are bound only when the list holds that many entries; the rows
			// of missing slots are hidden so no recycled content shows.
			if (tt != null && tt.size() > 0)
			{
				holder.line_2.setVisibility(tt.size() > 1 ? View.VISIBLE : View.GONE);
				holder.line_3.setVisibility(tt.size() > 2 ? View.VISIBLE : View.GONE);
				holder.g_w_main_title1.setText(tt.get(0).getVcname());
				holder.g_w_main_name1.setText(tt.get(0).getVcmemo());
				ImageLoader.getInstance().displayImage(
						tt.get(0).getVcimagepath() + "?"
								+ BaseUtils.getUrlSuffix(activity),
						holder.g_w_main_imgae1, options2);
				// Slot one's listener is replaced on every bind that has entries, because slot one
				// always exists once the list is non-empty.
				holder.line_1.setOnClickListener(new ThreeItemClickListener(tt.get(0),t));
				
				if (tt.size() > 1)
				{
					holder.g_w_main_title2.setText(tt.get(1).getVcname());
					holder.g_w_main_name2.setText(tt.get(1).getVcmemo());
					ImageLoader.getInstance().displayImage(
							tt.get(1).getVcimagepath() + "?"
									+ BaseUtils.getUrlSuffix(activity),
							holder.g_w_main_imgae2, options2);
					holder.line_2.setOnClickListener(new ThreeItemClickListener(tt.get(1),t));
				}
				
				if (tt.size() > 2)
				{
					holder.g_w_main_title3.setText(tt.get(2).getVcname());
					holder.g_w_main_name3.setText(tt.get(2).getVcmemo());
					ImageLoader.getInstance().displayImage(
							tt.get(2).getVcimagepath() + "?"
									+ BaseUtils.getUrlSuffix(activity),
							holder.g_w_main_imgae3, options2);
					holder.line_3.setOnClickListener(new ThreeItemClickListener(tt.get(2),t));
				}

				//显示收藏状态
				{
					// When slot two or three does not exist, its buttons are reset to the plain
					// icon, so the hidden row holds no icon state from a recycled row.
					if (tt.get(0).isLove())
					{
						holder.fav_btn1.setImageResource(R.drawable.love_h);
					} else
					{
						holder.fav_btn1.setImageResource(R.drawable.home_fav_btn);
					}
					if (tt.size() > 1 && tt.get(1).isLove())
					{
						holder.fav_btn2.setImageResource(R.drawable.love_h);
					} else
					{
						holder.fav_btn2.setImageResource(R.drawable.home_fav_btn);
					}
					if (tt.size() > 2 && tt.get(2).isLove())
					{
						holder.fav_btn3.setImageResource(R.drawable.love_h);
					} else
					{
						holder.fav_btn3.setImageResource(R.drawable.home_fav_btn);
					}
				}
				//显示赞状态
				{
					if (tt.get(0).isZan())
					{
						holder.zan_btn1.setImageResource(R.drawable.zan_h);
					} else
					{
						holder.zan_btn1.setImageResource(R.drawable.home_good_btn);
					}
					if (tt.size() > 1 && tt.get(1).isZan())
					{
						holder.zan_btn2.setImageResource(R.drawable.zan_h);
					} else
					{
						holder.zan_btn2.setImageResource(R.drawable.home_good_btn);
					}
					if (tt.size() > 2 && tt.get(2).isZan())
					{
						holder.zan_btn3.setImageResource(R.drawable.zan_h);
					} else
					{
						holder.zan_btn3.setImageResource(R.drawable.home_good_btn);
					}
				}
				//对三条记录加入收藏/赞事件
				{
					// The first operation is taken from the current flag: an entry already
					// favourited starts with OPER_DEL, otherwise OPER_ADD. After that, the
					// listener toggles its own copy after each success.
					holder.love_lay_1.setOnClickListener(new ItemClickListener(ItemClickListener.DO_LOVE,tt.get(0),
							tt.get(0).isLove() ? ItemClickListener.OPER_DEL : ItemClickListener.OPER_ADD, t.getNtype(), holder.fav_btn1));
					if (tt.size() > 1)
					holder.love_lay_2.setOnClickListener(new ItemClickListener(ItemClickListener.DO_LOVE,tt.get(1),
							tt.get(1).isLove() ? ItemClickListener.OPER_DEL : ItemClickListener.OPER_ADD, t.getNtype(), holder.fav_btn2));
					if (tt.size() > 2)
					holder.love_lay_3.setOnClickListener(new ItemClickListener(ItemClickListener.DO_LOVE,tt.get(2),
							tt.get(2).isLove() ? ItemClickListener.OPER_DEL : ItemClickListener.OPER_ADD, t.getNtype(), holder.fav_btn3));

					holder.zan_lay_1.setOnClickListener(new ItemClickListener(ItemClickListener.DO_ZAN,tt.get(0),
							tt.get(0).isZan() ? ItemClickListener.OPER_DEL : ItemClickListener.OPER_ADD, t.getNtype(), holder.zan_btn1));
					if (tt.size() > 1)
					holder.zan_lay_2.setOnClickListener(new ItemClickListener(ItemClickListener.DO_ZAN,tt.get(1),
							tt.get(1).isZan() ? ItemClickListener.OPER_DEL : ItemClickListener.OPER_ADD, t.getNtype(), holder.zan_btn2));
					if (tt.size() > 2)
					holder.zan_lay_3.setOnClickListener(new ItemClickListener(ItemClickListener.DO_ZAN,tt.get(2),
							tt.get(2).isZan() ? ItemClickListener.OPER_DEL : ItemClickListener.OPER_ADD, t.getNtype(), holder.zan_btn3));
				}
				//分享事件
				{
					ShareContent sc1 = new ShareContent();
					sc1.setResid(tt.get(0).getVcid());
					sc1.setTitle(tt.get(0).getVcname());
					sc1.setResType(t.getNtype());
					// For rows of type 2 the shared text is the entry's memo; for every other type
					// it is the entry name, which is also the title.
					if(t.getNtype() == 2)
						sc1.setText(tt.get(0).getVcmemo());
					else
						sc1.setText(tt.get(0).getVcname());
					holder.share_lay_1.setOnClickListener(new ShareListener(activity, handler, sc1));
					
					if (tt.size() > 1)
					{
						ShareContent sc2 = new ShareContent();
						sc2.setResid(tt.get(1).getVcid());
						sc2.setTitle(tt.get(1).getVcname());
						sc2.setResType(t.getNtype());
						if(t.getNtype() == 2)
							sc2.setText(tt.get(1).getVcmemo());
						else
							sc2.setText(tt.get(1).getVcname());
						holder.share_lay_2.setOnClickListener(new ShareListener(activity, handler, sc2));
					}
					
					if (tt.size() > 2)
					{
						ShareContent sc3 = new ShareContent();
						sc3.setResid(tt.get(2).getVcid());
						sc3.setTitle(tt.get(2).getVcname());
						sc3.setResType(t.getNtype());
						if(t.getNtype() == 2)
							sc3.setText(tt.get(2).getVcmemo());
						else
							sc3.setText(tt.get(2).getVcname());
						holder.share_lay_3.setOnClickListener(new ShareListener(activity, handler, sc3));
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		holder.item_lay.setVisibility(View.VISIBLE);

		// The more area opens the category page for the row's type.
		holder.g_w_threepoint_lay.setOnClickListener(new ThreePointClickListener(t));
		// Only under these two app keys is the more area hidden on the row whose name matches the
		// movie category and shown on all other rows; under any other key its visibility is not
		// changed here.
		if (Constants.APPKEY.equals("80001")||Constants.APPKEY.equals("80003"))
		{
			if (t.getVcname().equals("电影"))
				holder.g_w_threepoint_lay.setVisibility(View.GONE);
			else
				holder.g_w_threepoint_lay.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	//播放逻辑
	private void oneResPlay(int restype,Json json,String comefrom,int... advorlist)
	{
		// Gate for every playback request. A rank of 1 runs the lookup for restype, 2 prompts an
		// upgrade and 3 prompts login; any other rank does nothing. comefrom goes to the rank
		// check as is, and -1 is passed where ItemClickListener passes its doType.
		UserInfo userInfo = UserUtils.checkUserAuth(spfs);
		int rank = AuthUtils.getRankStatu(activity, userInfo, -1,comefrom);
		switch (rank)
		{
			case 1:
				switch (restype)
				{
					case 2:
						findSongById(json);
						break;
					case 20:
						findRadioById(json);
						break;
					case 4:
						// advorlist[0] is read only for the five video types. Callers in this
						// class pass 1 for an entry's own id and 2 for a banner advertisement id.
						// Calling with no extra argument for these types throws
						// ArrayIndexOutOfBoundsException.
						findMovieById(json,advorlist[0]);
						break;
					case 19:
						findMmovieById(json, advorlist[0]);
						break;
					case 5:
						findTVPlayById(json, advorlist[0]);
						break;
					case 23:
						findLessonById(json, advorlist[0]);
						break;
					case 8:
						findAnimeById(json,advorlist[0]);
						break;
					case 6:
						findVideoById(json);
						break;
					case 7:
					{
						// Audiobooks need no lookup: the detail page opens straight from the id
						// and the name, which is why ThreeItemClickListener sets vcname only for
						// this type.
						Intent intent = new Intent(activity,AudioBooksInformationActivity.class);
						intent.putExtra("BOOKRESID", json.getNid());
						intent.putExtra("BOOKNAME", json.getVcname());
						activity.startActivity(intent);
					}
						break;
					default:
						break;
				}
			break;
			case 2:
				//升级
				UserUtils.alertToUpVip(activity);
			break;
			case 3:
				//登录
				UserUtils.alertToLogin(activity);
			break;
		}

	}
	
	//音乐资源处理
	public void findSongById(Json json)
	{
		// The id travels as a string in Param; JsonToDataUtils fetches the URL and hands the
		// parsed list to findSonghandler, which plays the first item.
		Param param = new Param();
		param.setId(""+json.getNid());
		JsonToDataUtils jsonUtils = new JsonToDataUtils(activity);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_FINDSONGBYID_NUM, param);
		BaseUtils.doURLLog("查询一个音乐", url);
		jsonUtils.getJsonList(url, findSonghandler);
	}
	
	//FM处理
	public void findRadioById(Json json)
	{
		// Looks up the radio section by id; the reply goes to findRadiohandler.
		Param param = new Param();
		param.setId(""+json.getNid());
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_SECTION_NUM, param);
		BaseUtils.doURLLog("查找一个电台", url);

		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
		jsonToDataUtils.getJsonList(url, findRadiohandler);
	}
	
	//电影处理
	public void findMovieById(Json json,int type)
	{
		Param param = new Param();
		String url = "";
		// Type 1 looks the movie up by its own id; any other value treats the id as an
		// advertisement id and also sends count "0". For example, a banner tap with advertisement
		// id 57 requests MOVIE_FINDBYADVID_NUM with id "57" and count "0".
		if(1 == type)
		{
			param.setId(""+json.getNid());
			url = URLUtils.getUrlPathByUrlNum(URLUtils.MOVIE_FINDBYID_NUM, param);
			BaseUtils.doURLLog("查找一个电影", url);
		}else
		{
			param.setId(""+json.getNid());
			param.setCount("0");
			url = URLUtils.getUrlPathByUrlNum(URLUtils.MOVIE_FINDBYADVID_NUM, param);
			BaseUtils.doURLLog("根据广告ID查找一个电影", url);
		}
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
		jsonToDataUtils.getJsonList(url, findMoviehandler);
	}
	
	//微电影处理
	public void findMmovieById(Json json,int type)
	{
		Param param = new Param();
		String url = "";
		// Same two-way lookup as findMovieById, by own id for type 1 and by advertisement id with
		// count "0" otherwise; the reply goes to findMmoviehandler.
		if(1 == type)
		{
			param.setId(""+json.getNid());
			url = URLUtils.getUrlPathByUrlNum(URLUtils.MMOVIE_FINDBYID_NUM, param);
			BaseUtils.doURLLog("查找一个微电影", url);
		}else
		{
			param.setId(""+json.getNid());
			param.setCount("0");
			url = URLUtils.getUrlPathByUrlNum(URLUtils.MMOVIE_FINDBYADVID_NUM, param);
			BaseUtils.doURLLog("根据广告ID查找一个微电影", url);
		}
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
		jsonToDataUtils.getJsonList(url, findMmoviehandler);
	}
	
	//电视剧处理
	public void findTVPlayById(Json json,int type)
	{
		Param param = new Param();
		String url = "";
		// Same two-way lookup for TV series; the reply goes to findTVPlahandler.
		if(1 == type)
		{
			param.setId(""+json.getNid());
			url = URLUtils.getUrlPathByUrlNum(URLUtils.TVPLAY_FINDBYID_NUM, param);
			BaseUtils.doURLLog("查找一个电视剧", url);
		}else
		{
			param.setId(""+json.getNid());
			param.setCount("0");
			url = URLUtils.getUrlPathByUrlNum(URLUtils.TVPLAY_FINDBYADVID_NUM, param);
			BaseUtils.doURLLog("根据广告ID查找一个电视剧", url);
		}
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
		jsonToDataUtils.getJsonList(url, findTVPlahandler);
	}
	
	//公开课处理
	public void findLessonById(Json json,int type)
	{
		Param param = new Param();
		String url = "";
		// Same two-way lookup for lessons; the reply goes to findLessonhandler.
		if(1 == type)
		{
			param.setId(""+json.getNid());
			url = URLUtils.getUrlPathByUrlNum(URLUtils.LESSON_FINDBYID_NUM, param);
			BaseUtils.doURLLog("查找一个公开课", url);
		}else
		{
			param.setId(""+json.getNid());
			param.setCount("0");
			url = URLUtils.getUrlPathByUrlNum(URLUtils.LESSON_FINDBYADVID_NUM, param);
			BaseUtils.doURLLog("根据广告ID查找一个公开课", url);
		}
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
		jsonToDataUtils.getJsonList(url, findLessonhandler);
	}
	
	//动漫处理
	public void findAnimeById(Json json,int type)
	{
		Param param = new Param();
		String url = "";
		// Same two-way lookup for anime; the reply goes to findAnimehandler.
		if(1 == type)
		{
			param.setId(""+json.getNid());
			url = URLUtils.getUrlPathByUrlNum(URLUtils.ANIME_FINDBYID_NUM, param);
			BaseUtils.doURLLog("查找一个动漫", url);
		}else
		{
			param.setId(""+json.getNid());
			param.setCount("0");
			url = URLUtils.getUrlPathByUrlNum(URLUtils.ANIME_FINDBYADVID_NUM, param);
			BaseUtils.doURLLog("根据广告ID查找一个动漫", url);
		}
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
		jsonToDataUtils.getJsonList(url, findAnimehandler);
	}
	
	/**
	 * Id of the video most recently requested by findVideoById, read back by findVideohandler when
	 * it builds the play URL; a later request overwrites it.
	 */
	String resourceId;
	
	//视频资源处理
	public void findVideoById(Json json)
	{
		Param param = new Param();
		param.setId(""+json.getNid());
		// Stored before the request is sent, so the value is already in place when the reply
		// handler reads it.
		resourceId = ""+json.getNid();
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.VIDEO_FINDBYID_NUM, param);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
		BaseUtils.doURLLog("视频资源地址", url);

		jsonToDataUtils.getJsonList(url, findVideohandler);
	}
	
	//新闻处理
	private void finNewsById(final int id,final int type)
	{
		// Type 1 treats id as an advertisement id and asks for a list with count "0" and page size
		// "20", of which only the first item is shown; any other type fetches one item by id.
		// Server errors and connection failures reach the two empty callbacks, so such a tap has
		// no visible effect.
		String url = "";
		if(type == 1)
		{
			Param param = new Param();
			param.setId("" + id);
			param.setCount("0");
			param.setPageSize("20");
			url = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_LISTOFADV_NUM, param);
		}else
		{
			Param param = new Param();
			param.setId("" + id);
			url = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_FINDBYID_NUM, param);
		}
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, new RequestParams(), new HttpDataUtilsCallback<String>()
		{
			@Override
			public void onGetTrueDataSuccess(String jsonString)
			{
				HotMoreJson t = null;
				if (type == 1)
				{
					// A null or empty list leaves t null, so nothing opens.
					List<HotMoreJson> lt = ParseJsonByGson.getListOfClass(jsonString, new TypeToken<List<HotMoreJson>>()
					{
					}.getType());
					if (lt != null && lt.size() > 0)
						t = lt.get(0);
				} else
				{
					t = ParseJsonByGson.getSingleOfClass(jsonString, HotMoreJson.class);
				}
				if (t != null)
				{
					// The extras carry the item's content, id, title for sharing, list image, like
					// count and favourite count; the page title is a fixed string.
					Intent intent = new Intent(activity, NewsInformationActivity.class);
					intent.putExtra("CONTENT", t.getContent());
					intent.putExtra("RESIDS", t.getId());
					intent.putExtra("TITLE", "精彩内容");
					intent.putExtra("SHARE", t.getTitle());
					intent.putExtra("listimg", t.getListimgurl());
					intent.putExtra("ZAN", t.getNicenum());
					intent.putExtra("LOVE", t.getCollectnum());
					activity.startActivity(intent);
				}
			}

			@Override
			public void onGetFaildDataSuccess(String errorInfo)
			{
			}

			@Override
			public void onConnectFaild(String info)
			{
			}
		});
	}
	
	//大图点击跳转监听
	private class BigImageClickLitener implements View.OnClickListener
	{
		/**
		 * Row model captured at bind time; every branch below reads its advertisement id through
		 * Integer.parseInt, which throws NumberFormatException if the id is not numeric.
		 */
		HomeJson t;

		public BigImageClickLitener(HomeJson t)
		{
			this.t = t;
		}

		@Override
		public void onClick(View arg0)
		{
			Json json;
			// Music, video, radio and audiobooks open a list or detail page for the advertisement.
			// The five video types go through oneResPlay with 2, so their lookup is by
			// advertisement id. News shows the first item of the advertisement's list. Any other
			// type does nothing.
			switch (t.getNtype())
			{
				case 2:
					// 音乐
					Intent music = new Intent(activity,
							MusicMoreListActivity.class);
					music.putExtra("title", t.getVcname());
					music.putExtra("advId",
							Integer.parseInt(t.getAdvId()));
					activity.startActivity(music);
					break;
				case 6:
					// 视频
					Intent video = new Intent(activity,
							VideoDetailActivity.class);
					video.putExtra("ADVLIST", true);
					video.putExtra("TITLE", t.getVcname());
					video.putExtra("ADVID",
							Integer.parseInt(t.getAdvId()));
					activity.startActivity(video);
					break;
				case 20:
					// 电台
					Intent radio = new Intent(activity,
							RadioDetailActivity.class);
					radio.putExtra("isfromadv", true);
					radio.putExtra("TITLE", t.getVcname());
					radio.putExtra("advId",
							Integer.parseInt(t.getAdvId()));
					activity.startActivity(radio);
					break;
				case 4:
					// 电影
					json = new Json();
					json.setNid(Integer.parseInt(t.getAdvId()));
					oneResPlay(t.getNtype(), json,"MainFragment_Movie",2);
					break;
				case 5:
					// 电视剧
					json = new Json();
					json.setNid(Integer.parseInt(t.getAdvId()));
					oneResPlay(t.getNtype(), json,"MainFragment_TVPlay",2);
					break;
				case 19:
					// 微电影
					json = new Json();
					json.setNid(Integer.parseInt(t.getAdvId()));
					oneResPlay(t.getNtype(), json,"MainFragment_Mmovie",2);
					break;
				case 23:
					// 公开课
					json = new Json();
					json.setNid(Integer.parseInt(t.getAdvId()));
					oneResPlay(t.getNtype(), json,"MainFragment_Lesson",2);
					break;
				case 8:
					// 动漫
					json = new Json();
					json.setNid(Integer.parseInt(t.getAdvId()));
					oneResPlay(t.getNtype(), json,"MainFragment_Anime",2);
					break;
				case 21:
					// 新闻
					finNewsById(Integer.parseInt(t.getAdvId()), 1);
					break;
				case 7:
					// 听书
					Intent book = new Intent(activity, AudioBooksDetailActivity.class);
					book.putExtra("isFromAdvList", true);
					book.putExtra("TITLE", t.getVcname());
					book.putExtra("advId",Integer.parseInt(t.getAdvId()));
					book.putExtra("mainbig", true);
					activity.startActivity(book);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * One listener per favourite or like button. It holds the operation to send next and flips it
	 * after each successful reply, so repeated taps alternate between add and delete without the
	 * row being bound again.
	 */
	class ItemClickListener implements View.OnClickListener
	{
		public static final int DO_LOVE = 1;
		public static final int DO_ZAN = 2;
		public static final int OPER_ADD = 1;
		public static final int OPER_DEL = 2;

		private int doType;
		private HomeListJson json;
		private int operType;
		private int resNtype;
		private ImageView clickview;

		public ItemClickListener(int doType, HomeListJson json, int operType, int resNtype,ImageView clickview)
		{
			this.doType = doType;
			this.json = json;
			this.operType = operType;
			this.resNtype = resNtype;
			this.clickview = clickview;
		}

		@Override
		public void onClick(View arg0)
		{
			UserInfo userInfo = UserUtils.checkUserAuth(spfs);
			// The rank check gets doType as its action; only rank 1 sends the request.
			int rank = AuthUtils.getRankStatu(activity, userInfo, doType);
			switch (rank)
			{
				case 1:
					LoveZanShare lzs = new LoveZanShare();
					lzs.setUserid(userInfo.getVcid());
					lzs.setRestype(resNtype);
					// The entry's vcid is parsed with Integer.parseInt; a non-numeric id throws
					// NumberFormatException here.
					lzs.setResid(Integer.parseInt(json.getVcid()));
					lzs.setResName(json.getVcname());
					lzs.setDoType(doType);
					// OpearUtils reports back through hh, and only what == 5 is acted on there.
					OpearUtils.doNetData(activity, lzs, operType, hh);
				break;
				case 2:
					//升级
					UserUtils.alertToUpVip(activity);
				break;
				case 3:
					//登录
					UserUtils.alertToLogin(activity);
				break;
			}
		}

		/**
		 * Created when the listener is constructed, so it is bound to the Looper of the thread
		 * that ran getView.
		 */
		private Handler hh = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					// Example: a favourite that is not yet set has operType OPER_ADD. On success
					// the icon becomes love_h and operType becomes OPER_DEL, then
					// json.setLove(true) runs. The outer handler then gets what 15 with arg1 1
					// (the old operation) and arg2 1.
					case 5:
						int oldoperType = operType;
						if(operType == OPER_ADD)
						{
							switch (doType)
							{
								case 1:
									clickview.setImageResource(R.drawable.love_h);
									operType = OPER_DEL;
									break;
								case 2:
									clickview.setImageResource(R.drawable.zan_h);
									operType = OPER_DEL;
									break;
								default:
									break;
							}
						}else
						{
							switch (doType)
							{
								case 1:
									clickview.setImageResource(R.drawable.home_fav_btn);
									operType = OPER_ADD;
									break;
								case 2:
									clickview.setImageResource(R.drawable.home_good_btn);
									operType = OPER_ADD;
									break;
								default:
									break;
							}
						}
						// The model flag is updated too, so the next getView for this row shows
						// the new state; the flag is true exactly when the next operation would be
						// a delete.
						if (doType == DO_LOVE)
						{
							json.setLove(operType == OPER_DEL);
						} else if (doType == DO_ZAN)
						{
							json.setZan(operType == OPER_DEL);
						}
						//通知外部页面数据变更
						Message mm = new Message();
						mm.what = 15;
						// arg1 carries the operation that just succeeded, not the one stored for
						// the next tap.
						mm.arg1 = oldoperType;
						mm.arg2 = doType;
						handler.sendMessage(mm);
						break;
					default:
						break;
				}
			}
		};
	}

	private class ThreePointClickListener implements View.OnClickListener
	{
		HomeJson t;

		public ThreePointClickListener(HomeJson t)
		{
			this.t = t;
		}

		@Override
		public void onClick(View view)
		{
			Intent intent = null;
			// Maps the row type to its category page; a type without a case leaves intent null,
			// and the tap does nothing.
			switch (t.getNtype())
			{
				case 2:
					// 音乐
					intent = new Intent(activity, MusicActivity.class);
					break;
				case 6:
					// 视频
					intent = new Intent(activity, VideoActivity.class);
					break;
				case 20:
					// 电台
					intent = new Intent(activity, RadioActivity.class);
					break;
				case 4:
					// 电影
					intent = new Intent(activity, MovieActivity.class);
					break;
				case 5:
					// 电视剧
					intent = new Intent(activity, TVPlayActivity.class);
					break;
				case 19:
					// 微电影
					intent = new Intent(activity, MMovieActivity.class);
					break;
				case 23:
					// 公开课
					intent = new Intent(activity, LessonActivity.class);
					break;
				case 8:
					// 动漫
					intent = new Intent(activity, AnimeActivity.class);
					break;
				case 21:
					// 新闻
					intent = new Intent(activity, NewsActivity.class);
					break;
				case 7:
					// 听书
					intent = new Intent(activity, AudiobooksActivity.class);
					break;
				default:
					break;
			}
			if (intent != null)
				activity.startActivity(intent);
		}
	}
	
	private class ThreeItemClickListener implements View.OnClickListener
	{
		/**
		 * Entry tapped in one of the three slots; its vcid, parsed as an int, is the id used for
		 * every type.
		 */
		HomeListJson tt;
		HomeJson t;

		public ThreeItemClickListener(HomeListJson tt,HomeJson t)
		{
			this.tt = tt;
			this.t = t;
		}

		@Override
		public void onClick(View arg0)
		{
			Json json;
			// The row's type picks the flow. Every type except news goes through oneResPlay with
			// 1, so video lookups use the entry's own id.
			switch (t.getNtype())
			{
				case 2:
					json = new Json();
					json.setNid(Integer.parseInt(tt.getVcid()));
					oneResPlay(t.getNtype(), json,"MainFragment_Music",1);
				break;
				case 20:
					json = new Json();
					json.setNid(Integer.parseInt(tt.getVcid()));
					oneResPlay(t.getNtype(), json,"MainFragment_Radio",1);
				break;
				case 4:
					json = new Json();
					json.setNid(Integer.parseInt(tt.getVcid()));
					oneResPlay(t.getNtype(), json,"MainFragment_Movie",1);
				break;
				case 19:
				{
					json = new Json();
					json.setNid(Integer.parseInt(tt.getVcid()));
					oneResPlay(t.getNtype(), json,"MainFragment_Mmovie",1);
				}
				break;
				case 5:
					json = new Json();
					json.setNid(Integer.parseInt(tt.getVcid()));
					oneResPlay(t.getNtype(), json,"MainFragment_TVPlay",1);
				break;
				case 23:
					json = new Json();
					json.setNid(Integer.parseInt(tt.getVcid()));
					oneResPlay(t.getNtype(), json,"MainFragment_Lesson",1);
				break;
				case 6:
					json = new Json();
					json.setNid(Integer.parseInt(tt.getVcid()));
					oneResPlay(t.getNtype(), json,"MainFragment_Video",1);
				break;
				case 8:
					json = new Json();
					json.setNid(Integer.parseInt(tt.getVcid()));
					oneResPlay(t.getNtype(), json,"MainFragment_Anime",1);
				break;
				case 7:
					json = new Json();
					json.setNid(Integer.parseInt(tt.getVcid()));
					json.setVcname(tt.getVcname());
					oneResPlay(t.getNtype(), json,"MainFragment_Listenbook",1);
				break;
				case 21:
					// News fetches the single item by its id (type 2), unlike the banner, which
					// reads the first item of an advertisement list.
					finNewsById(Integer.parseInt(tt.getVcid()),2);
				break;
				default:
					break;
			}
		}
	}

	/*
	 * 音乐资源处理
	 */
	public Handler findSonghandler = new Handler()
	{
		// Runs on the Looper of the thread that built the adapter. Only what == 1 with a non-empty
		// List<Json> in obj does anything, and only the first item is played and then recorded as
		// a recent play of type 2.
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 1:
					List<Json> jsons = (List<Json>)msg.obj;
					if(null != jsons && jsons.size() > 0)
					{
						Json json = jsons.get(0);
						PlayUtils.music_one_play(json.getVcresurl(),FullScreenPlayerDialog.PLAY_STATU_MUSICPLAY);
						UserInfo userInfo = UserUtils.checkUserAuth(spfs);
						PlayUtils.add_recentplay(activity, 2, userInfo, json.getNid());
					}
				break;
			}
		}
	};
	
	/**
	 * 电台资源处理
	 */
	public Handler findRadiohandler = new Handler()
	{
		// Same as the music handler, except that it plays through radio_one_play and records the
		// play as type 20.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					List<Json> datas = (List<Json>)msg.obj;
					if (datas != null && datas.size() > 0)
					{
						Json json = datas.get(0);
						PlayUtils.radio_one_play(json.getVcresurl(), FullScreenPlayerDialog.PLAY_STATU_RADIOPLAY);
						UserInfo userInfo = UserUtils.checkUserAuth(spfs);
						PlayUtils.add_recentplay(activity, 20, userInfo, json.getNid());
					}
				break;
			}
		}
	};
	
	/*
	 * 电影资源处理
	 */
	public Handler findMoviehandler = new Handler()
	{
		// Opens the shared playback screen for the first item, passing the item and RESTYPE 4.
		// Before that it stops the full-screen dialog if needed, pauses the audio dialog and
		// records the recent play.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					List<Json> list = (List<Json>) msg.obj;
					if (list != null && list.size() > 0)
					{
						Intent intent = new Intent(activity, ResPlayActivity.class);
						intent.putExtra("JSON", list.get(0));
						intent.putExtra("RESTYPE", 4);
						// A status of 0 skips the reset; any other status gets a fresh web view
						// with an empty URL and is then marked PLAY_STATU_NOPLAY.
						if(MeAppApplication.dialog.getNow_play_statu() != 0)
						{
							MeAppApplication.dialog.initWebView();
							MeAppApplication.dialog.loadUrl("");
							MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
						}
						MeAppApplication.mp3_dialog.pasuePlay();
						UserInfo userInfo = UserUtils.checkUserAuth(spfs);
						PlayUtils.add_recentplay(activity, 4, userInfo, list.get(0).getNid());
						activity.startActivity(intent);
					}
					break;
			}
		};
	};
	
	/*
	 * 微电影资源处理
	 */
	public Handler findMmoviehandler = new Handler()
	{
		// Same flow as findMoviehandler, with 19 as both the RESTYPE extra and the recent-play
		// type.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					List<Json> list = (List<Json>) msg.obj;
					if (list != null && list.size() > 0)
					{
						Intent intent = new Intent(activity, ResPlayActivity.class);
						intent.putExtra("JSON", list.get(0));
						intent.putExtra("RESTYPE", 19);
						if(MeAppApplication.dialog.getNow_play_statu() != 0)
						{
							MeAppApplication.dialog.initWebView();
							MeAppApplication.dialog.loadUrl("");
							MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
						}
						MeAppApplication.mp3_dialog.pasuePlay();
						UserInfo userInfo = UserUtils.checkUserAuth(spfs);
						PlayUtils.add_recentplay(activity, 19, userInfo, list.get(0).getNid());
						activity.startActivity(intent);
					}
					break;
			}
		};
	};
	
	/*
	 * 电视剧资源处理
	 */
	public Handler findTVPlahandler = new Handler()
	{
		// Same flow as findMoviehandler, with 5 as both the RESTYPE extra and the recent-play
		// type.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					List<Json>  list = (List<Json>) msg.obj;
					if (list != null && list.size() > 0)
					{
						Intent intent = new Intent(activity, ResPlayActivity.class);
						intent.putExtra("JSON", list.get(0));
						intent.putExtra("RESTYPE", 5);
						if(MeAppApplication.dialog.getNow_play_statu() != 0)
						{
							MeAppApplication.dialog.initWebView();
							MeAppApplication.dialog.loadUrl("");
							MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
						}
						MeAppApplication.mp3_dialog.pasuePlay();
						UserInfo userInfo = UserUtils.checkUserAuth(spfs);
						PlayUtils.add_recentplay(activity, 5, userInfo, list.get(0).getNid());
						activity.startActivity(intent);
					}
					break;
				default:
					break;
			}
		};
	};
	
	/*
	 * 公开课资源处理
	 */
	public Handler findLessonhandler = new Handler()
	{
		// Same flow as findMoviehandler, with 23 as both the RESTYPE extra and the recent-play
		// type.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					List<Json> list = (List<Json>) msg.obj;
					if (list != null && list.size() > 0)
					{
						Intent intent = new Intent(activity, ResPlayActivity.class);
						intent.putExtra("JSON", list.get(0));
						intent.putExtra("RESTYPE", 23);
						if(MeAppApplication.dialog.getNow_play_statu() != 0)
						{
							MeAppApplication.dialog.initWebView();
							MeAppApplication.dialog.loadUrl("");
							MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
						}
						MeAppApplication.mp3_dialog.pasuePlay();
						UserInfo userInfo = UserUtils.checkUserAuth(spfs);
						PlayUtils.add_recentplay(activity, 23, userInfo, list.get(0).getNid());
						activity.startActivity(intent);
					}
					break;
				default:
					break;
			}
		};
	};
	
	/*
	 * 动漫资源处理
	 */
	public Handler findAnimehandler = new Handler()
	{
		// Same flow as findMoviehandler, with 8 as both the RESTYPE extra and the recent-play
		// type.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					List<Json> list = (List<Json>) msg.obj;
					if (list != null && list.size() > 0)
					{
						Intent intent = new Intent(activity, ResPlayActivity.class);
						intent.putExtra("JSON", list.get(0));
						intent.putExtra("RESTYPE", 8);
						if(MeAppApplication.dialog.getNow_play_statu() != 0)
						{
							MeAppApplication.dialog.initWebView();
							MeAppApplication.dialog.loadUrl("");
							MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
						}
						MeAppApplication.mp3_dialog.pasuePlay();
						UserInfo userInfo = UserUtils.checkUserAuth(spfs);
						PlayUtils.add_recentplay(activity, 8, userInfo, list.get(0).getNid());
						activity.startActivity(intent);
					}
					break;
			}
		};
	};
	
	/*
	 * 视频资源处理
	 */
	public Handler findVideohandler = new Handler()
	{
		// Differs from the other video handlers in rewriting the item's URL before the playback
		// screen opens, so ResPlayActivity receives the rewritten URL inside JSON.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					List<Json> list = (List<Json>) msg.obj;
					// The intent is built before the emptiness check and is simply dropped when
					// the list is null or empty.
					Intent intent = new Intent(activity, ResPlayActivity.class);
					if (list != null && list.size() > 0)
					{
						Json json = list.get(0);
						UserInfo userInfo = UserUtils.checkUserAuth(spfs);
						// The URL is built from resourceId, the literal "class", the user's id,
						// the item id and the original URL; resourceId holds whatever
						// findVideoById stored last.
						String playUrl = URLUtils.doKuLiuPlayUrl(activity, resourceId, "class",userInfo.getVcid(), ""+json.getNid(), json.getVcresurl());
						json.setVcresurl(playUrl);
						intent.putExtra("JSON", json);
						intent.putExtra("RESTYPE", 6);
						if(MeAppApplication.dialog.getNow_play_statu() != 0)
						{
							MeAppApplication.dialog.initWebView();
							MeAppApplication.dialog.loadUrl("");
							MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
						}
						MeAppApplication.mp3_dialog.pasuePlay();
						PlayUtils.add_recentplay(activity, 6, userInfo, json.getNid());
						activity.startActivity(intent);
					}
					break;
			}
		};
	};
}
