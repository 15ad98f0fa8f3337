// Stand-in for the Tapjoy SDK earned-currency listener: the stand-in offerwall grants no currency,
// so it is never called.
package com.tapjoy;

public interface TJEarnedCurrencyListener {

    void onEarnedCurrency(String currencyName, int amount);
}
