/*
 * Pairs the current URL with a URL list; index is -1 if absent.
 */
package com.dradator.shopcore.model

data class PreviewImageModel(val current: String, val urls: ArrayList<String>) {
    fun getCurIndex(): Int {
        return urls.indexOf(current)
    }
}
