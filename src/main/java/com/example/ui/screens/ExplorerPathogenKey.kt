/*
 * Adapts a key function that takes an item to the index-based form a lazy list asks for, by first
 * looking up the item in items.
 */
package com.example.ui.screens

/** Maps an item index to the key computed for the item at that index. */
internal class ExplorerPathogenKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        val item = items[index]
        return key(item)
    }
}
