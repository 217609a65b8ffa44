package com.example.ui.screens

/* Content type of every lazy item: always null. */
object NullItemType : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
