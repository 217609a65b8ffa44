/*
 * Holds fixed composable lambdas that draw small parts of the flashcard screen: icons, badge
 * labels, a hint row, an empty-state message and the contents of the navigation buttons. Each is a
 * val on an internal object, so it is built once and the same instance is returned every time a
 * caller reads it. None of them takes parameters or holds state. What they draw depends only on
 * MaterialTheme, the PdSpacing and PdType constants, and the CrimsonPrimary and EmeraldLearned
 * colors. Their receivers differ: ColumnScope and RowScope lambdas fit only slots that supply that
 * scope, such as a column body or a button's row content.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Biotech
import androidx.compose.material.icons.filled.RotateRight
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.ui.theme.CrimsonPrimary
import com.example.ui.theme.EmeraldLearned
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType

// Static composable lambdas shared by the flashcard screen.
internal object ComposableSingletonsFlashcardScreen {

    // Shuffle icon.
    internal val `lambda$334338185`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Shuffle,
            contentDescription = "\u0628\u064f\u0631 \u0632\u062f\u0646",
            modifier = Modifier.size(PdSize.iconMd),
            tint = CrimsonPrimary
        )
    }

    // Empty-category message.
    internal val `lambda$_67441284`: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The Box fills the whole space the calling column gives it, so the text sits in the
            // middle of that area. The text has no maxLines, so a narrow screen wraps it onto more
            // lines rather than cutting it off.
            Text(
                text = "\u0647\u06cc\u0686 \u06a9\u0627\u0631\u062a\u06cc \u062f\u0631 \u0627\u06cc\u0646 \u062f\u0633\u062a\u0647\u200c\u0628\u0646\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = PdType.sp13_5
            )
        }
    }

    // "Learned" badge text.
    internal val `lambda$_75637898`: @Composable () -> Unit = {
        Text(
            text = "\u0622\u0645\u0648\u062e\u062a\u0647\u200c\u0634\u062f\u0647 \u2713",
            modifier = Modifier.padding(horizontal = PdSpacing.sm, vertical = PdSpacing.xs),
            color = EmeraldLearned,
            fontSize = PdType.sp10_5,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The Box has no size of its own, so it wraps the 48dp icon. Its centering only shows when the
     * parent forces a minimum size larger than the icon.
     */
    internal val `lambda$_640503653`: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // A null contentDescription makes accessibility services treat this icon as
            // decoration.
            Icon(
                imageVector = Icons.Default.Biotech,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = CrimsonPrimary
            )
        }
    }

    /**
     * This small speaker glyph has no description or click handling of its own, so whatever wraps
     * it must supply both the label and the action.
     */
    internal val `lambda$_2036562066`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.VolumeUp,
            contentDescription = null,
            modifier = Modifier.size(15.dp),
            tint = CrimsonPrimary
        )
    }

    // Tap-to-flip hint.
    internal val `lambda$_650813705`: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = PdSpacing.compact, vertical = PdSpacing.tight),
            horizontalArrangement = Arrangement.spacedBy(PdSpacing.tight),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no description, so screen readers announce only the Text that follows
            // it in the same Row.
            Icon(
                imageVector = Icons.Default.RotateRight,
                contentDescription = null,
                modifier = Modifier.size(PdSize.iconSm),
                tint = CrimsonPrimary
            )
            // With no maxLines, this hint may wrap inside the Row and make the hint area taller.
            Text(
                text = "\u0644\u0645\u0633 \u0628\u0631\u0627\u06cc \u0686\u0631\u062e\u0634 \u0633\u0647\u200c\u0628\u0639\u062f\u06cc \u0648 \u0646\u0645\u0627\u06cc\u0634 \u067e\u0627\u0633\u062e",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = PdType.sp11,
                fontWeight = FontWeight.Medium
            )
        }
    }

    /**
     * This label uses the same padding and font size as the learned badge, so the two badges match
     * in size. softWrap false with maxLines 1 keeps it on one line and cuts off any overflow, so
     * the badge height never grows.
     */
    internal val `lambda$614336474`: @Composable () -> Unit = {
        Text(
            text = "\u0645\u0634\u062e\u0635\u0627\u062a \u0628\u0627\u0644\u06cc\u0646\u06cc",
            modifier = Modifier.padding(horizontal = PdSpacing.sm, vertical = PdSpacing.xs),
            color = CrimsonPrimary,
            fontSize = PdType.sp10_5,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1
        )
    }

    /**
     * This lambda adds the Text straight into the caller's row, with no Row of its own. With no
     * color given, it takes LocalContentColor from the enclosing component.
     */
    internal val `lambda$2094460571`: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u0645\u0634\u0627\u0647\u062f\u0647 \u067e\u0631\u0648\u0646\u062f\u0647 \u06a9\u0627\u0645\u0644",
            fontSize = PdType.sp12,
            fontWeight = FontWeight.Bold
        )
    }

    // "Previous" button content.
    internal val `lambda$2002736220`: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The untinted icon takes the button's content color. Because it is an AutoMirrored
            // icon, it flips in right-to-left layouts so it always points toward the layout's
            // start.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "\u0642\u0628\u0644\u06cc",
                modifier = Modifier.size(17.dp)
            )
            // softWrap false and maxLines 1 keep the button label on one line however narrow the
            // button gets.
            Text(
                text = "\u0642\u0628\u0644\u06cc",
                fontSize = PdType.sp12_5,
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1
            )
        }
    }

    // "Flip card" button content.
    internal val `lambda$789211642`: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(PdSpacing.tight),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The inner Row groups the icon and text with tight spacing, so the caller's row sees
            // them as a single child.
            Icon(
                imageVector = Icons.Default.RotateRight,
                contentDescription = "\u0686\u0631\u062e\u0634",
                modifier = Modifier.size(18.dp)
            )
            // The text is always white, while the icon above follows the caller's content color.
            // The two match only when that content color is white.
            Text(
                text = "\u0686\u0631\u062e\u0634 \u06a9\u0627\u0631\u062a",
                color = Color.White,
                fontSize = PdType.sp12_5,
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1
            )
        }
    }

    // "Next" button content.
    internal val `lambda$819238419`: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Here the text comes before the icon, the reverse of the previous button, so the
            // arrow sits at the trailing edge.
            Text(
                text = "\u0628\u0639\u062f\u06cc",
                fontSize = PdType.sp12_5,
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1
            )
            // The AutoMirrored arrow flips in right-to-left layouts, so it keeps pointing toward
            // the layout's end.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = "\u0628\u0639\u062f\u06cc",
                modifier = Modifier.size(17.dp)
            )
        }
    }
}
