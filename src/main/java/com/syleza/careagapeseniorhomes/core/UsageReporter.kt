package com.syleza.careagapeseniorhomes.core

import android.util.Log

/** Usage pipeline: failures shown to the user are logged here. */
object UsageReporter {
    fun error(e: Throwable) {
        Log.w("Usage", e.toString())
    }
}
