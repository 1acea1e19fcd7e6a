package com.syleza.careagapeseniorhomes.ui.residents

// Default per-item value for lazy items: none.
object ItemsNullContentType : Function1<Any?, Nothing?> {
  /**
   * Any item gives null, so no per-item value is assigned.
   */
  override fun invoke(it: Any?): Nothing? {
    return null
  }
}
