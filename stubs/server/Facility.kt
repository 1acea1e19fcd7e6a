/* STAND-IN SERVER — not the product's server: the endpoints of admin home, dashboards, billing. */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.YearMonth

object FacilityArea : Area {
    override fun register(server: StandInServer) {
        val store = server.store
        fun facilityId(call: Call) = call.q("facilityId")?.toIntOrNull() ?: call.user?.int("FacilityId") ?: 0
        fun rows(entity: String, facilityId: Int) = store.all(entity).filter { it.int("FacilityId") == facilityId }
        fun active(f: Int) = rows("Resident", f).filter { it.str("Status").equals("Active", true) }
        fun unpaid(f: Int) = rows("Invoice", f).filter { !it.str("Status").equals("Paid", true) }
        fun name(residentId: Int) = store.get("Resident", residentId)?.let { "${it.str("FirstName")} ${it.str("LastName")}" } ?: ""
        fun lines(invoiceId: Int) = store.all("InvoiceDetail").filter { it.int("InvoiceId") == invoiceId }
        fun array(items: List<JsonObject>) = JsonArray().apply { items.forEach { add(it) } }

        fun census(f: Int): JsonObject {
            val capacity = rows("Room", f).sumOf { it.int("Capacity") }
            val residents = active(f)
            val open = unpaid(f)
            val now = YearMonth.now()
            val trend = (5 downTo 0).map { now.minusMonths(it.toLong()).toString() }.map { month ->
                jsonOf("Label" to month, "Active" to residents.count { it.str("AdmissionDate").take(7) <= month })
            }
            return jsonOf(
                "TotalCapacity" to capacity, "TotalActive" to residents.size,
                "OpenBeds" to (capacity - residents.size).coerceAtLeast(0),
                "OccupancyPercent" to if (capacity > 0) residents.size * 100 / capacity else 0,
                "TotalOutstanding" to open.sumOf { it.num("Total") }, "OpenInvoices" to open.size, "Trend" to array(trend),
            )
        }

        /** Each line's Amount and the invoice's Total, from its lines. */
        fun total(invoiceId: Int) {
            val items = lines(invoiceId)
            items.forEach { it.addProperty("Amount", it.num("Quantity") * it.num("UnitPrice")) }
            store.get("Invoice", invoiceId)?.addProperty("Total", items.sumOf { it.num("Amount") })
        }

        // The facilities a user works in: their own and those linked by UserFacility.
        server.actions["Facility/GetMine"] = { call ->
            val ids = store.all("UserFacility").filter { it.int("UserId") == call.userId }.map { it.int("FacilityId") } +
                (call.user?.int("FacilityId") ?: 0)
            array(store.all("Facility").filter { it.int("FacilityId") in ids })
        }
        server.actions["Facility/Census"] = { call -> census(facilityId(call)) }
        server.actions["Facility/ExecutiveSummary"] = { call ->
            val f = facilityId(call)
            val occupancy = rows("Room", f).map { room ->
                jsonOf("Name" to room.str("Name"), "Count" to active(f).count { it.int("RoomId") == room.int("RoomId") }, "Value1" to room.int("Capacity"))
            }
            jsonOf("Census" to census(f), "Occupancy" to array(occupancy))
        }
        server.actions["Invoice/GrossRevenue"] = { call ->
            array(rows("Invoice", facilityId(call)).groupBy { it.str("Month") }.toSortedMap()
                .map { (month, invoices) -> jsonOf("Name" to month, "Value1" to invoices.sumOf { it.num("Total") }) })
        }
        // One invoice per active resident not yet billed that month, at the room's monthly rate.
        server.actions["Invoice/BillingRun"] = { call ->
            val f = call.body.int("FacilityId").takeIf { it > 0 } ?: facilityId(call)
            val month = call.body.str("Month").trim()
            val due = runCatching { YearMonth.parse(month).atDay(10) }.getOrNull() ?: throw Refused("Month must be yyyy-MM.")
            val billed = rows("Invoice", f).filter { it.str("Month") == month }.map { it.int("ResidentId") }
            val created = active(f).filter { it.int("ResidentId") !in billed }.count { r ->
                val room = store.get("Room", r.int("RoomId")) ?: return@count false
                val invoice = store.save("Invoice", jsonOf(
                    "FacilityId" to f, "ResidentId" to r.int("ResidentId"), "Month" to month, "Status" to "Open",
                    "InvoiceDate" to LocalDate.now().toString(), "DueDate" to due.toString(),
                ))
                store.save("InvoiceDetail", jsonOf(
                    "InvoiceId" to invoice.int("InvoiceId"), "Description" to "Room ${room.str("Name")} $month",
                    "Quantity" to 1, "UnitPrice" to room.num("MonthlyRate"),
                ))
                total(invoice.int("InvoiceId"))
                true
            }
            jsonOf("Success" to true, "Created" to created, "Message" to "$created invoices created for $month.")
        }
        server.computed["Invoice"] = { invoice ->
            invoice.addProperty("ResidentName", name(invoice.int("ResidentId")))
            invoice.add("Lines", array(lines(invoice.int("InvoiceId")).map { it.deepCopy() }))
        }
        server.beforeSave["Invoice"] = { body, _ -> body.remove("Lines"); body.remove("ResidentName"); null }
        server.afterSave["Invoice"] = { saved, _ -> total(saved.int("InvoiceId")) }
        server.afterSave["InvoiceDetail"] = { saved, _ -> total(saved.int("InvoiceId")) }
        server.actions["InvoiceDetail/Delete"] = { call ->
            val line = store.get("InvoiceDetail", call.id) ?: throw Refused("Not found")
            store.delete("InvoiceDetail", call.id)
            total(line.int("InvoiceId"))
            server.saveResult(call.id)
        }

        // A document's file is written from its record the first time it is listed.
        server.computed["Document"] = { doc ->
            val record = store.get("Document", doc.int("DocumentId"))
            if (doc.str("Url").isEmpty() && record != null) {
                record.addProperty("Url", server.pdf(record.str("Title"), record))
                doc.add("Url", record.get("Url"))
            }
        }

        val reports = linkedMapOf<String, Pair<String, (Int) -> List<String>>>(
            "Census" to ("Census" to { f -> census(f).entrySet().filter { it.key != "Trend" }.map { "${it.key}: ${it.value.text()}" } }),
            "Roster" to ("Resident roster" to { f ->
                active(f).map { "${name(it.int("ResidentId"))}, room ${store.get("Room", it.int("RoomId"))?.str("Name") ?: "-"}, admitted ${it.str("AdmissionDate")}" }
            }),
            "OpenInvoices" to ("Open invoices" to { f ->
                unpaid(f).map { "${name(it.int("ResidentId"))}, ${it.str("Month")}, ${"%.2f".format(it.num("Total"))}, due ${it.str("DueDate")}" }
            }),
        )
        server.actions["Report/GetList"] = { call ->
            array(reports.map { (key, report) -> jsonOf("Name" to report.first, "Endpoint" to "api/Report/$key?facilityId=${facilityId(call)}") })
        }
        reports.forEach { (key, report) ->
            server.actions["Report/$key"] = { call -> jsonOf("Url" to server.pdf(report.first, report.second(facilityId(call)))) }
        }
    }
}
