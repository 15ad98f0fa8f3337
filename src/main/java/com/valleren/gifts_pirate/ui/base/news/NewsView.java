/*
 * Custom layout that inflates the news layout, with a title and a message that fade in and out.
 * showNews and hideNews set the texts, run the fade animations and record in a flag, read by
 * isTextVisible, whether text is showing. The view consumes every touch event. In the layout
 * editor the children and animations are not looked up, so those fields stay null and the message
 * setup is skipped.
 */
package com.valleren.gifts_pirate.ui.base.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.utils.Preferences;

public class NewsView extends ConstraintLayout {
    private StyledTextView titleView;
    private StyledTextView messageView;

    private Animation animationIn;
    private Animation animationOut;

    private boolean textVisible = false;

    public NewsView(Context context) {
        super(context);
        initView(context);
    }

    public NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.news_view, this);
        if (!isInEditMode()) {
            titleView = findViewById(R.id.title);
            messageView = findViewById(R.id.message);

            animationIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            animationOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);

        }
        // For Japanese, Chinese, Korean and Hindi the message is kept to one line and cut with an
        // ellipsis at the end; for other languages it is not forced onto one line.
        if (messageView != null) {
            String locale = Preferences.getLanguage();
            boolean isJapanese = locale.equals("ja");
            boolean isChinese = locale.equals("zh");
            boolean isKorean = locale.equals("ko");
            boolean isHindi = locale.equals("hi");
            boolean isCjkOrHindi = isJapanese || isChinese || isKorean || isHindi;
            messageView.setSingleLine(isCjkOrHindi);
            messageView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Returning true claims every touch on this view, so touches are not passed to the views
     * beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void showNews(String title, String message) {
        showText(titleView, title);
        showText(messageView, message);
        textVisible = true;
    }

    public void hideNews() {
        hideText(titleView);
        hideText(messageView);
        textVisible = false;
    }

    private void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(VISIBLE);
        view.startAnimation(animationIn);
    }

    private void hideText(TextView view) {
        view.setVisibility(GONE);
        view.startAnimation(animationOut);
    }

    public boolean isTextVisible() {
        return textVisible;
    }

    /**
     * Redraws only the two text views and does not call super, so the layout itself is not
     * invalidated. The null check matters because invalidate can run during the superclass
     * constructor, before the fields are set, and in the layout editor.
     */
    @Override
    public void invalidate() {
        if (titleView != null && messageView != null) {
            titleView.invalidate();
            messageView.invalidate();
        }
    }
}
