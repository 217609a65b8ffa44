/*
 * The theme colours of Color.kt under the lower-case names most screens use. They live in their
 * own file because a getter named like its capitalised twin in the same file clashes on the JVM.
 */
package com.example.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val crimsonPrimary: Color
    @Composable get() = CrimsonPrimary

val emeraldLearned: Color
    @Composable get() = EmeraldLearned

val amberBookmark: Color
    @Composable get() = AmberBookmark
