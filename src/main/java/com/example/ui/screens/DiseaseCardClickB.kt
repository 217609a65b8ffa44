/*
 * Binds one Disease to a card-click callback and passes it when invoked.
 */
package com.example.ui.screens

import com.example.data.model.Disease

internal class DiseaseCardClickB(private val onCardClick: (Disease) -> Unit, private val item: Disease) : () -> Unit {
    override fun invoke() = onCardClick(item)
}
