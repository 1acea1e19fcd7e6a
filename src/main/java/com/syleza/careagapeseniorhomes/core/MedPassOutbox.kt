package com.syleza.careagapeseniorhomes.core

import android.content.Context
import com.google.gson.Gson
import com.syleza.careagapeseniorhomes.App

/**
 * Med pass records not yet accepted by the server, kept on the device across restarts: queued ones
 * wait for a connection, rejected ones stay until the caregiver dismisses them.
 */
object MedPassOutbox {
    data class Entry(
        val clientEntryId: String,
        val label: String? = null,
        val isRejected: Boolean = false,
        val rejectedMessage: String? = null,
        val medPassId: Int = 0,
        val status: String = "",
        val note: String? = null,
        val witnessId: Int? = null,
        /** When the caregiver recorded it, Pacific time "yyyy-MM-ddTHH:mm:ss". */
        val recordedAt: String = "",
    )

    private val gson = Gson()
    private val prefs get() = App.instance.getSharedPreferences("medPassOutbox", Context.MODE_PRIVATE)

    @Synchronized
    fun entries(): List<Entry> =
        prefs.getString("entries", null)?.let { gson.fromJson(it, Array<Entry>::class.java).toList() } ?: emptyList()

    @Synchronized
    fun add(entry: Entry) = write(entries() + entry)

    @Synchronized
    fun remove(clientEntryId: String) = write(entries().filter { it.clientEntryId != clientEntryId })

    @Synchronized
    fun reject(clientEntryId: String, message: String) = write(entries().map {
        if (it.clientEntryId == clientEntryId) it.copy(isRejected = true, rejectedMessage = message) else it
    })

    private fun write(list: List<Entry>) {
        prefs.edit().putString("entries", gson.toJson(list)).commit()
    }
}
