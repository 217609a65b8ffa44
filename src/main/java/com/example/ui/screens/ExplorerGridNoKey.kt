/*
 * A key function that returns null for every item, so no grid item gets an explicit key.
 */
package com.example.ui.screens

/** Item key provider that supplies no key. */
internal object ExplorerGridNoKey : Function1<Any?, Nothing?> {
    override operator fun invoke(item: Any?): Nothing? {
        return null
    }
}
