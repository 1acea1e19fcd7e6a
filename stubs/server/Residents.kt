/* STAND-IN SERVER — not the product's server: the endpoints of residents. */
package standin

/*
 * Residents, ResidentDocument, LicRecord, ClinicalRecord, ResidentActivity, AdlEntry and ProgressNote
 * live on the generic store (GetList filters on residentId, status, kind). Added here: the room's name
 * on each resident, the name rule, the seeded documents' files and the two resident reports.
 */
object ResidentsArea : Area {
    override fun register(server: StandInServer) {
        server.computed["Resident"] = { r -> r.addProperty("RoomName", server.store.get("Room", r.int("RoomId"))?.str("Name") ?: "") }
        server.beforeSave["Resident"] = { body, _ ->
            val existing = server.store.get("Resident", body.int("ResidentId"))
            fun name(key: String) = (if (body.has(key) || existing == null) body else existing).str(key)
            if (name("FirstName").isBlank() || name("LastName").isBlank()) "A resident needs a first and a last name." else null
        }
        // The seed holds no file bytes: each seeded document's file is written from its record.
        server.store.all("ResidentDocument").forEach { d ->
            d.addProperty("FileUrl", server.pdf(d.str("FileName").substringBeforeLast('.'), listOf("Resident ${d.int("ResidentId")}", d.str("Notes"))))
        }
        report(server, "AdlEntry", "ADL report", "EntryDate") { "${it.str("EntryDate")}  ${it.str("Activity")}: ${it.str("Assistance")}  ${it.str("Notes")}" }
        report(server, "ProgressNote", "Progress notes", "NoteDate") { "${it.str("NoteDate")}  ${it.str("AuthorName")}: ${it.str("Note")}" }
    }

    /** api/{entity}/Report?residentId=&from=&to=: a PDF of the resident's entries dated in the range. */
    private fun report(server: StandInServer, entity: String, title: String, dateKey: String, line: (com.google.gson.JsonObject) -> String) {
        server.actions["$entity/Report"] = { call ->
            val from = call.q("from").orEmpty()
            val to = call.q("to").orEmpty()
            if (from.isBlank() || to.isBlank() || from > to) throw Refused("Give a From date on or before the To date.")
            val resident = server.store.get("Resident", call.q("residentId")?.toIntOrNull() ?: 0) ?: throw Refused("No such resident.")
            val rows = server.store.all(entity)
                .filter { it.int("ResidentId") == resident.int("ResidentId") && it.str(dateKey) in from..to }
                .sortedBy { it.str(dateKey) }
            val name = "${resident.str("FirstName")} ${resident.str("LastName")}"
            jsonOf("Url" to server.pdf("$title - $name", listOf("$from to $to") + rows.map(line).ifEmpty { listOf("No entries in this range.") }))
        }
    }
}
