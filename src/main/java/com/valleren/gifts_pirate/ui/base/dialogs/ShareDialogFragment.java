/*
 * Shows a share dialog with SMS, email, chat-app and Facebook buttons. Each tap dismisses the
 * dialog and, if a ShareDialogListener is set, hands it localized text; replaceUrl passes that
 * text and the user's link to MarkerUtils.replaceMarkerShareLink. When the current language is
 * Chinese, the Facebook button and the llComplexOrDivider row are hidden and the chat button shows
 * a WeChat icon instead of the WhatsApp one. Every dismissal, whatever its cause, reaches the
 * optional IDismissListener after the base class has handled it.
 */
package com.valleren.gifts_pirate.ui.base.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.User;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.utils.LanguageUtils;
import com.valleren.gifts_pirate.utils.MarkerUtils;

public class ShareDialogFragment extends BaseDialogFragment {

    private ShareDialogListener listener;
    private IDismissListener dismissListener;

    public ShareDialogFragment() {
        screenId = ScreenID.SHARE_DIALOG_SHARE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Visibility is set before the click handlers are wired. The Facebook handler is still
        // attached when that button is hidden.
        setElemsVisibility(view);
        setClick(view, R.id.smsButton, v -> {
            // dismiss is requested first, so the dialog closes even when no listener is set.
            dismiss();
            if (listener != null) listener.onSmsClick(replaceUrl(Localization.get(R.string.share_sms_text)));
        });

        setClick(view, R.id.emailButton, v -> {
            dismiss();
            // The email case also passes a recipient address, read from the email_to_share
            // localized string.
            if (listener != null) listener.onEmailClick(
                    Localization.get(R.string.share_email_title),
                    replaceUrl(Localization.get(R.string.share_email_text)),
                    Localization.get(R.string.email_to_share));
        });

        setClick(view, R.id.chatAppButton, v -> {
            dismiss();
            // The chat button reports through onWhatsAppClick even when it shows the WeChat icon,
            // and it reuses the email title string as its title.
            if (listener != null) listener.onWhatsAppClick(
                    Localization.get(R.string.share_email_title),
                    replaceUrl(Localization.get(R.string.share_whatsapp_text)));
        });

        setClick(view, R.id.fb_share, v -> {
            dismiss();
            // The Facebook case also reuses the email title string.
            if (listener != null) listener.onFbClick(
                    Localization.get(R.string.share_email_title),
                    replaceUrl(Localization.get(R.string.share_fb_text)));
        });

    }

    private void setElemsVisibility(@NonNull View view) {
        StyledButton fbButton = view.findViewById(R.id.fb_share);
        // The language is read once and used for all three elements, so they stay consistent
        // within one view.
        boolean chineseCurrentLang = LanguageUtils.isChineseCurrentLang();
        fbButton.setVisibility(chineseCurrentLang ? View.GONE : View.VISIBLE);
        LinearLayout llComplexOrDivider = view.findViewById(R.id.llComplexOrDivider);
        llComplexOrDivider.setVisibility(chineseCurrentLang ? View.GONE : View.VISIBLE);
        ImageView chatButton = view.findViewById(R.id.chatAppButton);
        if(chineseCurrentLang) {
            chatButton.setImageResource(R.drawable.we_chat_icon);
        } else {
            chatButton.setImageResource(R.drawable.whats_up_icon);
        }
    }

    public void setShareDialogListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    public interface ShareDialogListener {
        void onSmsClick(String message);

        void onEmailClick(String title, String message, String email);

        void onWhatsAppClick(String title, String message);

        void onFbClick(String title, String message);
    }

    /**
     * The link is read from User.getLink() each time a button is tapped, not when the dialog is
     * built.
     */
    private static String replaceUrl(String text){
        return MarkerUtils.replaceMarkerShareLink(text, User.getLink());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base class handling, and only when a dismiss listener was set.
        if (dismissListener != null) dismissListener.onDismiss(dialog);
    }

    public void setDismissListener(IDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface IDismissListener {
        void onDismiss(DialogInterface dialog);
    }

}
