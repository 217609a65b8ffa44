/*
 * Defines the app's colour data and the composable accessors that read it. Each official accent is
 * built from five colour steps into a light tone and a dark tone. `accentById` returns the first
 * accent whose id matches, or the first list entry ("midnight") for a null or unknown id; the list
 * is never empty, so `first()` cannot throw. `ThemeAccent.tone` then picks the light or dark tone
 * from the provided palette's `isDark`. The `@Composable` getters only work inside composition;
 * with no palette provider above them, they read the dark fallback palette.
 */
package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * دسترسی سریع به پالت فعلی.
 *
 * مثال: `LocalPdPalette.current.isDark`.
 */
val LocalPdPalette: ProvidableCompositionLocal<PdPalette> =
    staticCompositionLocalOf<PdPalette> {
        // fallback: اگر پالتی فراهم نشده باشد، دارک فرض می‌کنیم.
        darkPdPalette()
    }

// --------------------------------------------------------------------------------
// Accent رسمی
// --------------------------------------------------------------------------------

/** id پیش‌فرض اکسنت. */
val DefaultAccentId: String = "midnight"

/**
 * فهرست اکسنت‌های رسمی برنامه.
 *
 * + هر اکسنت از پنج پلهٔ `s50/s400/s600/s800/s950` ساخته می‌شود؛
 *   اولین آیتم ("midnight") پیش‌فرض و fallback است.
 */
val ThemeAccents: List<ThemeAccent> =
    listOf(
        accent("midnight", "میدنایت بنفش", 0xFFEDEBFC, 0xFF8B7CF6, 0xFF6C5CE7, 0xFF4A3FB8, 0xFF1B1B2E),
        // --- گرم/قرمز
        accent("rose", "رز", 0xFFFFF1F2, 0xFFFB7185, 0xFFE11D48, 0xFF9F1239, 0xFF4C0519),
        accent("red", "قرمز", 0xFFFEF2F2, 0xFFF87171, 0xFFDC2626, 0xFF991B1B, 0xFF450A0A),
        accent("orange", "نارنجی", 0xFFFFF7ED, 0xFFFB923C, 0xFFEA580C, 0xFF9A3412, 0xFF431407),
        accent("amber", "کهربایی", 0xFFFFFBEB, 0xFFFBBF24, 0xFFD97706, 0xFF92400E, 0xFF451A03),
        accent("yellow", "زرد", 0xFFFEFCE8, 0xFFFACC15, 0xFFCA8A04, 0xFF854D0E, 0xFF422006),
        accent("lime", "لیمویی", 0xFFF7FEE7, 0xFFA3E635, 0xFF65A30D, 0xFF3F6212, 0xFF1A2E05),
        // --- سرد
        accent("green", "سبز", 0xFFF0FDF4, 0xFF4ADE80, 0xFF16A34A, 0xFF166534, 0xFF052E16),
        accent("emerald", "زمردی", 0xFFECFDF5, 0xFF34D399, 0xFF059669, 0xFF065F46, 0xFF022C22),
        accent("teal", "فیروزه‌ای", 0xFFF0FDFA, 0xFF2DD4BF, 0xFF0D9488, 0xFF115E59, 0xFF042F2E),
        accent("cyan", "آبی فیروزه‌ای", 0xFFECFEFF, 0xFF22D3EE, 0xFF0891B2, 0xFF155E75, 0xFF083344),
        accent("sky", "آبی آسمانی", 0xFFF0F9FF, 0xFF38BDF8, 0xFF0284C7, 0xFF075985, 0xFF082F49),
        accent("blue", "آبی", 0xFFEFF6FF, 0xFF60A5FA, 0xFF2563EB, 0xFF1E40AF, 0xFF172554),
        accent("indigo", "نیلی", 0xFFEEF2FF, 0xFF818CF8, 0xFF4F46E5, 0xFF3730A3, 0xFF1E1B4B),
        accent("violet", "بنفش", 0xFFF5F3FF, 0xFFA78BFA, 0xFF7C3AED, 0xFF5B21B6, 0xFF2E1065),
        accent("purple", "ارغوانی", 0xFFFAF5FF, 0xFFC084FC, 0xFF9333EA, 0xFF6B21A8, 0xFF3B0764),
        accent("fuchsia", "سرخابی", 0xFFFDF4FF, 0xFFE879F9, 0xFFC026D3, 0xFF86198F, 0xFF4A044E),
        accent("pink", "صورتی", 0xFFFDF2F8, 0xFFF472B6, 0xFFDB2777, 0xFF9D174D, 0xFF500724),
    )

/**
 * ساخت یک accent از پله‌های scale:
 * روشن = s600 روی سفید با کانتینر s50/s800، تاریک = s400 روی s950 با کانتینر s950/s50.
 */
private fun accent(
    id: String,
    labelFa: String,
    s50: Long,
    s400: Long,
    s600: Long,
    s800: Long,
    s950: Long,
): ThemeAccent =
    ThemeAccent(
        id,
        labelFa,
        AccentTone(Color(s600), Color.White, Color(s50), Color(s800)),
        AccentTone(Color(s400), Color(s950), Color(s950), Color(s50)),
    )

// --------------------------------------------------------------------------------
// رنگ‌های معنایی وضعیت
// --------------------------------------------------------------------------------

/** زمرد وضعیت «آموخته‌شده». */
val emeraldLearnedDark: Color = Color(0xFF34D399) // emerald-400
/**
 * Light counterpart of the learned emerald. It equals the "emerald" accent's s600 step, just as
 * the dark value equals its s400 step. Both are fixed constants, unlike `EmeraldLearned`, which
 * follows the provided palette.
 */
val EmeraldLearnedLight: Color = Color(0xFF059669) // emerald-600

/**
 * A fixed pair that ignores both the palette and the chosen accent, so the caller must pick the
 * dark or light value. The two values equal the "sky" accent's s600 and s400 steps.
 */
val MedicalCyan: Color = Color(0xFF0284C7)
val medicalCyanDark: Color = Color(0xFF38BDF8)

/**
 * The dark container equals the "sky" accent's s950 step. The light container is not one of the
 * sky steps in the accent list.
 */
val MedicalCyanContainerLight: Color = Color(0xFFE0F2FE)
val MedicalCyanContainerDark: Color = Color(0xFF082F49)

/** زمرد کانتینر. */
val EmeraldContainerLight: Color = Color(0xFFD1FAE5)
/**
 * The dark value equals the "emerald" accent's s950 step.
 */
val EmeraldContainerDark: Color = Color(0xFF022C22)

/** کهربایی کانتینر. */
val AmberContainerLight: Color = Color(0xFFFEF3C7)
/**
 * The dark value equals the "amber" accent's s950 step.
 */
val AmberContainerDark: Color = Color(0xFF451A03)

// --------------------------------------------------------------------------------
// PdPalette factory
// --------------------------------------------------------------------------------

fun darkPdPalette(): PdPalette =
    PdPalette(
        true,
        Color(0xFF1B1B2E),
        Color(0xFFF1F0F7),
        Color(0xFF232336),
        Color(0xFFF1F0F7),
        Color(0xFF2E2E48),
        Color(0xFFF1F0F7),
        Color(0xFF2E2E48),
        Color(0xFFA0A4B8),
        Color(0xFF35354D),
        Color(0xFFF1F0F7),
        Color(0xFFA0A4B8),
        Color(0xFF6B7280),
        Color(0xFF10B981),
        Color(0xFF062E21),
        Color(0xFF203B42),
        Color(0xFF6EE7B7),
        Color(0xFFF87171),
        Color(0xFF330B0B),
        Color(0xFF452F3F),
        Color(0xFFFCA5A5),
        Color(0xFFF59E0B),
        Color(0xFF38BDF8),
        Color(0xFFFBBF24),
        Color(0xCC000000),
    )

/**
 * Takes the same positional arguments as `darkPdPalette`, with a leading `false` where the dark
 * factory passes `true`. Every other argument is a `Color`, so a swapped entry still compiles; the
 * order must follow the `PdPalette` constructor in both factories. The last value's alpha is 0x66
 * (about 40%), against 0xCC (about 80%) in the dark palette.
 */
fun lightPdPalette(): PdPalette =
    PdPalette(
        false,
        Color(0xFFF4F4FA),
        Color(0xFF1B1B2E),
        Color(0xFFFFFFFF),
        Color(0xFF1B1B2E),
        Color(0xFFFFFFFF),
        Color(0xFF1B1B2E),
        Color(0xFFEDEDF6),
        Color(0xFF5B5F73),
        Color(0xFFE3E3EF),
        Color(0xFF1B1B2E),
        Color(0xFF5B5F73),
        Color(0xFF9AA0AE),
        Color(0xFF059669),
        Color(0xFFFFFFFF),
        Color(0xFFD1FAE5),
        Color(0xFF065F46),
        Color(0xFFDC2626),
        Color(0xFFFFFFFF),
        Color(0xFFFEE2E2),
        Color(0xFF991B1B),
        Color(0xFFD97706),
        Color(0xFF0284C7),
        Color(0xFFB45309),
        Color(0x66000000),
    )

// --------------------------------------------------------------------------------
// رنگ‌های وابسته به تم فعلی
// --------------------------------------------------------------------------------

/** tone اکسنت متناسب با حالت روشن/تاریک پالت فعلی. */
val ThemeAccent.tone: AccentTone
    /**
     * Example: under a light palette, `accentById("teal").tone` gives primary 0xFF0D9488 on white,
     * with container 0xFFF0FDFA and content 0xFF115E59. Under the dark palette it gives primary
     * 0xFF2DD4BF, with 0xFF042F2E used both as onPrimary and as container, and 0xFFF0FDFA as
     * container content.
     */
    @Composable get() = if (LocalPdPalette.current.isDark) dark else light

/** Emerald "آموخته‌شده" — از theme فعلی می‌آید. */
val EmeraldLearned: Color
    /**
     * Reads `success` from the current palette rather than the fixed
     * `emeraldLearnedDark`/`EmeraldLearnedLight` constants, so it changes when a different palette
     * is provided.
     */
    @Composable get() = LocalPdPalette.current.success

/** Amber "بوکمارک" — از theme فعلی می‌آید. */
val AmberBookmark: Color
    /**
     * Reads `bookmark` from the current palette, so it follows whichever palette is provided.
     */
    @Composable get() = LocalPdPalette.current.bookmark

// `CrimsonPrimary` / `CrimsonAccent` به `primary` / `secondary` در colorScheme فعلی وصل می‌شوند.

val CrimsonPrimary: Color
    /**
     * Returns whatever primary the enclosing `MaterialTheme` supplies; nothing here derives it
     * from the accents or from `PdPalette`.
     */
    @Composable get() = MaterialTheme.colorScheme.primary

/**
 * Returns the enclosing `MaterialTheme`'s secondary colour, whatever colour scheme that theme was
 * given.
 */
val CrimsonAccent: Color
    @Composable get() = MaterialTheme.colorScheme.secondary

// --------------------------------------------------------------------------------
// lookup
// --------------------------------------------------------------------------------

/**
 * تشخیص accent از id با fallback امن.
 *
 * id نامعتبر ⇒ اولین عنصر ({@link ThemeAccents} اولی= "midnight").
 */
fun accentById(id: String?): ThemeAccent = ThemeAccents.firstOrNull { it.id == id } ?: ThemeAccents.first()
