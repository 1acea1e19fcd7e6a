/*
 * A named chart point; withCountFromValue1 turns Count 0, Value1 4 into Count 4, and otherwise
 * returns the point unchanged.
 */
package com.syleza.careagapeseniorhomes.data.model

data class ChartPoint(
    val Name: String? = null,
    val Count: Double = 0.0,
    val Value1: Double = 0.0,
) {
    fun withCountFromValue1(): ChartPoint =
        if (Count == 0.0 && Value1 != 0.0) copy(Count = Value1) else this
}
