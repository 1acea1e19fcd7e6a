/*
 * Returns null as the key for any item and ignores its argument.
 */
package com.syleza.careagapeseniorhomes.ui.chat

private object ChatContactsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
