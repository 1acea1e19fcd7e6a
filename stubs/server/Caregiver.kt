/* STAND-IN SERVER — not the product's server: the endpoints of caregiver. */
package standin

import com.google.gson.JsonArray
import java.io.ByteArrayInputStream
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import javax.imageio.ImageIO
import okhttp3.MultipartReader

object CaregiverArea : Area {
    private val pacific = ZoneId.of("America/Los_Angeles")
    private val statuses = mapOf("Given" to "Given", "Refused" to "Refused", "Held" to "Held", "Missed" to "Missed", "NotAvailable" to "N/A")
    private val hhmm = DateTimeFormatter.ofPattern("HH:mm")

    private fun now() = LocalDateTime.now(pacific).truncatedTo(ChronoUnit.SECONDS)

    override fun register(server: StandInServer) {
        val store = server.store
        fun fullName(userId: Int) = store.get("User", userId)?.str("FullName") ?: "user $userId"

        // Today's med pass: one dose per scheduled time of each active, non-PRN order of the
        // facility's active residents (MedPassId = orderId * 100 + slot), with the day's last record.
        server.actions["MedPass/GetList"] = { call ->
            val facilityId = call.q("facilityId")?.toIntOrNull() ?: call.user!!.int("FacilityId")
            val today = LocalDate.now(pacific).toString()
            val items = store.all("Resident").filter { it.int("FacilityId") == facilityId && it.str("Status") == "Active" }
                .flatMap { r ->
                    store.all("MedicationOrder").filter {
                        it.int("ResidentId") == r.int("ResidentId") && it.str("Status") == "Active" && !it.bool("IsPrn")
                    }.flatMap { o ->
                        o.str("ScheduleTimes").split(',').map { it.trim() }.filter { it.isNotEmpty() }.mapIndexed { slot, time ->
                            val id = o.int("MedicationOrderId") * 100 + slot
                            val rec = store.all("MedPassRecord").lastOrNull { it.int("MedPassId") == id && it.str("Date") == today }
                            jsonOf(
                                "MedPassId" to id,
                                "HeaderLine" to "$time · ${r.str("FirstName")} ${r.str("LastName")}",
                                "DrugLine" to "${o.str("DrugName")} ${o.str("Dose")} ${o.str("Route")}",
                                "Instructions" to o.str("Instructions"),
                                "Status" to (rec?.let { statuses[it.str("Status")] } ?: "Due"),
                                "RecordedInfo" to rec?.let {
                                    "${statuses[it.str("Status")]} at ${it.str("RecordedAt").drop(11).take(5)} by ${fullName(it.int("RecordedByUserId"))}" +
                                        (if (it.int("WitnessUserId") > 0) ", witness ${fullName(it.int("WitnessUserId"))}" else "") +
                                        it.str("Note").let { n -> if (n.isBlank()) "" else ". Note: $n" }
                                },
                                "IsRecorded" to (rec != null),
                                "IsControlled" to o.bool("IsControlled"),
                                "CanRecordInApp" to true,
                                "Time" to time,
                            )
                        }
                    }
                }.sortedBy { it.str("Time") }
            JsonArray().apply { items.forEach { add(it) } }
        }

        // A dose recorded: every record is kept (a second one is a correction); a resent record
        // (same ClientEntryId) is taken once.
        server.actions["MedPass/Record"] = { call ->
            val b = call.body
            val id = b.int("MedPassId")
            val order = store.get("MedicationOrder", id / 100)
                ?.takeIf { it.str("Status") == "Active" && !it.bool("IsPrn") && id % 100 < it.str("ScheduleTimes").split(',').size }
                ?: throw Refused("This dose is not on today's med pass.")
            val status = b.str("Status")
            if (status !in statuses) throw Refused("Unknown status $status.")
            if (status in listOf("Refused", "Held", "NotAvailable") && b.str("Note").isBlank()) throw Refused("A note is required for $status.")
            if (order.bool("IsControlled") && status == "Given") {
                val witness = store.get("User", b.int("WitnessUserId"))
                if (witness == null || witness.int("UserId") == call.userId || witness.int("FacilityId") != order.int("FacilityId")) {
                    throw Refused("A controlled medication can only be given with a witness from this facility's staff.")
                }
            }
            val earlier = store.all("MedPassRecord").firstOrNull { it.str("ClientEntryId") == b.str("ClientEntryId") }
            val recordedAt = b.str("RecordedAt").ifBlank { now().toString() }
            val saved = earlier ?: store.save("MedPassRecord", jsonOf(
                "FacilityId" to order.int("FacilityId"), "ResidentId" to order.int("ResidentId"),
                "MedicationOrderId" to order.int("MedicationOrderId"), "MedPassId" to id, "Status" to status,
                "Note" to b.str("Note").ifBlank { null }, "WitnessUserId" to b.int("WitnessUserId").takeIf { it > 0 },
                "RecordedByUserId" to call.userId, "ClientEntryId" to b.str("ClientEntryId"),
                "RecordedAt" to recordedAt, "Date" to recordedAt.take(10),
            ))
            server.saveResult(saved.int("MedPassRecordId"), "Recorded.")
        }

        // Time clock: a punch opens a shift or closes the open one; the history covers 14 days.
        server.actions["TimeClock/Punch"] = { call ->
            val open = store.all("TimeClockEntry").firstOrNull { it.int("UserId") == call.userId && it.str("ClockOut").isBlank() }
            val now = now()
            if (open != null) {
                open.addProperty("ClockOut", now.toString())
                val hours = Duration.between(LocalDateTime.parse(open.str("ClockIn")), now).toMinutes() / 60.0
                server.saveResult(open.int("TimeClockEntryId"), "Clocked out at ${now.format(hhmm)} (%.2f h).".format(hours))
            } else {
                val facilityId = call.body.int("FacilityId").takeIf { it > 0 } ?: call.user!!.int("FacilityId")
                val saved = store.save("TimeClockEntry", jsonOf("UserId" to call.userId, "FacilityId" to facilityId, "ClockIn" to now.toString(), "ClockOut" to null))
                server.saveResult(saved.int("TimeClockEntryId"), "Clocked in at ${now.format(hhmm)}.")
            }
        }
        server.actions["TimeClock/History"] = { call ->
            val to = LocalDate.now(pacific)
            val from = to.minusDays(13)
            val mine = store.all("TimeClockEntry").filter { it.int("UserId") == call.userId }
            val rows = mine.map { e ->
                val inAt = LocalDateTime.parse(e.str("ClockIn"))
                val outAt = e.str("ClockOut").takeIf { it.isNotBlank() }?.let { LocalDateTime.parse(it) }
                Triple(inAt, outAt, outAt?.let { Duration.between(inAt, it).toMinutes() / 60.0 } ?: 0.0)
            }.filter { !it.first.toLocalDate().isBefore(from) }.sortedByDescending { it.first }
            val total = rows.sumOf { it.third }
            jsonOf(
                "FromLabel" to from.format(DateTimeFormatter.ofPattern("MMM d")),
                "ToLabel" to to.format(DateTimeFormatter.ofPattern("MMM d")),
                "TotalHours" to total,
                "TotalLabel" to "%.2f h".format(total),
                "DaysWorked" to rows.map { it.first.toLocalDate() }.distinct().size,
                "HasOpenEntry" to mine.any { it.str("ClockOut").isBlank() },
                "Entries" to JsonArray().apply {
                    rows.forEach { (inAt, outAt, hours) ->
                        add(jsonOf(
                            "DateLabel" to inAt.format(DateTimeFormatter.ofPattern("EEE MMM d")),
                            "InLabel" to inAt.format(hhmm), "OutLabel" to outAt?.format(hhmm), "Hours" to hours,
                        ))
                    }
                },
            )
        }

        // Off-day requests: dates checked; a new one is the caller's and starts Pending.
        server.beforeSave["OffDayRequest"] = { body, call ->
            val start = runCatching { LocalDate.parse(body.str("StartDate")) }.getOrNull()
            val end = runCatching { LocalDate.parse(body.str("EndDate")) }.getOrNull()
            if (body.int("OffDayRequestId") == 0) {
                body.addProperty("UserId", call.userId)
                body.addProperty("Status", "Pending")
            }
            when {
                start == null || end == null -> "Enter the first and last day off as yyyy-MM-dd."
                end.isBefore(start) -> "The last day off is before the first."
                else -> null
            }
        }

        server.actions["User/ChangePassword"] = { call ->
            val b = call.body
            val user = store.get("User", b.int("UserId"))?.takeIf { it.int("UserId") == call.userId }
                ?: throw Refused("You can only change your own password.")
            if (user.str("Password") != b.str("CurrentPassword")) throw Refused("The current password is not correct.")
            if (b.str("NewPassword").length < 6) throw Refused("The new password must have at least 6 characters.")
            user.addProperty("Password", b.str("NewPassword"))
            server.saveResult(user.int("UserId"), "Password changed.")
        }

        // The face photo is stored with the user; no face matching here, only a check that it is an image.
        server.actions["FaceEnrol/Upload"] = { call ->
            val boundary = call.request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
                ?: throw Refused("Send the photo as multipart/form-data.")
            var bytes: ByteArray? = null
            MultipartReader(call.request.body.clone(), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    if (part.headers["Content-Disposition"]?.contains("name=\"file\"") == true) bytes = part.body.readByteArray()
                }
            }
            val image = bytes?.let { ImageIO.read(ByteArrayInputStream(it)) } ?: throw Refused("The photo could not be read.")
            val url = server.putFile("face-${call.userId}.jpg", "image/jpeg", bytes!!)
            val saved = store.save("FaceEnrolment", jsonOf(
                "UserId" to call.userId, "FacilityId" to call.user!!.int("FacilityId"), "PhotoUrl" to url,
                "Width" to image.width, "Height" to image.height, "EnrolledAt" to now().toString(),
            ))
            server.saveResult(saved.int("FaceEnrolmentId"), "Face photo saved for ${call.user!!.str("FullName")} (${image.width}×${image.height}).")
        }
    }
}
