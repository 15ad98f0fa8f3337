// Stand-in for the Tapjoy SDK user-id listener: told by the stand-in Tapjoy.setUserID that the id
// was taken.
package com.tapjoy;

public interface TJSetUserIDListener {

    void onSetUserIDSuccess();

    void onSetUserIDFailure(String message);
}
