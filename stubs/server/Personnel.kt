/* STAND-IN SERVER — not the product's server: the endpoints of personnel and rooms. */
package standin

object PersonnelArea : Area {
    override fun register(server: StandInServer) {
        server.beforeSave["Personnel"] = { body, _ ->
            val isNew = body.int("PersonnelId") == 0
            if (listOf("FirstName", "LastName").any { (isNew || body.has(it)) && body.str(it).isBlank() })
                "First and last name are required." else null
        }
        server.beforeSave["PersonnelDocument"] = { body, _ ->
            if (server.store.get("Personnel", body.int("PersonnelId")) == null) "No such person."
            else if (body.str("FileUrl").isBlank()) "The document has no file." else null
        }
        // A room's occupancy: the active residents whose RoomId is this room.
        server.computed["Room"] = { room ->
            room.addProperty("Occupancy", server.store.all("Resident").count {
                it.int("RoomId") == room.int("RoomId") && it.str("Status").equals("Active", true)
            })
        }
    }
}
