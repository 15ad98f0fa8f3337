/*
 * Drives a prompt that asks the user to share the app, rate it or watch a video ad, chosen by the
 * type passed in. onYesClick branches on that type. Share opens a dialog whose Facebook, email,
 * SMS and plain-text choices each start a Facebook share or an intent. Rate opens a rating dialog
 * that sends high ratings to the store and low ones to a support email. Video shows an ad through
 * AdsManager. Starting an external activity or finishing a Facebook share sets flowLaunched, and
 * the next onStart or onActivityResult clears it and reports the type to the view through
 * onTypeCropped.
 */
package com.valleren.gifts_pirate.ui.request.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ads.AdsListener;
import com.valleren.gifts_pirate.ads.AdsManager;
import com.valleren.gifts_pirate.database.additional.ScreenAdditional;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.valleren.gifts_pirate.ui.base.dialogs.RateDialogFragment;
import com.valleren.gifts_pirate.ui.base.dialogs.ShareDialogFragment;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.AdActions;
import com.valleren.gifts_pirate.utils.Action;
import com.valleren.gifts_pirate.utils.FacebookHelper;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.Toaster;
import com.valleren.gifts_pirate.utils.events.EventLogger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class ShareAppPresenter extends BasePresenter<ShareApp.View, ShareApp.Model>
        implements ShareApp.ViewPresenter, ShareApp.ModelPresenter, FacebookCallback<Sharer.Result>, ShareApp.ButtonsListener {

    /**
     * One of ShareApp.TYPE_SHARE, TYPE_RATE or TYPE_VIDEO; it picks the texts and config in
     * initTexts and the branch taken in onYesClick.
     */
    private int type;
    /**
     * Screen config id returned by getConfigId. initTexts sets it from the type, and
     * setConfigIdToDialog can later replace it with dialog.
     */
    private int config = 0;
    /**
     * Stays 0 until onYesClick finds a non-empty screen config list for the share or rate dialog.
     */
    private int dialog = 0;
    /**
     * Facebook routes share results through this manager. onActivityResult must forward to it, or
     * onSuccess, onCancel and onError never run.
     */
    private CallbackManager facebookCallbackManager;
    /**
     * Used for the share dialog's email, SMS and plain-text intents; the rating paths launch with
     * the view's own context instead.
     */
    private Context context;
    /**
     * True between starting an external flow and returning to this screen. Whichever of onStart or
     * onActivityResult sees it first resets it, so onTypeCropped fires once per launch.
     */
    private boolean flowLaunched;

    /**
     * The callback manager is created here, before any Facebook share can be started from the
     * share dialog.
     */
    ShareAppPresenter(ShareApp.View view, int type, long time, boolean enoughTime, Context context) {
        super(view);
        facebookCallbackManager = CallbackManager.Factory.create();
        this.type=type;
        this.context=context;
    }


    @Override
    public void onViewCreated() {
        super.onViewCreated();
        initTexts();
        // On normal creation the view is told not to return a fake id; only onCancelClick switches
        // this to true.
        withView(view -> view.needToReturnFakeId(false));
    }

    public int getConfigId() {
        return config;
    }

    /**
     * If onYesClick never found a dialog config, this sets config back to 0.
     */
    public void setConfigIdToDialog() {
        config = dialog;
    }

    @Override
    public void onTryAgainClick() {
        // Reopens a fresh share dialog; dialog and config keep their current values.
        showShareDialog();
    }

    @Override
    public void onCancelClick() {
        // The flag is set before onTypeCropped so the view handles the dropped share with a fake
        // id.
        withView(view -> view.needToReturnFakeId(true));
        withView(view -> view.onTypeCropped(type));
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // Success does not report the type directly. It marks flowLaunched, and the
        // onActivityResult call that delivered this callback, or a later onStart, reports it.
        Preferences.setSuccessfulShareAfterRequestFlow(true);
        flowLaunched=true;
    }

    @Override
    public void onCancel() {
        // The popup gets this presenter as its listener, so its buttons come back to
        // onTryAgainClick or onCancelClick.
        withView(view -> view.launchPopup(ErrorsFragment.get(ScreenID.SHARE_NOT_COMPLETE, this)));
        // Clears the flag that onFbClick set when the user picked Facebook.
        Preferences.setMakeRequestShareOrRateSuccess(false);
    }

    @Override
    public void onError(FacebookException error) {
        withView(view -> view.launchPopup(ErrorsFragment.get(ScreenID.SHARE_NOT_COMPLETE, this)));
        Preferences.setMakeRequestShareOrRateSuccess(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (flowLaunched) {
            flowLaunched = false;
            withView(view -> view.onTypeCropped(type));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding comes before the flowLaunched check, because the forward may run onSuccess
        // and set the flag. The same call then consumes it.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (flowLaunched) {
            flowLaunched = false;
            withView(view -> view.onTypeCropped(type));
        }
    }
    @Override
    public void onYesClick() {
        // Any type other than the three cases does nothing.
        switch (type) {
            case ShareApp.TYPE_SHARE:
                // With an empty config list, dialog keeps its previous value, 0 on first use.
                // getConfigId still reports the initTexts value unless setConfigIdToDialog is
                // called.
                if(ScreenAdditional.getScreenConfig(ScreenID.SHARE_DIALOG_SHARE).getList().size()>0){
                    dialog = ScreenID.SHARE_DIALOG_SHARE;
                }
                showShareDialog();
                break;
            case ShareApp.TYPE_RATE:
                if(ScreenAdditional.getScreenConfig(ScreenID.SHARE_DIALOG_RATE).getList().size()>0){
                    dialog = ScreenID.SHARE_DIALOG_RATE;
                }
                showRankDialog();
                break;
            case ShareApp.TYPE_VIDEO:
                watchVideo();
                break;
        }
    }
    @Override
    public void onNoClick() {
        withView(ShareApp.View::cancel);
    }

    /**
     * Every channel sets the share-or-rate flag to true before launching. Only the Facebook path
     * can set it back to false, through onCancel or onError.
     */
    private void showShareDialog() {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setShareDialogListener(new ShareDialogFragment.ShareDialogListener() {
            @Override
            public void onFbClick(@NonNull String title, @NonNull String desc) {
                Preferences.setMakeRequestShareOrRateSuccess(true);
                withView(view -> {
                    // This presenter is passed as the share callback, so the Facebook result
                    // arrives in onSuccess, onCancel or onError.
                    FacebookHelper.withShareListener(ShareAppPresenter.this, facebookCallbackManager)
                            .share(view, title, desc, FacebookHelper.getFBShareLink(desc));
                });
            }

            @Override
            public void onEmailClick(@NonNull String title, @NonNull String body,
                                     @NonNull String url) {
                Preferences.setMakeRequestShareOrRateSuccess(true);
                sendEmail("",context,title, body);
            }

            @Override
            public void onSmsClick(@NonNull String body) {
                Preferences.setMakeRequestShareOrRateSuccess(true);
                // An sms: URI with an empty number leaves the recipient to the user, and the text
                // travels in the sms_body extra.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", "", null));
                smsIntent.putExtra("sms_body", body);
                withView(view -> launchIntent(context, smsIntent, () ->
                        Toaster.show("We could not share via SMS, because you don't have any program for it. Please install app for SMS and try again.")));
            }

            @Override
            public void onWhatsAppClick(@NonNull String title,  @NonNull String desc) {
                Preferences.setMakeRequestShareOrRateSuccess(true);
                // A generic ACTION_SEND of text/plain is wrapped in a chooser titled with the
                // share title, so any app that accepts plain text can receive it.
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, desc);
                withView(view -> launchIntent(context, Intent.createChooser(whatsappIntent, title), () -> Toaster.show("We could not share via SMS/Email/Whatsapp, because you don't have any program for it. Please install SMS/Email/Whatsapp and try again.")));
            }
        });
        withView(view -> view.showDialogFragment(shareDialogFragment));
    }

    /**
     * Every rating is logged and sets the share-or-rate flag. A rating above 3 opens the store
     * page for this package, and 3 or below opens a support email.
     */
    private void showRankDialog() {
        RateDialogFragment rateDialogFragment = new RateDialogFragment();
        rateDialogFragment.setRankListener(rating -> {
            Preferences.setMakeRequestShareOrRateSuccess(true);
            EventLogger.sendRatingEvent(rating);
            if (rating > 3) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.getApp().getPackageName()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If no store app can handle the market: URI, the fallback composes the generic
                // share email rather than showing a toast.
                withView(view -> launchIntent(view.getContext(), rateIntent, ShareAppPresenter.this::sendEmail));
            } else {
                sendEmailToSupport();
            }
        });
        withView(view -> view.showDialogFragment(rateDialogFragment));
    }

    private void sendEmailToSupport() {
        // The support address comes from the localized email_to_share string, and only a subject
        // is attached.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Localization.get(R.string.email_to_share)));
        intent.putExtra(Intent.EXTRA_SUBJECT, Localization.get(R.string.rate_subject));
        withView(view -> launchIntent(view.getContext(), intent, () -> Toaster.show("We could not share via SMS/Email, because you don't have any program for it. Please install SMS/Email/Whatsapp and try again.")));
    }

    /**
     * This no-argument overload lets a method reference serve as the Action fallback in
     * showRankDialog.
     */
    private void sendEmail() {
        this.sendEmail("");
    }

    private void sendEmail(String email) {
        // An empty address gives a bare mailto: URI, so the mail app opens with no recipient
        // filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, Localization.get(R.string.share_email_title));
        intent.putExtra(Intent.EXTRA_TEXT, Localization.get(R.string.share_whatsapp_text));
        withView(view -> launchIntent(view.getContext(), intent, () -> Toaster.show("We could not share via SMS/Email, because you don't have any program for it. Please install SMS/Email/Whatsapp and try again.")));
    }
    /**
     * Used by the share dialog's email choice, with the title and body the dialog supplies and the
     * stored context.
     */
    private void sendEmail(String email,Context context, String title, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        withView(view -> launchIntent(context, intent, () -> Toaster.show("We could not share via SMS/Email, because you don't have any program for it. Please install SMS/Email/Whatsapp and try again.")));
    }


    /**
     * Checking resolveActivity first avoids starting an intent no app can handle. On success
     * flowLaunched is set so the return to this screen reports the type. On failure the fallback
     * runs and the view's buttons are unlocked.
     */
    private void launchIntent(Context context, Intent intent, Action notExistionAction) {
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            flowLaunched = true;
            context.startActivity(intent);
        } else {
            notExistionAction.invoke();
            withView(ShareApp.View::unlockButtons);
        }
    }

    /**
     * The listener is installed before showAd so the start callback is not missed. The progress
     * view stays up until the ad starts. Both callbacks hop to the main thread, and the type is
     * reported whether the ad was completed or skipped.
     */
    private void watchVideo() {
        showProgressView();
        Preferences.setMakeRequestAdShown(true);
        AdsManager.get().setListener(new AdsListener() {
            @Override
            public void onAdStart() {
                onMainThread(ShareAppPresenter.this::hideProgressView);
            }

            @Override
            public void onAdEnd(boolean isCompleted, boolean isSkipped) {
                onMainThread(() -> withView(view -> view.onTypeCropped(type)));
            }
        });
        withView(AdActions.View::showAd);
    }

    private void initTexts() {
        withView(view -> {
            // The body is cleared first, so a type outside the three cases leaves it empty and
            // config unchanged.
            view.setBody("");
            switch (type) {
                case ShareApp.TYPE_SHARE:
                    config= ScreenID.SHARE_SHARE;
                    view.setLabel(Localization.get(R.string.share_title));
                    view.setBody(Localization.get(R.string.share_message));
                    break;
                case ShareApp.TYPE_RATE:
                    config= ScreenID.SHARE_RATE;
                    view.setLabel(Localization.get(R.string.review_title));
                    view.setBody(Localization.get(R.string.review_body));
                    break;
                case ShareApp.TYPE_VIDEO:
                    config= ScreenID.SHARE_VIDEO;
                    view.setLabel(Localization.get(R.string.video_title));
                    view.setBody(Localization.get(R.string.video_message));
                    break;
            }
        });
    }


}
