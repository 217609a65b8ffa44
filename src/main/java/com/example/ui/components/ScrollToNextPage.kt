/*
 * Identical to scrollToPreviousPage; the caller's page argument alone sets direction.
 */
package com.example.ui.components

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToNextPage(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
