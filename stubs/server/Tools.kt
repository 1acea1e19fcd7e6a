/* STAND-IN SERVER — not the product's server: the endpoints of facility tools. The SMS
 * gateway, the AI service and the speech analysis are stand-ins computed from the request and the store. */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object ToolsArea : Area {
    /** Words a care note is flagged for. */
    private val flagWords = listOf("fall", "fell", "pain", "bruise", "refused", "confused", "fever", "vomit", "wound", "agitated", "dizzy", "rash", "bleeding", "choking")

    override fun register(server: StandInServer) {
        val store = server.store
        fun facilityOf(call: Call) = call.q("facilityId")?.toIntOrNull() ?: call.body.int("FacilityId").takeIf { it > 0 } ?: call.user!!.int("FacilityId")
        fun rows(entity: String, call: Call) = server.list(entity, mapOf("FacilityId" to facilityOf(call).toString()))
        fun array(rows: List<JsonObject>) = JsonArray().apply { rows.forEach { add(it) } }
        fun name(r: JsonObject?) = r?.let { "${it.str("FirstName")} ${it.str("LastName")}" }.orEmpty()
        val isPost = { call: Call -> call.request.method == "POST" }

        server.actions["FacilityMobile/Prospects"] = { call ->
            if (isPost(call)) {
                val body = call.body
                if (name(body).isBlank()) throw Refused("Enter the prospect's name.")
                if (body.int("FacilityId") == 0) body.addProperty("FacilityId", facilityOf(call))
                server.saveResult(store.save("Prospect", body).int("ProspectId"))
            } else jsonOf("Items" to array(rows("Prospect", call).sortedByDescending { it.str("InquiryDate") }))
        }

        server.actions["FacilityMobile/SmsRecipients"] = { call ->
            val staff = rows("Personnel", call).map { jsonOf("Name" to name(it), "Phone" to it.str("Phone"), "Kind" to it.str("Position")) }
            val family = rows("FamilyAccess", call).filter { it.bool("IsActive") }.map {
                jsonOf("Name" to it.str("FamilyName"), "Phone" to it.str("Phone"), "Kind" to "Family of " + name(store.get("Resident", it.int("ResidentId"))))
            }
            array((staff + family).filter { it.str("Phone").isNotBlank() })
        }

        server.actions["FacilityMobile/Sms"] = { call ->
            if (isPost(call)) {
                val message = call.body.str("Message").trim()
                if (message.isBlank()) throw Refused("Enter a message.")
                val to = call.body.getAsJsonArray("Recipients")?.map { it.asJsonObject }.orEmpty()
                if (to.isEmpty()) throw Refused("Pick at least one recipient.")
                val now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                val sent = to.map {
                    store.save("Sms", jsonOf(
                        "FacilityId" to facilityOf(call), "RecipientName" to it.str("Name"), "Phone" to it.str("Phone"),
                        "Message" to message, "SentAt" to now, "SentByUserId" to call.userId, "Status" to "Sent",
                    ))
                }
                server.saveResult(sent.last().int("SmsId"), "Sent to ${sent.size} recipient(s).")
            } else jsonOf("Items" to array(rows("Sms", call).sortedByDescending { it.int("SmsId") }))
        }

        server.actions["FacilityMobile/FamilyPortal"] = { call ->
            val accounts = rows("FamilyAccess", call).onEach { it.addProperty("ResidentName", name(store.get("Resident", it.int("ResidentId")))) }
            val active = accounts.count { it.bool("IsActive") }
            jsonOf("ActiveCount" to active, "RevokedCount" to accounts.size - active, "Accounts" to array(accounts.sortedByDescending { it.bool("IsActive") }))
        }

        server.actions["FacilityMobile/FamilyPortal/Revoke"] = { call ->
            val access = store.get("FamilyAccess", call.body.int("FamilyAccessId")) ?: throw Refused("No such family access.")
            access.addProperty("IsActive", false)
            access.addProperty("RevokedDate", LocalDate.now().toString())
            server.saveResult(access.int("FamilyAccessId"), "Access revoked for ${access.str("FamilyName")}.")
        }

        server.actions["FacilityMobile/Website"] = { call ->
            val facility = facilityOf(call)
            val existing = store.all("FacilityWebsite").firstOrNull { it.int("FacilityId") == facility }
            if (isPost(call)) {
                call.body.addProperty("FacilityWebsiteId", existing?.int("FacilityWebsiteId") ?: 0)
                server.saveResult(store.save("FacilityWebsite", call.body).int("FacilityWebsiteId"))
            } else existing ?: store.get("Facility", facility)!!.let {
                jsonOf("FacilityId" to facility, "Headline" to it.str("Name"), "Address" to it.str("Address"), "Phone" to it.str("Phone"), "IsPublished" to false)
            }
        }

        server.actions["FacilityMobile/AiAsk"] = { call ->
            val question = call.body.str("Question").lowercase()
            if (question.isBlank()) throw Refused("Ask a question.")
            val residents = rows("Resident", call).filter { it.str("Status") == "Active" }
            val rooms = rows("Room", call)
            val facts = buildList {
                if ("resident" in question) add("${residents.size} active residents")
                if (listOf("bed", "vacan", "occupan").any { it in question }) {
                    val beds = rooms.sumOf { it.int("Capacity") }
                    add("${beds - residents.count { it.int("RoomId") > 0 }} open beds of $beds")
                }
                if ("room" in question) add("${rooms.size} rooms")
                if (listOf("personnel", "staff", "employee").any { it in question }) add("${rows("Personnel", call).size} personnel")
                if ("prospect" in question) add("${rows("Prospect", call).size} prospects")
            }
            val facility = store.get("Facility", facilityOf(call))?.str("Name")
            jsonOf("Answer" to if (facts.isEmpty()) "I can give $facility's figures for residents, beds, rooms, personnel and prospects."
                else "$facility has " + facts.joinToString(", ") + ".")
        }

        server.actions["FacilityMobile/VoiceProgressNote"] = { call ->
            val transcript = call.body.str("Transcript").trim()
            if (transcript.isBlank()) throw Refused("Nothing to analyze.")
            val sentences = transcript.split(Regex("(?<=[.!?])\\s+")).map { s -> s.trim().replaceFirstChar { it.uppercase() } }
                .filter { it.isNotBlank() }.map { if (it.last() in ".!?") it else "$it." }
            val flags = flagWords.filter { Regex("\\b$it", RegexOption.IGNORE_CASE).containsMatchIn(transcript) }
            jsonOf(
                "Summary" to sentences.first(),
                "Note" to sentences.joinToString(" ") + if (flags.isEmpty()) "" else " Flagged: ${flags.joinToString(", ")}.",
                "Flags" to JsonArray().apply { flags.forEach { add(it) } },
            )
        }
    }
}
