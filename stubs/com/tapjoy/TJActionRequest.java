// Stand-in for the Tapjoy SDK action request: a parameter type only; the stand-in offerwall makes
// no purchase or reward requests.
package com.tapjoy;

public final class TJActionRequest {

    private TJActionRequest() {
    }
}
