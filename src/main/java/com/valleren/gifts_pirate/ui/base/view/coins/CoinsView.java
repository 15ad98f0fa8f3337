/*
 * Animates a set number of falling coin bitmaps over the view and hides the view once no coin is
 * still falling. Layout attributes set the coin count and the ranges for alpha, speed, angle and
 * size, which each Coin receives whenever the list is rebuilt on a size change. Drawing and
 * updating form a loop: onDraw paints the falling coins and calls updateCoins, which advances them
 * on a background HandlerThread and then asks for the next animation frame. The thread exists only
 * while the view is attached, and stopFalling and restartFalling toggle a flag on each coin.
 */
package com.valleren.gifts_pirate.ui.base.view.coins;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class CoinsView extends View {

    private static final int DEFAULT_COINS_NUM = 200;

    private static final int DEFAULT_COIN_ALPHA_MIN = 150;
    private static final int DEFAULT_COIN_ALPHA_MAX = 250;
    private static final int DEFAULT_COIN_SPEED_MIN = 2;
    private static final int DEFAULT_COIN_SPEED_MAX = 8;
    private static final int DEFAULT_COIN_ANGLE_MAX = 10;
    private static final int DEFAULT_COIN_SIZE_MIN_IN_DP = 2;
    private static final int DEFAULT_COIN_SIZE_MAX_IN_DP = 8;
    private static final boolean DEFAULT_COINS_FADING_ENABLED = false;
    private static final boolean DEFAULT_COINS_ALREADY_FALLING = false;

    private Bitmap coinImage1;
    private Bitmap coinImage2;
    private Bitmap coinImage3;

    /**
     * Read once in init from the layout attributes or the defaults above; the two sizes are
     * already in pixels.
     */
    private Integer coinAlphaMin;
    private Integer coinAlphaMax;
    private Integer coinSpeedMin;
    private Integer coinSpeedMax;
    private Integer coinAngleMax;
    private Integer coinSizeMinInPx;
    private Integer coinSizeMaxInPx;
    private Boolean coinFadingEnabled;
    private Boolean coinAlreadyFalling;
    private Integer coinsNum;

    private List<Coin> coins;
    /**
     * Null before attach and after detach, which stops updateCoins from posting work.
     */
    private UpdateCoinsThread updateCoinsThread;

    public CoinsView(Context context) {
        super(context);
        init(context, null);
    }

    public CoinsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CoinsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoinsView);

        try {
            coinAlphaMin = a.getInt(
                    R.styleable.CoinsView_coinAlphaMin,
                    DEFAULT_COIN_ALPHA_MIN);

            coinAlphaMax = a.getInt(
                    R.styleable.CoinsView_coinAlphaMax,
                    DEFAULT_COIN_ALPHA_MAX);

            coinSpeedMin = a.getInt(
                    R.styleable.CoinsView_coinSpeedMin,
                    DEFAULT_COIN_SPEED_MIN);

            coinSpeedMax = a.getInt(
                    R.styleable.CoinsView_coinSpeedMax,
                    DEFAULT_COIN_SPEED_MAX);

            // Sizes take a dimension attribute; the fallbacks turn the dp defaults into pixels
            // with the display density.
            coinSizeMinInPx = a.getDimensionPixelSize(
                    R.styleable.CoinsView_coinSizeMin,
                    dpToPx(DEFAULT_COIN_SIZE_MIN_IN_DP));

            coinSizeMaxInPx = a.getDimensionPixelSize(
                    R.styleable.CoinsView_coinSizeMax,
                    dpToPx(DEFAULT_COIN_SIZE_MAX_IN_DP));

            coinAngleMax = a.getInt(
                    R.styleable.CoinsView_coinAngleMax,
                    DEFAULT_COIN_ANGLE_MAX);

            coinFadingEnabled = a.getBoolean(
                    R.styleable.CoinsView_coinFadingEnabled,
                    DEFAULT_COINS_FADING_ENABLED);

            coinAlreadyFalling = a.getBoolean(
                    R.styleable.CoinsView_coinAlreadyFalling,
                    DEFAULT_COINS_ALREADY_FALLING);

            coinsNum = a.getInt(
                    R.styleable.CoinsView_coinsNum,
                    DEFAULT_COINS_NUM);

            // getCoinImage falls back to coinImage1 when coinImage2 or coinImage3 is null.
            coinImage1 = DrawableUtils.toBitmap(a.getDrawable(R.styleable.CoinsView_coinImage1));
            coinImage2 = DrawableUtils.toBitmap(a.getDrawable(R.styleable.CoinsView_coinImage2));
            coinImage3 = DrawableUtils.toBitmap(a.getDrawable(R.styleable.CoinsView_coinImage3));
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new thread for each attach, started in its constructor.
        updateCoinsThread = new UpdateCoinsThread();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (updateCoinsThread != null) {
            // Quitting the looper drops update tasks still queued; clearing the field stops
            // updateCoins from posting new ones.
            updateCoinsThread.quit();
            updateCoinsThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Coins take the parent width and height, so a resize replaces the whole list with new
        // coins.
        coins = createCoins();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only when this view itself becomes GONE, not an ancestor; onDraw's own hide also
        // lands here.
        if (equals(changedView) && visibility == View.GONE) {
            if (coins != null) {
                for (Coin coin : coins) {
                    coin.reset(null);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout preview draws nothing and starts no animation.
        if (isInEditMode()) return;
        boolean allCoinsStoppedFalling = true;
        if (coins != null) {
            for (Coin coin : coins) {
                if (coin.isStillFalling()) {
                    allCoinsStoppedFalling = false;
                    coin.draw(canvas);
                }
            }
        }
        // Hiding the view ends the frame loop, and this branch also runs when coins is still null;
        // otherwise updateCoins schedules the next frame.
        if (allCoinsStoppedFalling) {
            setVisibility(View.GONE);
        } else {
            updateCoins();
        }
    }

    private Integer dpToPx(Integer dp) {
        // Truncates toward zero: 2 dp at density 2.75 gives 5 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Sets shouldRecycleFalling to false on every coin, and restartFalling sets it back to true;
     * both do nothing before the first size change creates the coins.
     */
    public void stopFalling() {
        if (coins != null) {
            for (Coin coin : coins) {
                coin.shouldRecycleFalling = false;
            }
        }
    }

    public void restartFalling() {
        if (coins != null) {
            for (Coin coin : coins) {
                coin.shouldRecycleFalling = true;
            }
        }
    }

    private List<Coin> createCoins() {
        final int width = getWidth();
        final int height = getHeight();

        List<Coin> coins = new ArrayList<>();
        for (int i = 0; i < coinsNum; i++) {
            final int index = i;
            Coin.Params params = new Coin.Params() {
                {
                    parentWidth = width;
                    parentHeight = height;
                    alphaMin = coinAlphaMin;
                    alphaMax = coinAlphaMax;
                    speedMin = coinSpeedMin;
                    speedMax = coinSpeedMax;
                    angleMax = coinAngleMax;
                    sizeMinInPx = coinSizeMinInPx;
                    sizeMaxInPx = coinSizeMaxInPx;
                    fadingEnabled = coinFadingEnabled;
                    alreadyFalling = coinAlreadyFalling;
                    image = getCoinImage(index);
                }
            };
            coins.add(new Coin(params));
        }

        return coins;
    }

    /**
     * With all three images set, even indexes get image 3, odd multiples of 3 get image 2 and the
     * rest image 1, so indexes 0 to 5 give 3, 1, 3, 2, 3, 1. A null image 3 lets the next rule
     * apply: with no image 3, indexes 0, 3, 6 and 9 use image 2.
     */
    private Bitmap getCoinImage(int index) {
        if (index % 2 == 0 && coinImage3 != null) return coinImage3;
        if (index % 3 == 0 && coinImage2 != null) return coinImage2;
        return coinImage1;
    }

    private void updateCoins() {
        // The local copy means the posted task updates the same list it checked, even if a resize
        // replaces coins in the meantime.
        final List<Coin> coinsList = coins;
        if (coinsList == null || updateCoinsThread == null) return;
        boolean hasStillFallingCoins = false;
        for (Coin coin : coinsList) {
            if (coin.isStillFalling()) {
                hasStillFallingCoins = true;
                break;
            }
        }
        if (hasStillFallingCoins) {
            // Updates run on the background thread; postInvalidateOnAnimation then leads to the
            // next onDraw on the UI thread, which keeps the loop going.
            updateCoinsThread.handler.post(() -> {
                for (Coin coin : coinsList) {
                    if (coin.isStillFalling()) {
                        coin.update();
                    }
                }
                postInvalidateOnAnimation();
            });
        }
    }

    /**
     * Starts itself in the constructor so getLooper is ready for the Handler bound to it.
     */
    private static class UpdateCoinsThread extends HandlerThread {

        private Handler handler;

        UpdateCoinsThread() {
            super("UpdateCoinsThread");
            start();
            handler = new Handler(getLooper());
        }
    }
}
