/* STAND-IN SERVER — not the product's server: the endpoints of chat and calls (J43-J45). */
package standin

object ChatArea : Area {
    override fun register(server: StandInServer) {
    }
}
