// Stand-in for the Facebook SDK's ShareDialog. No Facebook share screen is shown and nothing is
// posted: show() counts the share as done and posts a successful result to the host as an activity
// result (see CallbackManagerImpl). When the host forwards it to its CallbackManager, the
// registered callback gets onSuccess; a cancelled result gives onCancel.
package com.facebook.share.widget;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareFeedContent;

public class ShareDialog {
    private final Fragment fragment;
    private final Activity activity;

    public ShareDialog(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public ShareDialog(Activity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        if (callback == null) return;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareFeedContent content) {
        if (fragment != null) {
            CallbackManagerImpl.postResult(fragment, CallbackManagerImpl.SHARE_REQUEST_CODE, Activity.RESULT_OK, null);
        } else {
            CallbackManagerImpl.postResult(activity, CallbackManagerImpl.SHARE_REQUEST_CODE, Activity.RESULT_OK, null);
        }
    }
}
