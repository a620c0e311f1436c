// Stand-in for the Facebook SDK's app events (ad measurement whose servers can't be had here):
// logged purchases are kept in memory, in order, where a test can read them.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import java.util.Currency

class AppEventsLogger private constructor() {

    fun logPurchase(amount: BigDecimal, currency: Currency, params: Bundle) {
        purchases += Triple(amount, currency, params)
    }

    companion object {
        /** Every logged purchase, from all loggers. */
        val purchases = mutableListOf<Triple<BigDecimal, Currency, Bundle>>()

        /**
         * The context is ignored here, whereas the SDK reads the app's Facebook settings from it.
         */
        @JvmStatic
        fun newLogger(context: Context) = AppEventsLogger()
    }
}
