package com.syleza.careagapeseniorhomes.data.model

/** The answer to a save: the record's id, or Success false with the server's message. */
data class SaveResult(
    val Success: Boolean = false,
    val Id: Int = 0,
    val Message: String? = null,
)
