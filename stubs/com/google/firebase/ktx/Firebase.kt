// Stand-in for Firebase (its servers can't be had here): the receiver of the Kotlin extensions
// (Firebase.analytics, Firebase.remoteConfig).
package com.google.firebase.ktx

object Firebase
