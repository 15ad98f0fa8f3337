/*
 * Shows an error screen whose title, message and button come from server-provided MScreen fields,
 * chosen either by a screen id or by a raw error message. The static get factories fill the
 * argument Bundle, and onViewCreated reads it once. It matches each field key of the screen
 * against known keys and sets the title and message. It wires the button bt, or the side buttons
 * btLeft and btRight in the share-not-complete flow, to go back, retry through a
 * ShareApp.ButtonsListener, finish the activity, clear the user and restart, or open login. A
 * message with no matching screen opens MessageFragment instead.
 */
package com.valleren.gifts_pirate.ui.base.errors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.audio.AudioManager;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.SplashActivity;
import com.valleren.gifts_pirate.ui.auth.login.LoginActivity;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.fragments.MessageFragment;
import com.valleren.gifts_pirate.ui.request.share.ShareApp;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.StarterActivity;
import com.valleren.gifts_pirate.utils.UtilUser;

import java.util.List;

public class ErrorsFragment extends BaseFragment<Actions.ViewPresenter> {
    /**
     * These public keys name validation messages. A caller passes one as the key argument of get
     * so that only that field's text is shown.
     */
    public static final String KEY_LOGIN_EMAIL_NOT_VALID = "login_fe_email_text";
    public static final String KEY_LOGIN_PASSWORD_EMPTY = "login_fe_password_text";
    public static final String KEY_REGISTER_EMAIL_NOT_VALID = "register_fe_email_text";
    public static final String KEY_REGISTER_FIELD_EMPTY = "register_fe_name_text";
    public static final String KEY_REGISTER_NOT_SEEMS_PASSWORD = "register_fe_passwords_text";
    /**
     * Argument Bundle keys. KEY_ID and KEY_MESSAGE select the branch taken in onViewCreated.
     */
    private static final String KEY_ID = "KEY_ID";
    private static final String KEY_KEY = "KEY_KEY";
    private static final String KEY_NAME_FIELD = "KEY_NAME_FIELD";
    private static final String KEY_MESSAGE = "KEY_MESSAGE";
    /**
     * These raw error texts are matched exactly, and with case, against the message argument to
     * pick a screen.
     */
    private static final String ERROR_INCORRECT_EMAIL_OR_PASSWORD = "Incorrect email or password";
    private static final String ERROR_USER_ALREADY_EXISTS = "Username already exists";
    private static final String ERROR_EMAIL_DOES_NOT_EXISTS = "This email was not found";
    private static final String ERROR_USER_EMAIL_ALREADY_EXISTS = "User is this email exist please login";
    private static final String ERROR_EMAIL_NOT_VALID_YANDEX_ACCOUNT = "email not valid for yandex account";
    /**
     * Field keys inside the screens that are picked by a raw error message.
     */
    private static final String ERROR_INCORRECT_EMAIL_OR_PASSWORD_MESSAGE = "api_login_ieop_body";
    private static final String ERROR_INCORRECT_EMAIL_OR_PASSWORD_BUTTON = "api_login_ieop_ok_button";
    private static final String ERROR_INCORRECT_EMAIL_OR_PASSWORD_TITLE = "api_login_ieop_title";
    private static final String ERROR_EMAIL_DOES_NOT_EXISTS_MESSAGE = "reset_password_text";
    private static final String ERROR_EMAIL_DOES_NOT_EXISTS_BUTTON = "reset_password_button";
    private static final String ERROR_EMAIL_DOES_NOT_EXISTS_TITLE = "reset_password_title";
    private static final String ERROR_USER_ALREADY_EXISTS_MESSAGE = "register_exists_text";
    private static final String ERROR_USER_ALREADY_EXISTS_BUTTON = "register_exists_button";
    private static final String ERROR_USER_ALREADY_EXISTS_TITLE = "register_exists_title";
    private static final String ERROR_EMAIL_NOT_VALID_YANDEX_ACCOUNT_MESSAGE = "rewards_yee_body";
    private static final String ERROR_EMAIL_NOT_VALID_YANDEX_ACCOUNT_BUTTON = "rewards_yee_ok_button";
    private static final String ERROR_EMAIL_NOT_VALID_YANDEX_ACCOUNT_TITLE = "rewards_yee_title";
    /**
     * Used as the button key on the no-internet screen and as the field key that sound() looks up
     * in the BUTTONS screen.
     */
    private static final String KEY_BUTTON = "ok";
    /**
     * Field keys of screens chosen by id. Any key not listed here is ignored by the loop in
     * onViewCreated.
     */
    private static final String KEY_TITLE = "rewards_ecl_title";
    private static final String KEY_BODY = "rewards_ecl_body";
    private static final String KEY_BTN = "rewards_ecl_ok_button";
    private static final String KEY_FORGOT_TITLE = "forgot_fe_title";
    private static final String KEY_FORGOT_BODY = "forgot_fe_email_text";
    private static final String KEY_FORGOT_BTN = "forgot_fe_ok_button";
    private static final String KEY_TITLE_EMAIL = "rewards_ee_title";
    private static final String KEY_BODY_EMAIL = "rewards_ee_email_text";
    private static final String KEY_BTN_EMAIL = "rewards_ee_ok_button";
    private static final String KEY_LOGIN_TITLE = "login_fe_title";
    private static final String KEY_LOGIN_BTN = "login_fe_ok_button";
    private static final String KEY_REGISTER_TITLE = "register_fe_title";
    private static final String KEY_REGISTER_BTN = "register_fe_ok_button";
    private static final String KEY_SHARE_NOT_COMPLETE_TITLE = "popup_snc_title";
    private static final String KEY_SHARE_NOT_COMPLETE_BODY = "popup_snc_body";
    private static final String KEY_SHARE_NOT_COMPLETE_BTN_OK = "popup_snc_ok_button";
    private static final String KEY_SHARE_NOT_COMPLETE_BTN_TRY_AGAIN = "popup_snc_tryagain_button";
    private static final String KEY_SHARE_NOT_COMPLETE_BTN_CANCEL = "popup_snc_cancel_button";
    private static final String KEY_GENERIC_TITLE = "gem_title";
    private static final String KEY_GENERIC_BODY = "gem_body";
    private static final String KEY_GENERIC_BTN = "gem_ok_button";
    private static final String KEY_FRAUD_ACTIVITY_TITLE = "fam_title";
    private static final String KEY_FRAUD_ACTIVITY_BODY = "fam_body";
    private static final String KEY_FRAUD_ACTIVITY_BTN = "fam_ok_button";
    private static final String KEY_NO_INTERNET_TITLE = "no_internet_title";
    private static final String KEY_NO_INTERNET_BODY = "no_internet_body";
    private static final String KEY_NO_INTERNET_BTN = "no_internet_btn";
    private static final String KEY_SESSION_HAS_EXPIRED_BODY = "api_she_body";
    private static final String KEY_SESSION_HAS_EXPIRED_BTN = "api_she_ok_button";
    /**
     * Held only in this instance, not in the argument Bundle. When it is null, the retry buttons
     * go back and the cancel buttons just go back.
     */
    private ShareApp.ButtonsListener buttonsListener;
    /**
     * Set to true when a KEY_BTN_EMAIL field is seen. Nothing in this class sets it back to false.
     */
    private boolean isRegisterBtn;

    public void setButtonsListener(ShareApp.ButtonsListener buttonsListener) {
        this.buttonsListener = buttonsListener;
    }

    /**
     * Screen id only, with no validation key and no listener.
     */
    public static ErrorsFragment get(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        ErrorsFragment fragment = new ErrorsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is stored on the instance; only the id goes into the arguments.
     */
    public static ErrorsFragment get(int id, ShareApp.ButtonsListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        ErrorsFragment fragment = new ErrorsFragment();
        fragment.setArguments(bundle);
        fragment.setButtonsListener(listener);
        return fragment;
    }

    /**
     * The key picks which validation field's text is written into the message.
     */
    public static ErrorsFragment get(int id, String key) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        bundle.putString(KEY_KEY, key);
        ErrorsFragment fragment = new ErrorsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * There is no KEY_ID here, so onViewCreated takes the raw-message branch.
     */
    public static ErrorsFragment get(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        ErrorsFragment fragment = new ErrorsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * nameField replaces the quoted text in the KEY_REGISTER_FIELD_EMPTY message.
     */
    public static ErrorsFragment get(int id, String key, String nameField) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        bundle.putString(KEY_KEY, key);
        bundle.putString(KEY_NAME_FIELD, nameField);
        ErrorsFragment fragment = new ErrorsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With null arguments, nothing is rendered and only the keyboard and progress view are
        // hidden.
        Bundle args = getArguments();

        if (args != null) {
            // KEY_ID is checked before KEY_MESSAGE. None of the factories sets both.
            if (args.containsKey(KEY_ID)) {
                // Stored in the inherited screenId field before the screen lookup.
                screenId = args.getInt(KEY_ID);
                MScreen screen = MScreen.getById(screenId);
                // A missing screen, or the NO_INTERNET screen, shows the built-in no-internet text.
                // The button goes back only when checkInternet() passes, so tapping while offline
                // keeps this screen.
                if (screen == null || screenId == ScreenID.NO_INTERNET) {
                    setText(view, R.id.title, "Whoops!");
                    setText(view, R.id.message, "Please connect to the Internet to continue using app!");
                    // Passes the constant "ok" key rather than a field value, because no screen
                    // fields are used here.
                    updateButton(view, R.id.bt, KEY_BUTTON, v -> {
                        sound();
                        if (App.getApp().checkInternet()) {
                            onBackPressed();
                        }
                    });
                } else {
                    // This is the default handler, set before the loop. Cases below register
                    // handlers on the same button in the order their fields arrive.
                    setClick(view, R.id.bt, v -> onBackPressed());
                    // Defaults to "", so the validation cases match nothing when no key was
                    // passed, and equals is never called on null.
                    String key = args.getString(KEY_KEY, "");
                    for (MField field : screen.getFields()) {
                        String realKey = field.getKey();
                        String realValue = field.getValue();

                        // Several keys share a case, so a screen that carries more than one of
                        // them is written in field order.
                        switch (realKey) {
                            case KEY_LOGIN_TITLE:
                            case KEY_REGISTER_TITLE:
                            case KEY_FORGOT_TITLE:
                            case KEY_TITLE:
                            case KEY_TITLE_EMAIL:

                            case KEY_GENERIC_TITLE:
                            case KEY_FRAUD_ACTIVITY_TITLE:
                            case KEY_NO_INTERNET_TITLE:
                                setText(view, R.id.title, realValue);
                                break;

                            case KEY_BTN_EMAIL:
                                // Recorded for isRegisterBtn, then handled like the other
                                // single-button keys.
                                isRegisterBtn = true;
                                // falls through to the common button setup
                            case KEY_LOGIN_BTN:
                            case KEY_REGISTER_BTN:
                            case KEY_FORGOT_BTN:
                            case KEY_BTN:

                            case KEY_GENERIC_BTN:
                            case KEY_FRAUD_ACTIVITY_BTN:
                            case KEY_NO_INTERNET_BTN:
                                // Retries through the listener when one is set, otherwise goes
                                // back.
                                updateButton(view, R.id.bt, realValue, v -> {
                                    if (buttonsListener != null) buttonsListener.onTryAgainClick();
                                    else onBackPressed();
                                });
                                break;

                            // Besides the text, this case replaces the button handler: the tap
                            // sets RESULT_FIRST_USER on the host activity and finishes it. A
                            // detached fragment does nothing.
                            case KEY_BODY:
                                setText(view, R.id.message, realValue);
                                setClick(view, R.id.bt, v -> {
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.setResult(Activity.RESULT_FIRST_USER);
                                        activity.finish();
                                    }
                                });
                                break;

                            case KEY_BODY_EMAIL:
                            case KEY_FORGOT_BODY:

                            case KEY_GENERIC_BODY:
                            case KEY_FRAUD_ACTIVITY_BODY:
                            case KEY_NO_INTERNET_BODY:
                                setText(view, R.id.message, realValue);
                                break;

                            // Same effect as the body cases above, kept as its own case.
                            case KEY_SESSION_HAS_EXPIRED_BODY:
                                setText(view, R.id.message, realValue);
                                break;

                            case KEY_SHARE_NOT_COMPLETE_TITLE:
                                setText(view, R.id.title, realValue);
                                break;

                            case KEY_SHARE_NOT_COMPLETE_BODY:
                                setText(view, R.id.message, realValue);
                                break;

                            case KEY_SHARE_NOT_COMPLETE_BTN_OK:
                                // super.onBackPressed() resolves to BaseFragment's method, since
                                // this class does not override it. From trivia, a tap plays the
                                // button sound and goes back.
                                if (Preferences.isShareFromTrivia()) {
                                    updateButton(view, R.id.bt, realValue, v -> {
                                        sound();
                                        super.onBackPressed();
                                    });
                                } else {
                                    // Outside trivia, a tap goes back first and then asks the
                                    // listener to retry.
                                    updateButton(view, R.id.bt, realValue, v -> {
                                        super.onBackPressed();
                                        if (buttonsListener != null) buttonsListener.onTryAgainClick();
                                    });
                                }
                                break;

                            case KEY_SHARE_NOT_COMPLETE_BTN_TRY_AGAIN:
                                // The side buttons appear only after a successful share in the
                                // request flow that did not come from trivia. In that case bt is
                                // hidden and btLeft takes the retry action; otherwise this field
                                // is ignored and bt stays.
                                if (Preferences.isSuccessfulShareAfterRequestFlow() && !Preferences.isShareFromTrivia()) {
                                    setVisibility(view, R.id.bt, false);
                                    setVisibility(view, R.id.btLeft, true);
                                    updateButton(view, R.id.btLeft, realValue, v -> {
                                        super.onBackPressed();
                                        if (buttonsListener != null)
                                            buttonsListener.onTryAgainClick();
                                    });
                                }
                                break;

                            case KEY_SHARE_NOT_COMPLETE_BTN_CANCEL:
                                // Same condition as the try-again case. Here btRight is shown and
                                // reports onCancelClick after going back.
                                if (Preferences.isSuccessfulShareAfterRequestFlow() && !Preferences.isShareFromTrivia()) {
                                    setVisibility(view, R.id.bt, false);
                                    setVisibility(view, R.id.btRight, true);
                                    updateButton(view, R.id.btRight, realValue, v -> {
                                        super.onBackPressed();
                                        if (buttonsListener != null) buttonsListener.onCancelClick();
                                    });
                                }
                                break;

                            case KEY_SESSION_HAS_EXPIRED_BTN:
                                // Clears the stored user data and then starts SplashActivity
                                // through launchTask.
                                updateButton(view, R.id.bt, realValue, v -> {
                                    UtilUser.clearUserData();
                                    launchTask(SplashActivity.class);
                                });
                                break;
                            // Only the field whose key equals the passed key sets the message. For
                            // example, get(id, KEY_LOGIN_EMAIL_NOT_VALID) shows the
                            // login_fe_email_text value and skips the password-empty text.
                            case KEY_REGISTER_NOT_SEEMS_PASSWORD:
                            case KEY_LOGIN_PASSWORD_EMPTY:
                            case KEY_REGISTER_EMAIL_NOT_VALID:
                            case KEY_LOGIN_EMAIL_NOT_VALID:
                                if (key.equals(realKey)) {
                                    setText(view, R.id.message, realValue);
                                }
                                break;
                            case KEY_REGISTER_FIELD_EMPTY:
                                if (key.equals(realKey)) {
                                    // Keeps both quote marks and swaps only the text between them.
                                    // For example, Field "Name" is empty with nameField Email
                                    // gives Field "Email" is empty. The value needs at least two
                                    // double quotes; with fewer, closeQuote is -1 and substring
                                    // throws StringIndexOutOfBoundsException.
                                    int openQuote = realValue.indexOf('"');
                                    int closeQuote = realValue.indexOf('"', openQuote + 1);
                                    realValue = realValue.substring(0, openQuote + 1)
                                            + args.getString(KEY_NAME_FIELD, "")
                                            + realValue.substring(closeQuote, realValue.length());
                                    setText(view, R.id.message, realValue);
                                }
                                break;
                        }
                    }
                    // Cleared after the loop, so the checks above see the value from before this
                    // screen. The missing-screen and NO_INTERNET path leaves it unchanged.
                    Preferences.setShareFromTrivia(false);
                }
            } else if (args.containsKey(KEY_MESSAGE)) {
                String message = args.getString(KEY_MESSAGE);
                if (message != null) {
                    MScreen messageScreen = null;
                    // Any text that is not listed leaves messageScreen null, and so does a listed
                    // text whose screen id is not found.
                    switch (message) {
                        case ERROR_INCORRECT_EMAIL_OR_PASSWORD:
                            messageScreen = MScreen.getById(ScreenID.INCORRECT_EMAIL_OR_PASSWORD);
                            break;
                        case ERROR_USER_ALREADY_EXISTS:
                        case ERROR_USER_EMAIL_ALREADY_EXISTS:
                            messageScreen = MScreen.getById(ScreenID.USER_ALREADY_EXISTS);
                            break;
                        case ERROR_EMAIL_DOES_NOT_EXISTS:
                            messageScreen = MScreen.getById(ScreenID.EMAIL_DOES_NOT_EXISTS);
                            break;
                        case ERROR_EMAIL_NOT_VALID_YANDEX_ACCOUNT:
                            messageScreen = MScreen.getById(ScreenID.EMAIL_IS_NOT_VALID_YANDEX);
                            break;
                    }
                    if (messageScreen == null) {
                        // Falls back to MessageFragment with the raw text. This fragment's own
                        // views are not filled in.
                        launchFragmentInStack(MessageFragment.get(0, "", message));
                    } else {
                        for (MField field : messageScreen.getFields()) {
                            String key = field.getKey();
                            // Keys that are not listed are ignored. The title, message and button
                            // of the four matched screens share these cases.
                            switch (key) {
                                case ERROR_INCORRECT_EMAIL_OR_PASSWORD_TITLE:
                                case ERROR_EMAIL_DOES_NOT_EXISTS_TITLE:
                                case ERROR_USER_ALREADY_EXISTS_TITLE:
                                case ERROR_EMAIL_NOT_VALID_YANDEX_ACCOUNT_TITLE:
                                    setText(view, R.id.title, field.getValue());
                                    break;
                                case ERROR_INCORRECT_EMAIL_OR_PASSWORD_MESSAGE:
                                case ERROR_EMAIL_DOES_NOT_EXISTS_MESSAGE:
                                case ERROR_USER_ALREADY_EXISTS_MESSAGE:
                                case ERROR_EMAIL_NOT_VALID_YANDEX_ACCOUNT_MESSAGE:
                                    setText(view, R.id.message, field.getValue());
                                    break;
                                case ERROR_INCORRECT_EMAIL_OR_PASSWORD_BUTTON:
                                case ERROR_USER_ALREADY_EXISTS_BUTTON:
                                case ERROR_EMAIL_NOT_VALID_YANDEX_ACCOUNT_BUTTON:
                                    updateButton(view, R.id.bt, field.getValue(), v -> onBackPressed());
                                    break;
                                case ERROR_EMAIL_DOES_NOT_EXISTS_BUTTON:
                                    // The email-not-found button opens login with SIGN_UP set to
                                    // true instead of going back.
                                    updateButton(view, R.id.bt, field.getValue(), v -> launchLoginActivity(true));
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Runs on every path, including null arguments and the MessageFragment fallback.
        hideKeyboard();
        hideProgressView();
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it starts StarterActivity, passing the
     * LoginActivity class under CLAZZ and an inner intent that carries SIGN_UP under INTENT.
     */
    private void launchLoginActivity(boolean signUp) {
        FragmentActivity activity = getActivity();
        if (activity != null) {

            Intent extraIntent = new Intent()
                    .putExtra("SIGN_UP", signUp);

            Intent intent = new Intent(activity, StarterActivity.class)
                    .putExtra("CLAZZ", LoginActivity.class)
                    .putExtra("INTENT", extraIntent);

            launchIntent(intent);
        }
    }

    /**
     * Plays the button sound from the BUTTONS screen's "ok" field, using its first subfield's value
     * as the URL. A missing screen or a null field list plays nothing. An "ok" field with no
     * subfields makes get(0) throw.
     */
    private static void sound() {
        MScreen screen = MScreen.getById(ScreenID.BUTTONS);
        if (screen != null) {
            List<MField> fields = screen.getFields();
            if (fields != null) {
                for (MField field : fields) {
                    if (KEY_BUTTON.equals(field.getKey())) {
                        AudioManager.playButtonSoundURL(field.getSubFields().get(0).getValue());
                    }
                }
            }
        }
    }

    /**
     * Reports whether the last rendered screen carried a KEY_BTN_EMAIL field, and stays true once
     * it has been set.
     */
    public boolean isRegisterBtn() {
        return isRegisterBtn;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.errors_fragment;
    }
}
