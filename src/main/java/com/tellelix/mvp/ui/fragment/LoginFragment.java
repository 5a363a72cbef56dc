/*
 * Shows the login form, passes checked credentials to a LoginPresenter, and reacts to its success
 * or failure callbacks. onCreate builds a LoginPresenterImpl with this fragment as its view. The
 * presenter is stored through setPresenter and detached in onDestroy. onCreateView wires the
 * fields and a loading dialog; the dialog is shown once login is requested and dismissed in either
 * callback. On success the host activity is finished.
 */
package com.tellelix.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tellelix.R;
import com.tellelix.base.BaseFragment;
import com.tellelix.mvp.contract.login.LoginPresenter;
import com.tellelix.mvp.contract.login.LoginView;
import com.tellelix.mvp.model.UserInfo;
import com.tellelix.mvp.presenter.LoginPresenterImpl;
import com.tellelix.mvp.ui.activity.ForgetPwdActivity;
import com.tellelix.view.dialog.LoadingDialog;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment<LoginPresenter> implements View.OnClickListener, LoginView {

    private EditText accountEdit;
    private EditText pwdEdit;
    private Button commitButton;
    private ImageView pwdToggle;

    /**
     * Kept in this class's own field. submitLogin and onDestroy dereference it, so setPresenter
     * must have been called first.
     */
    private LoginPresenter presenter;
    private LoadingDialog loadingDialog;

    public LoginFragment() {
    }


    public static LoginFragment newInstance(boolean isFirst) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFirst", isFirst);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoginPresenterImpl(getActivity(), this, this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Falls back to false when the key is absent. getArguments itself is not null-checked, so
        // the fragment must come from newInstance.
        boolean isFirst = getArguments().getBoolean("isFirst", false);
        // INVISIBLE rather than GONE, so the hidden skip link still keeps its space in the layout.
        rootView.findViewById(R.id.tv_login_skip).setVisibility(isFirst ? View.VISIBLE : View.INVISIBLE);
        accountEdit = (EditText) rootView.findViewById(R.id.et_account);
        pwdEdit = (EditText) rootView.findViewById(R.id.et_pwd);
        commitButton = (Button) rootView.findViewById(R.id.commit_btn);
        pwdToggle = (ImageView) rootView.findViewById(R.id.pwd_showorhide);
        rootView.findViewById(R.id.forgetpassword_tv).setOnClickListener(this);
        pwdToggle.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setMessage("登录中");
        return rootView;
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_showorhide:
                // The toggle's selected state tracks whether the password is shown. Selected means
                // plain text via HideReturnsTransformationMethod; unselected restores masking.
                if (v.isSelected()) {
                    v.setSelected(false);
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    v.setSelected(true);
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.forgetpassword_tv:
                ForgetPwdActivity.start(getActivity());
                break;
            case R.id.commit_btn:
                submitLogin();
                break;
        }

    }

    private void submitLogin() {
        // Neither input is trimmed, so spaces count toward being non-empty and toward the length
        // check.
        String account = accountEdit.getText().toString();
        String password = pwdEdit.getText().toString();
        // Checks run in order and only the first failure is reported: empty account, empty
        // password, then fewer than six characters. For example, a 5-character password shows the
        // pwd_empty_tip message.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getActivity(), getString(R.string.username_empty_tip), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), getString(R.string.hint_pwd), Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(getActivity(), getString(R.string.pwd_empty_tip), Toast.LENGTH_SHORT).show();
        } else {
            presenter.login(account, password);
            loadingDialog.show();
         }
    }


    @Override
    public void onLoginSuccess(UserInfo info) {
        loadingDialog.dismiss();
        // Finishing the host activity closes the whole login screen, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onLoginFailed(String desc) {
        loadingDialog.dismiss();
        Toast.makeText(getActivity(),desc,Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. No null check guards presenter here, so it must already be
        // set.
        presenter.detach();
    }
}
