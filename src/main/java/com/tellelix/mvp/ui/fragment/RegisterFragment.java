/*
 * Shows a registration web page and gives it a JavaScript bridge for registering, opening VIP or
 * other pages, and cancelling membership. The page calls this fragment's @JavascriptInterface
 * methods through the name meapp4. Registration goes to the presenter, which reports back through
 * onRegisterSuccess or onRegisterFailed. The presenter is created in onCreate and must be set
 * through setPresenter before onCreateView reads the URL from it; onDestroy destroys it.
 */
package com.tellelix.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tellelix.R;
import com.tellelix.app.UserManager;
import com.tellelix.base.BaseFragment;
import com.tellelix.mvp.contract.register.RegisterContractPresenter;
import com.tellelix.mvp.contract.register.RegisterContractView;
import com.tellelix.mvp.model.UserInfo;
import com.tellelix.mvp.presenter.RegisterPresenter;
import com.tellelix.mvp.ui.activity.UserWebActivity;
import com.tellelix.view.dialog.LoadingDialog;
import com.tellelix.view.webView.MeWebView;

public class RegisterFragment extends BaseFragment<RegisterContractPresenter> implements RegisterContractView {

    /**
     * A private presenter separate from the inherited mPresenter; every call in this fragment uses
     * this field.
     */
    private RegisterContractPresenter presenter;
    private MeWebView webView;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reference is not kept. onCreateView reads presenter, so setPresenter must already
        // have run.
        new RegisterPresenter(getActivity(),this,this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is the web view itself, and it is returned as the fragment's view.
        webView =   (MeWebView) inflater.inflate(R.layout.fragment_register, container, false);
        // Only methods marked @JavascriptInterface can be called from the page's scripts, through
        // the meapp4 object.
        webView.addJavascriptInterface(this,"meapp4");
        String url = presenter.getRegisterUrl();
        webView.loadUrl(url);
        // Created here so the register callbacks can dismiss it; they need onCreateView to have
        // run first.
        loadingDialog = new LoadingDialog(getContext());
        return webView;
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

    }

    @Override
    public void showRegisterMessage(String msg) {

    }

    @Override
    public void setPresenter(RegisterContractPresenter presenter) {
        this.presenter = presenter;
    }

    @JavascriptInterface
    public void register(String userName,String pwd) {
        presenter.register(userName,pwd);
    }

    @JavascriptInterface
    public void toVipPage(){
        UserWebActivity.goVipPager(getActivity());
    }

    @JavascriptInterface
    public void toPage(String url){
        UserWebActivity.start(getActivity(),url,null);
    }

    @Override
    public void onRegisterSuccess(UserInfo userInfo) {
        // On success the loading dialog closes and the hosting activity finishes.
        loadingDialog.dismissLoading();
        getActivity().finish();
    }

    @Override
    public void onRegisterFailed(String msg) {
        loadingDialog.dismissLoading();
        // On failure the page stays open and the presenter's message is shown in a toast.
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void cancelMember(){
        UserManager.getInstance().cancelMember();
        Toast.makeText(getActivity(),"退订成功",Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base class has finished its own teardown.
        presenter.destroy();
    }
}
