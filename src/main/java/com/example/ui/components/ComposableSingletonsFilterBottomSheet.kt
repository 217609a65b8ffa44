/*
 * Holds the filter bottom sheet's fixed icon and label content as composable lambdas, each built
 * once when the object is first used and then reused on every recomposition instead of being
 * recreated. Each value wraps its body with composableLambdaInstance under its own integer key.
 * Untracked is enough here because none of the bodies captures state or changes. Sizes and font
 * sizes come from the PdSize, PdType and PdSpacing tokens. The last two take a RowScope, so they
 * fit row-content slots.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType

// Stateless composable lambdas of the filter bottom sheet, created once and shared.
internal object ComposableSingletonsFilterBottomSheet {
  /**
   * This icon is the only one with a content description, so accessibility services announce it.
   * The icons with a null description are skipped.
   */
  internal val lambda1 = composableLambdaInstance(
      key = -668310690,
      tracked = false,
  ) @Composable {
    Icon(Icons.Default.Close, "بستن", Modifier.size(PdSize.iconSm))
  }

  internal val lambda2 = composableLambdaInstance(
      key = 1601187199,
      tracked = false,
  ) @Composable {
    // The labels share one font size and maxLines = 1, so a long label is cut off rather than
    // wrapping and growing its container.
    Text("جدیدترین", fontSize = PdType.sp11_5, maxLines = 1)
  }

  internal val lambda3 = composableLambdaInstance(
      key = 966810806,
      tracked = false,
  ) @Composable {
    Text("الفبای نام", fontSize = PdType.sp11_5, maxLines = 1)
  }

  internal val lambda4 = composableLambdaInstance(
      key = 833106743,
      tracked = false,
  ) @Composable {
    Text("الفبای عامل", fontSize = PdType.sp11_5, maxLines = 1)
  }

  internal val lambda5 = composableLambdaInstance(
      key = 1225353728,
      tracked = false,
  ) @Composable {
    Text("همه پاتوژن\u200cها", fontSize = PdType.sp11_5, maxLines = 1)
  }

  internal val lambda6 = composableLambdaInstance(
      key = 590977335,
      tracked = false,
  ) @Composable {
    Text("علاقه\u200cمندی\u200cها", fontSize = PdType.sp11_5, maxLines = 1)
  }

  internal val lambda7 = composableLambdaInstance(
      key = -320687815,
      tracked = false,
  ) @Composable {
    Icon(Icons.Default.Favorite, null, Modifier.size(PdSize.iconXs))
  }

  internal val lambda8 = composableLambdaInstance(
      key = 849520257,
      tracked = false,
  ) @Composable {
    Text("نشان\u200cشده\u200cها", fontSize = PdType.sp11_5, maxLines = 1)
  }

  internal val lambda9 = composableLambdaInstance(
      key = -1672095997,
      tracked = false,
  ) @Composable {
    Icon(Icons.Default.Bookmark, null, Modifier.size(PdSize.iconXs))
  }

  internal val lambda10 = composableLambdaInstance(
      key = 215143864,
      tracked = false,
  ) @Composable {
    Text("آموخته\u200cشده", fontSize = PdType.sp11_5, maxLines = 1)
  }

  internal val lambda11 = composableLambdaInstance(
      key = -696521286,
      tracked = false,
  ) @Composable {
    Icon(Icons.Default.Check, null, Modifier.size(PdSize.iconXs))
  }

  internal val lambda12 = composableLambdaInstance(
      key = 572595262,
      tracked = false,
  ) @Composable {
    // This label is identical to lambda13's but is a separate instance with a different key, so
    // the two call sites never share one lambda.
    Text("همه", fontSize = PdType.sp11, maxLines = 1)
  }

  internal val lambda13 = composableLambdaInstance(
      key = 1321904373,
      tracked = false,
  ) @Composable {
    Text("همه", fontSize = PdType.sp11, maxLines = 1)
  }

  /**
   * The RowScope receiver is unused but required by the slot's signature.
   */
  internal val lambda14 = composableLambdaInstance(
      key = 1675094637,
      tracked = false,
  ) @Composable { _: RowScope ->
    Icon(Icons.Default.DeleteSweep, null, Modifier.size(PdSize.iconSm))
    // Start padding follows the layout direction, so the gap always sits between the icon and the
    // text in both LTR and RTL.
    Text("پاکسازی", fontSize = PdType.sp12, modifier = Modifier.padding(start = PdSpacing.tight))
  }

  /**
   * The text colour is fixed to white rather than taken from the theme or the surrounding content
   * colour.
   */
  internal val lambda15 = composableLambdaInstance(
      key = 1933426539,
      tracked = false,
  ) @Composable { _: RowScope ->
    Text(
      text = "تایید",
      fontSize = PdType.sp12_5,
      fontWeight = FontWeight.Bold,
      color = Color.White,
    )
  }
}
