/* STAND-IN SERVER — not the product's server: the endpoints of residents (J11, J18-J28). */
package standin

object ResidentsArea : Area {
    override fun register(server: StandInServer) {
    }
}
