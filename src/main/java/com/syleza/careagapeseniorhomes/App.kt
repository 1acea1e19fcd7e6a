/*
 * Startup: publishes the application instance, builds the SessionManager, and when a saved session
 * loads, points ApiClient at that session's server and starts the chat hub.
 */
package com.syleza.careagapeseniorhomes

import android.app.Application
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.core.ChatHubClient
import com.syleza.careagapeseniorhomes.core.SessionManager

/** Application: holds the [SessionManager]; a restored session starts the chat hub. */
class App : Application() {
    lateinit var sessionManager: SessionManager
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        sessionManager = SessionManager(this)
        sessionManager.restoreSession()?.let {
            // This runs before the hub starts, so requests go to the restored server rather than
            // ApiClient's default.
            ApiClient.configure(it.apiBaseUrl)
            ChatHubClient.ensureStarted()
        }
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
