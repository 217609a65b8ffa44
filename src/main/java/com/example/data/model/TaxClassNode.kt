/*
 * Holds one class level of the taxonomy tree, with its key, titles, orders and diseases.
 */
package com.example.data.model

data class TaxClassNode(
    val key: String,
    val titleFa: String,
    val titleEn: String?,
    val orders: List<TaxOrderNode>,
    val diseases: List<Disease>
)
