package com.example.data.model

/** Another disease related to one, with the shared rank as reason and its score. */
data class RelatedPathogen(
    val disease: Disease,
    val reason: String,
    val score: Int
)
