/*
 * A chat contact: user ID, display name, image path and online flag.
 */
package com.syleza.careagapeseniorhomes.data.model

data class ChatContact(
    val UserId: Int = 0,
    val FullName: String = "",
    val ImagePath: String = "",
    val IsOnline: Boolean = false,
)
