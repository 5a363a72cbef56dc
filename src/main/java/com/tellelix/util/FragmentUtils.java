/*
 * Swaps fragments in the content_fragment container. With needback true, the new fragment is added
 * over the current one and recorded on the back stack, so Back removes it. Otherwise it replaces
 * the container's contents and leaves no back entry.
 */
package com.tellelix.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellelix.R;

public class FragmentUtils {

	/**
	 * 切换fragment
	 * 
	 * @param factivity  fragment对应的activity
	 * @param fragment  切换的fragment
	 * @param needback   -----是否需要返回
	 * */
	public static void switchFragment(FragmentActivity factivity,Fragment fragment,boolean needback) {
		FragmentManager fm = null;
		if (fm == null) {
			fm = factivity.getSupportFragmentManager();
		}

		FragmentTransaction ft = fm.beginTransaction();
		if(needback){
			ft.add(R.id.content_fragment, fragment);
			ft.addToBackStack(null);
		}else{
			ft.replace(R.id.content_fragment, fragment);
		}
		// commit schedules the transaction; it is not applied immediately.
		ft.commit();
	}
}
