// Stand-in for Firebase Analytics (not served here): each event and its parameters go to Logcat.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    @Suppress("DEPRECATION")
    fun logEvent(name: String, params: Bundle?) {
        val values = params?.keySet()?.sorted()?.joinToString { "$it=${params.get(it)}" }
        Log.i("FirebaseAnalytics", "$name {${values ?: ""}}")
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
