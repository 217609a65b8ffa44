/*
 * Maps an index to contentType(items[index]), and an index beyond the list size throws.
 */
package com.example.ui.screens

/* Maps a lazy item index to the content type of the item at that index. */
class ItemTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
