/*
 * Themed button built on a ConstraintLayout: an integer theme attribute picks both the inflated
 * layout and the background image, and clicks play a button sound before reaching the caller's
 * listener. Construction runs init, which installs the internal click listener outside edit mode,
 * then initAttrs. initAttrs inflates the layout, finds the image, text and progress children,
 * applies the theme and sets the text. The children exist only after that inflation, and every
 * setter that touches textView or imageView depends on it. The nested KeyTheme enum maps attribute
 * integers to themes.
 */
package com.valleren.gifts_pirate.ui.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.audio.AudioManager;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.ui.base.view.tool.Attrs;
import com.valleren.gifts_pirate.utils.Preferences;

public class StyledButton extends ConstraintLayout {

    /**
     * Last string resource id given to setText(int). The click sound is keyed on it, and
     * setText(String) leaves it unchanged.
     */
    private int textId;
    private ImageView imageView;
    private StyledTextView textView;
    /**
     * Caller's listener, stored by the overridden setOnClickListener and invoked by the internal
     * listener.
     */
    private OnClickListener onClickListener;
    private ProgressBar progressBar;

    public StyledButton(Context context) {
        super(context);
        init(context, null);
    }

    public StyledButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StyledButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void initClickListener() {
        // Registered through super so the override below cannot replace it; the sound plays first,
        // then the stored listener runs if there is one.
        super.setOnClickListener(v -> {
            AudioManager.playButtonSound(textId);
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
    }

    public void setText(@StringRes int textId) {
        this.textId = textId;
        // Zero clears the text instead of resolving a resource.
        if (textId == 0) {
            textView.setText("");
        } else {
            textView.setLocalizedText(textId);
        }
    }

    public void setText(String text) {
        setText(text, true);
    }

    public void setText(String text, boolean changeToUpperCase) {
        // Japanese, Chinese, Korean and Hindi force a single line, while other languages may wrap.
        // The ending ellipsis applies either way.
        String locale = Preferences.getLanguage();
        boolean noSpaceInWords = locale.equals("ja") || locale.equals("zh") || locale.equals("ko") || locale.equals("hi");
        textView.setSingleLine(noSpaceInWords);
        // Passing false does not turn all-caps off, so an earlier true setting stays in effect.
        if (changeToUpperCase) {
            textView.setAllCaps(true);
        }
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(text);
    }

    public void setImage(@DrawableRes int image) {
        imageView.setImageResource(image);
    }

    public void setImage(Drawable image) {
        imageView.setImageDrawable(image);
    }

    private void init(Context context, AttributeSet attrs) {
        // In edit mode no internal listener is set, so clicks neither play a sound nor reach a
        // stored listener.
        if (!isInEditMode()) {
            initClickListener();
        }
        initAttrs(context, attrs);
    }

    /**
     * Inflating with this as the root attaches the layout's children; the three lookups then hold
     * the references that the setters use.
     */
    private void initView(Context context, int layout) {
        inflate(context, layout, this);

        imageView = findViewById(R.id.bt_x_image);
        textView = findViewById(R.id.bt_x_text);
        progressBar = findViewById(R.id.progressBar);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        Attrs atts = new Attrs(context, attrs, R.styleable.StyledButton);
        // The theme is GREEN by default.
        KeyTheme keyTheme = KeyTheme.get(atts.get(R.styleable.StyledButton_buttonTheme, 6));
        // Inflation must come before applyTheme and setText, because both use the children found
        // in initView.
        initView(context, getLayout(keyTheme));
        applyTheme(keyTheme);

        int textId = atts.getId(R.styleable.StyledButton_android_text);
        setText(textId);

        if (atts.has(R.styleable.StyledButton_buttonDrawableStart)) {
            int drawable = atts.getId(R.styleable.StyledButton_buttonDrawableStart);
            // A value of -1 skips the start drawable.
            if (drawable != -1) {
                // The listener stays registered, so on each layout pass the drawable is fetched
                // again and sized to half the text height in width and the full height in height:
                // textH 40 gives 20 by 40.
                textView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    Drawable current = getResources().getDrawable(drawable);
                    int textH = textView.getMeasuredHeight();
                    current.setBounds(0, 0, textH / 2, textH);
                    textView.setCompoundDrawables(current, null, null, null);
                });
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void applyTheme(KeyTheme key) {
        // Only the image changes here. The layout inflated at construction stays, so a later call
        // with a theme from another size family keeps the old layout. GRAY_LITTLE reuses the plain
        // gray image, and all three transparent themes share one background.
        switch (key) {
            case GREEN:
                setImage(R.drawable.bt_x_green);
                break;
            case GREEN_LONG:
                setImage(R.drawable.bt_x_green_long);
                break;
            case GREEN_LITTLE:
                setImage(R.drawable.bt_x_green_little);
                break;
            case VIOLET:
                setImage(R.drawable.bt_x_violet);
                break;
            case VIOLET_LITTLE:
                setImage(R.drawable.bt_x_violet_little);
                break;
            case VIOLET_LONG:
                setImage(R.drawable.bt_x_violet_long);
                break;
            case BLUE_LONG:
                setImage(R.drawable.bt_x_blue_long);
                break;
            case YELLOW_LONG:
                setImage(R.drawable.bt_x_yellow_long);
                break;
            case YELLOW:
                setImage(R.drawable.bt_x_yellow);
                break;
            case YELLOW_LITTLE:
                setImage(R.drawable.bt_x_yellow_little);
                break;
            case BLUE:
                setImage(R.drawable.bt_x_blue);
                break;
            case BLUE_LITTLE:
                setImage(R.drawable.bt_x_blue_little);
                break;
            case ORANGE_LONG:
                setImage(R.drawable.bt_x_orange_long);
                break;
            case ORANGE_LITTLE:
                setImage(R.drawable.bt_x_orange_little);
                break;
            case ORANGE:
                setImage(R.drawable.bt_x_orange);
                break;
            case GRAY:
            case GRAY_LITTLE:
                setImage(R.drawable.bt_x_gray);
                break;
            case GRAY_LONG:
                setImage(R.drawable.bt_x_gray_long);
                break;
            case TRANSPARENT:
            case TRANSPARENT_LITTLE:
            case TRANSPARENT_LONG:
                setImage(R.drawable.background_transparent);
                break;
            case PROGRESS_BUTTON:
                setImage(R.drawable.bt_x_progress);
                break;
            default:
                break;
        }
    }

    private int getLayout(KeyTheme key) {
        switch (key) {
            case GREEN:
            case VIOLET:
            case BLUE:
            case ORANGE:
            case GRAY:
            case TRANSPARENT:
                return R.layout.bt_x;
            case GREEN_LONG:
            case VIOLET_LONG:
            case BLUE_LONG:
            case GRAY_LONG:
            case ORANGE_LONG:
            case TRANSPARENT_LONG:
            case YELLOW_LONG:
                return R.layout.bt_x_long;
            case GREEN_LITTLE:
            case VIOLET_LITTLE:
            case BLUE_LITTLE:
            case GRAY_LITTLE:
            case ORANGE_LITTLE:
            case TRANSPARENT_LITTLE:
            case YELLOW_LITTLE:
                return R.layout.bt_x_little;
            case PROGRESS_BUTTON:
                return R.layout.bt_x_progress;
            // YELLOW has no case above, so it lands here and gets bt_x.
            default:
                return R.layout.bt_x;
        }
    }

    @Override
    public void invalidate() {
        // Invalidation goes to the text child alone. textView is null until initView runs, and the
        // check covers any calls made before that.
        if (textView != null) {
            textView.invalidate();
        }
    }

    public void changeTextHorizontalGuideLine(TextHorizontalGuideLineType type) {
        // Both guidelines are looked up by id in whichever layout the theme inflated. Default
        // places them at 0.22 and 0.80, Border10 at 0.10 and 0.90, and any other type falls back
        // to the Default values.
        Guideline guideLineTop = findViewById(R.id.guideTop);
        Guideline guideLineBottom = findViewById(R.id.guideBottom);

        switch (type) {
            case Default:
                guideLineTop.setGuidelinePercent(0.22f);
                guideLineBottom.setGuidelinePercent(0.80f);
                break;
            case Border10:
                guideLineTop.setGuidelinePercent(0.10f);
                guideLineBottom.setGuidelinePercent(0.90f);
                break;
            default:
                guideLineTop.setGuidelinePercent(0.22f);
                guideLineBottom.setGuidelinePercent(0.80f);
                break;
        }
    }

    /**
     * Each constant carries the integer used by the buttonTheme attribute. get scans the values in
     * order and returns GREEN for any integer with no match, such as 21.
     */
    public enum KeyTheme {
        BLUE(0),
        BLUE_LITTLE(1),
        BLUE_LONG(2),
        GRAY(3),
        GRAY_LITTLE(4),
        GRAY_LONG(5),
        GREEN(6),
        GREEN_LITTLE(7),
        GREEN_LONG(8),
        ORANGE(9),
        ORANGE_LITTLE(10),
        ORANGE_LONG(11),
        TRANSPARENT(12),
        TRANSPARENT_LITTLE(13),
        TRANSPARENT_LONG(14),
        VIOLET(15),
        VIOLET_LITTLE(16),
        VIOLET_LONG(17),
        YELLOW(18),
        YELLOW_LITTLE(19),
        YELLOW_LONG(20),
        PROGRESS_BUTTON(99);

        private int value;

        KeyTheme(int value) {
            this.value = value;
        }

        public static KeyTheme get(int value) {
            for (KeyTheme keyTheme : values()) {
                if (keyTheme.value == value) {
                    return keyTheme;
                }
            }
            return GREEN;
        }
    }

    public enum TextHorizontalGuideLineType {
        Default,
        Border10
    }

    public void setProgress(int progress) {
        // progressBar is null when the inflated layout has no view with that id, and then the call
        // does nothing.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
