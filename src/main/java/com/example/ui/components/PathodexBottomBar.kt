/*
 * Draws the app's five-tab Material 3 bottom navigation bar from a fixed list of tab, icon and
 * label triples. The caller owns the selection: currentTab decides which item is highlighted, and
 * a tap only reports its tab through onTabSelected. The highlight therefore moves only when the
 * caller passes a new currentTab. badgeCount drives a numeric badge that only the compare tab
 * shows. Test tags on the bar and on each item give UI tests stable handles.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.Scale
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Style
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.ui.theme.CrimsonPrimary
import com.example.ui.theme.PdSize
import com.example.ui.viewmodel.NavTab

@Composable
fun PathodexBottomBar(
    currentTab: NavTab,
    badgeCount: Int,
    onTabSelected: (NavTab) -> Unit,
    modifier: Modifier = Modifier
) {
    // Zero tonal elevation stops Material 3 from tinting the container, so the bar shows the plain
    // surface colour.
    NavigationBar(
        modifier = modifier.testTag("pathodex_bottom_nav"),
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        tonalElevation = 0.dp
    ) {
        // List order is the on-screen order, and each label also serves as its icon's content
        // description.
        val items = listOf(
            Triple(NavTab.EXPLORER, Icons.Default.GridView, "پاتوژن‌ها"),
            Triple(NavTab.FLASHCARDS, Icons.Default.Style, "فلش‌کارت"),
            Triple(NavTab.QUIZ, Icons.Default.Quiz, "خودآزمایی"),
            Triple(NavTab.COMPARE, Icons.Default.Scale, "مقایسه"),
            Triple(NavTab.SETTINGS, Icons.Default.Settings, "تنظیمات")
        )

        // Selection is a plain equality check against currentTab, so exactly one item is
        // highlighted whenever currentTab is one of these five tabs.
        items.forEach { (t, icon, label) ->
            val selected = currentTab == t
            // Each item's test tag comes from the lowercased enum name, so NavTab.QUIZ gives
            // nav_tab_quiz. The selected icon uses onPrimary because it sits on the crimson
            // indicator, while the selected label is coloured crimson directly.
            NavigationBarItem(
                selected = selected,
                onClick = { onTabSelected(t) },
                icon = {
                    if (t == NavTab.COMPARE) {
                        // Only the compare icon gets a badge host, and the other tabs take the
                        // plain branch below at the same icon size.
                        BadgedBox(
                            badge = {
                                // Badge only appears when there is something to compare
                                if (badgeCount > 0) {
                                    Badge(
                                        containerColor = CrimsonPrimary,
                                        contentColor = MaterialTheme.colorScheme.onPrimary
                                    ) {
                                        // The count is printed as-is with no cap, so a badgeCount
                                        // of 12 shows "12".
                                        Text(
                                            text = badgeCount.toString(),
                                            style = MaterialTheme.typography.labelSmall,
                                            fontWeight = FontWeight.Bold
                                        )
                                    }
                                }
                            }
                        ) {
                            Icon(icon, label, modifier = Modifier.size(PdSize.iconLg))
                        }
                    } else {
                        Icon(icon, label, modifier = Modifier.size(PdSize.iconLg))
                    }
                },
                label = {
                    Text(
                        text = label,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
                    )
                },
                modifier = Modifier.testTag("nav_tab_${t.name.lowercase()}"),
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = MaterialTheme.colorScheme.onPrimary,
                    selectedTextColor = CrimsonPrimary,
                    indicatorColor = CrimsonPrimary,
                    unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant
                )
            )
        }
    }
}
