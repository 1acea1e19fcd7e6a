/*
 * Runs one voice or video call with another user. start either places the call or, when the user
 * answered that caller's offer, joins its room, and then connects a LiveKit room for media. The
 * hub's reject and end events and the user's hang-up all lead into end, which an atomic flag lets
 * through once; end disconnects the room, may tell the hub, and reports the outcome and duration
 * to the server. The room name is known only after the start or join request returns, so an
 * earlier end saves its outcome and the start coroutine reports it once the name arrives.
 */
package com.syleza.careagapeseniorhomes.ui.chat

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.core.ChatHubClient
import com.syleza.careagapeseniorhomes.data.model.FinishCallRequest
import com.syleza.careagapeseniorhomes.data.model.LiveKitCallResult
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import io.livekit.android.LiveKit
import io.livekit.android.room.Room
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The call offer the user answered; the call screen for that caller joins it instead of placing a call. */
internal object AnsweredCall {
    @Volatile var offer: ChatHubClient.IncomingCall? = null

    /**
     * Returns the stored offer only to the screen for the same caller and clears it in the same
     * synchronized block, so one offer is taken at most once; an offer from another caller stays
     * in place.
     */
    fun take(fromUserId: Int): ChatHubClient.IncomingCall? =
        synchronized(this) { offer?.takeIf { it.fromUserId == fromUserId }.also { if (it != null) offer = null } }
}

/** One voice or video call with [otherUserId]: placed or joined, its media room, and its end, reported once. */
class LiveKitCallViewModel(val otherUserId: Int, val callType: String) : BaseViewModel() {
    val status = MutableStateFlow("")
    val error = MutableStateFlow<String?>(null)
    private var started = false
    private val ended = AtomicBoolean(false)
    private var joined = false
    private var myUserId = 0
    private var roomName = ""
    private var endOutcome: String? = null
    private var connectedAt = 0L
    @Volatile private var room: Room? = null

    fun start(appContext: Context) {
        // A second start, for example after recomposition, returns here; end also does nothing
        // until this flag is set.
        if (started) return
        started = true
        val offer = AnsweredCall.take(otherUserId)
        // joined picks the request, the caller and callee order in the report, and what hang-up
        // counts as: completed when joined, missed when calling.
        joined = offer != null
        if (!joined) status.value = "Calling…"
        // Each watcher waits for the first event naming this peer, then ends the call without
        // sending EndCall back to the hub.
        viewModelScope.launch { ChatHubClient.callRejected.first { it == otherUserId }; end("Declined", "declined", notify = false) }
        viewModelScope.launch { ChatHubClient.callEnded.first { it == otherUserId }; end("Call ended", "completed", notify = false) }
        // CallReporter's scope, not the screen's: a hang-up that pops the screen before the answer
        // must not cancel this, so that the call's end is still reported
        CallReporter.scope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> reported(e) }) {
            myUserId = session().userId
            val body = JsonObject().apply {
                addProperty("UserId", myUserId)
                addProperty("CallType", callType)
                // Placing a call names the target user; answering names the room from the offer.
                if (offer == null) addProperty("TargetUserId", otherUserId) else addProperty("RoomName", offer.roomName)
            }
            val result: LiveKitCallResult = try {
                if (offer == null) ApiClient.p2.startLiveKitCall(body) else ApiClient.p2.joinLiveKitCall(body)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed request ends the call as missed, and since roomName is still empty at
                // this point, end sends no report.
                error.value = friendlyMessage(e)
                end("Call ended", "missed", notify = false)
                return@launch
            }
            if (!result.success) {
                error.value = result.message ?: "The call could not be started."
                end("Call ended", "missed", notify = false)
                return@launch
            }
            // Falls back to the offer's room name, then to an empty string.
            roomName = result.roomName ?: offer?.roomName ?: ""
            // ended (declined or hung up) before the room was known: report it now, and end the
            // offer the callee got after the hang-up's EndCall
            if (ended.get()) endOutcome?.let { report(it, 0); if (!joined) ChatHubClient.endCall(otherUserId) }
            val sfu = result.sfu
            // Media connects only when the server says the SFU is configured and the call has not
            // already ended; otherwise no room is created.
            if (sfu != null && sfu.Configured && !ended.get()) {
                room = LiveKit.create(appContext).also {
                    it.connect(sfu.Url ?: "", sfu.Token ?: "")
                    it.localParticipant.setMicrophoneEnabled(true)
                    if (callType == "video") it.localParticipant.setCameraEnabled(true)
                }
                // A hang-up during connect found room still null, so the room is disconnected here
                // once it exists.
                if (ended.get()) room?.disconnect()
            }
            // Duration counts from here, so a call that ends before this point reports 0 seconds
            // even when completed.
            connectedAt = System.currentTimeMillis()
            if (joined && !ended.get()) status.value = "Connected"
        }
    }

    /** Ends the call; only the first call (or remote end) does anything. */
    fun hangUp() = end("Call ended", if (joined) "completed" else "missed", notify = true)

    private fun end(text: String, outcome: String, notify: Boolean) {
        // Before start nothing happens; after it, compareAndSet lets only the first of hang-up,
        // reject and remote end go on.
        if (!started || !ended.compareAndSet(false, true)) return
        status.value = text
        room?.disconnect()
        // Only a completed call that got past the connect step has a duration: connected at 10,000
        // ms and ended at 75,500 ms gives 65,500 / 1000 = 65 seconds. Declined and missed calls
        // report 0.
        val seconds = if (connectedAt > 0 && outcome == "completed") ((System.currentTimeMillis() - connectedAt) / 1000).toInt() else 0
        if (notify) CallReporter.scope.launch { ChatHubClient.endCall(otherUserId) }
        // Saved for the start coroutine, which reports it if the room name arrives after this end.
        endOutcome = outcome
        // With no room name yet, reporting is left to the start coroutine.
        if (roomName.isNotEmpty()) report(outcome, seconds)
    }

    private fun report(outcome: String, seconds: Int) {
        val me = myUserId
        // When this user answered, the other user was the caller; when this user called, the other
        // user is the callee.
        val request = FinishCallRequest(
            UserId = me, CallerUserId = if (joined) otherUserId else me, CalleeUserId = if (joined) me else otherUserId,
            RoomName = roomName, CallType = callType, Outcome = outcome, DurationSeconds = seconds,
        )
        // Launched in CallReporter's scope so the report outlives the screen; a failure goes to
        // reported instead of being thrown.
        CallReporter.scope.launch { runCatching { ApiClient.p2.finishCall(request) }.onFailure { reported(it) } }
    }

    companion object {
        fun factory(otherUserId: Int, callType: String) =
            viewModelFactory { initializer { LiveKitCallViewModel(otherUserId, callType) } }
    }
}
