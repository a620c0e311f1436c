// Stand-in for Firebase (its servers can't be had here): the app object that initializeApp sets up.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        /**
         * This never gives null, unlike the real call when resources lack the Firebase options.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? = FirebaseApp(context.applicationContext)
    }
}
