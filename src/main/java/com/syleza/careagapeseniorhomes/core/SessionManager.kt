package com.syleza.careagapeseniorhomes.core

import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Keeps the session, the sign-in pre-fill and the theme in the app's preferences. */
class SessionManager(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)
    private val gson = Gson()
    private var session: Session? = null

    private val _themeMode = MutableStateFlow(
        runCatching { ThemeMode.valueOf(prefs.getString("themeMode", null) ?: "") }.getOrDefault(ThemeMode.System)
    )
    val themeMode: StateFlow<ThemeMode> = _themeMode

    /** The current session; throws when nobody is signed in. */
    suspend fun current(): Session = session ?: throw IllegalStateException("Not signed in")

    fun currentOrNull(): Session? = session

    /** [remember] keeps the username for the next start's pre-fill; by default the last choice stands. */
    fun save(s: Session, remember: Boolean = !prefs.getString("username", null).isNullOrEmpty()) {
        session = s
        SessionHolder.token = s.token
        SessionHolder.userId = s.userId
        prefs.edit().putString("session", gson.toJson(s))
            .putString("username", if (remember) s.username else "").putString("apiBaseUrl", s.apiBaseUrl).apply()
    }

    /** Loads the saved session into memory, if there is one. */
    fun restoreSession(): Session? {
        val s = prefs.getString("session", null)?.let { runCatching { gson.fromJson(it, Session::class.java) }.getOrNull() }
        if (s != null) save(s)
        return s
    }

    fun restore(): Restore? {
        val user = prefs.getString("username", null) ?: return null
        return Restore(user, prefs.getString("apiBaseUrl", "") ?: "")
    }

    /** Signs out: the session goes, the username and server stay for the next sign-in. */
    fun clear() {
        session = null
        SessionHolder.token = ""
        SessionHolder.userId = 0
        prefs.edit().remove("session").apply()
    }

    fun setThemeMode(mode: ThemeMode) {
        _themeMode.value = mode
        prefs.edit().putString("themeMode", mode.name).apply()
    }

    /** A small device-kept string, for screen settings such as the admin-home tiles. */
    fun getSetting(key: String): String? = prefs.getString("setting.$key", null)
    fun putSetting(key: String, value: String) = prefs.edit().putString("setting.$key", value).apply()
}
