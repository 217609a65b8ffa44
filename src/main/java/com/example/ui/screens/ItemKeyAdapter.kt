/*
 * Turns a per-item key function into an index-based one, and an index outside items throws.
 */
package com.example.ui.screens

/** Maps an item index to the key of the item at that index. */
private class ItemKeyAdapter(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
