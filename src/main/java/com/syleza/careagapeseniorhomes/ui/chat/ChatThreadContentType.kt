/*
 * Maps a list index to the content type that contentType gives for that item.
 */
package com.syleza.careagapeseniorhomes.ui.chat

private class ChatThreadContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
