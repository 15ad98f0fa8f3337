/*
 * Toolbar widget that inflates its layout, looks up its buttons, titles, timer, heart and progress
 * views, and offers show and hide calls that set their visibility and click listeners. Profile and
 * disclaimer presses go to a ToolbarPresenter built from the hosting context. Two runnables repost
 * themselves on this view: one counts the timer down every second, the other refreshes the gift
 * badge with the number of notifications whose status is 0. reset re-inflates the whole view.
 */
package com.valleren.gifts_pirate.ui.base.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.notification.Notification;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.utils.Action;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.TextViewUtils;
import com.valleren.gifts_pirate.utils.UtilDate;
import com.valleren.gifts_pirate.utils.ViewUtils;

public class ToolbarView extends FrameLayout {
    private ImageView gift;
    private StyledTextView giftBadge;
    private StyledTextView title;
    private StyledTextView bigTitle;
    private StyledTextView skip;
    private ImageView profile;
    private ImageView backbutton;
    private ImageView disclaimer;
    private StyledTextView timer;
    private ToolbarPresenter presenter;
    private StyledTextView countTimer;
    private ProgressBar progressBar;
    private ImageView heart;
    private StyledTextView countHeart;

    public ToolbarView(Context context) {
        super(context);
        initView(context);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.toolbar_view, this);

        bigTitle = findViewById(R.id.toolbarBigTitle);
        disclaimer = findViewById(R.id.toolbarDisclaimer);
        gift = findViewById(R.id.toolbarGiftImage);
        giftBadge = findViewById(R.id.toolbarGiftBadge);
        profile = findViewById(R.id.toolbarProfile);
        backbutton = findViewById(R.id.btBack);
        skip = findViewById(R.id.toolbarSkip);
        timer = findViewById(R.id.toolbarTimer);
        title = findViewById(R.id.toolbarTitle);
        countTimer = findViewById(R.id.countTimer);
        progressBar = findViewById(R.id.circularProgressBar);
        heart = findViewById(R.id.toolbarHeartImage);
        countHeart = findViewById(R.id.toolbarCountHeart);

        // In the layout editor every element is shown for preview and no presenter is created, so
        // the profile and disclaimer buttons have no target there.
        if (isInEditMode()) {
            bigTitle.setVisibility(VISIBLE);
            disclaimer.setVisibility(VISIBLE);
            gift.setVisibility(VISIBLE);
            giftBadge.setVisibility(VISIBLE);
            profile.setVisibility(VISIBLE);
            skip.setVisibility(VISIBLE);
            timer.setVisibility(VISIBLE);
            title.setVisibility(VISIBLE);
            countTimer.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            heart.setVisibility(VISIBLE);
            countHeart.setVisibility(VISIBLE);
        } else {
            // The cast means this view must be inflated with a BaseActivity context; any other
            // context type throws ClassCastException here.
            presenter = new ToolbarPresenter((BaseActivity) getContext());
        }

        // Profile is hidden after every init, including after reset, until showProfile is called.
        profile.setVisibility(GONE);

    }

    public void showDisclaimer(boolean show) {
        initButton(disclaimer, show, view -> presenter.onContactUsPressed());
    }

    /**
     * A null action hides the gift and its badge and cancels the badge refresh. A non-null action
     * wires the click, shows the badge and posts giftRunnable, which keeps reposting while the
     * badge stays visible.
     */
    public void showGift(Action action) {
        if (action == null) {
            gift.setVisibility(GONE);
            giftBadge.setVisibility(GONE);
            removeCallbacks(giftRunnable);
        } else {
            initButton(gift, true, view -> action.invoke());

            giftBadge.setVisibility(VISIBLE);
            post(giftRunnable);
        }
    }

    /**
     * With null the arrow becomes INVISIBLE rather than GONE, so it keeps its space in the layout;
     * hideBackButton uses GONE instead.
     */
    public void showBackArrowButton(Action action) {
        if (action == null) {
            backbutton.setVisibility(INVISIBLE);
            backbutton.setOnClickListener(null);
        } else {
            initButton(backbutton, true, view -> action.invoke());
        }
    }

    public void hideBackArrowButton() {
        showBackArrowButton(null);
    }

    public void showProfile() {
        initButton(profile, true, view -> presenter.onProfilePressed());
    }

    public void hideProfile() {
        profile.setVisibility(GONE);
    }

    public void hideBackButton() {
        backbutton.setVisibility(GONE);
    }

    /**
     * Skip and back share one view, so the last call sets its text, and a null listener hides it.
     */
    public void showSkip(OnClickListener listener) {
        skip.setLocalizedText(R.string.skip);
        initButton(skip, listener != null, listener);
    }

    public void showBack(OnClickListener listener) {
        skip.setLocalizedText(R.string.back);
        initButton(skip, listener != null, listener);
    }

    /**
     * Resource ids are turned into text through Localization, not through Android string
     * resources.
     */
    public void showTitle(int stringId) {
        initTitle(title, Localization.get(stringId));
    }

    public void showTitle(String text) {
        initTitle(title, text);
    }

    public void showBigTitle(int stringId) {
        initTitle(bigTitle, Localization.get(stringId));
    }

    public void showBigTitle(String text) {
        initTitle(bigTitle, text);
    }

    /**
     * The line limit stays on bigTitle for later title calls until reset inflates a fresh one.
     */
    public void showBigTitle(String text, int maxLine) {
        bigTitle.setMaxLines(maxLine);
        initTitle(bigTitle, text);
    }

    public void showMyTitle(String text) {
        initTitle(bigTitle, text);
    }

    public void hideBigTitle() {
        bigTitle.setVisibility(GONE);
    }

    /**
     * Current timer value; each tick subtracts 1 from it.
     */
    private long timerValue = 0;
    /**
     * True while no tick is scheduled; it keeps updateTimer from starting a second tick chain
     * while a countdown is running.
     */
    private boolean timerCanRunRefreshing = true;
    private Runnable timerRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick lowers the value by 1 through updateTimer and schedules the next one a
            // second later while the new value is still 0 or more. Example: starting from 2 the
            // ticks show 1, then 0, then -1 hides the timer and the chain stops.
            long newTimerVal = timerValue - 1L;
            updateTimer(newTimerVal);
            if (newTimerVal > -1L) {
                postDelayed(this, 1000L);
            } else {
                timerCanRunRefreshing = true;
            }
        }
    };

    /**
     * A negative value hides the timer, cancels any pending tick and allows a new chain; 0 or more
     * shows the value and starts the countdown if none is running.
     */
    public void updateTimer(long timerValue) {
        this.timerValue = timerValue;
        if (this.timerValue < 0) {
            timer.setVisibility(GONE);
            removeCallbacks(timerRefreshRunnable);
            timerCanRunRefreshing = true;
        } else {
            timer.setVisibility(VISIBLE);
            // Below 30 the request-timer preference is set to true each time a value is shown;
            // nothing here sets it back to false.
            if (this.timerValue < 30L) {
                Preferences.setMakeRequestTimerLessThenLimit(true);
            }
            timer.setText(UtilDate.toString(this.timerValue));
            if (timerCanRunRefreshing) {
                timerCanRunRefreshing = false;
                postDelayed(timerRefreshRunnable, 1000L);
            }
        }
    }

    public long getTimerValue() {
        return timerValue;
    }

    public void reset() {
        removeAllViews();
        initView(getContext());
    }

    /**
     * Keeps the height measured before the rebuild as the minimum, so the rebuilt toolbar is at
     * least as tall as before.
     */
    public void resetWithSaveSize() {
        int measuredHeight = getMeasuredHeight();
        removeAllViews();
        initView(getContext());
        setMinimumHeight(measuredHeight);
    }

    /**
     * Null or empty text hides the title and drops its click listener; the null check on the view
     * lets callers pass a view that was not found.
     */
    private void initTitle(TextView title, String text) {
        if (title == null)
            return;
        if (text == null || text.length() == 0) {
            ViewUtils.setVisibility(title, GONE);
            title.setOnClickListener(null);
        } else {
            ViewUtils.setVisibility(title, VISIBLE);
            TextViewUtils.setText(title, text);
        }
    }

    public void showHeart(int number) {
        countHeart.setText(String.valueOf(number));
        countHeart.setVisibility(VISIBLE);
        heart.setVisibility(VISIBLE);
    }

    /**
     * The same number is used as the text and as the progress, so it must be on the scale given to
     * setMaxTimeProgress; with max 10 and number 5 the text shows 5 and the bar is half full.
     */
    public void showCircleTimer(int number) {
        countTimer.setText(String.valueOf(number));
        countTimer.setVisibility(VISIBLE);
        progressBar.setProgress(number);
        progressBar.setVisibility(VISIBLE);
    }

    public void setMaxTimeProgress(int progress) {
        progressBar.setMax(progress);
    }

    /**
     * Visible buttons get the listener; hidden ones become GONE and lose their listener, so they
     * cannot fire.
     */
    private void initButton(View button, boolean isVisible, View.OnClickListener listener) {
        if (isVisible) {
            button.setVisibility(VISIBLE);
            button.setOnClickListener(listener);
        } else {
            button.setVisibility(GONE);
            button.setOnClickListener(null);
        }
    }

    // Refreshes the unseen-notification count every second while the badge is shown
    private Runnable giftRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the badge is hidden the runnable stops reposting, so the loop ends by itself;
            // each run counts the matching Notification rows again.
            if (giftBadge.getVisibility() == VISIBLE) {
                giftBadge.setText(
                    String.valueOf(
                        Database.where(Notification.class)
                                .equalTo("status", 0).count()
                    )
                );
                postDelayed(this, 1000L);
            }
        }
    };

    public ToolbarPresenter getPresenter() {
        return presenter;
    }
}
