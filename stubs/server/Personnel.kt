/* STAND-IN SERVER — not the product's server: the endpoints of personnel and rooms (J38-J42, J52). */
package standin

object PersonnelArea : Area {
    override fun register(server: StandInServer) {
    }
}
