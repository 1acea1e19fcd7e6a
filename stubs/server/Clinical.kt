/* STAND-IN SERVER — not the product's server: the endpoints of resident meds, incidents, discharges (J29-J33). */
package standin

object ClinicalArea : Area {
    override fun register(server: StandInServer) {
    }
}
