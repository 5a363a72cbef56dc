package com.tellelix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellelix.R;

/**
 * 自定义对话框：标题、提示文字（或自定义内容）、确定/取消按钮，由 Builder 创建。
 * 框架布局为 custom_dialog_layout（title 在 customdialog_title_layout 中，message 在 content 中，
 * positiveButton/negativeButton 在 customdialog_action_layout 中）。
 * 设置了 setAutoHidden 的对话框显示后按秒数自动关闭。
 */
public class CustomDialog extends Dialog {

	private final Handler mHandler = new Handler();
	/** 自动关闭的毫秒数，0 表示不自动关闭 */
	private long autoHiddenMillis = 0;

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			if (isShowing()) {
				try {
					dismiss();
				} catch (Exception e) {
					// 所属界面已关闭时 dismiss 会失败
					e.printStackTrace();
				}
			}
		}
	};

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void show() {
		super.show();
		if (autoHiddenMillis > 0) {
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, autoHiddenMillis);
		}
	}

	@Override
	public void dismiss() {
		mHandler.removeCallbacks(hideRunnable);
		super.dismiss();
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private float autoHiddenSeconds = 0;
		private int gravity;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = context.getText(message).toString();
			return this;
		}

		/**
		 * 自定义内容：替换 content 中的提示文字；若传入的本身就是一个 custom_dialog_layout
		 * （含 customdialog_action_layout），则直接用它作为对话框的框架。
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * 对话框在窗口中的位置（Gravity）
		 */
		public Builder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/**
		 * 显示后 seconds 秒自动关闭
		 */
		public Builder setAutoHidden(float seconds) {
			this.autoHiddenSeconds = seconds;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = context.getText(positiveButtonText).toString();
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = context.getText(negativeButtonText).toString();
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.MyDialogStyle);
			View layout;
			if (contentView != null && contentView.findViewById(R.id.customdialog_action_layout) != null) {
				// 调用者自己填充的对话框框架
				layout = contentView;
			} else {
				layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
				if (contentView != null) {
					ViewGroup content = (ViewGroup) layout.findViewById(R.id.content);
					content.removeAllViews();
					if (contentView.getParent() != null) {
						((ViewGroup) contentView.getParent()).removeView(contentView);
					}
					content.addView(contentView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}

			// 标题
			TextView titleView = (TextView) layout.findViewById(R.id.title);
			View titleLayout = layout.findViewById(R.id.customdialog_title_layout);
			if (titleLayout == null) {
				titleLayout = titleView;
			}
			if (titleView != null) {
				if (title != null) {
					titleView.setText(title);
					titleLayout.setVisibility(View.VISIBLE);
				} else {
					titleLayout.setVisibility(View.GONE);
				}
			}

			// 提示文字
			TextView messageView = (TextView) layout.findViewById(R.id.message);
			if (messageView != null) {
				if (message != null) {
					messageView.setText(message);
					messageView.setVisibility(View.VISIBLE);
				} else {
					messageView.setVisibility(View.GONE);
				}
			}

			// 按钮
			boolean hasPositive = setButton(dialog, layout, R.id.positiveButton, positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			boolean hasNegative = setButton(dialog, layout, R.id.negativeButton, negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			View actionLayout = layout.findViewById(R.id.customdialog_action_layout);
			if (actionLayout != null) {
				actionLayout.setVisibility(hasPositive || hasNegative ? View.VISIBLE : View.GONE);
			}

			if (layout.getParent() != null) {
				((ViewGroup) layout.getParent()).removeView(layout);
			}
			dialog.setContentView(layout);
			if (gravity != 0) {
				dialog.getWindow().setGravity(gravity);
			}
			dialog.autoHiddenMillis = (long) (autoHiddenSeconds * 1000);
			return dialog;
		}

		/**
		 * 设置按钮文字和点击事件，点击后执行回调并关闭对话框。没有文字时隐藏按钮。
		 */
		private boolean setButton(final CustomDialog dialog, View layout, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			TextView button = (TextView) layout.findViewById(id);
			if (button == null) {
				return false;
			}
			if (text == null) {
				button.setVisibility(View.GONE);
				return false;
			}
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			return true;
		}
	}
}
