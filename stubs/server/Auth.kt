/* STAND-IN SERVER — not the product's server: sign-in checked against the seeded users. */
package standin

object AuthArea : Area {
    override fun register(server: StandInServer) {
        // users are listed (staff, witnesses) without their passwords
        server.computed["User"] = { it.remove("Password") }
        server.actions["Auth/Login"] = { call ->
            val name = call.body.str("UserName").trim()
            val user = server.store.all("User").firstOrNull {
                it.str("UserName").equals(name, true) || it.str("Email").equals(name, true)
            }
            if (user == null || user.str("Password") != call.body.str("Password")) {
                throw Refused("Invalid username or password.")
            }
            val facility = server.store.get("Facility", user.int("FacilityId"))
            jsonOf(
                "Token" to server.issueToken(user.int("UserId")),
                "UserId" to user.int("UserId"),
                "UserName" to user.str("UserName"),
                "FullName" to user.str("FullName"),
                "Role" to user.str("Role"),
                "FacilityId" to user.int("FacilityId"),
                "FacilityName" to facility?.str("Name"),
            )
        }
        server.actions["Auth/ForgotPassword"] = { call ->
            val name = call.body.str("UserName").trim()
            val user = server.store.all("User").firstOrNull { it.str("UserName").equals(name, true) }
                ?: throw Refused("No account is registered as $name.")
            val email = user.str("Email")
            val masked = email.take(1) + "***" + email.substringAfter('@', "").let { if (it.isEmpty()) "" else "@$it" }
            jsonOf("Success" to true, "Id" to user.int("UserId"), "Message" to "A reset link was sent to $masked.")
        }
    }
}
