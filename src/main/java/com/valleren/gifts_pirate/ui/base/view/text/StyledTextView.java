/*
 * A text view that draws its text in up to three super.onDraw passes: a shadow pass, an optional
 * vertical gradient pass, and an outline stroke in the shadow color. The shadow offsets and stroke
 * width scale with the current text size. Construction reads StyledTextView attributes for
 * localized text, language font and padding, uniform autosize, default gravity and color, all
 * caps, gradient, shadow color and underline. Setters called during onDraw can request redraws, so
 * invalidate() is muted while drawing, and customInvalidate chains a bounded number of follow-up
 * redraws. It also offers a count-up number animation.
 */
package com.valleren.gifts_pirate.ui.base.view.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.view.tool.Attrs;
import com.valleren.gifts_pirate.utils.FontUtils;
import com.valleren.gifts_pirate.utils.NumberUtils;
import com.valleren.gifts_pirate.utils.Preferences;

public class StyledTextView extends TextViewRichDrawable {

    private static final int DEFAULT_ANIMATION_DURATION = 1000;
    private static final int DEFAULT_SHADOW_COLOR = Color.BLACK;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_GRAVITY = Gravity.CENTER;

    /**
     * Multiplied by the text size in pixels. At 50px text, for example, the stroke is 1px and the
     * shadow is offset 0.5px right and 2px down.
     */
    private static final float FACTOR_STROKE_WIDTH = 0.02f;
    private static final float FACTOR_SHADOW_DX = 0.01f;
    private static final float FACTOR_SHADOW_DY = 0.04f;

    private float shadowDx;
    private float shadowDy;
    private float strokeWidth;

    /**
     * Snapshot of the view's paint taken at the start of each draw, used to undo shadow, shader
     * and stroke changes between passes.
     */
    private TextPaint normalPaint = new TextPaint();
    private int shadowColor;
    /**
     * Null until the posted gradient action runs, and stays null when no gradient end color is
     * given.
     */
    private Shader shader = null;

    /**
     * Resource id of the XML android:text, 0 when none was found.
     */
    private int textId = 0;

    public StyledTextView(Context context) {
        super(context);
        init(context, null);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout editor gets the plain single-pass draw.
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        // Set before any setter below runs, so their redraw requests are dropped instead of
        // looping.
        needSkipInvalidateIntoOnDraw = true;
        // Autosize and setTextSize(unit, size) change the text size without the override below.
        updateOutlineParams();
        final TextPaint paint = getPaint();
        normalPaint.set(paint);
        // Shadow pass
        setShadowLayer(1f, shadowDx, shadowDy, shadowColor);
        super.onDraw(canvas);

        // Restoring the snapshot removes the shadow layer, so the later passes draw without it.
        paint.set(normalPaint);
        // Gradient pass
        if (shader != null) {
            getPaint().setShader(shader);
            super.onDraw(canvas);
            paint.set(normalPaint);
        }

        // Outline pass in the shadow color
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        ColorStateList textColors = getTextColors();
        // The outline uses the shadow color; the real text colors are put back right after.
        setTextColor(shadowColor);
        super.onDraw(canvas);
        setTextColor(textColors);
        paint.set(normalPaint);
        // One outside invalidate yields six draws in a row: each of the first five requests one
        // more through super.invalidate, and the sixth resets the counter and the flag.
        customInvalidate();
    }

    private boolean needSkipInvalidateIntoOnDraw;
    private int invalidateCount;

    @Override
    public void invalidate() {
        // The flag stays set from the first draw until the chain ends, so outside invalidations
        // during the chain are dropped too.
        if (needSkipInvalidateIntoOnDraw) return;
        super.invalidate();
    }

    // Redraws a few more times, then lets regular invalidation through again
    public void customInvalidate() {
        if (invalidateCount < 5) {
            invalidateCount++;
            super.invalidate();
        } else {
            needSkipInvalidateIntoOnDraw = false;
            invalidateCount = 0;
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Recomputes stroke and shadow right away for this overload instead of waiting for the
        // next draw.
        updateOutlineParams();
    }

    /**
     * Edit mode uses the plain resource; at runtime the same id is looked up through
     * Localization.get.
     */
    public void setLocalizedText(int resId) {
        if (isInEditMode()) {
            setText(resId);
        } else {
            setText(Localization.get(resId));
        }
    }

    /**
     * Nothing here requests a redraw, so the new color shows on the next draw.
     */
    public void setShadowColorResource(int resId) {
        shadowColor = ContextCompat.getColor(getContext(), resId);
    }

    private void init(Context context, AttributeSet attrs) {
        // The init helpers must read from Attrs before it is recycled at the end.
        Attrs a = new Attrs(context, attrs, R.styleable.StyledTextView);
        initSuper(a);
        if (!isInEditMode()) {
            initGradient(a);
            initShadow(a);
            initUnderline(a);
            setPaintFlags(getPaintFlags() |
                    Paint.ANTI_ALIAS_FLAG);
        }
        a.recycle();
    }

    private void initSuper(Attrs a) {
        textId = a.getId(R.styleable.StyledTextView_android_text);
        // A non-zero id replaces the XML text with its localized form.
        if (textId != 0)
            setLocalizedText(textId);
        if (!isInEditMode()) {
            final String lang = Preferences.getLanguage();
            // Font and font padding follow the language code stored in Preferences.
            setTypeface(FontUtils.getTypefaceByLangCode(lang));
            FontUtils.setFontPaddingByLangCode(this, lang);
        }
        setAutoSize(a);
        // Defaults apply only where the XML gave none, so explicit gravity and color win.
        if (a.hasnt(R.styleable.StyledTextView_android_gravity))
            setGravity(DEFAULT_GRAVITY);
        if (a.hasnt(R.styleable.StyledTextView_android_textColor))
            setTextColor(DEFAULT_TEXT_COLOR);

        // All caps is forced regardless of XML.
        setAllCaps(true);

        if (!isInEditMode())
            post(this::updateOutlineParams);
    }

    public void setAutoSize(Attrs a) {
        // Autosize is on by default; setting stvAutoSize to false turns it off.
        if (!a.get(R.styleable.StyledTextView_stvAutoSize,
                true)) return;

        // The minimum is stvMinTextSize, or the text_size_min dimen when the attribute is absent.
        int textSizeMin;
        if (a.hasnt(R.styleable.StyledTextView_stvMinTextSize)) {
            textSizeMin = getMinTextSize();
        } else {
            textSizeMin = a.getDimension(
                    R.styleable.StyledTextView_stvMinTextSize,
                    getMinTextSize());
        }
        final Resources res = getResources();
        // The maximum is android:textSize, or the text_size_max dimen when that is absent or zero.
        int textSizeMax = a.getDimension(
                R.styleable.StyledTextView_android_textSize, 0);
        if (textSizeMax == 0) {
            textSizeMax = res.getDimensionPixelSize(
                    R.dimen.text_size_max);
        }
        // Autosize is applied only when min < max; for example, textSize 12px with min 14px keeps
        // a fixed size. TYPE_NULL has the value 0, the same as COMPLEX_UNIT_PX, so the sizes and
        // the step of 2 are in pixels.
        if (textSizeMin < textSizeMax) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, textSizeMin,
                    textSizeMax,
                    2, TypedValue.TYPE_NULL);
        }
    }

    private void initGradient(Attrs a) {
        if (a.has(R.styleable.StyledTextView_stvGradientEndColor)) {
            final int endColor = a.get(
                    R.styleable.StyledTextView_stvGradientEndColor,
                    0);
            // getHeight() and the start color are read when the posted action runs. Later changes
            // to text color or height do not rebuild the shader.
            post(() -> {
                shader = new LinearGradient(
                        0, 0, 0,
                        getHeight(),
                        getCurrentTextColor(),
                        endColor,
                        Shader.TileMode.CLAMP);
            });
        }
    }

    private void initShadow(Attrs a) {
        // Falls back to black when android:shadowColor is absent.
        shadowColor = a.get(
                R.styleable.StyledTextView_android_shadowColor,
                DEFAULT_SHADOW_COLOR);
    }

    private void initUnderline(Attrs a) {
        if (a.get(R.styleable.StyledTextView_stvUnderline, false)) {
            setPaintFlags(getPaintFlags() |
                    Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    private void updateOutlineParams() {
        final float textSize = getTextSize();
        shadowDx = FACTOR_SHADOW_DX * textSize;
        shadowDy = FACTOR_SHADOW_DY * textSize;
        strokeWidth = FACTOR_STROKE_WIDTH * textSize;
    }

    public int getTextId() {
        return textId;
    }

    public void setNumberWithCountAnimation(int startValue, int endValue) {
        // The final value is set first only to measure the widest text. The view then shows it
        // until the first animation frame.
        setText(String.valueOf(endValue));
        // Measures with unspecified constraints, so the width is the text's natural width. Layout
        // params must already exist, or the next lines fail.
        measure(0, 0);
        final int w = getMeasuredWidth();
        final ViewGroup.LayoutParams lp = getLayoutParams();
        // Fixes the width at 10% over the final text, so the view keeps its size while the count
        // changes. For example, a 100px measure gives 110px.
        lp.width = (int) (w + (w * 0.1f));
        setLayoutParams(lp);
        final ValueAnimator anim = ValueAnimator.ofInt(startValue, endValue);
        anim.setDuration(DEFAULT_ANIMATION_DURATION);
        anim.addUpdateListener(animation -> {
            final Object value = animation.getAnimatedValue();
            if (value instanceof Integer) {
                // Each frame shows the animated integer formatted by NumberUtils.value.
                setText(NumberUtils.value(((Integer) value).intValue()));
            }
        });
        anim.start();
    }

    private int getMinTextSize() {
        return getResources().getDimensionPixelSize(R.dimen.text_size_min);
    }
}
