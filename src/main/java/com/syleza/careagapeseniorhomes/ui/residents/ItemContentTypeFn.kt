package com.syleza.careagapeseniorhomes.ui.residents

// Maps a lazy list index to the content type of the item at that index.
class ItemContentTypeFn<T>(
      private val contentType: Function1<T, Any?>,
      private val items: List<T>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? {
    // A null content type from the lambda is passed on unchanged.
    return contentType(items.get(index))
  }
}
