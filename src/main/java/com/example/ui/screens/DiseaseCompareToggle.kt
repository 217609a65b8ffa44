/*
 * Binds one Disease to a compare-toggle callback and passes it when invoked.
 */
package com.example.ui.screens

import com.example.data.model.Disease

internal class DiseaseCompareToggle(private val onToggleCompare: (Disease) -> Unit, private val item: Disease) : () -> Unit {
    override fun invoke() = onToggleCompare(item)
}
