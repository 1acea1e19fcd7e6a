package com.syleza.careagapeseniorhomes.ui.schedule

import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.core.MedPassOutbox
import com.syleza.careagapeseniorhomes.core.PacificTime
import com.syleza.careagapeseniorhomes.data.model.MedPassItem
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.components.SelectOption
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.put
import com.syleza.careagapeseniorhomes.ui.components.str
import java.io.IOException
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException

/** A status the caregiver picked for a dose, waiting for its note / witness dialog. */
data class PendingRecord(val item: MedPassItem, val status: String, val notesRequired: Boolean)

/**
 * Today's med pass (api/MedPass/GetList), kept on the device as a cache for when the server cannot
 * be reached. Each record goes through [MedPassOutbox] first, so a dose recorded without a
 * connection waits there until [retrySync]; one the server refuses (HTTP 400) is marked rejected.
 */
class MedPassViewModel : BaseViewModel() {
    val passes = MutableStateFlow<UiState<List<MedPassItem>>>(UiState.Loading)
    val facilityName = MutableStateFlow("")
    val message = MutableStateFlow<String?>(null)
    val messageIsError = MutableStateFlow(false)
    val outbox = MutableStateFlow<List<MedPassOutbox.Entry>>(emptyList())
    val online = MutableStateFlow(true)
    val cacheAge = MutableStateFlow<String?>(null)
    val witnesses = MutableStateFlow<List<SelectOption>>(emptyList())

    fun refresh() = launch {
        val s = session()
        facilityName.value = s.facilityName
        outbox.value = MedPassOutbox.entries()
        val cacheKey = "medPass.${s.facilityId}.${PacificTime.now().toLocalDate()}"
        if (passes.value !is UiState.Ready) passes.value = UiState.Loading
        val json = try {
            ApiClient.api.getJson("api/MedPass/GetList", mapOf("facilityId" to s.facilityId.toString())).toString().also {
                sessionManager.putSetting(cacheKey, "${System.currentTimeMillis()}|$it")
                online.value = true
                cacheAge.value = null
            }
        } catch (e: IOException) {
            online.value = false
            val cached = sessionManager.getSetting(cacheKey)
            if (cached == null) { passes.value = UiState.Error(friendlyMessage(e)); return@launch }
            val minutes = (System.currentTimeMillis() - cached.substringBefore('|').toLong()) / 60_000
            cacheAge.value = "from $minutes minute${if (minutes == 1L) "" else "s"} ago"
            cached.substringAfter('|')
        } catch (e: Exception) {
            passes.value = UiState.Error(friendlyMessage(e)); return@launch
        }
        passes.value = UiState.Ready(ApiClient.gson.fromJson(json, Array<MedPassItem>::class.java).toList())
    }

    /** The facility's staff other than the signed-in user, for the witness pick. */
    fun loadWitnesses() = launch {
        val s = session()
        witnesses.value = ApiClient.api.getList("User", mapOf("facilityId" to s.facilityId.toString()))
            .filter { it.int("UserId") != s.userId }
            .map { SelectOption(it.int("UserId"), it.str("FullName")) }
    }

    fun record(item: MedPassItem, status: String, note: String?, witnessId: Int? = null) = launch {
        val entry = MedPassOutbox.Entry(
            clientEntryId = UUID.randomUUID().toString(),
            label = "${item.headerLine} — ${item.drugLine ?: ""} ($status)",
            medPassId = item.medPassId, status = status, note = note, witnessId = witnessId,
            recordedAt = PacificTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")),
        )
        MedPassOutbox.add(entry)
        if (send(entry)) {
            messageIsError.value = false
            message.value = "Recorded: ${entry.label}"
            refresh()
        }
    }

    /** Sends what waits in the outbox, oldest first, past any dose the server refuses, stopping when the server cannot be reached. */
    fun retrySync() = launch {
        for (entry in MedPassOutbox.entries().filter { !it.isRejected }) if (!send(entry) && !online.value) break
        refresh()
    }

    fun dismissRejected(clientEntryId: String) {
        MedPassOutbox.remove(clientEntryId)
        outbox.value = MedPassOutbox.entries()
    }

    /** True when the server took [entry]; otherwise it stays queued (no connection) or rejected (400). */
    private suspend fun send(entry: MedPassOutbox.Entry): Boolean = try {
        val body = JsonObject().apply {
            put("ClientEntryId", entry.clientEntryId)
            put("MedPassId", entry.medPassId)
            put("Status", entry.status)
            put("Note", entry.note)
            put("WitnessUserId", entry.witnessId)
            put("RecordedAt", entry.recordedAt)
        }
        ApiClient.api.postJson("api/MedPass/Record", body)
        MedPassOutbox.remove(entry.clientEntryId)
        online.value = true
        true
    } catch (e: IOException) {
        online.value = false
        false
    } catch (e: HttpException) {
        online.value = true // the server answered
        if (e.code() == 400) MedPassOutbox.reject(entry.clientEntryId, e.message())
        else { messageIsError.value = true; message.value = friendlyMessage(e) }
        false
    } finally {
        outbox.value = MedPassOutbox.entries()
    }
}
