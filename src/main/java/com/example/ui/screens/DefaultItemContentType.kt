/*
 * Content-type function that returns null for every item, so all items share one type.
 */
package com.example.ui.screens

private val DefaultItemContentType: (Any?) -> Any? = { null }
