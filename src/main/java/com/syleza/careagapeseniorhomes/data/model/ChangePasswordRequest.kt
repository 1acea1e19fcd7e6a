/*
 * Carries a user's current and new password for a password change.
 */
package com.syleza.careagapeseniorhomes.data.model

data class ChangePasswordRequest(val UserId: Int, val CurrentPassword: String, val NewPassword: String)
