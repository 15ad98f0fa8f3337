// Stand-in for the Facebook SDK's FacebookCallback: how the login and share stand-ins report the
// outcome of a flow.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
