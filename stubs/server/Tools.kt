/* STAND-IN SERVER — not the product's server: the endpoints of facility tools (J46-J51). */
package standin

object ToolsArea : Area {
    override fun register(server: StandInServer) {
    }
}
