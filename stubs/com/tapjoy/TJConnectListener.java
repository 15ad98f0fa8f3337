// Stand-in for the Tapjoy SDK connect listener: told by the stand-in Tapjoy.connect that the
// (local, network-free) connection succeeded.
package com.tapjoy;

public interface TJConnectListener {

    void onConnectSuccess();

    void onConnectFailure();
}
