/*
 * Renders a scrollable page about the app: a header with an emoji badge, a title, a subtitle and a
 * back button, then a card describing the app, then three tappable contact cards. Its only input
 * besides the modifier is onBack, which the back button calls directly. The screen keeps no state
 * of its own apart from the remembered scroll position. Each contact card hands an Intent to the
 * system through the Context read at the top of the composition, so in-app navigation stays with
 * the caller and external links go to whichever app handles them.
 */
package com.example.ui.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.OpenInNew
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.ui.theme.PdIcons
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.theme.crimsonPrimary

/**
 * The caller's modifier starts the root chain, and the screen's own fill, padding, scroll and test
 * tag are always added after whatever the caller passes.
 */
@Composable
fun AboutScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // Read here in composable scope because the click lambdas below run outside composition and
    // cannot read CompositionLocals themselves; they capture this value instead.
    val context = LocalContext.current

    // verticalScroll comes after padding, so the horizontal inset stays fixed while the content
    // scrolls. The testTag is last in the chain and marks the whole scrolling column for UI tests.
    Column(
        modifier = modifier.fillMaxSize().padding(horizontal = PdSpacing.lg).verticalScroll(rememberScrollState())
            .testTag("about_screen"),
    ) {
        Spacer(modifier = Modifier.height(PdSpacing.md))
        // SpaceBetween pushes the title group to one end and the back button to the other,
        // whatever the screen width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.compact),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A fixed 46 dp badge. clip and background fill the rounded shape, and border
                // draws a half-transparent outline on the same PdShapes.md, so the edge follows
                // the clipped corners.
                Box(
                    modifier = Modifier.size(46.dp).clip(PdShapes.md).background(MaterialTheme.colorScheme.surfaceVariant).border(1.dp, crimsonPrimary.copy(alpha = 0.5f), PdShapes.md),
                    contentAlignment = Alignment.Center,
                ) { Text(text = "🔬", fontSize = PdType.sp22) }
                // The title and subtitle stack with no spacing between them. The subtitle uses the
                // muted onSurfaceVariant colour and a smaller size.
                Column {
                    Text(
                        text = "درباره پاتودکس (Pathodex)", color = MaterialTheme.colorScheme.onSurface, fontSize = PdType.sp17, fontWeight = FontWeight.Black,
                    )
                    Text(
                        text = "مرجع هوشمند و تخصصی عوامل بیماری‌زا", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = PdType.sp11_5,
                    )
                }
            }
            // Only calls onBack; the screen never removes itself from navigation.
            FilledTonalButton(onClick = onBack, shape = PdShapes.md) {
                Icon(imageVector = Icons.Outlined.ArrowBack, contentDescription = null, modifier = Modifier.size(PdIcons.actionSm), tint = MaterialTheme.colorScheme.onSecondaryContainer)
                Spacer(modifier = Modifier.width(PdSpacing.micro))
                Text(text = "بازگشت")
            }
        }

        Spacer(modifier = Modifier.height(PdSpacing.lg))
        // The outline comes from the border modifier with PdShapes.xl, the same shape passed to
        // the card, so the outline corners match the container corners.
        ElevatedCard(
            modifier = Modifier.fillMaxWidth().border(width = 1.dp, color = MaterialTheme.colorScheme.outline.copy(alpha = 0.35f), shape = PdShapes.xl),
            shape = PdShapes.xl,
            colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.elevatedCardElevation(defaultElevation = 3.dp),
        ) {
            // Alignment.End places each child against the end edge of the padded area, and which
            // physical side that is follows the layout direction.
            Column(modifier = Modifier.padding(PdSpacing.lg), verticalArrangement = Arrangement.spacedBy(PdSpacing.compact), horizontalAlignment = Alignment.End) {
                Text(
                    text = "سامانه هوشمند شناسایی عوامل بیماری‌زا", color = crimsonPrimary, fontSize = PdType.sp13, fontWeight = FontWeight.ExtraBold,
                )
                // The long paragraph wraps inside the card padding, is justified, and uses an
                // explicit line height so wrapped lines keep even spacing.
                Text(
                    text = "پاتودکس (Pathodex) یک مرجع دانشنامه‌ای تخصصی در حوزه میکروبیولوژی پزشکی است که به صورت کاملاً آفلاین (Offline-First) طراحی شده است. هدف ما ارائه دسترسی سریع، نظام‌مند و دقیق به ویژگی‌های مورفولوژیک، تمایز آزمایشگاهی و داروهای درمانی باکتری‌های مهم بالینی است.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = PdType.sp12, lineHeight = PdType.sp16_text, textAlign = TextAlign.Justify,
                )
            }
        }

        Spacer(modifier = Modifier.height(PdSpacing.lg))
        Text(
            text = "راه‌های ارتباطی و گزارش بازخورد", color = MaterialTheme.colorScheme.onSurface, fontSize = PdType.sp14, fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(PdSpacing.compact))
        // Tapping anywhere on the card builds an ACTION_SENDTO intent. The mailto scheme in its
        // data limits matching to email apps, and the subject extra pre-fills the message.
        ElevatedCard(
            modifier = Modifier.fillMaxWidth().clickable {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:feedback@mail.example")
                    putExtra(Intent.EXTRA_SUBJECT, "بازخورد اپلیکیشن پاتودکس")
                }
                // A new intent is built on each tap, so nothing is held between clicks. A device
                // with no email app is told so.
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "برنامه‌ای برای ارسال ایمیل پیدا نشد", Toast.LENGTH_SHORT).show()
                }
            },
            shape = PdShapes.lg, colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        ) {
            // The padding sits on the inner Row while clickable sits on the card modifier, so the
            // touch target covers the whole card, padding included.
            Row(modifier = Modifier.padding(horizontal = PdSpacing.md, vertical = PdSpacing.compact), verticalAlignment = Alignment.CenterVertically) {
                Icon(imageVector = Icons.Outlined.Email, contentDescription = null, modifier = Modifier.size(PdIcons.listLeadingSm), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(modifier = Modifier.width(PdSpacing.compact))
                // The address shown in the second Text is a separate literal from the one in the
                // intent, so changing one does not change the other.
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                    Text(text = "ارسال ایمیل گزارش مشکل و انتقادات", color = MaterialTheme.colorScheme.onSurface, fontSize = PdType.sp11_5, fontWeight = FontWeight.Bold)
                    Text(text = "feedback@mail.example", color = MaterialTheme.colorScheme.primary, fontSize = PdType.sp10_5)
                }
            }
        }
        Spacer(modifier = Modifier.height(PdSpacing.compact))
        // ACTION_VIEW with an https Uri lets the system choose a browser or an app that registered
        // for that link.
        ElevatedCard(
            modifier = Modifier.fillMaxWidth().clickable {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel")))
            },
            shape = PdShapes.lg, colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        ) {
            Row(modifier = Modifier.padding(horizontal = PdSpacing.md, vertical = PdSpacing.compact), verticalAlignment = Alignment.CenterVertically) {
                // The emoji fills the leading slot where the other cards use an Icon, so its size
                // is set by font size rather than by a PdIcons token.
                Text(text = "✈️", fontSize = PdType.sp18)
                Spacer(modifier = Modifier.width(PdSpacing.compact))
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                    Text(text = "کانال اطلاع‌رسانی تلگرام", color = MaterialTheme.colorScheme.onSurface, fontSize = PdType.sp11_5, fontWeight = FontWeight.Bold)
                    // The displayed link text is separate from the Uri above, so the two must be
                    // kept in step by hand.
                    Text(text = "t.me/example_channel", color = MaterialTheme.colorScheme.primary, fontSize = PdType.sp10_5)
                }
            }
        }

        Spacer(modifier = Modifier.height(PdSpacing.compact))
        // Follows the same pattern as the card above: ACTION_VIEW on a fixed https Uri, with the
        // displayed text kept as its own literal.
        ElevatedCard(
            modifier = Modifier.fillMaxWidth().clickable {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example")))
            },
            shape = PdShapes.lg, colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        ) {
            Row(modifier = Modifier.padding(horizontal = PdSpacing.md, vertical = PdSpacing.compact), verticalAlignment = Alignment.CenterVertically) {
                Icon(imageVector = Icons.Outlined.OpenInNew, contentDescription = null, modifier = Modifier.size(PdIcons.listLeadingSm), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(modifier = Modifier.width(PdSpacing.compact))
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                    Text(text = "سایت آنلاین پاتودکس", color = MaterialTheme.colorScheme.onSurface, fontSize = PdType.sp11_5, fontWeight = FontWeight.Bold)
                    Text(text = "app-site.example", color = MaterialTheme.colorScheme.primary, fontSize = PdType.sp10_5)
                }
            }
        }

        // Adds extra space after the last card, so the card can scroll clear of the bottom edge
        // instead of ending flush with it.
        Spacer(modifier = Modifier.height(PdSpacing.scrollBottomInset))
    }
}
