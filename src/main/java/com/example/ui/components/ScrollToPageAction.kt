/*
 * Callback that starts an animated pager scroll to a fixed index.
 */
package com.example.ui.components

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToPageAction(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // launch lets a plain click handler start the suspending scroll.
        coroutineScope.launch {
            pagerState.animateScrollToPage(index)
        }
    }
}
