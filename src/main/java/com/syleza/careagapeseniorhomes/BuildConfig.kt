package com.syleza.careagapeseniorhomes

/** Build flags (a Gradle build would generate this class). */
object BuildConfig {
    const val DEBUG = false
}
