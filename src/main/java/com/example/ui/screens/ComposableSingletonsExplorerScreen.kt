/*
 * Private, stateless composable pieces for a search field and an extended floating action button:
 * a one-line placeholder hint, a leading search icon in CrimsonPrimary, a smaller clear icon and
 * the button's icon, gap and bold label. Sizes come from PdSize and PdSpacing and text styles from
 * MaterialTheme, so each must be called inside a composition under the app theme.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Casino
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.example.ui.theme.CrimsonPrimary
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing

@Composable
private fun searchPlaceholderText() {
    // maxLines = 1 with Ellipsis keeps a long hint on a single line, cut with an ellipsis instead
    // of wrapping.
    Text(
        text = "جستجو در نام، عامل یا علائم پاتوژن...",
        style = MaterialTheme.typography.bodyMedium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
private fun searchIcon() {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it.
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = null,
        tint = CrimsonPrimary,
        modifier = Modifier.size(PdSize.iconMd)
    )
}

@Composable
private fun clearIcon() {
    // No tint is given, so the icon takes the local content color. Unlike the search icon, it has
    // a description that accessibility services announce.
    Icon(
        imageVector = Icons.Default.Clear,
        contentDescription = "پاک کردن",
        modifier = Modifier.size(PdSize.iconSm)
    )
}

@Composable
private fun RowScope.extendedFabContent() {
    Icon(Icons.Default.Casino, contentDescription = null, modifier = Modifier.size(PdSize.iconMd))
    Spacer(modifier = Modifier.width(PdSpacing.sm))
    Text("پرونده تصادفی", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
}
