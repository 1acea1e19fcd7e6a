package com.syleza.careagapeseniorhomes.core

/** The signed-in user's token and id, read by the HTTP client and the chat hub. */
object SessionHolder {
    @Volatile var token: String = ""
    @Volatile var userId: Int = 0
}
