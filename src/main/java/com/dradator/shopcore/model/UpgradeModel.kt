/*
 * Carries an upgrade state code and the URL that goes with it.
 */
package com.dradator.shopcore.model

data class UpgradeModel(
    var state: Int,
    var url: String
)
