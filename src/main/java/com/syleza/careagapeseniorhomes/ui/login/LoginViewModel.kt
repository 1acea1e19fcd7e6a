/*
 * Holds the login screen's state and its two actions. login checks the fields, blocks a second run
 * while one is busy, points ApiClient at the chosen server, signs in, builds a Session from the
 * answer and the configured base URL, saves it, starts the chat hub and only then calls onSuccess.
 * forgotPassword clears both banners and shows the server's answer in one of them. restore keeps
 * what the session manager restored when the view model was made.
 */
package com.syleza.careagapeseniorhomes.ui.login

import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.core.ChatHubClient
import com.syleza.careagapeseniorhomes.core.Restore
import com.syleza.careagapeseniorhomes.core.Session
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Sign-in: checks the fields, signs in against the chosen server, saves the session and starts the chat hub. */
class LoginViewModel : BaseViewModel() {
    /**
     * Read once at creation and exposed read-only through restore.
     */
    private val _restore = MutableStateFlow<Restore?>(sessionManager.restore())
    val restore: StateFlow<Restore?> = _restore
    val busy = MutableStateFlow(false)
    val error = MutableStateFlow<String?>(null)
    val info = MutableStateFlow<String?>(null)

    /** On success calls [onSuccess] with true for a caregiver; [rememberMe] keeps the username for the next start. */
    fun login(username: String, password: String, server: String, rememberMe: Boolean, onSuccess: (Boolean) -> Unit) {
        info.value = null
        if (username.isBlank() || password.isBlank()) {
            error.value = "Enter your username and password."
            return
        }
        // Checked after the field test, so a second tap during a sign-in returns silently and
        // leaves the banners as they are.
        if (busy.value) return
        busy.value = true
        error.value = null
        launch {
            try {
                // Must run before the login call, since the request and the saved apiBaseUrl both
                // depend on the configured server.
                ApiClient.configure(server)
                val body = JsonObject().apply {
                    // The username is trimmed here and in the session, while the password is sent
                    // exactly as typed.
                    addProperty("UserName", username.trim())
                    addProperty("Password", password)
                }
                val r = ApiClient.api.login(body)
                val session = Session(
                    token = r.Token, userId = r.UserId, username = username.trim(), fullName = r.FullName,
                    role = r.Role, facilityId = r.FacilityId, facilityName = r.FacilityName,
                    apiBaseUrl = ApiClient.apiBaseUrl,
                )
                // Saved before the chat hub starts and before onSuccess navigates, so the next
                // screen finds the session in place.
                sessionManager.save(session, rememberMe)
                ChatHubClient.ensureStarted()
                onSuccess(session.isCaregiver)
            } catch (e: Exception) {
                // Any failure on the way, from configuring to saving, ends here as one friendly
                // message.
                error.value = friendlyMessage(e)
            } finally {
                // In finally so that busy is cleared after a failure too, letting the user try
                // again.
                busy.value = false
            }
        }
    }

    /** Asks the server to send a reset for [username]; its answer shows in the info banner. */
    fun forgotPassword(username: String) {
        // Both banners are cleared first, so only this request's outcome shows.
        error.value = null
        info.value = null
        if (username.isBlank()) {
            error.value = "Enter your username first."
            return
        }
        launch {
            try {
                val r = ApiClient.api.forgotPassword(JsonObject().apply { addProperty("UserName", username.trim()) })
                // Success chooses the banner, and the server's message is shown in either.
                if (r.Success) info.value = r.Message else error.value = r.Message
            } catch (e: Exception) {
                error.value = friendlyMessage(e)
            }
        }
    }
}
