/* STAND-IN SERVER — not the product's server: the endpoints of resident meds, incidents, discharges. */
package standin

import java.time.LocalDateTime

object ClinicalArea : Area {
    override fun register(server: StandInServer) {
        server.computed["MedicationOrder"] = { o ->
            o.addProperty("DrugLine", listOf("DrugName", "Dose", "Route").map(o::str).filter(String::isNotBlank).joinToString(" "))
            o.addProperty(
                "ScheduleLabel",
                if (o.bool("IsPrn")) "PRN · ${o.str("Frequency")}"
                else listOf(o.str("Frequency"), o.str("ScheduleTimes")).filter(String::isNotBlank).joinToString(" at "),
            )
            o.addProperty("IsDiscontinued", o.str("Status").equals("Discontinued", true))
            o.addProperty("StatusLabel", listOfNotNull(o.str("Status"), "Controlled".takeIf { o.bool("IsControlled") }).joinToString(" · "))
        }

        // A PRN dose given from the resident's orders: a reason always, a witness for a controlled drug.
        server.actions["MedicationOrder/RecordPrn"] = { call ->
            val order = server.store.get("MedicationOrder", call.body.int("MedicationOrderId"))
                ?.let { server.view("MedicationOrder", it) } ?: throw Refused("No such medication order.")
            if (!order.bool("IsPrn") || order.bool("IsDiscontinued")) throw Refused("${order.str("DrugLine")} is not an active PRN order.")
            if (call.body.str("Notes").isBlank()) throw Refused("A reason is required for a PRN dose.")
            val witness = call.body.int("WitnessUserId")
            if (order.bool("IsControlled") && witness == 0) throw Refused("A witness is required for a controlled PRN dose.")
            val dose = server.store.save(
                "PrnDose",
                jsonOf(
                    "FacilityId" to order.int("FacilityId"), "ResidentId" to order.int("ResidentId"),
                    "MedicationOrderId" to order.int("MedicationOrderId"), "DrugLine" to order.str("DrugLine"),
                    "Notes" to call.body.str("Notes"), "WitnessUserId" to witness.takeIf { it > 0 },
                    "GivenByUserId" to call.userId, "GivenAt" to LocalDateTime.now().withNano(0).toString(),
                ),
            )
            server.saveResult(dose.int("PrnDoseId"), "PRN dose of ${order.str("DrugLine")} recorded.")
        }

        server.computed["FacilityResidentIncident"] = { incident ->
            server.store.get("Resident", incident.int("ResidentId"))
                ?.let { incident.addProperty("ResidentName", "${it.str("FirstName")} ${it.str("LastName")}") }
        }

        // A resident who died or moved out is no longer active.
        listOf("DeathReport", "MoveOut").forEach { entity ->
            server.afterSave[entity] = { saved, _ -> server.store.get("Resident", saved.int("ResidentId"))?.addProperty("Status", "Inactive") }
        }
    }
}
