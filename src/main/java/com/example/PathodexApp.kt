/*
 * The app's root composables, which MainActivity sets as its content. ProvideAppDirection lays
 * everything out right to left for the Persian UI. DeepLinkRouter turns a pending link into view
 * model calls and then reports it handled. PathodexApp shows the tab the view model names above
 * the bottom bar, and over it the sheets, dialogs and screens that the view model's state opens;
 * every status message is shown in a snackbar (over the dossier while it is open) and then cleared.
 */
package com.example

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.example.ui.components.AuthDialog
import com.example.ui.components.DossierSheet
import com.example.ui.components.FilterBottomSheet
import com.example.ui.components.LightboxDialog
import com.example.ui.components.NsfwFirstLaunchDialog
import com.example.ui.components.PathodexBottomBar
import com.example.ui.components.ProfileDialog
import com.example.ui.screens.AboutScreen
import com.example.ui.screens.CompareScreen
import com.example.ui.screens.ExplorerScreen
import com.example.ui.screens.FlashcardsTab
import com.example.ui.screens.QuizTab
import com.example.ui.screens.SettingsScreen
import com.example.ui.screens.TaxonomyOverlay
import com.example.ui.viewmodel.InteractionFilter
import com.example.ui.viewmodel.NavTab
import com.example.ui.viewmodel.PathodexViewModel
import com.example.ui.viewmodel.SortOrder
import com.example.util.DeepLinks

/** Lays [content] out right to left. */
@Composable
fun ProvideAppDirection(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl, content = content)
}

/**
 * Opens the screen that [deepLink] names (see [DeepLinks.parse]) and then calls [onLinkHandled]
 * once. A link that does not parse is dropped the same way.
 */
@Composable
fun DeepLinkRouter(deepLink: Uri?, viewModel: PathodexViewModel, onLinkHandled: () -> Unit) {
    LaunchedEffect(deepLink) {
        if (deepLink == null) return@LaunchedEffect
        val link = DeepLinks.parse(deepLink)
        // A tab's link closes the taxonomy tree and About screen, which would cover its tab.
        if (link?.route in setOf("category", "quiz", "study", "compare")) {
            viewModel.setTaxonomyScreenVisible(false)
            viewModel.setAboutScreenVisible(false)
        }
        when (link?.route) {
            "disease" -> link.id?.let { viewModel.openDossierById(it) }
            "category" -> {
                link.slug?.let { viewModel.setCategory(it) }
                viewModel.setTab(NavTab.EXPLORER)
            }
            "taxonomy" -> viewModel.setTaxonomyScreenVisible(true)
            "quiz" -> viewModel.setTab(NavTab.QUIZ)
            "study" -> viewModel.setTab(NavTab.FLASHCARDS)
            "compare" -> viewModel.setTab(NavTab.COMPARE)
            "about" -> viewModel.setAboutScreenVisible(true)
        }
        onLinkHandled()
    }
}

@Composable
fun PathodexApp(viewModel: PathodexViewModel) {
    val currentTab by viewModel.currentTab.collectAsState()
    val compareIds by viewModel.compareIds.collectAsState()
    val statusMessage by viewModel.statusMessage.collectAsState()
    val showNsfwDialog by viewModel.showNsfwDialog.collectAsState()
    val filterSheetVisible by viewModel.filterSheetVisible.collectAsState()
    val selectedDossier by viewModel.selectedDossier.collectAsState()
    val lightboxState by viewModel.lightboxState.collectAsState()
    val taxonomyScreenVisible by viewModel.taxonomyScreenVisible.collectAsState()
    val authDialogVisible by viewModel.authDialogVisible.collectAsState()
    val profileDialogVisible by viewModel.profileDialogVisible.collectAsState()

    val selectedSort by viewModel.selectedSort.collectAsState()
    val interactionFilter by viewModel.interactionFilter.collectAsState()
    val hideLearned by viewModel.hideLearned.collectAsState()
    val txFilter by viewModel.txFilter.collectAsState()
    val hostFilter by viewModel.hostFilter.collectAsState()
    val scopeFilter by viewModel.scopeFilter.collectAsState()

    val snackbarHostState = remember { SnackbarHostState() }
    // Shows each message, then clears it; a newer message restarts the effect and replaces it.
    LaunchedEffect(statusMessage) {
        val message = statusMessage ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        viewModel.clearStatusMessage()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            bottomBar = {
                PathodexBottomBar(
                    currentTab = currentTab,
                    badgeCount = compareIds.size,
                    onTabSelected = viewModel::setTab,
                )
            },
            // While the dossier is open, its sheet shows the messages instead.
            snackbarHost = { if (selectedDossier == null) SnackbarHost(snackbarHostState) },
        ) { padding ->
            Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                when (currentTab) {
                    NavTab.EXPLORER -> ExplorerTab(viewModel, compareIds)
                    NavTab.FLASHCARDS -> {
                        FlashcardsTab(viewModel)
                    }
                    NavTab.QUIZ -> {
                        QuizTab(viewModel)
                    }
                    NavTab.COMPARE -> {
                        val allDiseases by viewModel.allDiseases.collectAsState()
                        CompareScreen(
                            compareIds = compareIds,
                            allDiseases = allDiseases,
                            onRemove = viewModel::toggleCompare,
                            onClear = viewModel::clearCompare,
                            onOpenDossier = viewModel::openDossier,
                        )
                    }
                    NavTab.SETTINGS -> SettingsScreen(viewModel)
                }
            }
        }

        if (taxonomyScreenVisible) {
            TaxonomyOverlay(viewModel)
        }
        val aboutScreenVisible by viewModel.aboutScreenVisible.collectAsState()
        if (aboutScreenVisible) {
            BackHandler { viewModel.setAboutScreenVisible(false) }
            Surface(Modifier.fillMaxSize()) {
                AboutScreen(onBack = { viewModel.setAboutScreenVisible(false) }, modifier = Modifier.systemBarsPadding())
            }
        }
        if (selectedDossier != null) {
            val allDiseases by viewModel.allDiseases.collectAsState()
            val blurImages by viewModel.blurImages.collectAsState()
            val monographFontSize by viewModel.monographFontSize.collectAsState()
            selectedDossier?.let { disease ->
                DossierSheet(
                    disease = disease,
                    allDiseases = allDiseases,
                    isCompared = disease.id in compareIds,
                    isSensitive = blurImages,
                    monographFontSize = monographFontSize,
                    onDismiss = viewModel::closeDossier,
                    onOpenImage = viewModel::openLightbox,
                    onOpenRelated = viewModel::openDossier,
                    onToggleFavorite = { viewModel.toggleFavorite(disease) },
                    onToggleBookmark = { viewModel.toggleBookmark(disease) },
                    onToggleLearned = { viewModel.toggleLearned(disease) },
                    onToggleCompare = { viewModel.toggleCompare(disease.id) },
                    onNoteChange = { viewModel.updatePersonalNote(disease.id, it) },
                    onSpeak = viewModel::speak,
                    snackbarHost = { SnackbarHost(snackbarHostState) },
                )
            }
        }
        if (lightboxState != null) {
            lightboxState?.let { LightboxDialog(images = it.images, initialPage = it.initialIndex, onDismiss = viewModel::closeLightbox) }
        }
        if (filterSheetVisible) {
            val refs by viewModel.taxonomyRefs.collectAsState()
            FilterBottomSheet(
                selectedSort = selectedSort,
                interactionFilter = interactionFilter,
                hideLearned = hideLearned,
                onSortChange = viewModel::setSortOrder,
                onInteractionChange = viewModel::setInteractionFilter,
                onToggleHideLearned = viewModel::toggleHideLearned,
                onResetFilters = {
                    viewModel.setSortOrder(SortOrder.DATE_DESC)
                    viewModel.setInteractionFilter(InteractionFilter.ALL)
                    if (hideLearned) viewModel.toggleHideLearned()
                    viewModel.clearTaxonomyFilters()
                },
                onDismiss = { viewModel.setFilterSheetVisible(false) },
                refs = refs,
                selectedRoute = txFilter,
                selectedHost = hostFilter,
                selectedScope = scopeFilter,
                onRouteChange = viewModel::setTxFilter,
                onHostChange = viewModel::setHostFilter,
                onScopeChange = viewModel::setScopeFilter,
            )
        }
        if (authDialogVisible) {
            AuthDialog(viewModel = viewModel, onDismiss = { viewModel.showAuthDialog(false) })
        }
        if (profileDialogVisible) {
            ProfileDialog(viewModel = viewModel, onDismiss = { viewModel.showProfileDialog(false) })
        }
        if (showNsfwDialog) {
            NsfwFirstLaunchDialog(onAccept = viewModel::acceptNsfw)
        }
    }
}

/** The Explorer tab, fed from the view model's lists and filters. */
@Composable
private fun ExplorerTab(viewModel: PathodexViewModel, compareIds: List<Int>) {
    val diseases by viewModel.filteredDiseases.collectAsState()
    val allDiseases by viewModel.allDiseases.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val selectedCategory by viewModel.selectedCategory.collectAsState()
    val isCompactListMode by viewModel.isCompactListMode.collectAsState()
    val blurImages by viewModel.blurImages.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val interactionFilter by viewModel.interactionFilter.collectAsState()
    val hideLearned by viewModel.hideLearned.collectAsState()
    val txFilter by viewModel.txFilter.collectAsState()
    val hostFilter by viewModel.hostFilter.collectAsState()
    val scopeFilter by viewModel.scopeFilter.collectAsState()

    ExplorerScreen(
        diseases = diseases,
        allDiseases = allDiseases,
        searchQuery = searchQuery,
        selectedCategory = selectedCategory,
        isList = isCompactListMode,
        blurImages = blurImages,
        compareIds = compareIds,
        isFilterActive = interactionFilter != InteractionFilter.ALL || hideLearned ||
            txFilter != null || hostFilter != null || scopeFilter != null,
        onSearchChange = viewModel::setSearchQuery,
        onCategoryChange = viewModel::setCategory,
        onToggleDensityMode = { viewModel.setCompactListMode(!isCompactListMode) },
        onOpenFilterSheet = { viewModel.setFilterSheetVisible(true) },
        onCardClick = viewModel::openDossier,
        onToggleFavorite = viewModel::toggleFavorite,
        onToggleBookmark = viewModel::toggleBookmark,
        onToggleLearned = viewModel::toggleLearned,
        onToggleCompare = { viewModel.toggleCompare(it.id) },
        onSpeak = viewModel::speak,
        onRandomDossier = { allDiseases.randomOrNull()?.let(viewModel::openDossier) },
        showLoading = isLoading,
        onRetry = viewModel::manualSync,
    )
}
