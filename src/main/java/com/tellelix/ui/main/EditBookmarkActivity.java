/*
 * Edits or creates a bookmark. The fields are prefilled from the extras the bookmark list sends,
 * and the commit button posts the title and URL to the server and stores them locally through
 * BookmarksProviderControl. mRowId decides both whether an existing bmid or a favicon image is
 * sent and which success or failure text appears. The isClick flag blocks repeat submissions until
 * a reply or the login redirect resets it. After a confirmed save, dismissing the success dialog
 * sets RESULT_OK and finishes, and the list fragment reloads when it receives that result.
 */
package com.tellelix.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.BaseBean;
import com.tellelix.common.model.HistoryBean;
import com.tellelix.common.model.UserInfo;
import com.tellelix.providers.BookmarksProviderControl;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.utils.ApplicationUtils;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditBookmarkActivity extends SwipeBackActivity {

    /**
     * Keeps -1 only when the intent has no extras; uploadBookmark and the message texts treat -1
     * as adding a new bookmark.
     */
    private long mRowId = -1;

    @ViewInject(R.id.EditBookmarkActivity_TitleValue)
    private EditText mTitleEditText;
    @ViewInject(R.id.EditBookmarkActivity_UrlValue)
    private EditText mUrlEditText;
    @ViewInject(R.id.toptitleText)
    private TextView toptitleText;
    /**
     * The URL as it arrived; it is used to find the favicon in history, even if the user edits the
     * URL field.
     */
    private String mOriginalUrl;
    UserInfo userInfo;
    SharedPreferences sp = null;
    /**
     * Set to false while a save is in flight so repeated taps on commit send one request.
     */
    private boolean isClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.edit_bookmark_view);
        ViewUtils.inject(this);

        toptitleText.setText(R.string.EditBookmarkActivity_Title);

        sp = SPUtils.getInstance(this, "meapp_sp_info", 0);
        // Read here for the first display; setAsBookmark reads it again on each save.
        userInfo = UserUtils.checkUserAuth(sp);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String title = extras.getString("EXTRA_ID_BOOKMARK_TITLE");
            // An empty or missing title leaves the field as the layout defines it.
            if (title != null && title.length() > 0) {
                mTitleEditText.setText(title);
            }
            mOriginalUrl = extras.getString("EXTRA_ID_BOOKMARK_URL");
            if (mOriginalUrl != null && mOriginalUrl.length() > 0) {
                mUrlEditText.setText(mOriginalUrl);
            } else {
                mUrlEditText.setHint("http://");
            }
            // Bundle.getLong returns 0 when the key is absent, so extras without an id give 0
            // rather than -1.
            mRowId = extras.getLong("EXTRA_ID_BOOKMARK_ID");
        }
    }

    @OnClick({R.id.commit_btn, R.id.backbtnlay})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                // Taps are ignored until a response, error or login redirect sets the flag back to
                // true.
                if (isClick) {
                    isClick = false;
                    setAsBookmark();
                }
                break;
            case R.id.backbtnlay:

                finish();
                break;

            default:
                break;
        }
    }

    /**
     * @Method: setAsBookmark
     * @Description: 添加书签
     */
    private void setAsBookmark() {
        // 从登录页回来后用户已变，每次保存时重新读取
        userInfo = UserUtils.checkUserAuth(sp);
        if (userInfo != null) {
            // Stays null unless a history entry with favicon bytes is found, in which case no
            // image part is sent.
            File targetPath = null;
            try {
                // The favicon comes from the history entry for the original URL.
                HistoryBean historyBean = BookmarksProviderControl.getHistoryBean(mOriginalUrl);
                if (historyBean != null && historyBean.getmFavicon() != null) {
                    byte[] data = historyBean.getmFavicon();
                    int mFaviconSize = ApplicationUtils.getFaviconSizeForBookmarks(EditBookmarkActivity.this);
                    BaseUtils.doURLLog("----------------------" + mFaviconSize, "");

                    Drawable d = new BitmapDrawable(BitmapFactory.decodeByteArray(data, 0, data.length));

                    // scale the favicon to the bookmark icon size
                    Bitmap bm = Bitmap.createBitmap(mFaviconSize, mFaviconSize, Bitmap.Config.ARGB_4444);
                    // Draws the decoded icon stretched into a square of mFaviconSize pixels,
                    // whatever the source dimensions.
                    Canvas canvas = new Canvas(bm);
                    d.setBounds(0, 0, mFaviconSize, mFaviconSize);
                    d.draw(canvas);


                    File tempFileDir = new File(Constants.IMAGECACHEPATH);

                    // Uses one fixed file name, so each save overwrites the previous icon.
                    File tempFile = new File(tempFileDir, "favicon.jpg");

                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempFile));
                    // JPEG at quality 80 has no alpha channel, so transparent pixels of the
                    // ARGB_4444 bitmap are not kept.
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();

                    targetPath = tempFile;
                }
                // Sends the current field contents, not the values that arrived in the intent.
                uploadBookmark(targetPath, mRowId, mTitleEditText.getText().toString(), mUrlEditText.getText().toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // With no signed-in user it opens the login screen and re-enables commit, so the user
            // can save again on return.
            startActivity(new Intent(EditBookmarkActivity.this, LoginActivity.class));
            isClick = true;
        }

        // Runs on every call, in both branches, before the asynchronous upload has replied.
        BookmarksProviderControl.setSaveBookmark(EditBookmarkActivity.this, mRowId,
                mTitleEditText.getText().toString(), mUrlEditText.getText().toString());
    }

    public void uploadBookmark(File choosePicPath, long bmid, String mTitle, String mUrl) {
        if (userInfo != null) {
            RequestParams params = new RequestParams();
            //如果传递了书签id，则不传递图片
            if (bmid != -1) {
                // With an existing id the request carries mark.bmid and no image part.
                params.addBodyParameter("mark.bmid", bmid + "");
            } else {
                if (choosePicPath != null)
                    params.addBodyParameter("image", new File(choosePicPath.getPath()));
            }
            params.addBodyParameter("mark.vcid", userInfo.getVcid());
            params.addBodyParameter("mark.name", mTitle);
            params.addBodyParameter("mark.url", mUrl);
            params.addBodyParameter("appkey", Constants.APPKEY);

            // The query string comes from BaseUtils.getUrlSuffix, built from the application
            // context.
            String url = "https://sso.service.example/sso/user_addBookmark.action?" + BaseUtils.getUrlSuffix(MeAppApplication.AppContext);
            HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.POST, url, params, new HttpDataUtilsCallback<String>() {
                @Override
                public void onGetTrueDataSuccess(String result) {
                    BaseUtils.doURLLog("-----result------------------", result);
                    BaseBean baseBean = new BaseBean();
                    Gson gson = new Gson();
                    baseBean = gson.fromJson(result, BaseBean.class);
                    if (baseBean != null) {
                        // A vcret of "1" counts as success, as in the bookmark list; any other
                        // value shows the failure text.
                        if (baseBean.getVcret().equals("1")) {
                            String tips;
                            if (mRowId == -1) {
                                tips = getString(R.string.AddBookmarkActivity_success);
                            } else {
                                tips = getString(R.string.EditBookmarkActivity_success);
                            }
                            // Skips the dialog if the activity is already closing, which also
                            // leaves the result unset.
                            if (!isFinishing()) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(EditBookmarkActivity.this);
                                builder.setMessage(tips).setAutoHidden(1.5f);
                                CustomDialog sucessdialog = builder.create();
                                sucessdialog.setCanceledOnTouchOutside(true);
                                sucessdialog.show();

                                // Setting the result on dismiss means the list's onActivityResult
                                // sees RESULT_OK only after the user has seen the message.
                                sucessdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        EditBookmarkActivity.this.setResult(Activity.RESULT_OK);
                                        EditBookmarkActivity.this.finish();
                                    }
                                });

                                isClick = true;
                            }
                        } else {
                            error();
                        }
                    }
                    // Re-enables commit after any parsed or unparsed success reply.
                    isClick = true;
                }

                @Override
                public void onGetFaildDataSuccess(String result) {
                    error();
                }

                @Override
                public void onConnectFaild(String result) {
                    error();
                }
            });
        }
    }

    /**
     * Picks the add or edit failure text by mRowId and shows it through the handler as message 6.
     */
    private void error() {
        String tips;
        if (mRowId == -1) {
            tips = getString(R.string.AddBookmarkActivity_failed);
        } else {
            tips = getString(R.string.EditBookmarkActivity_failed);
        }
        Message msg = new Message();
        msg.what = 6;
        msg.obj = tips;
        handler.sendMessage(msg);
        isClick = true;
    }

    /**
     * Created with the activity, so its messages run on the main thread. Only what == 6 shows a
     * dialog; other values do nothing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // No dialog is built once the activity is finishing, so a late error does not show on
            // a closing screen.
            if (!isFinishing()) {
                CustomDialog.Builder builder = new CustomDialog.Builder(EditBookmarkActivity.this);
                switch (msg.what) {
                    case 6:
                        String tips = (String) msg.obj;
                        builder.setMessage(tips).setAutoHidden(1.5f);
                        CustomDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        isClick = true;
                        break;

                    default:
                        break;
                }
            }
        }
    };
}
