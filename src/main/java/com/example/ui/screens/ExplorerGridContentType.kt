/*
 * Adapts a content-type function that takes an item to the index-based form a lazy grid asks for,
 * by first looking up the item in items.
 */
package com.example.ui.screens

/** Maps an item index to the content type of the item at that index. */
internal class ExplorerGridContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
