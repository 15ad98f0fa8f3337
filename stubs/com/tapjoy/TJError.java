// Stand-in for the Tapjoy SDK error type: a parameter type only; the stand-in never fails a
// request, so none is ever made.
package com.tapjoy;

public final class TJError {

    private TJError() {
    }
}
