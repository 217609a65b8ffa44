/*
 * Three increasing duration constants, with fast (150) below normal (250) below slow (400), copied
 * into each place that uses them.
 */
package com.example.ui.theme

object PdMotion {
    const val fast = 150
    const val normal = 250
    const val slow = 400
}
