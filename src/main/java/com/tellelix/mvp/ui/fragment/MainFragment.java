/*
 * Hosts the card content area and a five-tab bottom bar, and turns tab taps into web navigation
 * events, login prompts or the user dialog. Tab callbacks post back, forward and home events on
 * the default EventBus. Subscribed handlers receive login, logout, sign, card and web-state events
 * and update the bar, the user dialog (built on first use) and a floating tip view. The login
 * state and the tipDismissed flag decide whether the tip comes back after card animations. Card
 * start and end events move the bar and the content area down and back, shrinking the content to
 * 60% and restoring it.
 */
package com.tellelix.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.tellelix.R;
import com.tellelix.app.UserManager;
import com.tellelix.base.BaseFragment;
import com.tellelix.mvp.contract.main.MainContractPresenter;
import com.tellelix.mvp.contract.main.MainContractView;
import com.tellelix.mvp.model.UserInfo;
import com.tellelix.mvp.model.UserPoint;
import com.tellelix.mvp.model.event.ICardEvent;
import com.tellelix.mvp.model.event.IUserEvent;
import com.tellelix.mvp.model.event.IWebEvent;
import com.tellelix.mvp.presenter.MainPresenter;
import com.tellelix.mvp.ui.activity.LogOrRegActivity;
import com.tellelix.mvp.ui.helper.CardManagerHelper;
import com.tellelix.mvp.ui.activity.UserActivity;
import com.tellelix.view.CustomDialog;
import com.tellelix.weight.BottomBarTab;
import com.tellelix.weight.SelectedBottomBar;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view side of the main presenter. mPresenter comes from BaseFragment and is filled
 * through setPresenter, so it stays null until the presenter hands itself back.
 */
public class MainFragment extends BaseFragment<MainContractPresenter> implements MainContractView {
    // tab indexes, in the order the tabs are added to the bottom bar
    public static final int TAB_BACK = 0;
    public static final int TAB_FORWARD = 1;
    public static final int TAB_USER = 2;
    public static final int TAB_TOGGLE = 3;
    public static final int TAB_HOME = 4;

    @BindView(R.id.bottomBar)
    SelectedBottomBar mBottomBar;
    @BindView(R.id.fl_content)
    FrameLayout mContentFl;
    @BindView(R.id.fl_parent)
    FrameLayout mParentFl;

    /**
     * Bar height in pixels. It is the dialog's bottom margin, so the dialog sits above the bar,
     * and it is also the distance the bar and content move down during card animations.
     */
    @BindDimen(R.dimen.bottombar_height)
    int bottomBarHeight;
    @BindView(R.id.tv_vip_tip)
    View tipView;
    /**
     * Stays null until the first toggleUserDialog call. Every method that touches the dialog's
     * content checks it for null first, so login, logout, modify and sign events arriving earlier
     * only update the bar.
     */
    ViewGroup userDialogView;
    /**
     * Built once in toggleUserDialog and reused afterwards; later calls only show or dismiss it.
     */
    DialogPlus userDialog;
    /**
     * Kept so onCardChangedEvent can write the card count into this tab.
     */
    BottomBarTab centerTab;
    /**
     * Set only when the user taps the tip. After that, the two card-animation end handlers no
     * longer bring the tip back; initBottomBar does not read it.
     */
    boolean tipDismissed;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // The first card is loaded into fl_content before the presenter exists, so CardFragment
        // cannot depend on it at creation.
        loadRootFragment(R.id.fl_content, CardFragment.newInstance());
        // The returned reference is dropped. mPresenter is read three lines later, so it must have
        // been assigned through setPresenter by then.
        new MainPresenter(getActivity(),this,this);
        bindView(rootView);
        initBottomBar();
        // Needs both the presenter and the bound views, which is why it runs after bindView and
        // initBottomBar.
        mPresenter.loadUserPoint();
        return rootView;
    }

    private void initBottomBar() {

        // The center tab is built apart from the others so its reference can be kept for the
        // card-count text.
        centerTab = new BottomBarTab(getActivity(), R.drawable.menubar_tabcenter, true);

        mBottomBar.addItem(new BottomBarTab(getActivity(), R.drawable.menubar_back), false).
                addItem(new BottomBarTab(getActivity(), R.drawable.menubar_forward), false).
                addItem(new BottomBarTab(getActivity(), R.drawable.menubar_toggle, 1), true).
                addItem(centerTab, true).
                addItem(new BottomBarTab(getActivity(), R.drawable.menubar_home), true);

        mBottomBar.setOnTabSelectedListener(new SelectedBottomBar.OnTabSelectedListener() {
            @Override
            public void onTabReselected(int position) {
                // Maps each position to one action. Back, forward and home post a web event. The
                // user tab sends a logged-out user to login and otherwise toggles the dialog. The
                // toggle tab starts CardManagerHelper.
                switch (position) {
                    case TAB_BACK:
                        postBackEvent();
                        break;
                    case TAB_FORWARD:
                        postForwardEvent();
                        break;
                    case TAB_USER:
                        if (!UserManager.getInstance().isLogin()) {
                            LogOrRegActivity.start(getActivity(), true);
                        } else {
                            toggleUserDialog();
                        }
                        break;
                    case TAB_TOGGLE:
                        CardManagerHelper.start();
                        break;
                    case TAB_HOME:
                        postHomeEvent();
                        break;
                }

            }

            @Override
            public void onTabSingleTap(int prePosition,int position) {
                // Only the user tab reacts here, with the same login-or-dialog choice as
                // onTabReselected. Taps on other positions are ignored in this callback.
                switch (position) {
                    case TAB_USER:
                        if (!UserManager.getInstance().isLogin()) {
                            LogOrRegActivity.start(getActivity(), true);
                        } else {
                            toggleUserDialog();
                        }
                        break;
                }
            }

            @Override
            public boolean onTabPreSelected(int position) {
                // Returning false blocks selecting the user tab while logged out, after the login
                // screen has been opened. Every other case, including the user tab when logged in,
                // returns true.
                switch (position) {
                    case TAB_USER:
                        if (!UserManager.getInstance().isLogin()) {
                            LogOrRegActivity.start(getActivity(), true);
                            return false;
                        } else {
                            return true;
                        }

                }
                return true;
            }
        });
        // Only on creation and only when logged out, the tip grows in after a 1000 ms delay.
        if (!UserManager.getInstance().isLogin()) {
            showTipAnimated(tipView, 1000);

        }
    }

    /**
     * Posts a payload-free event on the default bus; whatever subscribes to IWebEvent.HomeEvent
     * performs the navigation.
     */
    final void postHomeEvent() {
        EventBus.getDefault().post(new IWebEvent.HomeEvent());
    }

    /**
     * Same pattern as postHomeEvent, for going back.
     */
    final void postBackEvent() {
        EventBus.getDefault().post(new IWebEvent.BackEvent());
    }

    /**
     * Same pattern as postHomeEvent, for going forward.
     */
    final void postForwardEvent() {
        EventBus.getDefault().post(new IWebEvent.ForwardEvent());
    }

    /**
     * Tapping the floating tip opens login and marks it dismissed for the rest of this fragment's
     * life. The tip is then hidden rather than removed, so it keeps its layout space.
     */
    @OnClick(R.id.tv_vip_tip)
    public void onClick() {
        LogOrRegActivity.start(getActivity(), true);
        tipDismissed = true;
        tipView.setVisibility(View.INVISIBLE);
    }

    /**
     * On the first call it inflates and configures the dialog. Each call then flips it: if it is
     * showing it is dismissed, otherwise it is shown.
     */
    final void toggleUserDialog() {

        if (userDialog == null) {
            userDialogView = (ViewGroup) View.inflate(getContext(), R.layout.dialog_bottom, null);
            // Calling the event handlers with null fills the freshly inflated view with the
            // current user state. In the logout branch, the null event also keeps the floating tip
            // hidden.
            if (UserManager.getInstance().isLogin()) {
                onLoginEvent(null);
            } else {
                onLogoutEvent(null);
            }
            // With a bottom gravity and a margin of bottomBarHeight, the dialog rests just above
            // the bar. A back press and a cancel both clear the bar's selection so no tab stays
            // highlighted.
            userDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(new ViewHolder(userDialogView))
                    .setContentBackgroundResource(android.R.color.transparent)
                    .setMargin(0, 0, 0, bottomBarHeight)
                    .setGravity(Gravity.BOTTOM)
                    .setOnBackPressListener(new OnBackPressListener() {
                        @Override
                        public void onBackPressed(DialogPlus dialog) {

                            mBottomBar.resetSelection();
                        }
                    }).setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(DialogPlus dialog) {
                            mBottomBar.resetSelection();
                        }
                    }).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            // The sign button asks the presenter to sign. The avatar or name
                            // closes the dialog and opens UserActivity.
                            if (view.getId() == R.id.btn_user_sign) {
                                mPresenter.sign();
                            } else if (view.getId() == R.id.user_img || view.getId() == R.id.user_info_tv) {
                                dialog.dismiss();
                                UserActivity.launch(getActivity());
                            }
                            // Runs for every click in the dialog. It posts an event only when the
                            // id is one of the four share buttons.
                            share(view);
                        }
                    }).create();

        }
        if (userDialog.isShowing()) {
            userDialog.dismiss();
        } else {
            userDialog.show();
            // Selection is cleared as soon as the dialog appears, so the user tab does not stay
            // selected while the dialog is open.
            mBottomBar.resetSelection();
            // When logged out, the dialog's own tip grows in after 300 ms. The floating tip is
            // hidden in both cases, since the dialog covers its role.
            if (!UserManager.getInstance().isLogin() && userDialogView != null) {
                showTipAnimated(userDialogView.findViewById(R.id.tv_vip_tip), 300);
            }
            tipView.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Collapses the view vertically, makes it visible, then scales it back to full height over 150
     * ms after the delay. For example, with a delay of 1000, it grows between 1000 and 1150 ms.
     */
    private void showTipAnimated(View view, int delay) {
        view.setScaleY(0.f);
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).setStartDelay(delay).scaleY(1.f).setDuration(150).start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(IUserEvent.LoginEvent event) {
        // The point on the user tab marks that today's sign-in is still pending; it is set even
        // when the dialog does not exist yet.
        mBottomBar.getItem(TAB_USER).setPointView(!UserManager.getInstance().isSigned());
        if (userDialogView != null
                && UserManager.getInstance().isLogin()) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            ImageView userImg = (ImageView) userDialogView.findViewById(R.id.user_img);
            com.bumptech.glide.Glide.with(this)
                    .load(userInfo.getImgPath())
                    .dontAnimate()
                    .placeholder(R.drawable.peason_icon)
                    .into(userImg);
            TextView userInfoTv = (TextView) userDialogView.findViewById(R.id.user_info_tv);
            userInfoTv.setVisibility(View.VISIBLE);
            userDialogView.findViewById(R.id.tv_vip_tip).setVisibility(View.INVISIBLE);
            userInfoTv.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats null and "" alike, so the user name is shown whenever the
            // nickname is missing or blank.
            userInfoTv.setText(TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getUserName() : userInfo.getNickname());
            // Matches the tab point: the sign button is visible only while not signed.
            userDialogView.findViewById(R.id.btn_user_sign).setVisibility(
                    UserManager.getInstance().isSigned() ? View.INVISIBLE : View.VISIBLE);
            // Refreshes the points for the account that just logged in.
            mPresenter.loadUserPoint();
            tipView.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(IUserEvent.LogoutEvent event) {
        // The point is cleared unconditionally, since a logged-out user cannot sign.
        mBottomBar.getItem(TAB_USER).setPointView(false);
        if (userDialogView != null && !UserManager.getInstance().isLogin()) {
            ImageView userImg = (ImageView) userDialogView.findViewById(R.id.user_img);
            userImg.setImageResource(R.drawable.peason_icon);
            TextView userInfoTv = (TextView) userDialogView.findViewById(R.id.user_info_tv);

            userDialogView.findViewById(R.id.tv_vip_tip).setVisibility(View.VISIBLE);
            userInfoTv.setVisibility(View.INVISIBLE);
            // The text is set while the label is invisible. The dialog's own tip, made visible
            // just above, carries the prompt.
            userInfoTv.setText(getString(R.string.login_vip));

            userDialogView.findViewById(R.id.btn_user_sign).setVisibility(View.INVISIBLE);

            // A null event means toggleUserDialog is filling a new view right before showing the
            // dialog, so the floating tip stays hidden. A real logout event shows the tip again.
            if (event == null) {
                tipView.setVisibility(View.INVISIBLE);
            } else {
                tipView.setVisibility(View.VISIBLE);
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserEvent(IUserEvent.ModifyUserEvent event) {
        // Only the avatar and the displayed name are refreshed. The tab point and the sign button
        // are left as they were, and the placeholder differs from the one used in onLoginEvent.
        if (userDialogView != null && UserManager.getInstance().isLogin()) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            ImageView userImg = (ImageView) userDialogView.findViewById(R.id.user_img);
            com.bumptech.glide.Glide.with(this)
                    .load(userInfo.getImgPath())
                    .dontAnimate()
                    .placeholder(R.drawable.my_user)
                    .into(userImg);
            TextView userInfoTv = (TextView) userDialogView.findViewById(R.id.user_info_tv);
            userInfoTv.setText(TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getUserName() : userInfo.getNickname());
        }
    }

    /**
     * Maps four button ids to SHARE_MEDIA values; any other id leaves media null and posts
     * nothing. For example, pop_bottom_share_friend posts a ShareEvent carrying WEIXIN.
     */
    public void share(View view) {
        SHARE_MEDIA media = null;
        switch (view.getId()) {
            case R.id.pop_bottom_share_QQ:
                media = SHARE_MEDIA.QQ;
                break;
            case R.id.pop_bottom_share_friend:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.pop_bottom_share_circle:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.pop_bottom_share_weibo:
                media = SHARE_MEDIA.SINA;
                break;
        }
        if (media != null) {
            EventBus.getDefault().post(new IUserEvent.ShareEvent(media));
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardEndAnimEvent(ICardEvent.CardEndAnimEvent event) {
        // Clears the card background that onCardStartAnimEvent and onCardEndEvent set.
        mParentFl.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // The bar slides back to its resting offset in 200 ms. When the slide ends, the tip grows
        // in after 50 ms, but only if the user is logged out and has not dismissed it.
        ViewCompat.animate(mBottomBar).setDuration(200).translationY(0).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                if (!UserManager.getInstance().isLogin() && !tipDismissed) {
                    showTipAnimated(tipView, 50);
                }
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardStartAnimEvent(ICardEvent.CardStartAnimEvent event) {

        // The tip is hidden here and again when the shrink ends, so it stays out of view while the
        // content is reduced.
        tipView.setVisibility(View.INVISIBLE);
        mParentFl.setBackgroundColor(getResources().getColor(R.color.card_activity_bg));
        // The bar moves down by its own height in 300 ms.
        ViewCompat.animate(mBottomBar).setDuration(300).translationY(bottomBarHeight).start();
        // In the same 300 ms the content moves down by the bar height and shrinks to 60%, speeding
        // up as it goes. withLayer draws it on a hardware layer while it animates.
        ViewCompat.animate(mContentFl).setDuration(300).translationY(bottomBarHeight)
                .setInterpolator(new AccelerateInterpolator())
                .scaleY(0.6f)
                .scaleX(0.6f)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        tipView.setVisibility(View.INVISIBLE);
                    }
                })
                .withLayer().start();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardEndEvent(ICardEvent.CardEndEvent event) {
        // Reverses onCardStartAnimEvent. The bar and content return to offset 0 and full scale in
        // 300 ms, slowing at the end. The card background stays set until onCardEndAnimEvent
        // clears it.
        mParentFl.setBackgroundColor(getResources().getColor(R.color.card_activity_bg));
        ViewCompat.animate(mBottomBar).setDuration(300).translationY(0).start();
        ViewCompat.animate(mContentFl).setDuration(300).translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .scaleY(1).scaleX(1).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                // Uses the same condition as onCardEndAnimEvent for bringing back the tip.
                if (!UserManager.getInstance().isLogin() && !tipDismissed) {
                    showTipAnimated(tipView, 50);
                }
            }
        }).withLayer().start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchCardEvent(ICardEvent.SwitchCardEvent event) {
        // Shows the card fragment carried by the event and hides the one that was showing.
        showHideFragment(event.cardFragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardChangedEvent(ICardEvent.CardChangedEvent event) {
        // Writes the count as text, e.g. a cardCount of 3 becomes "3".
        centerTab.setCenterText("" + event.cardCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEnableEvent(IWebEvent.BackEnableEvent event) {
        // The back tab's selected state mirrors the enable flag the web side reports.
        mBottomBar.getItem(TAB_BACK).setSelected(event.enable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForwardEnableEvent(IWebEvent.ForwardEnableEvent event) {
        // Same as onBackEnableEvent, for the forward tab.
        mBottomBar.getItem(TAB_FORWARD).setSelected(event.enable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCardEvent(ICardEvent.AddCardEvent event) {
        // A position of -1 loads a card through the no-argument factory. Any other value is passed
        // to newInstance(position).
        loadRootFragment(R.id.fl_content, event.position == -1 ? CardFragment.newInstance() : CardFragment.newInstance(event.position));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(IUserEvent.SignEvent event) {
        // The point shows only when signing is supported and not yet done. For example,
        // isSign=false with isSupportSign=true shows it; every other combination hides both the
        // point and the dialog's sign button.
        boolean pointVisibile = !event.isSign && event.isSupportSign;
        mBottomBar.getItem(TAB_USER).setPointView(pointVisibile);
        if (userDialogView != null) {
            userDialogView.findViewById(R.id.btn_user_sign).
                    setVisibility(pointVisibile ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDeleteCard(ICardEvent.DeleteCardEvent event) {
        // commitAllowingStateLoss lets the removal go through even after the state has been saved,
        // at the cost that it may not survive a state restore.
        getChildFragmentManager().beginTransaction().remove(event.cardFragment).commitAllowingStateLoss();
    }


    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void showUserPoint(UserPoint userPoint, boolean isSign) {

    }

    @Override
    public void showMessage(String text) {

    }

    @Override
    protected int getWindowBackground() {
        // Resolves the transparent system color to a color int for the base class.
        return ContextCompat.getColor(getActivity(),android.R.color.transparent);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showSignSuccess() {
        // A fresh success view is inflated on each call and shown centered in a CustomDialog.
        final View view = View.inflate(getActivity(), R.layout.dialog_sign_success, null);
        new CustomDialog.Builder(getActivity())
                .setGravity(Gravity.CENTER)
                .setContentView(view)
                .create().show();

    }

    @Override
    public void showToast(String text) {
        // Short toast with the presenter's text.
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFailure(String text) {

    }

    @Override
    public void setPresenter(MainContractPresenter presenter) {
        // The presenter is expected to call this on itself; everything that uses mPresenter relies
        // on it.
        mPresenter = presenter;
    }
}
