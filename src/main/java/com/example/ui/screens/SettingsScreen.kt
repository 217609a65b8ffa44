/*
 * The settings tab: theme mode and accent, list density, image blur, links, monograph font size,
 * manual sync with its time and server state, the account, the taxonomy tree and the About page.
 * Every value is read from the view model and every change goes back through its setters, which
 * store it. The About page opens over the app (aboutScreenVisible), and its back returns here.
 */
package com.example.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import com.example.ui.components.PdCard
import com.example.ui.components.PdFilterChip
import com.example.ui.components.PdSwitch
import com.example.ui.theme.CrimsonPrimary
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.theme.ThemeAccents
import com.example.ui.viewmodel.PathodexViewModel
import kotlin.math.roundToInt

/**
 * صفحه تنظیمات برنامه.
 */
@Composable
fun SettingsScreen(viewModel: PathodexViewModel, modifier: Modifier = Modifier) {
    // Each value is collected as Compose state, so a change made through a setter redraws the
    // screen. No local copy is kept, so each control shows what the view model currently holds.
    val themeMode by viewModel.themeMode.collectAsState()
    val accentId by viewModel.accentId.collectAsState()
    val isCompact by viewModel.isCompactListMode.collectAsState()
    val blurImages by viewModel.blurImages.collectAsState()
    val deepLinksEnabled by viewModel.deepLinksEnabled.collectAsState()
    val fontSize by viewModel.monographFontSize.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val lastSyncTime by viewModel.lastSyncTime.collectAsState()
    val isServerConnected by viewModel.isServerConnected.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()

    // spacedBy(md) spaces the title and every section evenly; the whole column scrolls vertically.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = PdSpacing.lg)
            .verticalScroll(rememberScrollState())
            .testTag("settings_screen"),
        verticalArrangement = Arrangement.spacedBy(PdSpacing.md)
    ) {
        Spacer(modifier = Modifier.height(PdSpacing.xs))
        Text(
            text = "تنظیمات",
            fontSize = PdType.sp17,
            fontWeight = FontWeight.Black,
            color = MaterialTheme.colorScheme.onSurface
        )

        // ── Account ──
        SettingsSection("حساب کاربری") {
            // currentUser is a delegated property and cannot be smart-cast, so the local val lets
            // the else branch read user.username directly.
            val user = currentUser
            if (user == null) {
                SettingsRow("وارد حساب کاربری نشده‌اید") {
                    // Signing in only asks the view model to show the auth dialog; a signed-in
                    // user gets the profile button instead.
                    FilledTonalButton(
                        onClick = { viewModel.showAuthDialog(true) },
                        shape = PdShapes.md,
                        modifier = Modifier.testTag("settings_sign_in_button")
                    ) { Text("ورود / ثبت‌نام") }
                }
            } else {
                // The row label is the username, and the profile button asks the view model to
                // show the profile dialog.
                SettingsRow(user.username) {
                    FilledTonalButton(
                        onClick = { viewModel.showProfileDialog(true) },
                        shape = PdShapes.md,
                        modifier = Modifier.testTag("settings_profile_button")
                    ) { Text("پروفایل") }
                }
            }
        }

        // ── Appearance ──
        SettingsSection("ظاهر") {
            Text("حالت نمایش", fontSize = PdType.sp12, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)
            ) {
                // Each chip compares the stored mode string with its fixed key, so a stored value
                // other than "light", "dark" or "system" leaves no chip selected. weight(1f) gives
                // the three chips equal widths.
                listOf("light" to "روشن", "dark" to "تاریک", "system" to "سیستم").forEach { (mode, label) ->
                    PdFilterChip(
                        selected = themeMode == mode,
                        onClick = { viewModel.setThemeMode(mode) },
                        label = { Text(label, fontSize = PdType.sp12) },
                        modifier = Modifier.weight(1f).testTag("theme_mode_$mode")
                    )
                }
            }
            Text("رنگ اصلی", fontSize = PdType.sp12, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // The accent row scrolls horizontally, so any number of ThemeAccents fits, and each
            // chip keeps its own width instead of being weighted.
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs)
            ) {
                // A chip is selected by id equality, so an accentId that matches no entry selects
                // none.
                ThemeAccents.forEach { accent ->
                    PdFilterChip(
                        selected = accentId == accent.id,
                        onClick = { viewModel.setAccent(accent.id) },
                        label = { Text(accent.labelFa, fontSize = PdType.sp12) },
                        modifier = Modifier.testTag("accent_${accent.id}")
                    )
                }
            }
            // The compact switch passes its new checked value to the setter.
            SettingsRow("نمایش فهرستی فشرده") {
                PdSwitch(
                    checked = isCompact,
                    onCheckedChange = { viewModel.setCompactListMode(it) },
                    modifier = Modifier.testTag("settings_compact_switch")
                )
            }
            // The blur switch ignores the requested value and calls toggleBlur, so the result
            // depends on the view model's current value.
            SettingsRow("محو کردن تصاویر حساس") {
                PdSwitch(
                    checked = blurImages,
                    onCheckedChange = { viewModel.toggleBlur() },
                    modifier = Modifier.testTag("settings_blur_switch")
                )
            }
            // The label rounds the stored size to the nearest half: 14.3 becomes 28.6, then 29,
            // then 14.5, printed with one decimal in the default locale. The slider's 19 inner
            // steps plus its two ends give 21 stops, (22 − 12) / 20 = 0.5 apart. coerceIn keeps an
            // out-of-range stored size from being handed to the slider, but the label still shows
            // the stored value.
            Text(
                text = "اندازه متن مونوگراف: ${"%.1f".format((fontSize * 2).roundToInt() / 2f)}",
                fontSize = PdType.sp12,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // 12 to 22 sp in half steps; the stored default is 14.5.
            Slider(
                value = fontSize.coerceIn(12f, 22f),
                onValueChange = { viewModel.setMonographFontSize(it) },
                valueRange = 12f..22f,
                steps = 19,
                modifier = Modifier.testTag("settings_font_slider")
            )
        }

        // ── Links ──
        SettingsSection("لینک‌ها") {
            // The switch only stores the preference through setDeepLinksEnabled.
            SettingsRow("باز کردن لینک‌های app.example در برنامه") {
                PdSwitch(
                    checked = deepLinksEnabled,
                    onCheckedChange = { viewModel.setDeepLinksEnabled(it) },
                    modifier = Modifier.testTag("settings_deep_links_switch")
                )
            }
        }

        // ── Sync ──
        SettingsSection("همگام‌سازی") {
            // The stored sync time is printed as it is, and a null gives a dash.
            Text(
                text = "آخرین همگام‌سازی: ${lastSyncTime ?: "—"}",
                fontSize = PdType.sp12,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.testTag("settings_last_sync")
            )
            // isServerConnected is a nullable Boolean, and when covers true, false and null
            // without an else. null gets its own text instead of counting as disconnected.
            Text(
                text = when (isServerConnected) {
                    true -> "وضعیت سرور: متصل"
                    false -> "وضعیت سرور: قطع (داده‌های محلی)"
                    null -> "وضعیت سرور: نامشخص"
                },
                fontSize = PdType.sp12,
                color = if (isServerConnected == true) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.testTag("settings_server_state")
            )
            // Only true gets the tertiary colour. The button's enabled state, spinner and text all
            // follow isLoading, not the sync call itself, so they reflect whatever the view model
            // reports as loading.
            FilledTonalButton(
                onClick = { viewModel.manualSync() },
                enabled = !isLoading,
                shape = PdShapes.md,
                modifier = Modifier.fillMaxWidth().testTag("settings_sync_button")
            ) {
                // The spinner and its spacer are added only while loading, so the idle button
                // shows text alone.
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(PdSize.iconSm), strokeWidth = PdSpacing.xxs, color = CrimsonPrimary)
                    Spacer(modifier = Modifier.size(PdSpacing.sm))
                }
                Text(if (isLoading) "در حال همگام‌سازی…" else "همگام‌سازی دستی")
            }
        }

        // ── More ──
        SettingsSection("بیشتر") {
            // Each button only sets a visibility flag in the view model; the taxonomy overlay's
            // back handler sets its flag to false again.
            FilledTonalButton(
                onClick = { viewModel.setTaxonomyScreenVisible(true) },
                shape = PdShapes.md,
                modifier = Modifier.fillMaxWidth().testTag("settings_taxonomy_button")
            ) { Text("درخت رده‌بندی") }
            FilledTonalButton(
                onClick = { viewModel.setAboutScreenVisible(true) },
                shape = PdShapes.md,
                modifier = Modifier.fillMaxWidth().testTag("settings_about_button")
            ) { Text("درباره پاتودکس") }
        }
        // Bottom spacing lets the last section scroll clear of the screen edge.
        Spacer(modifier = Modifier.height(PdSpacing.scrollBottomInset))
    }
}

/** A titled card holding one group of settings. */
@Composable
private fun SettingsSection(title: String, content: @Composable () -> Unit) {
    // Every section is a full-width card.
    PdCard(modifier = Modifier.fillMaxWidth()) {
        // Items inside a section get sm spacing from this Column, and the title gets the same gap.
        Column(
            modifier = Modifier.padding(PdSpacing.md),
            verticalArrangement = Arrangement.spacedBy(PdSpacing.sm)
        ) {
            Text(text = title, fontSize = PdType.sp14, fontWeight = FontWeight.Bold, color = CrimsonPrimary)
            // content is a plain composable lambda, not a ColumnScope one, so the section body
            // cannot use column-scoped modifiers such as weight.
            content()
        }
    }
}

/** A label at the start and its control at the end. */
@Composable
private fun SettingsRow(label: String, control: @Composable RowScope.() -> Unit) {
    // SpaceBetween with a weighted label puts the control at the end edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the label take the remaining width and wrap, so a long label never
        // pushes the control out.
        Text(
            text = label,
            fontSize = PdType.sp13,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.weight(1f)
        )
        // control runs in RowScope, so a control can use row-scoped modifiers.
        control()
    }
}
