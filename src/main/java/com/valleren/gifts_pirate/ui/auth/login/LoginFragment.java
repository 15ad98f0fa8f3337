/*
 * Sign-in screen: it fills its texts from the LOGIN screen's server fields, checks email and
 * password locally, and passes them, or a Facebook LoginResult, to LoginPresenter. Facebook
 * sign-in goes through FacebookHelper with a CallbackManager created in onCreate, and the SDK
 * result reaches that manager through onActivityResult. Navigation requests are passed to the host
 * through FragmentEventListener, which is set only while the fragment is attached. Every shown
 * error also clears both inputs.
 */
package com.valleren.gifts_pirate.ui.auth.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.utils.FacebookHelper;
import com.valleren.gifts_pirate.utils.LanguageUtils;
import com.valleren.gifts_pirate.utils.StringUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class LoginFragment extends BaseFragment<LoginActions.ViewPresenter> implements LoginActions.View, FacebookHelper.FBLoginListener {

    /**
     * Keys of the LOGIN screen's fields; a field whose key matches none of these is skipped.
     */
    private final String KEY_TITLE = "auth_title_sign_in";
    private final String KEY_MESSAGE = "signin_auth_message";
    private final String KEY_EMAIL_HINT = "signin_auth_hint_email";
    private final String KEY_PASSWORD_HINT = "signin_auth_hint_password";
    private final String KEY_BUTTON_SIGN_IN = "auth_button_sign_in";
    private final String KEY_SIGN_IN_FB = "auth_button_sign_in_facebook";
    private final String KEY_FORGOT_PASS = "auth_button_forgot";
    private final String KEY_REGISTER = "auth_button_register";

    private FragmentEventListener fragmentEventListener;

    /**
     * Created in onCreate, before any Facebook login can start, so the manager exists when
     * onActivityResult forwards the SDK result to it.
     */
    private CallbackManager callbackManager;

    private EditText loginInput, passInput;

    public LoginFragment() {
        screenId = ScreenID.LOGIN;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onViewCreated(View v) {
        // Each field's value is placed by its key, so the order of the fields does not matter. If
        // several fields share a key, the last one's value is what ends up shown.
        for (MField f : MScreen.getById(screenId).getFields()) {
            switch (f.getKey()) {
                case KEY_TITLE:
                    withToolbar(toolbar -> {
                        toolbar.reset();
                        toolbar.showDisclaimer(true);
                        toolbar.showBigTitle(f.getValue(), 1);
                    });
                    break;
                case KEY_MESSAGE:
                    setText(v, R.id.auth_message, f.getValue());
                    break;
                case KEY_EMAIL_HINT:
                    setHint(v, R.id.auth_et_email, f.getValue());
                    break;
                case KEY_PASSWORD_HINT:
                    setHint(v, R.id.auth_et_password, f.getValue());
                    break;
                case KEY_BUTTON_SIGN_IN:
                    setStyledButtonText(v, R.id.auth_bt_sign_in, f.getValue());
                    break;
                case KEY_SIGN_IN_FB:
                    setStyledButtonText(v, R.id.auth_bt_sign_in_facebook, f.getValue());
                    break;
                case KEY_FORGOT_PASS:
                    setText(v, R.id.auth_bt_forgot, f.getValue());
                    break;
                case KEY_REGISTER:
                    setText(v, R.id.auth_bt_register, f.getValue());
                    break;
            }
        }
        loginInput = v.findViewById(R.id.auth_et_email);
        passInput = v.findViewById(R.id.auth_et_password);
        // Facebook sign-in is hidden for the Chinese locale
        v.<StyledButton>findViewById(R.id.auth_bt_sign_in_facebook).setVisibility(LanguageUtils.isChineseCurrentLang() ? View.GONE : View.VISIBLE);

        setClick(v, R.id.auth_bt_sign_in, view -> {
            // Nothing reaches the presenter unless checkFields passes.
            if (checkFields()) {
                withPresenter(presenter -> presenter.onLoginClick(getEmail(), getText(passInput)));
            }
        });

        // The helper takes this fragment as its listener, so the Facebook outcome comes back
        // through onSuccessLogin(LoginResult) or onFail.
        setClick(v, R.id.auth_bt_sign_in_facebook, view -> FacebookHelper.withListener(this).login(this, callbackManager));
        setClick(v, R.id.auth_bt_register, view -> withPresenter(LoginActions.ViewPresenter::onSignUpClicked));
        setClick(v, R.id.auth_bt_forgot, view -> withPresenter(LoginActions.ViewPresenter::onForgetClicked));
    }

    private boolean checkFields() {
        if (!Patterns.EMAIL_ADDRESS.matcher(getEmail()).matches()) {
            launchPopup(ErrorsFragment.get(ScreenID.LOGIN_FIELDS_ERROR, "login_fe_email_text"));
            return false;
        } else if (passInput.getText().length() == 0) {
            launchPopup(ErrorsFragment.get(ScreenID.LOGIN_FIELDS_ERROR, "login_fe_password_text"));
            return false;
        }
        return true;
    }

    /**
     * The email is read from the field on every call and passed through StringUtils.trimString, so
     * the value that is checked matches the value that is submitted.
     */
    private String getEmail() {
        return StringUtils.trimString(loginInput.getText().toString());
    }

    @Override
    protected LoginActions.ViewPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        // Only a host that implements FragmentEventListener is kept; with any other host the
        // navigation methods below do nothing.
        if (context instanceof FragmentEventListener) {
            fragmentEventListener = (FragmentEventListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        fragmentEventListener = null;
        super.onDetach();
    }

    @Override
    public void onSuccessLogin() {
        // This no-argument form is the LoginActions.View callback, while the overload that takes a
        // LoginResult is the Facebook callback.
        if (fragmentEventListener != null) {
            fragmentEventListener.goNext();
        }
    }

    @Override
    public void goSignUp() {
        if (fragmentEventListener != null) {
            fragmentEventListener.goSignUp();
        }
    }

    @Override
    public void goForget() {
        if (fragmentEventListener != null) {
            fragmentEventListener.goForget();
        }
    }

    @Override
    public void onBackPressed() {
        if (fragmentEventListener != null) {
            fragmentEventListener.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Facebook CallbackManager, which handles the ones
        // that belong to its login flow.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccessLogin(LoginResult loginResult) {
        // A successful Facebook result is handed to the presenter's onFbLoginClick; this fragment
        // does not read it.
        withPresenter(presenter -> presenter.onFbLoginClick(loginResult));
    }

    @Override
    public void onFail(FacebookException error) {
        // A Facebook failure uses the same showError path, so it also clears both inputs.
        showError(error.getMessage());
    }

    @Override
    public void showError(String message) {
        // The inputs are cleared before the base class shows the message, in both the String and
        // the Throwable form.
        clearInputs();
        super.showError(message);
    }

    @Override
    public void showError(Throwable t) {
        clearInputs();
        super.showError(t);
    }

    private void clearInputs() {
        loginInput.setText("");
        passInput.setText("");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    protected String screenName() {
        return "Login";
    }

    public interface FragmentEventListener {
        void goNext();
        void goSignUp();
        void goForget();
        void onBackPressed();
    }

}
