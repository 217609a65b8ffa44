/*
 * Joins the study screens to the view model: the Flashcards and Quiz tabs, and the taxonomy tree
 * that PathodexApp shows over the app while taxonomyScreenVisible is on. Each reads the view
 * model's state and hands every action back to it.
 */
package com.example.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.example.ui.viewmodel.PathodexViewModel

@Composable
fun FlashcardsTab(viewModel: PathodexViewModel, modifier: Modifier = Modifier) {
    val deck by viewModel.flashcardDeck.collectAsState()
    val index by viewModel.flashcardIndex.collectAsState()
    val flipped by viewModel.flashcardFlipped.collectAsState()
    val category by viewModel.studyCategory.collectAsState()
    val allDiseases by viewModel.allDiseases.collectAsState()
    FlashcardScreen(
        deck = deck,
        index = index,
        flipped = flipped,
        selectedCategory = category,
        allDiseases = allDiseases,
        onCategoryChange = viewModel::setStudyCategory,
        onFlip = viewModel::flipFlashcard,
        onNext = viewModel::nextFlashcard,
        onPrev = viewModel::prevFlashcard,
        onShuffle = viewModel::shuffleFlashcards,
        onToggleLearned = viewModel::toggleLearned,
        onOpenDossier = viewModel::openDossier,
        onSpeak = viewModel::speak,
        modifier = modifier
    )
}

@Composable
fun QuizTab(viewModel: PathodexViewModel, modifier: Modifier = Modifier) {
    val question by viewModel.currentQuizQuestion.collectAsState()
    val selected by viewModel.quizSelectedAnswer.collectAsState()
    val score by viewModel.quizScore.collectAsState()
    val total by viewModel.quizTotal.collectAsState()
    val streak by viewModel.quizStreak.collectAsState()
    // Collecting the list keeps it loaded; a quiz opened before any list screen gets its first
    // question once the list is there.
    val allDiseases by viewModel.allDiseases.collectAsState()
    LaunchedEffect(allDiseases.isNotEmpty()) {
        if (question == null && allDiseases.isNotEmpty()) viewModel.generateNextQuizQuestion()
    }
    QuizScreen(
        question = question,
        selected = selected,
        correctCount = score,
        totalCount = total,
        streak = streak,
        onSelectOption = viewModel::submitQuizAnswer,
        onNextQuestion = viewModel::generateNextQuizQuestion,
        onOpenDossier = viewModel::openDossier,
        modifier = modifier
    )
}

/** درخت رده‌بندی روی همه صفحه‌ها؛ بازگشت آن را می‌بندد. */
@Composable
fun TaxonomyOverlay(viewModel: PathodexViewModel) {
    val allDiseases by viewModel.allDiseases.collectAsState()
    BackHandler { viewModel.setTaxonomyScreenVisible(false) }
    Surface(Modifier.fillMaxSize()) {
        TaxonomyScreen(allDiseases = allDiseases, onOpenDossier = viewModel::openDossier)
    }
}
