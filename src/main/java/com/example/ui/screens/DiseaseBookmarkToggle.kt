/*
 * Binds one Disease to a bookmark-toggle callback and passes it when invoked.
 */
package com.example.ui.screens

import com.example.data.model.Disease

internal class DiseaseBookmarkToggle(private val onToggleBookmark: (Disease) -> Unit, private val item: Disease) : () -> Unit {
    override fun invoke() = onToggleBookmark(item)
}
