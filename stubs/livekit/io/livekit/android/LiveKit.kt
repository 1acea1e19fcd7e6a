/* STAND-IN for the LiveKit Android SDK — not the SDK: only the calls the app makes, recording what was asked. */
package io.livekit.android

import android.content.Context
import io.livekit.android.room.Room

object LiveKit {
    /** Every room created, newest last. */
    val rooms = mutableListOf<Room>()

    fun create(appContext: Context): Room = Room().also { synchronized(rooms) { rooms += it } }
}
