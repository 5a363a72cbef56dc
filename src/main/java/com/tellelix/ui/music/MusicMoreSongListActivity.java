/*
 * Hosts the song-list-more fragment in a fragment activity with the sliding menu off, titled from
 * the "title" extra. The "typeid" extra is copied into the fragment's arguments before it becomes
 * the first fragment, because the fragment reads it in onAttach.
 */
package com.tellelix.ui.music;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.ui.base.BaseFragmentActivity;

/**
 * 歌单更多
 */
public class MusicMoreSongListActivity extends BaseFragmentActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setSlidingMenu(false);
		SysApplication.getInstance().addActivity(this);
		
		//top
		String title = getIntent().getStringExtra("title");
		super.setTop(R.drawable.backbtn_selector,true,null,title,2);
		
		//加载fragment
		MusicMoreSongListFragment fragment = new MusicMoreSongListFragment();
		Bundle bundle = new Bundle();
		String typeid = getIntent().getStringExtra("typeid");
		bundle.putString("typeid", typeid);
		fragment.setArguments(bundle);
		// The arguments must already be set when the fragment is handed over here.
		super.setFirstFragment(fragment);
	}
	
	/**
	 * 返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly. Every other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
