/*
 * Carries an image-choosing request: a count and two string arrays of size and source options,
 * compared and hashed by array content.
 */
package com.dradator.shopcore.model

data class ChooseImageModel(
    var count: Int,
    var sizeType: Array<String>,
    var sourceType: Array<String>
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChooseImageModel

        if (count != other.count) return false
        if (!sizeType.contentEquals(other.sizeType)) return false
        if (!sourceType.contentEquals(other.sourceType)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = count
        // Combines fields as 961*count + 31*sizeType hash + sourceType hash, matching exactly what
        // equals compares.
        result = 31 * result + sizeType.contentHashCode()
        result = 31 * result + sourceType.contentHashCode()
        return result
    }
}
