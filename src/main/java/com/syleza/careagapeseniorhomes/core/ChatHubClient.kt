/*
 * Manages one shared SignalR connection to the chat hub and turns server pushes into Kotlin flows
 * for the rest of the app. ensureStarted builds the connection, registers a handler for each
 * server event and starts it on a background coroutine. Each handler converts its raw arguments
 * and emits into a buffered SharedFlow. All methods share connectionRef, which stop clears and
 * invoke reads, so outgoing calls work only after ensureStarted has connected.
 */
package com.syleza.careagapeseniorhomes.core

import com.syleza.careagapeseniorhomes.data.model.ChatMessage
import com.google.gson.Gson
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Real-time client for the server's /chatHub, built on Microsoft's SignalR
 * Java client. It sends the JWT through the configured access-token
 * provider and surfaces incoming messages on [messages] as a SharedFlow,
 * along with call offers, ended calls and rejected calls.
 *
 * The connection is created lazily by [ensureStarted] once a session exists.
 */
object ChatHubClient {

    /**
     * Built from receiveCallOffer; a null name or room becomes an empty string and a null callType
     * becomes "voice".
     */
    data class IncomingCall(
        val fromUserId: Int,
        val fromUserName: String,
        val roomName: String,
        val callType: String,
    )

    /**
     * SupervisorJob keeps one failing handler coroutine from cancelling the scope's other
     * coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val gson = Gson()
    private val connectionRef = AtomicReference<HubConnection?>(null)

    /**
     * With no replay, a message emitted while nobody collects is lost; the extra buffer only
     * absorbs slow collectors.
     */
    private val _messages = MutableSharedFlow<ChatMessage>(extraBufferCapacity = 64)
    val messages: SharedFlow<ChatMessage> = _messages.asSharedFlow()

    private val _incomingCalls = MutableSharedFlow<IncomingCall>(extraBufferCapacity = 8)
    val incomingCalls: SharedFlow<IncomingCall> = _incomingCalls.asSharedFlow()

    private val _callEnded = MutableSharedFlow<Int>(extraBufferCapacity = 8)
    val callEnded: SharedFlow<Int> = _callEnded.asSharedFlow()

    private val _callRejected = MutableSharedFlow<Int>(extraBufferCapacity = 8)
    val callRejected: SharedFlow<Int> = _callRejected.asSharedFlow()

    @Synchronized
    fun ensureStarted() {
        /**
         * Without a session this is a no-op, so it can be called early and repeated after login.
         */
        if (SessionHolder.token.isEmpty() || SessionHolder.userId <= 0) return
        val existing = connectionRef.get()
        if (existing != null && existing.connectionState != HubConnectionState.DISCONNECTED) return

        val base = ApiClient.apiBaseUrl.trimEnd('/')
        val hub = HubConnectionBuilder.create("$base/chatHub")
            .withAccessTokenProvider(Single.defer { Single.just(SessionHolder.token) })
            .build()

        hub.on("receiveMessage", { payload: Any? ->
            scope.launch {
                try {
                    // The payload arrives as a generic object, so it is re-serialized and parsed
                    // as ChatMessage; messages with id 0 or below are dropped.
                    val json = gson.toJson(payload)
                    val msg = gson.fromJson(json, ChatMessage::class.java)
                    if (msg != null && msg.chatMessageId > 0) _messages.emit(msg)
                } catch (_: Exception) {
                    // ignore malformed payloads
                }
            }
        }, Any::class.java)

        hub.on("receiveCallOffer", { fromUserId: Any?, fromUserName: Any?, roomName: Any?, callType: Any? ->
            scope.launch {
                // Accepts a number or numeric text, so 42.0 and "42" both give 42; anything else
                // drops the event.
                val uid = (fromUserId as? Number)?.toInt() ?: fromUserId?.toString()?.toIntOrNull() ?: return@launch
                _incomingCalls.emit(
                    IncomingCall(
                        uid,
                        fromUserName?.toString() ?: "",
                        roomName?.toString() ?: "",
                        callType?.toString() ?: "voice",
                    )
                )
            }
        }, Any::class.java, Any::class.java, Any::class.java, Any::class.java)

        hub.on("callEnded", { fromUserId: Any? ->
            scope.launch {
                val uid = (fromUserId as? Number)?.toInt() ?: fromUserId?.toString()?.toIntOrNull() ?: return@launch
                _callEnded.emit(uid)
            }
        }, Any::class.java)

        hub.on("callRejected", { byUserId: Any? ->
            scope.launch {
                val uid = (byUserId as? Number)?.toInt() ?: byUserId?.toString()?.toIntOrNull() ?: return@launch
                _callRejected.emit(uid)
            }
        }, Any::class.java)

        /**
         * Stored before start so a concurrent ensureStarted sees it and does not build a second
         * hub.
         */
        connectionRef.set(hub)
        scope.launch {
            try {
                // Blocking here happens on an IO thread, so ensureStarted returns at once.
                hub.start().blockingAwait()
            } catch (_: Exception) {
                // compareAndSet clears the slot only if it still holds this hub, leaving any newer
                // hub in place; the next ensureStarted then retries.
                connectionRef.compareAndSet(hub, null)
            }
        }
    }

    fun stop() {
        // getAndSet gives the hub to exactly one caller, so it is stopped only once.
        val hub = connectionRef.getAndSet(null) ?: return
        try { hub.stop() } catch (_: Exception) {}
    }

    fun markAsRead(conversationId: Int) = invoke("MarkAsRead", conversationId)
    fun sendTyping(conversationId: Int) = invoke("SendTyping", conversationId)
    fun endCall(targetUserId: Int) = invoke("EndCall", targetUserId)
    fun rejectCall(targetUserId: Int) = invoke("RejectCall", targetUserId)

    private fun invoke(method: String, vararg args: Any) {
        val hub = connectionRef.get() ?: return
        // Calls made before connecting or after a drop are discarded, not queued.
        if (hub.connectionState != HubConnectionState.CONNECTED) return
        scope.launch {
            try {
                // send does not wait for a server result, and any error is swallowed.
                hub.send(method, *args)
            } catch (_: Exception) {}
        }
    }
}
