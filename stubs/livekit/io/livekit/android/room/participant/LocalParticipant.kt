/* STAND-IN for the LiveKit Android SDK — not the SDK: only the calls the app makes, recording what was asked. */
package io.livekit.android.room.participant

class LocalParticipant {
    @Volatile var microphoneEnabled = false
        private set
    @Volatile var cameraEnabled = false
        private set

    suspend fun setMicrophoneEnabled(enabled: Boolean): Boolean {
        microphoneEnabled = enabled
        return true
    }

    suspend fun setCameraEnabled(enabled: Boolean): Boolean {
        cameraEnabled = enabled
        return true
    }
}
