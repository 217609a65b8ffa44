/*
 * Turns a per-item content-type function into an index-based one, and out-of-range indices throw.
 */
package com.example.ui.screens

private class ItemContentTypeAdapter(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
