/* STAND-IN SERVER — not the product's server: the endpoints of caregiver (J5, J7, J8, J34-J37). */
package standin

object CaregiverArea : Area {
    override fun register(server: StandInServer) {
    }
}
