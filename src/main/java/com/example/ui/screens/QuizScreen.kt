/*
 * Renders one multiple-choice quiz question, with a header that shows the streak and progress, and
 * keeps no state of its own but the last answer, which the feedback panel shows. The caller owns
 * the current question, the chosen answer and the counters. It gets user actions back through three
 * callbacks: picking an option, moving to the next question, and opening the dossier of the
 * question's target disease. A null selected means the question is still open. Once selected is
 * non-null, the options lock, colours reveal the correct and wrong choices, and a feedback panel
 * animates in. Because locking depends only on selected, a new question stays locked until selected
 * goes back to null.
 */
package com.example.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.data.model.Disease
import com.example.ui.theme.AmberBookmark
import com.example.ui.theme.CrimsonPrimary
import com.example.ui.theme.EmeraldLearned
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.viewmodel.QuizQuestion

/**
 * Every parameter is read straight during composition, so any change from the caller recomposes
 * the screen. When question is null, only the header and a placeholder card are drawn.
 * correctCount, totalCount and streak are printed exactly as given, with no range check, so
 * passing 3 and 10 shows three out of ten even if a larger count were passed.
 */
@Composable
fun QuizScreen(
    question: QuizQuestion?,
    selected: String?,
    correctCount: Int,
    totalCount: Int,
    streak: Int,
    onSelectOption: (String) -> Unit,
    onNextQuestion: () -> Unit,
    onOpenDossier: (Disease) -> Unit,
    modifier: Modifier = Modifier
) {
    // rememberScrollState keeps the scroll offset across recompositions, so picking an answer and
    // revealing the feedback panel does not throw the user back to the top. The quiz_screen tag
    // sits on this outer column, so UI tests can find the whole screen by it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = PdSpacing.lg)
            .verticalScroll(rememberScrollState())
            .testTag("quiz_screen")
    ) {
        Spacer(modifier = Modifier.height(PdSpacing.md))

        // SpaceBetween on a full-width row pushes the title block to one end and the status badges
        // to the other, whatever the text lengths.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    text = "خودآزمایی بالینی پاتوژن\u200cها", // Clinical self-test of pathogens
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = PdType.sp18,
                    fontWeight = FontWeight.Black
                )
                Text(
                    text = "پرسش\u200cهای چهارگزینه\u200cای از داده\u200cهای بالینی", // Multiple-choice questions from clinical data
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = PdType.sp11_5
                )
            }

            // status row (Progress & Streak)
            Row(
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
                verticalAlignment = Alignment.Top
            ) {
                // Streak display badge
                Surface(
                    modifier = Modifier.padding(vertical = PdSpacing.xxs),
                    shape = PdShapes.md,
                    color = AmberBookmark.copy(alpha = 0.18f)
                ) {
                    // The icon and number share one tinted pill, and spacedBy keeps a fixed gap
                    // between them.
                    Row(
                        modifier = Modifier.padding(horizontal = PdSpacing.compact, vertical = PdSpacing.tight),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs)
                    ) {
                        Icon(
                            imageVector = Icons.Default.LocalFireDepartment,
                            contentDescription = "زنجیره درست", // Correct streak
                            modifier = Modifier.size(17.dp),
                            tint = AmberBookmark
                        )
                        // The streak is shown as a bare number from the parameter, whatever its
                        // value, with no icon change for zero.
                        Text(
                            text = "$streak",
                            color = AmberBookmark,
                            fontSize = PdType.sp13,
                            fontWeight = FontWeight.Black
                        )
                    }
                }

                // Progress Counter badge
                Surface(
                    modifier = Modifier.padding(vertical = PdSpacing.xxs),
                    shape = PdShapes.md,
                    color = EmeraldLearned.copy(alpha = 0.18f)
                ) {
                    // Both counts are put into one string, so the badge grows with the number of
                    // digits instead of keeping a fixed width.
                    Text(
                        text = "$correctCount از $totalCount", // Out of
                        modifier = Modifier.padding(horizontal = PdSpacing.compact, vertical = PdSpacing.tight),
                        color = EmeraldLearned,
                        fontSize = PdType.sp13,
                        fontWeight = FontWeight.Black
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(PdSpacing.lg))

        // With no question, a fixed 280 dp card stands in place of the question content, so the
        // screen keeps a card-sized block under the header.
        if (question == null) {
            // Shown when there is no question
            ElevatedCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(280.dp),
                shape = PdShapes.xl
            ) {
            }
        } else {
            // Question card
            ElevatedCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.35f), PdShapes.xl)
                    .testTag("quiz_card"),
                shape = PdShapes.xl,
                colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surface),
                elevation = CardDefaults.elevatedCardElevation(defaultElevation = 4.dp),
            ) {
                // All card content, from the badge row to the feedback panel, stacks in this
                // single padded column.
                Column(
                    modifier = Modifier.padding(PdSpacing.xl)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The badge text comes straight from question.badge and is drawn in the
                        // crimson accent on a faint crimson background.
                        Surface(
                            shape = PdShapes.md,
                            color = CrimsonPrimary.copy(alpha = 0.15f)
                        ) {
                            Text(
                                text = question.badge,
                                modifier = Modifier.padding(horizontal = PdSpacing.compact, vertical = PdSpacing.xs),
                                color = CrimsonPrimary,
                                fontSize = PdType.sp11_5,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        // This header button is wired to onNextQuestion and is never disabled, so
                        // the user can skip at any time. The footer Next button, by contrast,
                        // exists only once the feedback panel is visible.
                        OutlinedButton(
                            onClick = onNextQuestion,
                            modifier = Modifier.height(34.dp),
                            shape = PdShapes.md
                        ) {
                            Text("رد کردن", fontSize = PdType.sp11_5, fontWeight = FontWeight.Bold)
                        }
                    }

                    Spacer(modifier = Modifier.height(PdSpacing.cozy))

                    // Clue image and excerpt, if present
                    if (!question.clueImage.isNullOrBlank() || !question.clueExcerpt.isNullOrBlank()) {
                        // The clue panel is drawn when at least one of image or excerpt is
                        // non-blank. Each part is then checked again on its own, so an
                        // excerpt-only question shows text alone and an image-only question shows
                        // just the thumbnail.
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = PdSpacing.cozy),
                            shape = PdShapes.lg,
                            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
                        ) {
                            Row(
                                modifier = Modifier.padding(PdSpacing.md),
                                horizontalArrangement = Arrangement.spacedBy(PdSpacing.md),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                if (!question.clueImage.isNullOrBlank()) {
                                    // clip comes before border, so the cropped image takes the
                                    // rounded PdShapes.md outline and the thin border is drawn on
                                    // that same shape.
                                    Box(
                                        modifier = Modifier
                                            .size(76.dp)
                                            .clip(PdShapes.md)
                                            .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.3f), PdShapes.md)
                                    ) {
                                        // Coil loads clueImage asynchronously with a crossfade.
                                        // ContentScale.Crop fills the whole 76 dp square and trims
                                        // the overflow rather than leaving empty bands.
                                        AsyncImage(
                                            model = ImageRequest.Builder(LocalContext.current)
                                                .data(question.clueImage)
                                                .crossfade(true)
                                                .build(),
                                            contentDescription = "سرنخ بالینی",
                                            modifier = Modifier.fillMaxSize(),
                                            contentScale = ContentScale.Crop
                                        )
                                    }
                                }
                                
                                if (!question.clueExcerpt.isNullOrBlank()) {
                                    // weight(1f) gives the excerpt all the width left after the
                                    // thumbnail, or the whole row when there is no image. Long
                                    // excerpts are cut to three lines with an ellipsis.
                                    Text(
                                        text = question.clueExcerpt,
                                        modifier = Modifier.weight(1f),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = PdType.sp11_5,
                                        lineHeight = PdType.sp18,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 3
                                    )
                                }
                            }
                        }
                    }

                    // The question title has no line limit, so long titles wrap and push the
                    // options down inside the scrolling column.
                    Text(
                        text = question.title,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = PdType.sp16,
                        fontWeight = FontWeight.Bold,
                        lineHeight = PdType.sp24
                    )

                    // This spacer keeps a fixed gap between the title and the first option button.
                    Spacer(modifier = Modifier.height(PdSpacing.roomy))

                    // Answer options (chunky large buttons)
                    question.options.forEachIndexed { index, option ->
                        val isAnswered = selected != null
                        // isAnswered is the same for every option, so any non-null selected locks
                        // the whole list. Options are matched to selected and correctAnswer by
                        // string equality, so two options with identical text are both treated as
                        // selected, or both as correct.
                        val isSelected = selected == option
                        val isCorrectOption = option == question.correctAnswer

                        // Branch order matters here: isCorrectOption is tested before the selected
                        // case, so a correct pick turns green rather than crimson. Example: with
                        // options A, B, C and D, correct answer B and selected C, B is green, C is
                        // crimson, and A and D get the faded surfaceVariant. Before any answer,
                        // every option gets the same neutral fill.
                        val backgroundColor = when {
                            !isAnswered -> MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)
                            isCorrectOption -> EmeraldLearned.copy(alpha = 0.16f)
                            isSelected && !isCorrectOption -> CrimsonPrimary.copy(alpha = 0.16f)
                            else -> MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.25f)
                        }

                        // The border uses the same branch order as the background, so fill and
                        // outline always agree. Options that are neither correct nor picked lose
                        // their border entirely once the question is answered.
                        val borderColor = when {
                            !isAnswered -> MaterialTheme.colorScheme.outline.copy(alpha = 0.28f)
                            isCorrectOption -> EmeraldLearned
                            isSelected && !isCorrectOption -> CrimsonPrimary
                            else -> Color.Transparent
                        }

                        // padding comes before clip and clickable, so the vertical gap between
                        // options lies outside the click and ripple area, and the ripple is
                        // clipped to the rounded shape. clickable is disabled once answered, which
                        // stops a second onSelectOption call for the same question. The test tag
                        // uses the zero-based index.
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = PdSpacing.xs)
                                .clip(PdShapes.md)
                                .clickable(enabled = !isAnswered, onClick = { onSelectOption(option) })
                                .testTag("quiz_option_$index"),
                            shape = PdShapes.md,
                            color = backgroundColor,
                            shadowElevation = 0.dp,
                            border = BorderStroke(1.5.dp, borderColor)
                        ) {
                            // SpaceBetween keeps the number and text at the start and any status
                            // circle at the far end.
                            Row(
                                modifier = Modifier.padding(horizontal = PdSpacing.cozy, vertical = PdSpacing.cozy),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // weight(1f) lets the number and option text take all the
                                // remaining width, so the status circle always keeps its 24 dp at
                                // the end even for long options.
                                Row(
                                    modifier = Modifier.weight(1f),
                                    horizontalArrangement = Arrangement.spacedBy(PdSpacing.compact),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Number indicator
                                    Box(
                                        modifier = Modifier
                                            .size(26.dp)
                                            .clip(CircleShape)
                                            .background(
                                                when {
                                                    // The number circle repeats the reveal colours,
                                                    // again checking correctness before selection, so a
                                                    // right pick shows green here too.
                                                    isAnswered && isCorrectOption -> EmeraldLearned.copy(alpha = 0.22f)
                                                    isAnswered && isSelected -> CrimsonPrimary.copy(alpha = 0.22f)
                                                    else -> MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f)
                                                }
                                            ),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // The shown number is index + 1, so the first option reads
                                        // 1 while its test tag ends in 0.
                                        Text(
                                            text = "${index + 1}",
                                            color = when {
                                                // The number colour follows the same two checks as
                                                // the circle behind it, so text and circle always
                                                // come from the same accent.
                                                isAnswered && isCorrectOption -> EmeraldLearned
                                                isAnswered && isSelected -> CrimsonPrimary
                                                else -> MaterialTheme.colorScheme.onSurfaceVariant
                                            },
                                            fontSize = PdType.sp11_5,
                                            fontWeight = FontWeight.Bold
                                        )
                                    }

                                    // Only the correct option is drawn bold after answering;
                                    // before that every option uses the same medium weight.
                                    Text(
                                        text = option,
                                        color = MaterialTheme.colorScheme.onSurface,
                                        fontSize = PdType.sp13,
                                        fontWeight = if (isAnswered && isCorrectOption) FontWeight.Bold else FontWeight.Medium
                                    )
                                }

                                // Status indicator once answered
                                if (isAnswered) {
                                    // At most two options ever get a status circle: the correct
                                    // one in green and, on a wrong pick, the picked one in
                                    // crimson. A correct pick therefore shows a single green
                                    // circle.
                                    if (isCorrectOption) {
                                        Surface(
                                            modifier = Modifier.size(24.dp),
                                            shape = CircleShape,
                                            color = EmeraldLearned
                                        ) {
                                        }
                                    } else if (isSelected) {
                                        Surface(
                                            modifier = Modifier.size(24.dp),
                                            shape = CircleShape,
                                            color = CrimsonPrimary
                                        ) {
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The panel keeps the last answered question and pick, so when the next
                    // question comes it leaves with that verdict and shows nothing of the new one.
                    var answered by remember { mutableStateOf(question to (selected ?: "")) }
                    if (selected != null) answered = question to selected
                    // Feedback after answering
                    AnimatedVisibility(visible = selected != null) {
                        val (answeredQuestion, answer) = answered
                        // The verdict compares by text exactly like the option list does, so the
                        // panel's message always matches the colouring above.
                        val isCorrect = answer == answeredQuestion.correctAnswer
                        
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = PdSpacing.lg),
                            shape = PdShapes.lg,
                            color = MaterialTheme.colorScheme.surfaceVariant
                        ) {
                            Column(
                                modifier = Modifier.padding(PdSpacing.lg)
                            ) {
                                // The headline colour follows the same verdict, green for a
                                // correct pick and crimson for a wrong one.
                                Text(
                                    text = if (isCorrect) "پاسخ صحیح است! احسنت ✓" else "پاسخ نادرست!", // Correct answer! Good job or incorrect!
                                    color = if (isCorrect) EmeraldLearned else CrimsonPrimary,
                                    fontSize = PdType.sp13_5,
                                    fontWeight = FontWeight.Bold
                                )
                                // The correct answer is spelled out only after a wrong pick, since
                                // after a right pick it is already the highlighted option.
                                if (!isCorrect) {
                                    Text(
                                        text = "پاسخ درست: ${answeredQuestion.correctAnswer}",
                                        modifier = Modifier.padding(top = PdSpacing.xxs),
                                        color = MaterialTheme.colorScheme.onSurface,
                                        fontSize = PdType.sp12_5
                                    )
                                }

                                // This spacer separates the verdict text from the footer buttons.
                                Spacer(modifier = Modifier.height(PdSpacing.cozy))

                                // Footer Buttons for Dossier access and Next Question
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The dossier button passes the question's targetDisease to the
                                    // caller, so where it leads is decided by whoever supplies
                                    // onOpenDossier.
                                    FilledTonalButton(
                                        onClick = { onOpenDossier(answeredQuestion.targetDisease) },
                                        modifier = Modifier.height(44.dp),
                                        shape = PdShapes.md
                                    ) {
                                        Text("پرونده کامل", fontSize = PdType.sp12, fontWeight = FontWeight.Bold)
                                    }

                                    // This footer button calls the same onNextQuestion as the
                                    // header button. The caller therefore sees no difference
                                    // between skipping and advancing after an answer.
                                    // quiz_next_button lets tests wait for the feedback panel
                                    // before moving on.
                                    Button(
                                        onClick = onNextQuestion,
                                        modifier = Modifier
                                            .height(44.dp)
                                            .testTag("quiz_next_button"),
                                        shape = PdShapes.md,
                                        colors = ButtonDefaults.buttonColors(containerColor = CrimsonPrimary)
                                    ) {
                                        Text("پرسش بعدی", color = Color.White, fontSize = PdType.sp12, fontWeight = FontWeight.Bold)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Because this spacer sits inside the scrolling column, it adds extra scrollable height
        // after the card rather than fixed padding outside it.
        Spacer(modifier = Modifier.height(PdSpacing.scrollBottomInset)) // Padded scroll tail
    }
}
