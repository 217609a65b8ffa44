/*
 * The small shared building blocks the screens draw with: a tinted icon button, a filter chip, a
 * switch, a card, left-to-right text for Latin names inside the Persian layout, and the empty and
 * loading states of a list. Colours come from the theme (crimsonPrimary and the Pd palette).
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.example.ui.theme.Pd
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.crimsonPrimary

/** A square icon button of [size] with a tinted glyph on a coloured rounded background. */
@Composable
fun PdIconAction(
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    background: Color = MaterialTheme.colorScheme.surfaceVariant,
    size: Dp = PdSize.buttonHeightSm,
    iconSize: Dp = PdSize.iconMd,
) {
    // Passing onClick to the Surface makes the whole square clickable. The caller's modifier is
    // applied first and size is added after it, giving a square of buttonHeightSm by default.
    Surface(onClick = onClick, modifier = modifier.size(size), shape = PdShapes.md, color = background) {
        // The box centres the glyph within the square whatever the size and iconSize are.
        Box(contentAlignment = Alignment.Center) {
            // A null contentDescription marks the icon as decorative. The glyph is scaled to
            // iconSize, iconMd by default.
            Icon(icon, contentDescription, modifier = Modifier.size(iconSize), tint = tint)
        }
    }
}

/** A filter chip filled with [accentColor] while selected. */
@Composable
fun PdFilterChip(
    selected: Boolean,
    onClick: () -> Unit,
    label: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null,
    accentColor: Color = crimsonPrimary,
) {
    // Only the selected colours are overridden: the container takes accentColor and the label and
    // icon take onPrimary. Unselected colours stay at the FilterChipDefaults values, and the pill
    // shape applies in both states.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = label,
        modifier = modifier,
        leadingIcon = leadingIcon,
        shape = PdShapes.pill,
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = accentColor,
            selectedLabelColor = MaterialTheme.colorScheme.onPrimary,
            selectedLeadingIconColor = MaterialTheme.colorScheme.onPrimary,
        ),
    )
}

/**
 * A Material switch whose checked track is crimson, with every other colour left at the defaults.
 */
@Composable
fun PdSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // When onCheckedChange is null, the switch only displays checked and does not respond to taps.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        colors = SwitchDefaults.colors(checkedTrackColor = crimsonPrimary),
    )
}

/** The app's plain card: the palette's card colour, a thin border and the lg corners. */
@Composable
fun PdCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Shape, colour and a 1 dp border are fixed here. The content is laid out in the card's
    // ColumnScope, and the caller's modifier is passed through unchanged.
    Card(
        modifier = modifier,
        shape = PdShapes.lg,
        colors = CardDefaults.cardColors(containerColor = Pd.card),
        border = BorderStroke(1.dp, Pd.border),
        content = content,
    )
}

/** Text laid out left to right (Latin names, captions) inside the right-to-left layout. */
@Composable
fun PdLtrText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    style: TextStyle = LocalTextStyle.current,
) {
    // Only the text direction is forced in the copied style. Parameters left Unspecified or null
    // fall back to that style's values, and explicit ones override it.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        maxLines = maxLines,
        overflow = overflow,
        style = style.copy(textDirection = TextDirection.Ltr),
    )
}

/** A centred icon, title and optional subtitle and action button, for a list with nothing to show. */
@Composable
fun PdEmptyState(
    icon: ImageVector,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    // The xxl padding surrounds the group. Spacing with CenterVertically centres the group
    // vertically when the caller gives the column more height than it needs.
    Column(
        modifier = modifier.padding(PdSpacing.xxl),
        verticalArrangement = Arrangement.spacedBy(PdSpacing.md, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is sized with the huge spacing token and drawn in the disabled text colour.
        Icon(icon, contentDescription = null, modifier = Modifier.size(PdSpacing.huge), tint = Pd.textDisabled)
        // The title is centred so that wrapped lines stay balanced beneath the icon.
        Text(
            text = title,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
        )
        // The subtitle is skipped only when null; an empty string still adds a spaced row.
        if (subtitle != null) {
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
        }
        // The button appears only when both a label and an action are given; either one alone
        // shows nothing.
        if (actionLabel != null && onAction != null) {
            Button(
                onClick = onAction,
                shape = PdShapes.md,
                colors = ButtonDefaults.buttonColors(containerColor = crimsonPrimary),
            ) {
                // The label is drawn as plain text on the crimson button.
                Text(actionLabel)
            }
        }
    }
}

/** A centred progress indicator with an optional message below it. */
@Composable
fun PdLoadingState(
    modifier: Modifier = Modifier,
    message: String? = null,
) {
    // Unlike the empty state, no padding is added; the spacing and centring work within whatever
    // size the caller's modifier gives.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(PdSpacing.md, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The indicator is indeterminate and spins in crimson for as long as this is shown.
        CircularProgressIndicator(color = crimsonPrimary)
        if (message != null) {
            // The message appears only when it is non-null, in the small variant body style.
            Text(text = message, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
