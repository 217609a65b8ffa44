/*
 * Holds one shared instance of each small composable block for the sign-in, registration,
 * password-recovery and account-settings screens: field labels, placeholder hints, leading icons
 * and button contents, mostly in Persian. Each Function2 value wraps a parameterless block in
 * composableLambdaInstance with a fixed integer key and tracking turned off, then casts the result
 * to a plain function type so it fits a content slot. There are two shapes. Function2 blocks take
 * only the Composer and change flags, while Function3 blocks also take a RowScope receiver, which
 * they ignore, for Row-based slots such as button content; they are plain composable lambdas, which
 * the compiler keeps as single instances itself (wrapped in composableLambdaInstance, the inner
 * block fails the run-time Function3 cast made when the slot calls it). No block captures state, so
 * each one always draws the same thing except for theme colors read when it runs.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.theme.PdSize
import com.example.ui.theme.crimsonPrimary

// Shared, non-capturing composable lambdas (labels, placeholders, icons, button contents) used by AuthDialog.
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsAuthDialogKt {
    /**
     * Close-button icon. Unlike the field icons, it has a content description (the Persian word
     * for close), so screen readers announce it. Its tint is read from MaterialTheme when the
     * block runs, so this single instance still follows whatever theme surrounds each call site.
     */
    internal val `lambda$_2051666671`: Function2<Composer, Int, Unit> = composableLambdaInstance(-2051666671, false, @Composable {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "بستن",
            modifier = Modifier.size(PdSize.iconMd),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * Tracking is off (false) because the block captures nothing. A block that read a local
     * variable would have to be built at its call site, or later values would never reach it. This
     * is the label for the field that accepts either a username or an email.
     */
    internal val `lambda$1245568864`: Function2<Composer, Int, Unit> = composableLambdaInstance(1245568864, false, @Composable {
        Text(
            "نام کاربری یا ایمیل",
            fontSize = PdType.sp12
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The placeholder shows one example of each accepted format. Placeholders use sp11_5 and
     * labels use sp12, a size pair repeated through the rest of the object.
     */
    internal val `lambda$941711329`: Function2<Composer, Int, Unit> = composableLambdaInstance(941711329, false, @Composable {
        Text(
            "مثال: doctor_alavi یا you@mail.com",
            fontSize = PdType.sp11_5
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * A decorative leading icon. Its null content description makes accessibility services skip
     * it, since the field label already names the field.
     */
    internal val `lambda$637853794`: Function2<Composer, Int, Unit> = composableLambdaInstance(637853794, false, @Composable {
        Icon(
            imageVector = Icons.Default.Person,
            contentDescription = null,
            modifier = Modifier.size(PdSize.iconMd),
            tint = crimsonPrimary
        )
    }) as Function2<Composer, Int, Unit>

    internal val `lambda$_129289543`: @Composable RowScope.() -> Unit = {
        Text(
            "رمز عبور را فراموش کرده\u200cاید؟",
            color = crimsonPrimary,
            fontSize = PdType.sp11_5,
            fontWeight = FontWeight.Medium
        )
    }

    /**
     * The label asks for an English username. This is display text only, and nothing here
     * restricts what can be typed.
     */
    internal val `lambda$2030369367`: Function2<Composer, Int, Unit> = composableLambdaInstance(2030369367, false, @Composable {
        Text(
            "نام کاربری (انگلیسی)",
            fontSize = PdType.sp12
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The username placeholder reuses the first example from the sign-in placeholder, but without
     * the email form.
     */
    internal val `lambda$2081054360`: Function2<Composer, Int, Unit> = composableLambdaInstance(2081054360, false, @Composable {
        Text(
            "مثال: doctor_alavi",
            fontSize = PdType.sp11_5
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * Same output as the icon `lambda$637853794`, kept as a separate value with its own key. Each
     * key must stay distinct, because the key is the lambda's group identity in composition.
     */
    internal val `lambda$2131739353`: Function2<Composer, Int, Unit> = composableLambdaInstance(2131739353, false, @Composable {
        Icon(
            imageVector = Icons.Default.Person,
            contentDescription = null,
            modifier = Modifier.size(PdSize.iconMd),
            tint = crimsonPrimary
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The label marks email as optional and says it is used for password recovery.
     */
    internal val `lambda$_861093504`: Function2<Composer, Int, Unit> = composableLambdaInstance(-861093504, false, @Composable {
        Text(
            "ایمیل (اختیاری، برای بازیابی رمز)",
            fontSize = PdType.sp12
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The same text as `lambda$_269941031`, but under a different key, so changing one does not
     * change the other.
     */
    internal val `lambda$602544513`: Function2<Composer, Int, Unit> = composableLambdaInstance(602544513, false, @Composable {
        Text(
            "you@mail.com",
            fontSize = PdType.sp11_5
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * Envelope icon for the email fields, decorative and without a description.
     */
    internal val `lambda$2066182530`: Function2<Composer, Int, Unit> = composableLambdaInstance(2066182530, false, @Composable {
        Icon(
            imageVector = Icons.Default.Email,
            contentDescription = null,
            modifier = Modifier.size(PdSize.iconMd),
            tint = crimsonPrimary
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The label for the email that the recovery flow asks for.
     */
    internal val `lambda$_320626024`: Function2<Composer, Int, Unit> = composableLambdaInstance(-320626024, false, @Composable {
        Text(
            "ایمیل حساب کاربری",
            fontSize = PdType.sp12
        )
    }) as Function2<Composer, Int, Unit>

    internal val `lambda$_269941031`: Function2<Composer, Int, Unit> = composableLambdaInstance(-269941031, false, @Composable {
        Text(
            "you@mail.com",
            fontSize = PdType.sp11_5
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * Another decorative email icon, matching `lambda$2066182530` but under a different key.
     */
    internal val `lambda$_219256038`: Function2<Composer, Int, Unit> = composableLambdaInstance(-219256038, false, @Composable {
        Icon(
            imageVector = Icons.Default.Email,
            contentDescription = null,
            modifier = Modifier.size(PdSize.iconMd),
            tint = crimsonPrimary
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The eight-digit count is label text in Persian numerals only. No length check happens here.
     */
    internal val `lambda$_802427894`: Function2<Composer, Int, Unit> = composableLambdaInstance(-802427894, false, @Composable {
        Text(
            "کد بازیابی (۸ رقم)",
            fontSize = PdType.sp12
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The placeholder says the code was sent to the email. It also uses the zero-width non-joiner.
     */
    internal val `lambda$_328449973`: Function2<Composer, Int, Unit> = composableLambdaInstance(-328449973, false, @Composable {
        Text(
            "کد ارسال\u200cشده به ایمیل",
            fontSize = PdType.sp11_5
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * Key icon, a decorative leading icon for the recovery-code field.
     */
    internal val `lambda$145527948`: Function2<Composer, Int, Unit> = composableLambdaInstance(145527948, false, @Composable {
        Icon(
            imageVector = Icons.Default.Key,
            contentDescription = null,
            modifier = Modifier.size(PdSize.iconMd),
            tint = crimsonPrimary
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * Back-to-login link text. Bold at sp12, it is heavier than the forgot-password link.
     */
    internal val `lambda$156848725`: @Composable RowScope.() -> Unit = {
        Text(
            "بازگشت به ورود",
            color = crimsonPrimary,
            fontSize = PdType.sp12,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Lock icon, decorative and without a content description.
     */
    internal val `lambda$_1313284607`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1313284607, false, @Composable {
        Icon(
            imageVector = Icons.Default.Lock,
            contentDescription = null,
            modifier = Modifier.size(PdSize.iconMd),
            tint = crimsonPrimary
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * A second close icon, identical to `lambda$_2051666671` but under its own key.
     */
    internal val `lambda$536034414`: Function2<Composer, Int, Unit> = composableLambdaInstance(536034414, false, @Composable {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "بستن",
            modifier = Modifier.size(PdSize.iconMd),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The 16dp icons from here on are smaller versions of the 20dp field icons above, with the
     * same crimson tint.
     */
    internal val `lambda$1191113389`: Function2<Composer, Int, Unit> = composableLambdaInstance(1191113389, false, @Composable {
        Icon(
            imageVector = Icons.Default.Person,
            contentDescription = null,
            modifier = Modifier.size(PdSize.iconSm),
            tint = crimsonPrimary
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The label for a new username entry.
     */
    internal val `lambda$373397027`: Function2<Composer, Int, Unit> = composableLambdaInstance(373397027, false, @Composable {
        Text(
            "نام کاربری جدید",
            fontSize = PdType.sp11_5
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The save button content. Its color comes from MaterialTheme.colorScheme.onSurface when the
     * block runs, not from crimsonPrimary.
     */
    internal val `lambda$569883769`: @Composable RowScope.() -> Unit = {
        Text(
            "ذخیره",
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = PdType.sp12,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * A 16dp envelope icon that pairs with the new-email field.
     */
    internal val `lambda$_721968476`: Function2<Composer, Int, Unit> = composableLambdaInstance(-721968476, false, @Composable {
        Icon(
            imageVector = Icons.Default.Email,
            contentDescription = null,
            modifier = Modifier.size(PdSize.iconSm),
            tint = crimsonPrimary
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The label for a new email entry.
     */
    internal val `lambda$8608839`: Function2<Composer, Int, Unit> = composableLambdaInstance(8608839, false, @Composable {
        Text(
            "ایمیل جدید",
            fontSize = PdType.sp11_5
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * Like the recovery-code label `lambda$_802427894`, this states eight digits only as text.
     */
    internal val `lambda$488822805`: Function2<Composer, Int, Unit> = composableLambdaInstance(488822805, false, @Composable {
        Text(
            "کد تأیید (۸ رقم)",
            fontSize = PdType.sp11_5
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * This button text sets no color. Text then falls back to the content color provided around
     * it, so the button decides the color.
     */
    internal val `lambda$1861500029`: @Composable RowScope.() -> Unit = {
        Text(
            "ارسال کد تأیید",
            fontSize = PdType.sp11_5,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Verify-email button content, drawn in the theme's onSurface color.
     */
    internal val `lambda$_32653674`: @Composable RowScope.() -> Unit = {
        Text(
            "تأیید ایمیل",
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = PdType.sp11_5,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * A 16dp key icon for the password-related fields below.
     */
    internal val `lambda$468558604`: Function2<Composer, Int, Unit> = composableLambdaInstance(468558604, false, @Composable {
        Icon(
            imageVector = Icons.Default.Key,
            contentDescription = null,
            modifier = Modifier.size(PdSize.iconSm),
            tint = crimsonPrimary
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The label for the current password.
     */
    internal val `lambda$_1036770407`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1036770407, false, @Composable {
        Text(
            "رمز عبور فعلی",
            fontSize = PdType.sp11_5
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The same wording as `lambda$_802427894`, but at the smaller sp11_5 size used in this compact
     * section.
     */
    internal val `lambda$1286910050`: Function2<Composer, Int, Unit> = composableLambdaInstance(1286910050, false, @Composable {
        Text(
            "کد بازیابی (۸ رقم)",
            fontSize = PdType.sp11_5
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The six-character minimum appears only in the label text. This block enforces nothing.
     */
    internal val `lambda$1057492414`: Function2<Composer, Int, Unit> = composableLambdaInstance(1057492414, false, @Composable {
        Text(
            "رمز عبور جدید (حداقل ۶ کاراکتر)",
            fontSize = PdType.sp11_5
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * Logout button content. The inner Row spaces the icon and text by PdSpacing.tight and centers
     * them vertically.
     */
    internal val `lambda$1011825300`: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(PdSpacing.tight),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This is the AutoMirrored variant of the icon, so it flips horizontally in
            // right-to-left layouts, which is what Persian text uses.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.Logout,
                contentDescription = null,
                modifier = Modifier.size(17.dp),
                tint = crimsonPrimary
            )
            // The text shares crimsonPrimary with the icon, so the whole action reads as a single
            // colored element.
            Text(
                "خروج از حساب کاربری",
                color = crimsonPrimary,
                fontSize = PdType.sp12,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
