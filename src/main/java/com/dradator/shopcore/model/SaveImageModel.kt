/*
 * Wraps a single image URL string in a data class.
 */
package com.dradator.shopcore.model

data class SaveImageModel(var url: String)
