/* STAND-IN SERVER — not the product's server: the endpoints of admin home, dashboards, billing (J2-J4, J6, J9, J10, J12-J17). */
package standin

object FacilityArea : Area {
    override fun register(server: StandInServer) {
    }
}
