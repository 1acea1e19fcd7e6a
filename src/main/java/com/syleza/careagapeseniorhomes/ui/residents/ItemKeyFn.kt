package com.syleza.careagapeseniorhomes.ui.residents

// Maps a lazy list index to the key of the item at that index.
class ItemKeyFn<T>(
      private val key: Function1<T, Any>,
      private val items: List<T>,
) : Function1<Int, Any> {
  /**
   * The index must be within items, or get throws IndexOutOfBoundsException.
   */
  override fun invoke(index: Int): Any {
    return key(items.get(index))
  }
}
