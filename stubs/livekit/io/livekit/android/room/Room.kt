/* STAND-IN for the LiveKit Android SDK — not the SDK: only the calls the app makes, recording what was asked. */
package io.livekit.android.room

import io.livekit.android.room.participant.LocalParticipant

class Room {
    val localParticipant = LocalParticipant()
    var url: String? = null
        private set
    var token: String? = null
        private set
    @Volatile var connected = false
        private set

    suspend fun connect(url: String, token: String) {
        this.url = url
        this.token = token
        connected = true
    }

    fun disconnect() {
        connected = false
    }
}
