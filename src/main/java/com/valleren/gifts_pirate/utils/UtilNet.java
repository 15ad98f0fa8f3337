/*
 * Loads bitmaps with Glide, and runs RxJava requests on the io scheduler with results delivered on
 * the main thread. request() checks an MApi response that wraps an MStatus. An HTTP-like status
 * outside 200–399 goes to the error callback as MyHttpException even though the stream itself
 * succeeded.
 */
package com.valleren.gifts_pirate.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valleren.gifts_pirate.network.model.base.MApi;
import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.valleren.gifts_pirate.ui.base.errors.MyHttpException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UtilNet {

    public static void loadBitmap(Context context, String url, OnBitmapReady onBitmapReady) {
        // Only onResourceReady is overridden, so a failed load never reaches the callback.
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                onBitmapReady.onBitmapReady(resource);
            }
        });
    }

    /**
     * The returned Disposable lets the caller cancel the request. subscribeOn takes effect
     * wherever it sits in the chain, so the source runs on io. Null callbacks are skipped.
     */
    public static <T extends Object> Disposable request(Observable<T> observable, Consumer<T> onComplete, OnError onErr) {
        return observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(t -> {
                    if (t instanceof MApi) {
                        Object data = ((MApi) t).getData();
                        if (data instanceof MStatus) {
                            MStatus mStatus = (MStatus) data;
                            int status = mStatus.getStatus();
                            // success when status is from 200 up to, not including, 400
                            if (status >= 200 && status < 400) {
                                if (onComplete != null) { onComplete.accept(t); }
                            } else {
                                if (onErr != null) { onErr.onError(new MyHttpException(status, mStatus.getMessage())); }
                            }
                            return;
                        }
                    }
                    // Any value that is not an MApi wrapping an MStatus is passed through as
                    // success.
                    if (onComplete != null) { onComplete.accept(t); }
                }, (e) -> {
                    if (onErr != null) { onErr.onError(e); }
                });
    }

    public interface OnError {
        void onError(Throwable e);
    }

    public interface OnBitmapReady {
        void onBitmapReady(Bitmap bitmap);
    }

}
