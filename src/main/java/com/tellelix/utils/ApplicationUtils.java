package com.tellelix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.tellelix.R;

/**
 * 浏览器用到的一些小工具：图标尺寸、复制、分享、SD卡检查。
 */
public class ApplicationUtils {

	/**
	 * 书签/历史列表里网站图标的边长（像素），16dp
	 */
	public static int getFaviconSizeForBookmarks(Context context) {
		return (int) BaseUtils.dip2px(context, 16);
	}

	/**
	 * 标签页列表里网站图标的边长（像素），32dp
	 */
	public static int getImageButtonSize(Activity activity) {
		return (int) BaseUtils.dip2px(activity, 32);
	}

	/**
	 * 复制文字到剪贴板，toastMessage 不为空时提示
	 */
	public static void copyTextToClipboard(Context context, String text, String toastMessage) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
		if (toastMessage != null) {
			Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 用系统分享发送网页的标题和地址
	 */
	public static void sharePage(Activity activity, String title, String url) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, url);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.Main_ShareChooserTitle)));
	}

	/**
	 * SD卡是否可用；不可用且 showMessage 时弹框说明原因
	 */
	public static boolean checkCardState(Context context, boolean showMessage) {
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			return true;
		}
		if (showMessage) {
			int messageId;
			if (Environment.MEDIA_SHARED.equals(status)) {
				messageId = R.string.Commons_SDCardErrorSDUnavailable;
			} else {
				messageId = R.string.Commons_SDCardErrorNoSDMsg;
			}
			new AlertDialog.Builder(context).setTitle(R.string.Commons_SDCardErrorTitle).setMessage(messageId)
					.setPositiveButton(R.string.Commons_Ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
		return false;
	}
}
