/*
 * Builds a prize wheel from images and segment values loaded from WheelDatabase, stacking the
 * wheel, a central button, a pointer and one label per segment. A tap on the button posts a
 * Torsion that reposts itself each frame and turns the wheel through rotate. rotate also turns the
 * labels and calls refreshSelectorInfo to find the segment under the pointer, tilt the pointer and
 * play clicks. SelectorRunnable runs every 25 ms to shake the pointer while fast and ease it back
 * when slow. At the end the selected segment's value goes to OnPrizeListener, and setPrize steers
 * the spin toward a given value.
 */
package com.valleren.gifts_pirate.ui.base.view.wheel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valleren.gifts_pirate.audio.WheelAudioManager;
import com.valleren.gifts_pirate.database.WheelDatabase;
import com.valleren.gifts_pirate.network.model.screens.spin.SpinItem;

import java.util.List;
import java.util.Random;

public class WheelLayout extends FrameLayout {
    /**
     * Fraction of the starting velocity removed per second: a 500 deg/s spin falls to the stop
     * threshold of 15 after (500 - 15) / 50 = 9.7 s.
     */
    private static final float WHEEL_DECELERATION = 0.1f;

    public static final float WHEEL_DOT_SIZE_RADIUS = 0.018f;
    public static final float WHEEL_PART_TEXT_OFFSET = 0.25f;
    public static final float WHEEL_ROOT_SIZE = 0.25f;
    public static final float WHEEL_SELECTOR_SIZE = 0.15f;
    /**
     * Degrees the pointer tilt is eased back per 25 ms tick once it is free.
     */
    private static final float WHEEL_SELECTOR_DOWN_SPEED = 1;
    /**
     * Shake amplitude in degrees, and also the divisor that sizes the peg zone from the segment
     * width.
     */
    private static final float WHEEL_SELECTOR_SHAKING = 3;
    /**
     * Multiplier from depth inside the peg zone to pointer tilt in degrees.
     */
    private static final float WHEEL_SELECTOR_REACTION_POWER = 2.7f;
    /**
     * Share of the peg zone by which the selection reading is shifted toward the direction of
     * travel.
     */
    private static final float WHEEL_SELECTOR_REACTION_CENTER = .7f;

    private WheelView wheel;
    private WheelTextView[] wheelTextViews;
    private WheelRootView wheelRoot;
    private WheelSelectorView selector;
    private OnPrizeListener onPrizeListener = null;
    private Torsion torsion = null;
    private int[] wheelPartCost;
    private float wheelPartStep;
    /**
     * Width in degrees of the zone at the start of each segment where the pointer is pushed; with
     * 8 segments it is 45 / 3 = 15.
     */
    private float wheelSelectorReaction;
    private float originX;
    private float originY;
    private int wheelPartCount;
    /**
     * True while the reading is outside the peg zone, which lets SelectorRunnable ease the pointer
     * back.
     */
    private boolean selectorDown = true;
    /**
     * True while a single rotate call moves more than 10 degrees; the pointer then shakes instead
     * of reacting to pegs.
     */
    private boolean selectorUp = false;
    /**
     * Whether the looping click sounds have been started by SelectorRunnable.
     */
    private boolean beepLoop = false;
    /**
     * Allows one reaction beep per entry into a peg zone.
     */
    private boolean startReactionBeep = true;
    /**
     * Cleared by onDestroy; every PauseRunnable then stops reposting itself, ending all loops.
     */
    private boolean active = true;
    private boolean pause = false;
    private int selected;
    private int selectedPrevious;
    private int selectorDirectionPrevious;

    /**
     * Sign of the last rotation, +1 or -1, and 0 before the first one.
     */
    private int selectorDirection;
    /**
     * Coin value the next spin must stop on, or -1 for an unsteered spin.
     */
    private int prize = -1;
    private static final boolean DEBUG = false;

    public WheelLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public WheelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        removeAllViews();

        Context context = getContext();

        wheel = new WheelView(context);
        addView(wheel);
        List<SpinItem> items = null;

        Bitmap button = null;
        Bitmap offButton = null;

        // Up to four attempts, retrying only assets that came back null. An exception finishes the
        // hosting Activity at once and leaves only the empty wheel.
        for (int i = 0; i < 4; i++) {
            try {
                if (button == null) {
                    button = WheelDatabase.getButton();
                }

                if (offButton == null) {
                    offButton =  WheelDatabase.getButtonOff();
                }

                if (items == null) {
                    items = WheelDatabase.getSpinItems();
                }
            } catch (Exception e) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }

                return;
            }

            if (button != null && offButton != null && items != null) {
                break;
            }
        }

        if (items != null) {
            wheel.setItems(items);
        }

        // Without all three assets no button, pointer, labels or touch handling are created, so
        // later calls find those fields null and return early.
        if (button == null || offButton == null || items == null) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }

            return;
        }

        wheelPartCount = items.size();
        wheelPartStep = 360f / wheelPartCount;

        wheelSelectorReaction = wheelPartStep / WHEEL_SELECTOR_SHAKING;

        wheelPartCost = new int[wheelPartCount];

        for (int i = 0; i < wheelPartCount; ++i) {
            SpinItem item = items.get(i);

            // Titles must be decimal integers or Integer.parseInt throws NumberFormatException.
            // These values are what onPrize reports and what prize is matched against.
            wheelPartCost[i] = Integer.parseInt(item.getTitle());
        }

        wheelRoot = new WheelRootView(context);
        wheelRoot.init(button, offButton);
        addView(wheelRoot);

        selector = new WheelSelectorView(context);
        selector.init(WheelDatabase.getSelector());
        addView(selector);

        // With 8 segments ofs = 4, and label 0 starts at 4 * 45 - 90 = 90 degrees. With 7 segments
        // ofs = 3.5 + 0.5 = 4.
        float ofs = wheelPartCount / 2f + (wheelPartCount % 2 == 0 ? 0 : .5f);
        wheelTextViews = new WheelTextView[wheelPartCount];

        for (int i = 0; i < wheelPartCount; ++i) {
            WheelTextView textView = new WheelTextView(context);

            textView.setStartAngle((i + ofs) * wheelPartStep - 90);
            textView.setText(getPartCoins(i));

            addView(textView);
            wheelTextViews[i] = textView;
        }

        setOnTouchListener((view, motionEvent) -> {
            float x = motionEvent.getX() - originX;
            float y = originY - motionEvent.getY();

            // The touch must fall within a quarter of half the width from the center, matching the
            // button's scale. The button must also be enabled, which blocks a new spin while one
            // runs because startTorsion disables it.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && wheelRoot.isEnabled() && Math.pow(x, 2) + Math.pow(y, 2) <= Math.pow(originX * WHEEL_ROOT_SIZE, 2)) {
                Random random = new Random(System.currentTimeMillis());
                // Random speed of 500 to 1000 degrees per second in a random direction.
                float velocity = 500 + 500 * random.nextFloat();
                int direction = random.nextBoolean() ? +1 : -1;

                startTorsion(velocity, direction);
                performClick();
            }

            // Consumes every touch, not only hits on the button.
            return true;
        });

        // Starts the 25 ms pointer loop, which runs until onDestroy.
        post(new SelectorRunnable());

        selectedPrevious = 0;
        // Highlights the segment under the pointer before any spin.
        refreshSelectorInfo(0);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Center used by the touch hit test, refreshed only when the bounds change.
        if (changed) {
            originX = getMeasuredWidth() / 2f;
            originY = getMeasuredHeight() / 2f;
        }
    }

    public void rotate(float degrees) {
        wheel.rotate(degrees);

        if (wheelTextViews != null) {
            for (WheelTextView textView : wheelTextViews) {
                textView.rotate(degrees);
            }
        }

        // The angle of this call doubles as frame speed, so refreshSelectorInfo can tell fast
        // rotation from slow.
        refreshSelectorInfo(degrees);
    }

    private void refreshSelectorInfo(float frameSpeed) {
        if (selector == null || wheelTextViews == null) {
            return;
        }

        selectorUp = Math.abs(frameSpeed) > 10;

        float rotation = getWheelRotation();

        for (WheelTextView wheelTextView : wheelTextViews) {
            wheelTextView.select(false);
        }

        // Shifts the reading by 0.7 of the peg zone in the last direction of travel before mapping
        // it to a segment.
        float rotationSelection = rotation + selectorDirection * wheelSelectorReaction * WHEEL_SELECTOR_REACTION_CENTER;

        // Normalises negative readings into 0..360, then divides by the step: a reading of -30
        // with step 45 gives 330 / 45, segment 7.
        selected = (int) ((rotationSelection % 360 + 360) % 360 / wheelPartStep);

        if (selected != selectedPrevious) {
            selectedPrevious = selected;

            if (!selectorUp) {
                beepSelection();
            }
        }

        if (selected >= 0 && selected < wheelTextViews.length) {
            wheelTextViews[selected].select(true);
        }

        float reaction = -selectorDirection * WHEEL_SELECTOR_REACTION_POWER;

        if (selectorUp) {
            selector.resetRotate();
            selector.rotate(reaction * wheelSelectorReaction);
        } else {
            // Degrees the reading has gone past the edge of its segment in the direction of
            // travel, mirrored when moving backwards.
            float r = rotationSelection % wheelPartStep;

            if (selectorDirection < 0) {
                r = wheelPartStep - r;
            }

            // Past the peg zone the pointer is free, and the direction is taken from the sign of
            // this call's angle.
            selectorDown = r > wheelSelectorReaction;

            if (selectorDown) {
                startReactionBeep = true;
                selectorDirectionPrevious = selectorDirection;
                selectorDirection = frameSpeed < 0 ? -1 : 1;
            } else {
                // Tilt grows as the reading nears the segment edge: with a zone of 15 and r = 5
                // the magnitude is 2.7 * 10 = 27 degrees.
                reaction *= (wheelSelectorReaction - r);

                // Resets only when the new tilt is larger or the direction flipped, so within one
                // zone the tilt never shrinks here.
                if (Math.abs(reaction) > Math.abs(selector.getRotation()) || selectorDirectionPrevious != selectorDirection) {
                    selector.resetRotate();
                    selector.rotate(reaction);
                }

                if (!selectorUp && startReactionBeep) {
                    beepReaction();
                    startReactionBeep = false;
                }
            }
        }
    }

    public float getWheelRotation() {
        float[] values = new float[9];

        wheel.getImageMatrix().getValues(values);

        // For a pure rotation MSKEW_X holds minus the sine, so this reads the negated wheel angle,
        // then adds half a segment and wraps into 0..360; an unturned wheel with step 45 reads
        // 22.5.
        return (toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X])) + 360 + wheelPartStep / 2) % 360;
    }

    private float toDegrees(double a) {
        return (float) Math.toDegrees(a);
    }

    public String getPartCoins(int partIndex) {
        if (wheelPartCost == null) {
            return null;
        }

        String cost = String.valueOf(wheelPartCost[partIndex]);

        if (cost.length() <= 3) {
            return cost;
        }

        // insert thousands separators from the right; each inserted comma shifts the next position by one
        int groups = (cost.length() - 1) / 3;

        // For 1234567 there are 2 groups: pos 4 gives 1234,567, then pos 8 - 3 - 4 = 1 gives
        // 1,234,567.
        for (int i = 0; i < groups; ++i) {
            int pos = cost.length() - 3 - i * 4;

            cost = cost.substring(0, pos) + "," + cost.substring(pos);
        }

        return cost;
    }

    private void startTorsion(float velocity, int direction) {
        // Lifts slow starts by 100 so every spin has some travel.
        if (velocity < 100) {
            velocity += 100;
        }

        // Disables the button so the touch handler ignores taps until the spin ends.
        enable(false);

        // The old spin is only zeroed, so its next frame still runs its end-of-spin branch.
        if (torsion != null) {
            torsion.stop();
        }

        if (prize == -1) {
            torsion = new DeceleratedTorsion(velocity, direction);
        } else {
            torsion = new PrizeTorsion(velocity, direction, prize);
        }

        // Runs on the UI thread, and each frame reposts itself.
        post(torsion);
    }

    private void beepSelection() {
        WheelAudioManager.get().play(WheelAudioManager.TYPE.SELECTION);
    }

    private void beepReaction() {
        WheelAudioManager.get().play(WheelAudioManager.TYPE.REACTION);
    }

    public void onPause() {
        pause = true;
    }

    public void onResume() {
        pause = false;
    }

    public void setOnPrizeListener(OnPrizeListener listener) {
        onPrizeListener = listener;
    }

    /**
     * Also swaps the button image and plays its scale animation.
     */
    public void enable(boolean enable) {
        if (wheelRoot != null) {
            wheelRoot.setEnabled(enable);
        }
    }

    public void deactivate() {
        if (wheelRoot != null) {
            wheelRoot.deactivate();
        }
    }

    public void onDestroy() {
        active = false;
    }

    /**
     * Takes effect at the next startTorsion. The value must equal one of the parsed segment
     * values.
     */
    public void setPrize(int coins) {
        prize = coins;
    }

    public interface OnPrizeListener {
        void onPrize(int prize);
    }

    private class SelectorRunnable extends PauseRunnable {
        private boolean minus = false;

        /**
         * Alternates -3 and +3 degrees while fast, so each pair of ticks nets zero tilt.
         */
        @Override
        public void run(float dt) {
            if (WheelLayout.this.selector == null) {
                return;
            }

            if (WheelLayout.this.selectorUp) {
                minus = !minus;

                WheelLayout.this.selector.rotate(minus ? -WHEEL_SELECTOR_SHAKING : WHEEL_SELECTOR_SHAKING);

                if (!beepLoop) {
                    beepLoop = true;
                    WheelAudioManager.get().play(WheelAudioManager.TYPE.SELECTION, true);
                    // The reaction loop starts 20 ms after the selection loop.
                    postDelayed(() -> WheelAudioManager.get().play(WheelAudioManager.TYPE.REACTION, true), 20);
                }
            } else {
                if (beepLoop) {
                    beepLoop = false;
                    WheelAudioManager.get().setLooping(WheelAudioManager.TYPE.REACTION, false);
                    WheelAudioManager.get().setLooping(WheelAudioManager.TYPE.SELECTION, false);
                }

                if (WheelLayout.this.selectorDown) {
                    float selectorRotation = WheelLayout.this.selector.getRotation();

                    // Steps 1 degree per tick, at most 40 degrees per second, and snaps upright
                    // once within 1 degree.
                    if (Math.abs(selectorRotation) > 1) {
                        WheelLayout.this.selector.rotate(selectorRotation > 0 ? +WHEEL_SELECTOR_DOWN_SPEED : -WHEEL_SELECTOR_DOWN_SPEED);
                    } else {
                        WheelLayout.this.selector.resetRotate();
                    }
                }
            }

            // Reposts every 25 ms whichever branch ran.
            WheelLayout.this.postDelayed(this, 25);
        }
    }

    private abstract class PauseRunnable implements Runnable {
        private long time = System.currentTimeMillis();

        float getDeltaTime() {
            long now = System.currentTimeMillis();
            // Seconds since the previous frame.
            float dt = (now - time) * .001f;

            time = now;

            return dt;
        }

        @Override
        public void run() {
            if (!WheelLayout.this.active) {
                return;
            }

            if (WheelLayout.this.pause) {
                // Restarts the clock so the first frame after resume counts one frame of time, not
                // the whole pause.
                time = System.currentTimeMillis();

                WheelLayout.this.post(this);
            } else {
                run(getDeltaTime());
            }
        }

        abstract void run(float dt);
    }

    private class Torsion extends PauseRunnable {
        /**
         * Degrees per second; a spin ends once this is 15 or less.
         */
        float velocity;
        final int direction;

        Torsion(float velocity, int direction) {
            this.direction = direction;
            this.velocity = velocity;
        }

        void stop() {
            velocity = 0.0f;
        }

        @Override
        void run(float dt) {
            if (velocity > 15) {
                processTorsion(dt);
            } else {
                if (onPrizeListener != null) {
                    if (wheelPartCost != null) {
                        // Reports the segment last chosen by refreshSelectorInfo. With a listener
                        // set the button stays disabled, and re-enabling it is left to the
                        // listener.
                        onPrizeListener.onPrize(wheelPartCost[selected]);
                    }
                } else {
                    enable(true);
                }

                torsion = null;
            }
        }

        protected void processTorsion(float dt) {
            // Splits the frame's angle into 10 sub-steps so refreshSelectorInfo sees each segment
            // crossing. At 800 deg/s and dt 0.016 that is 12.8 degrees per frame and 1.28 per
            // sub-step.
            float xVel = velocity * direction * dt / 10;

            for (int i = 0; i < 10; ++i) {
                WheelLayout.this.rotate(xVel);
            }

            WheelLayout.this.post(this);
        }
    }

    private class DeceleratedTorsion extends Torsion {

        float deceleration;

        DeceleratedTorsion(float velocity, int direction) {
            super(velocity, direction);
            // Fixed rate: a tenth of the starting velocity removed per second.
            this.deceleration = velocity * WHEEL_DECELERATION;
        }

        @Override
        protected void processTorsion(float dt) {
            velocity -= deceleration * dt;
            super.processTorsion(dt);
        }
    }

    private class PrizeTorsion extends DeceleratedTorsion {
        /**
         * Set by the timer below, and consumed on the next frame to recompute the deceleration.
         */
        private boolean measure = false;
        private final int prize;

        PrizeTorsion(float velocity, int direction, int requiredPrize) {
            super(velocity, direction);

            prize = requiredPrize;
            // Requests a re-measure after 100 ms and then every 500 ms while the layout is active
            // and this spin is the current one.
            WheelLayout.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrizeTorsion.this.measure = true;

                    if (active && torsion == PrizeTorsion.this) {
                        WheelLayout.this.postDelayed(this, 500);
                    }
                }
            }, 100);
        }

        @Override
        public void run(float dt) {
            if (measure) {
                measureDeceleration();
                measure = false;
            }

            if (velocity > 15) {
                processTorsion(dt);
            } else {
                // Once slow, the spin stops only on a segment whose value equals prize. Otherwise
                // it crawls at 15 deg/s until it reaches one.
                if (wheelPartCost == null || wheelPartCost[selected] == prize) {
                    super.run(dt);
                } else {
                    velocity = 15;
                    processTorsion(dt);
                }
            }
        }

        private void measureDeceleration() {
            if (velocity > 1000) {
                deceleration = WHEEL_DECELERATION * velocity;
            } else {
                // Stopping distance v² / (2a): with v 600 and a 50 it is 3600 degrees.
                double distance = Math.pow(velocity, 2) / (2.0 * deceleration);
                double absDistanceFinish = -direction * distance + WheelLayout.this.getWheelRotation();

                absDistanceFinish = absDistanceFinish < 0 ? absDistanceFinish % 360 + 360 : absDistanceFinish % 360;

                int currentPart = (int) (absDistanceFinish / wheelPartStep);
                int offset = 0;

                // Walks segment by segment, counting the steps in offset, until the segment's
                // value equals prize.
                while (wheelPartCost != null && wheelPartCost[currentPart] != prize) {
                    offset -= direction;
                    currentPart -= direction;

                    if (currentPart == wheelPartCount) {
                        currentPart = 0;
                    } else if (currentPart == -1) {
                        currentPart = wheelPartCount - 1;
                    }
                }

                // Stretches the stopping distance by the counted segments. With direction 1, two
                // steps and step 45, the distance becomes 3600 + 90 = 3690, so a = 360000 / 7380 ≈
                // 48.8.
                deceleration = (float) (Math.pow(velocity, 2) / (2.0 * (distance - direction * offset * wheelPartStep)));
            }
        }
    }
}
