/*
 * Turns an item-based content-type function into an index-based lookup over items.
 */
package com.example.ui.components

internal class DossierSheetItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
