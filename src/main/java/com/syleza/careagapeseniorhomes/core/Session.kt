package com.syleza.careagapeseniorhomes.core

/** The signed-in user, the facility in use and the server they signed in to. */
data class Session(
    val token: String,
    val userId: Int,
    val username: String,
    val fullName: String,
    val role: String,
    val facilityId: Int,
    val facilityName: String,
    val apiBaseUrl: String,
) {
    val isCaregiver: Boolean get() = role.equals("Caregiver", ignoreCase = true)
}

/** What the sign-in screen pre-fills on the next start. */
data class Restore(val username: String, val apiBaseUrl: String)
