package com.syleza.careagapeseniorhomes.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syleza.careagapeseniorhomes.App
import com.syleza.careagapeseniorhomes.core.Session
import com.syleza.careagapeseniorhomes.core.SessionManager
import com.syleza.careagapeseniorhomes.core.UsageReporter
import com.syleza.careagapeseniorhomes.ui.components.UiState
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Common base for ViewModels: session shortcut, a coroutine helper
 * that maps a block to [UiState], and a [friendlyMessage] that names
 * connectivity vs session problems in plain language.
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * Resolved on every access rather than cached, so it follows whatever App.instance currently
     * holds.
     */
    val sessionManager: SessionManager get() = App.instance.sessionManager

    /** One-shot session read. */
    protected suspend fun session(): Session = sessionManager.current()

    /**
     * Run [block] as [state] — `Loading`, then `Ready(result)` on return, or
     * `Error(friendlyMessage)` on a thrown error. Cancellation is rethrown so
     * structured concurrency is preserved.
     */
    protected fun <T> load(state: MutableStateFlow<UiState<T>>, block: suspend () -> T) {
        viewModelScope.launch {
            // Each call resets to Loading first, replacing any earlier Ready or Error.
            state.value = UiState.Loading
            // Cancellation must be caught before Exception; otherwise a cancelled block would end
            // in an Error state.
            try {
                state.value = UiState.Ready(block())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // friendlyMessage already reports e, so no separate reported call is needed here.
                state.value = UiState.Error(friendlyMessage(e))
            }
        }
    }

    /**
     * Fire-and-forget coroutine for actions that have no [UiState] of their
     * own. Unexpected failures are reported to the usage pipeline before being
     * swallowed.
     */
    protected fun launch(block: suspend () -> Unit) {
        viewModelScope.launch {
            // Only Exception is caught; other Throwables still reach the coroutine scope.
            try { block() } catch (e: CancellationException) { throw e } catch (e: Exception) { reported(e) }
        }
    }

    companion object {
        const val SESSION_EXPIRED_MESSAGE = "Session expired — tap to re-login"

        /** Map any failure to a message safe to show the client. */
        fun friendlyMessage(e: Throwable): String {
            // Every failure that reaches the screen is also reported.
            reported(e)
            return when {
                e is HttpException -> when (e.code()) {
                    // Both 401 and 403 produce SESSION_EXPIRED_MESSAGE, which
                    // isSessionExpiredMessage matches exactly.
                    401, 403 -> SESSION_EXPIRED_MESSAGE
                    else -> "Server error ${e.code()} — ${e.message()}"
                }
                e is IOException ->
                    "Cannot reach CHEERS right now. Check your internet connection and try again."
                else -> e.message ?: e.javaClass.simpleName
            }
        }

        /** Forwards [e] to the usage reporter and returns it unchanged. */
        internal fun reported(e: Throwable): Throwable {
            // Returning e lets a caller report and rethrow in one expression, e.g. throw
            // reported(e).
            UsageReporter.error(e)
            return e
        }

        /**
         * True when [message] (a raw [friendlyMessage] result) indicates an expired
         * or revoked session.
         */
        fun isSessionExpiredMessage(message: String): Boolean =
            message == SESSION_EXPIRED_MESSAGE || "401" in message || message.contains("Unauthorized", ignoreCase = true)
    }
}
