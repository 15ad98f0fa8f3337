/*
 * Countdown that notifies a listener when the given seconds run out, and that can pause and
 * resume. Each tick stores the remaining whole seconds, and resume starts a new timer from that
 * value.
 */
package com.valleren.gifts_pirate.utils;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

public class CustomTimer {
    private CountDownTimer timer;
    private int seconds;
    private IListener listener;

    public void start(int seconds) {
        // Non-positive input is ignored, so resuming after the count was truncated to 0 does
        // nothing.
        if (seconds <= 0) return;
        if (timer != null) {
            timer.cancel();
        }
        this.seconds = seconds;
        // Runs one second longer than requested, so start(5) counts down 6000 ms.
        timer = new CountDownTimer((seconds + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                CustomTimer.this.seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (CustomTimer.this.listener != null) {
                    CustomTimer.this.listener.onCustomTimerFinish();
                }
            }
        };
        timer.start();
    }

    public void pause() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void resume() {
        start(seconds);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public interface IListener {
        void onCustomTimerFinish();
    }
}
