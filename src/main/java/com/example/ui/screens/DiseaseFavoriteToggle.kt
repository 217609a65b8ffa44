/*
 * Binds one Disease to a favourite-toggle callback and passes it when invoked.
 */
package com.example.ui.screens

import com.example.data.model.Disease

internal class DiseaseFavoriteToggle(private val onToggleFavorite: (Disease) -> Unit, private val item: Disease) : () -> Unit {
    override fun invoke() = onToggleFavorite(item)
}
