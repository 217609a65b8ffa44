/*
 * Adapts a span function that takes an item to the index-based form a lazy grid uses. The index
 * selects the item, and the span scope is passed through unchanged, so the item function can still
 * read the grid's line span limits.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Maps an item index to the grid span computed for the item at that index. */
internal class ExplorerGridSpan(
    private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    private val items: List<*>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // An index outside items throws here before span runs.
        return span(scope, items[index])
    }
}
