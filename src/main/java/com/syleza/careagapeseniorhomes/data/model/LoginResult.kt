/*
 * Sign-in response; under ApiClient's naming policy its PascalCase property names map to the same
 * JSON keys.
 */
package com.syleza.careagapeseniorhomes.data.model

data class LoginResult(
    val Token: String = "",
    val UserId: Int = 0,
    val UserName: String = "",
    val FullName: String = "",
    val Role: String = "",
    val FacilityId: Int = 0,
    val FacilityName: String = "",
)
