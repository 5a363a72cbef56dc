/*
 * Builds the music screen's tabs: a fixed recommendation tab, followed by one tab for each
 * server-supplied type whose name contains a known keyword. Setup in onCreate goes through the
 * base tab activity, and the activity registers itself with the application instance.
 */
package com.tellelix.ui.music;

import android.os.Bundle;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.TabViewBeans;
import com.tellelix.common.model.Json;
import com.tellelix.ui.base.BaseTabViewActivity;

import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends BaseTabViewActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// create is called before super.onCreate, and setSlidingMenu and setTop after it.
		super.create(2);
		super.onCreate(savedInstanceState);
		super.setSlidingMenu(true);
		super.setTop(R.drawable.sidebtn_selector, false, null, R.string.tellelix_music, 2);
		SysApplication.getInstance().addActivity(this);
		
	}
	
	@Override
	public ArrayList<TabViewBeans> initViewList(List<Json> typelist) {
		ArrayList<TabViewBeans> mviews = new ArrayList<TabViewBeans>();
		// The recommendation tab always comes first, so an empty typelist still yields one tab.
		mviews.add(new TabViewBeans("推荐", new RecommendFragment()));
		 for (Json json : typelist) 
		       {
		           // Keywords are tested in this order and the first match wins, so a name holding
		           // both 歌单 and 歌手 gets a song-list tab. A type that matches no keyword gets no
		           // tab.
		           if(json.getVcname().contains("歌单"))
		           {
		        	    // This is the only keyword tab built without a vctypeid argument.
		        	    mviews.add(new TabViewBeans(json.getVcname(), new SongListFragment()));
		           }else if(json.getVcname().contains("歌手")){
					      SingerlistFragment singerlist = new SingerlistFragment();
					      Bundle bundle = new Bundle();
					      // The type's nid is passed as a string under vctypeid, the same key that
					      // MusicBangdanListFragment reads in initListView.
					      bundle.putString("vctypeid", json.getNid()+"");
					      singerlist.setArguments(bundle);
					      mviews.add(new TabViewBeans(json.getVcname(), singerlist));
		           }else if(json.getVcname().contains("榜单")){
		        	   MusicBangdanListFragment music = new MusicBangdanListFragment();
		        	   Bundle bundle = new Bundle();
					   bundle.putString("vctypeid", json.getNid()+"");
					   music.setArguments(bundle);
					   mviews.add(new TabViewBeans(json.getVcname(), music));
		           }else if(json.getVcname().contains("心情")){
					   // Mood and scene types both use ZoneFragment and differ only in the
					   // vctypeid they carry.
					   ZoneFragment xinqing = new ZoneFragment();
					   Bundle bundle = new Bundle();
					   bundle.putString("vctypeid", json.getNid()+"");
					   xinqing.setArguments(bundle);
					   mviews.add(new TabViewBeans(json.getVcname(), xinqing));
		           }else if(json.getVcname().contains("场景")){
					   ZoneFragment changjing = new ZoneFragment();
					   Bundle bundle = new Bundle();
					   bundle.putString("vctypeid", json.getNid()+"");
					   changjing.setArguments(bundle);
					   mviews.add(new TabViewBeans(json.getVcname(), changjing));
		           }else if(json.getVcname().contains("专题")){
		        	   	SpcialFragment spcial = new SpcialFragment();
		        	   	Bundle bundle = new Bundle();
		        	   	bundle.putString("vctypeid", json.getNid()+"");
		        	   	spcial.setArguments(bundle);
					    mviews.add(new TabViewBeans(json.getVcname(), spcial));
		           }
		       }
		
		return mviews;
	}
}
