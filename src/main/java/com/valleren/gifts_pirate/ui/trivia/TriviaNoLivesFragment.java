/*
 * Shows the screen the player sees once trivia lives run out, with three ways forward. They can
 * watch an ad, share the app through Facebook, email, SMS or a chooser, or close the screen. A
 * finished ad calls resetLives(false), which tells the host activity to reset lives right away. A
 * successful Facebook share, or a return from an email, SMS or chooser share, calls
 * resetLives(true), which first opens the SHARE_DIALOG_SHARE additional screen. The host is
 * reached through the Actions interface, so each of these steps does nothing to lives without a
 * host.
 */
package com.valleren.gifts_pirate.ui.trivia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ads.settings.AdsEvent;
import com.valleren.gifts_pirate.ads.settings.AdsEvents;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.additional.AdvertisementActivity;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.dialogs.ShareDialogFragment;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.utils.FacebookHelper;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.Toaster;
import com.valleren.gifts_pirate.utils.Utils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class TriviaNoLivesFragment
        extends BaseFragment<com.valleren.gifts_pirate.ui.base.interfaces.Actions.ViewPresenter> {

    /**
     * The host activity must implement this for lives, audio and the share dialog to work.
     */
    public interface Actions {
        void resetLives();
        void resumeAudio();
        void showDialogFragmentForShare(DialogFragment df);
    }

    /**
     * Created anew for each share click, and released after one non-ad activity result is
     * forwarded to it.
     */
    CallbackManager faceBookCallbackManager;

    private Actions actions = null;

    /**
     * Set before email, SMS or chooser sharing is launched, and consumed in the next onStart,
     * which is when the user comes back from the other app.
     */
    boolean flagNeedToAddLives = false;

    /**
     * The screen id is set in the constructor.
     */
    public TriviaNoLivesFragment() {
        this.screenId = ScreenID.TRIVIA_NO_MORE_LIVES;
    }

    @Override protected int getLayoutResId() { return R.layout.dialog_trivia_no_lives; }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Actions) this.actions = (Actions) context;
    }

    @Override public void onDetach() {
        actions = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(final View v) {
        // The toolbar is hidden while this screen shows.
        hideToolbar(true);

        setText(v, R.id.headerText, R.string.trivia_nml_header);
        setClick(v, R.id.bt, (btn) -> closeTriviaNoLivesFragmentThroughClick());
        // Does nothing if the fragment is not added or no ad event is stored under the
        // TRIVIA_NO_MORE_LIVES name.
        setClick(v,R.id.watchAD, (btn) -> {
            if(!isAdded()){
                return;
            }
            AdsEvent adsEvent = Database.getAdsEventByName(AdsEvents.TRIVIA_NO_MORE_LIVES.getName());
            if(adsEvent != null) {
                Intent i = AdvertisementActivity.get(btn.getContext(), 0, adsEvent.getProviderName(),
                        adsEvent.getPlacementType());
                // Request code 100 is what onActivityResult checks to tell an ad result apart from
                // others.
                startActivityForResult(i, 100);
            }
        });
        // Without a host the share dialog is never built, since it is shown through actions.
        setClick(v, R.id.shareApp, (b) -> {
            if (actions == null) return;
            faceBookCallbackManager = CallbackManager.Factory.create();

            final ShareDialogFragment frag = new ShareDialogFragment();
            frag.setShareDialogListener(new ShareDialogFragment.ShareDialogListener() {
                @Override
                public void onFbClick(String message, String link) {
                    // A share callback can arrive after the screen is closing or detached, so
                    // those cases are skipped.
                    if (isFinishing() || !isAdded()) return;
                    FacebookHelper.withShareListener(new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            // Only a successful Facebook share records the trivia share flag.
                            // Cancel and error show the SHARE_NOT_COMPLETE error popup instead.
                            Preferences.setShareFromTrivia(true);
                            resetLives(true);
                        }

                        @Override
                        public void onCancel() {
                            launchPopup(ErrorsFragment.get(ScreenID.SHARE_NOT_COMPLETE));
                        }

                        @Override
                        public void onError(FacebookException error) {
                            launchPopup(ErrorsFragment.get(ScreenID.SHARE_NOT_COMPLETE));
                        }
                    }, faceBookCallbackManager)
                            .share(TriviaNoLivesFragment.this, message, link, FacebookHelper.getFBShareLink(link));
                }

                @Override
                public void onEmailClick(String header, String content, String link) {
                    flagNeedToAddLives = true;
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + link))
                            .putExtra(Intent.EXTRA_SUBJECT, header)
                            .putExtra(Intent.EXTRA_TEXT, content);

                    Utils.launchIntentSafe(getContext(), intent, ()-> Toaster.show("We could not share via SMS/Email, because you don't have any program for it. Please install SMS/Email/Whatsapp and try again."));
                }

                @Override
                public void onSmsClick(String header) {
                    flagNeedToAddLives = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", "", null))
                            .putExtra("sms_body", header);

                    Utils.launchIntentSafe(getContext(), intent, ()-> Toaster.show("We could not share via SMS, because you don't have any program for it. Please install app for SMS and try again."));
                }

                @Override
                public void onWhatsAppClick(String header, String content) {
                    flagNeedToAddLives = true;
                    Intent intent = Intent.createChooser(new Intent(Intent.ACTION_SEND)
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_SUBJECT, header)
                            .putExtra(Intent.EXTRA_TEXT, content), header);

                    Utils.launchIntentSafe(getContext(), intent, ()-> Toaster.show("We could not share via SMS/Email/Whatsapp, because you don't have any program for it. Please install SMS/Email/Whatsapp and try again."));
                }
            });
            // Audio is resumed whenever the share dialog is dismissed, whether or not anything was
            // shared.
            frag.setDismissListener(dialog -> {
                if (actions != null) {
                    actions.resumeAudio();
                }
            });
            actions.showDialogFragmentForShare(frag);
        });
    }

    /**
     * Runs every time the fragment starts, so the flag must be cleared before resetting lives to
     * avoid a second reset on the next start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (flagNeedToAddLives) {
            flagNeedToAddLives = false;
            resetLives(true);
        }
    }

    /**
     * Any result for request 100 resets lives at once, whatever the resultCode is.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            resetLives(false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Other results are handed to the Facebook callback manager once, which then drops it.
            // A later result with no share in progress is ignored here.
            if (faceBookCallbackManager != null) {
                faceBookCallbackManager.onActivityResult(requestCode, resultCode, data);
                faceBookCallbackManager = null;
            }
        }
    }

    /**
     * true shows additional screen SHARE_DIALOG_SHARE and resets lives in its callback. false
     * resets lives right away. Both do nothing to lives without a host.
     */
    final void resetLives(boolean needToSendPromotionCode) {
        // The reset runs inside the additional screen's callback, so lives change only after that
        // screen hands control back.
        if (needToSendPromotionCode) {
            launchAdditional(ScreenID.SHARE_DIALOG_SHARE,
                    () -> {
                        if (actions != null) actions.resetLives();
                    }
            , true);
        } else {
            if (actions != null){
                actions.resetLives();
            }
        }
    }

    /**
     * Back does the same as the close button: it stacks the close screen instead of leaving.
     */
    @Override
    public void onBackPressed() {
        closeTriviaNoLivesFragmentThroughClick();
    }

    private void closeTriviaNoLivesFragmentThroughClick() {
        launchFragmentInStack(new TriviaCloseFragment());
    }
}
