/*
 * Maps a list index to the key that key computes for that item.
 */
package com.syleza.careagapeseniorhomes.ui.chat

private class ChatContactsItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = key(items[index])
}
