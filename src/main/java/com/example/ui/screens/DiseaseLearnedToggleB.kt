/*
 * Binds one Disease to a learned-toggle callback and passes it when invoked.
 */
package com.example.ui.screens

import com.example.data.model.Disease

internal class DiseaseLearnedToggleB(private val onToggleLearned: (Disease) -> Unit, private val item: Disease) : () -> Unit {
    override fun invoke() = onToggleLearned(item)
}
