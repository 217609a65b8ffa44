/*
 * Holds the screen state of the pathogen catalogue as StateFlows. Each StateFlow is backed by a
 * private MutableStateFlow that only this class writes. User actions arrive through the public
 * setters and handlers. These update the flows, write display preferences to repository.prefs, or
 * launch viewModelScope coroutines that call PathodexRepository and store the results. The disease
 * list runs from repository.diseasesFlow into allDiseases, which feeds a per-disease search index,
 * the filtered and sorted list, the flashcard deck and quiz generation. The auth calls share one
 * pattern: set isLoading around the repository call, refresh the session on success, and report
 * through the caller's callbacks.
 */
package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.Disease
import com.example.data.model.DiseaseImage
import com.example.data.model.SearchMatcher
import com.example.data.model.TaxonomyRefs
import com.example.data.model.User
import com.example.data.repository.PathodexRepository
import com.example.util.DeepLinks
import com.example.util.TextToSpeechHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Extends AndroidViewModel so the repository and the text-to-speech helper can be built from the
 * Application. onCleared shuts the speech helper down.
 */
class PathodexViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Public. Its prefs object supplies the starting values of the preference flows below, and
     * every preference setter writes back to it.
     */
    public val repository = PathodexRepository(application)
    public val tts = TextToSpeechHelper(application)

    /**
     * Starts on the explorer tab. setTab is the only writer.
     */
    private val _currentTab = MutableStateFlow(NavTab.EXPLORER)
    public val currentTab: StateFlow<NavTab> = _currentTab.asStateFlow()

    /**
     * The preference-backed flows start from the stored value. Their setters write the flow and
     * prefs together, so the UI and the stored setting stay in step.
     */
    private val _isCompactListMode = MutableStateFlow(repository.prefs.isCompactListMode)
    public val isCompactListMode: StateFlow<Boolean> = _isCompactListMode.asStateFlow()

    private val _themeMode = MutableStateFlow(repository.prefs.themeMode)
    public val themeMode: StateFlow<String> = _themeMode.asStateFlow()

    private val _accentId = MutableStateFlow(repository.prefs.accentId)
    public val accentId: StateFlow<String> = _accentId.asStateFlow()

    private val _deepLinksEnabled = MutableStateFlow(repository.prefs.deepLinksEnabled)
    public val deepLinksEnabled: StateFlow<Boolean> = _deepLinksEnabled.asStateFlow()

    private val _monographFontSize = MutableStateFlow(repository.prefs.monographFontSize)
    public val monographFontSize: StateFlow<Float> = _monographFontSize.asStateFlow()

    private val _filterSheetVisible = MutableStateFlow(false)
    public val filterSheetVisible: StateFlow<Boolean> = _filterSheetVisible.asStateFlow()

    // Search & List Filters
    private val _searchQuery = MutableStateFlow("")
    public val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * "all" means no category filter. Any other value must equal a disease's category exactly
     * to match.
     */
    private val _selectedCategory = MutableStateFlow("all")
    public val selectedCategory: StateFlow<String> = _selectedCategory.asStateFlow()

    /**
     * Newest first by default. The ordering rules are in filterDiseases.
     */
    private val _selectedSort = MutableStateFlow(SortOrder.DATE_DESC)
    public val selectedSort: StateFlow<SortOrder> = _selectedSort.asStateFlow()

    private val _interactionFilter = MutableStateFlow(InteractionFilter.ALL)
    public val interactionFilter: StateFlow<InteractionFilter> = _interactionFilter.asStateFlow()

    private val _hideLearned = MutableStateFlow(false)
    public val hideLearned: StateFlow<Boolean> = _hideLearned.asStateFlow()

    // Taxonomy filter chips
    private val _txFilter = MutableStateFlow<String?>(null)
    /**
     * Each chip holds a slug, or null when inactive. Non-null chips are AND-combined in
     * filteredDiseases.
     */
    public val txFilter: StateFlow<String?> = _txFilter.asStateFlow()
    private val _hostFilter = MutableStateFlow<String?>(null)
    public val hostFilter: StateFlow<String?> = _hostFilter.asStateFlow()
    private val _scopeFilter = MutableStateFlow<String?>(null)
    public val scopeFilter: StateFlow<String?> = _scopeFilter.asStateFlow()

    private val _blurImages = MutableStateFlow(repository.prefs.blurImages)
    public val blurImages: StateFlow<Boolean> = _blurImages.asStateFlow()

    /**
     * True until the user has accepted once. acceptNsfw stores the acceptance and hides the
     * dialog.
     */
    private val _showNsfwDialog = MutableStateFlow(!repository.prefs.nsfwAccepted)
    public val showNsfwDialog: StateFlow<Boolean> = _showNsfwDialog.asStateFlow()

    /**
     * Shared by refreshDiseases and every auth call. Each request sets it and clears it on its
     * own, so with overlapping requests it can turn false while another is still running.
     */
    private val _isLoading = MutableStateFlow(false)
    public val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Tri-state. It is null until the first refresh finishes, then true only when the sync
     * succeeded and the network was available.
     */
    private val _isServerConnected = MutableStateFlow<Boolean?>(null)
    public val isServerConnected: StateFlow<Boolean?> = _isServerConnected.asStateFlow()

    /**
     * HH:mm time of the last successful refreshDiseases. Stays null until one succeeds.
     */
    private val _lastSyncTime = MutableStateFlow<String?>(null)
    public val lastSyncTime: StateFlow<String?> = _lastSyncTime.asStateFlow()

    /**
     * Message for the UI. It stays set until clearStatusMessage runs or another message replaces
     * it.
     */
    private val _statusMessage = MutableStateFlow<String?>(null)
    public val statusMessage: StateFlow<String?> = _statusMessage.asStateFlow()

    /**
     * The dossier on screen; null means none is open. openDossier may replace it once with the
     * fully loaded record.
     */
    private val _selectedDossier = MutableStateFlow<Disease?>(null)
    public val selectedDossier: StateFlow<Disease?> = _selectedDossier.asStateFlow()

    private val _lightboxState = MutableStateFlow<LightboxState?>(null)
    public val lightboxState: StateFlow<LightboxState?> = _lightboxState.asStateFlow()

    // Auth states
    private val _authDialogVisible = MutableStateFlow(false)
    public val authDialogVisible: StateFlow<Boolean> = _authDialogVisible.asStateFlow()

    private val _profileDialogVisible = MutableStateFlow(false)
    public val profileDialogVisible: StateFlow<Boolean> = _profileDialogVisible.asStateFlow()

    /**
     * Written by checkUserSession on success and cleared by logout. A failed session check leaves
     * the previous value in place.
     */
    private val _currentUser = MutableStateFlow<User?>(null)
    public val currentUser: StateFlow<User?> = _currentUser.asStateFlow()

    // Reference taxonomy (lazy: only fetched when sheets open)
    private val _taxonomyRefs = MutableStateFlow<TaxonomyRefs?>(null)
    public val taxonomyRefs: StateFlow<TaxonomyRefs?> = _taxonomyRefs.asStateFlow()
    private val _taxonomyScreenVisible = MutableStateFlow(false)
    public val taxonomyScreenVisible: StateFlow<Boolean> = _taxonomyScreenVisible.asStateFlow()
    private val _aboutScreenVisible = MutableStateFlow(false)
    public val aboutScreenVisible: StateFlow<Boolean> = _aboutScreenVisible.asStateFlow()
    /**
     * Tracks the running taxonomy fetch, so repeated sheet openings start only one request.
     */
    private var taxonomyRefsJob: Job? = null

    /**
     * Skips the fetch when refs are already cached unless force is true. It always skips while a
     * fetch is still running, even when forced. A failed load leaves taxonomyRefs null, so the
     * next opening of a sheet tries again.
     */
    public fun loadTaxonomyRefs(force: Boolean = false) {
        if (!force && _taxonomyRefs.value != null) return
        if (taxonomyRefsJob?.isActive == true) return
        taxonomyRefsJob = viewModelScope.launch {
            repository.loadTaxonomyRefs().getOrNull()?.let { _taxonomyRefs.value = it }
        }
    }

    /**
     * Rejects passwords shorter than 6 characters before any network call. On success it passes
     * the server message, which may be null, to onSuccess. On failure onError gets the exception
     * message or a fixed fallback text. It does not refresh the session.
     */
    public fun resetPasswordPublic(email: String, code: String, newPass: String, onSuccess: (String?) -> Unit, onError: (String) -> Unit) {
        if (newPass.length < 6) { onError("رمز عبور جدید باید حداقل ۶ کاراکتر باشد"); return }
        viewModelScope.launch {
            _isLoading.value = true
            val res = repository.resetPasswordPublic(email, code, newPass)
            _isLoading.value = false
            res.onSuccess { onSuccess(it.message) }.onFailure { onError(it.message ?: "کد بازیابی نامعتبر است") }
        }
    }

    // Quiz states
    private val _currentQuizQuestion = MutableStateFlow<QuizQuestion?>(null)
    public val currentQuizQuestion: StateFlow<QuizQuestion?> = _currentQuizQuestion.asStateFlow()

    /**
     * Null means the current question is unanswered. submitQuizAnswer sets it once, and
     * generateNextQuizQuestion resets it to null.
     */
    private val _quizSelectedAnswer = MutableStateFlow<String?>(null)
    public val quizSelectedAnswer: StateFlow<String?> = _quizSelectedAnswer.asStateFlow()

    private val _quizScore = MutableStateFlow(0)
    public val quizScore: StateFlow<Int> = _quizScore.asStateFlow()

    private val _quizTotal = MutableStateFlow(0)
    public val quizTotal: StateFlow<Int> = _quizTotal.asStateFlow()

    /**
     * Count of consecutive correct answers. Any wrong answer sets it back to zero.
     */
    private val _quizStreak = MutableStateFlow(0)
    public val quizStreak: StateFlow<Int> = _quizStreak.asStateFlow()

    // Flashcards states
    private val _flashcardIndex = MutableStateFlow(0)
    /**
     * Position in flashcardDeck. nextFlashcard and prevFlashcard wrap it modulo the deck size, and
     * setStudyCategory resets it to 0.
     */
    public val flashcardIndex: StateFlow<Int> = _flashcardIndex.asStateFlow()

    private val _flashcardFlipped = MutableStateFlow(false)
    public val flashcardFlipped: StateFlow<Boolean> = _flashcardFlipped.asStateFlow()

    private val _studyCategory = MutableStateFlow("all") // "all", or category slug
    public val studyCategory: StateFlow<String> = _studyCategory.asStateFlow()

    // Comparison matrix diseases IDs
    private val _compareIds = MutableStateFlow<List<Int>>(emptyList())
    /**
     * Order matters: when a fourth id is added, toggleCompare drops the first entry.
     */
    public val compareIds: StateFlow<List<Int>> = _compareIds.asStateFlow()

    // All diseases from the repository
    public val allDiseases: StateFlow<List<Disease>> = repository.diseasesFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Holds the pending delayed note upload, for the disease in noteDebounceId. An
     * updatePersonalNote call for that disease cancels it; each call starts a new one.
     */
    private var noteDebounceJob: Job? = null
    private var noteDebounceId: Int? = null

    /**
     * Kotlin runs property initializers and init blocks in source order. This block can therefore
     * rely only on members declared above it. It starts the first disease load, checks for a
     * logged-in user and reapplies the stored deep-link setting.
     */
    init {
        refreshDiseases()
        checkUserSession()
        // Apply the saved deep-link preference
        DeepLinks.apply(application, repository.prefs.deepLinksEnabled)
    }

    /**
     * Switching to the quiz creates the first question if none exists yet. The question can still
     * stay null when fewer than two diseases are loaded. Switching to flashcards always shows the
     * front of the current card.
     */
    public fun setTab(tab: NavTab) {
        _currentTab.value = tab
        if (tab == NavTab.QUIZ && _currentQuizQuestion.value == null) {
            generateNextQuizQuestion()
        }
        if (tab == NavTab.FLASHCARDS) {
            _flashcardFlipped.value = false
        }
    }

    public fun setStatusMessage(msg: String?) {
        _statusMessage.value = msg
    }

    public fun setSearchQuery(q: String) {
        // Stores the raw text. SearchMatcher normalises it in filterDiseases.
        _searchQuery.value = q
    }

    public fun setCategory(c: String) {
        _selectedCategory.value = c
    }

    public fun setSortOrder(sort: SortOrder) {
        _selectedSort.value = sort
    }

    public fun setInteractionFilter(filter: InteractionFilter) {
        _interactionFilter.value = filter
    }

    public fun toggleHideLearned() {
        _hideLearned.value = !_hideLearned.value
    }

    // Taxonomy filter chip setters — tapping the active one clears it.
    public fun setTxFilter(slug: String?) { _txFilter.value = if (_txFilter.value == slug) null else slug }
    /**
     * Tapping the active chip clears it; a different slug replaces it. Example: with host "x"
     * active, setHostFilter("x") clears the host chip and setHostFilter("y") switches it to "y".
     * Passing null always leaves the chip null.
     */
    public fun setHostFilter(slug: String?) { _hostFilter.value = if (_hostFilter.value == slug) null else slug }
    public fun setScopeFilter(slug: String?) { _scopeFilter.value = if (_scopeFilter.value == slug) null else slug }
    /**
     * These are three separate writes, so taxFilterFlow may briefly emit a state in which only
     * some chips are cleared before all three are null.
     */
    public fun clearTaxonomyFilters() { _txFilter.value = null; _hostFilter.value = null; _scopeFilter.value = null }

    public fun setCompactListMode(compact: Boolean) {
        _isCompactListMode.value = compact
        repository.prefs.isCompactListMode = compact
    }

    public fun setThemeMode(mode: String) {
        _themeMode.value = mode
        repository.prefs.themeMode = mode
    }

    public fun setAccent(id: String) {
        _accentId.value = id
        repository.prefs.accentId = id
    }

    /**
     * Besides storing the setting, this applies it right away through DeepLinks. init makes the
     * same call at startup.
     */
    public fun setDeepLinksEnabled(enabled: Boolean) {
        _deepLinksEnabled.value = enabled
        repository.prefs.deepLinksEnabled = enabled
        DeepLinks.apply(getApplication(), enabled)
    }

    /**
     * Stores whatever size it receives; no range is enforced here.
     */
    public fun setMonographFontSize(size: Float) {
        _monographFontSize.value = size
        repository.prefs.monographFontSize = size
    }

    // Lowercased text a disease can be found by: names, taxonomy, description, sections, hosts, routes
    internal fun searchPoolFor(d: Disease): String {
        // Null name or body fields in sections, hosts and routes become empty strings, so they
        // join as blanks. The scalar fields pass through listOfNotNull, which drops nulls. The
        // whole pool is lowercased with Kotlin's locale-independent lowercase(), the same call
        // used on the query. Example: name_en "Rabies" plus one host with name_en "Dog" gives a
        // pool containing "rabies" and "dog", so either word finds the disease.
        val sections = d.sections.joinToString(" ") { "${it.name_fa ?: ""} ${it.body ?: ""}" }
        val hosts = d.hosts.joinToString(" ") { "${it.name_fa ?: ""} ${it.name_en ?: ""}" }
        val routes = d.transmission.joinToString(" ") { "${it.name_fa ?: ""} ${it.name_en ?: ""}" }
        return listOfNotNull(
            d.name_fa, d.name_en, d.agent_fa, d.agent_en,
            d.phylum_fa, d.phylum_en, d.class_fa, d.class_en,
            d.order_fa, d.order_en, d.family_fa, d.family_en,
            d.genus_fa, d.genus_en, d.host_scope, d.description_fa,
            sections, hosts, routes
        ).joinToString(" ").lowercase()
    }

    /**
     * Folds five inputs into one value because combine's typed overloads accept at most five
     * flows. Together with taxFilterFlow, this keeps the combine in filteredDiseases at four
     * inputs.
     */
    private val filterStateFlow: Flow<FilterState> =
        combine(_searchQuery, _selectedCategory, _selectedSort, _interactionFilter, _hideLearned) { q, cat, sort, interaction, hideLearned ->
            FilterState(q, cat, sort, interaction, hideLearned)
        }

    private val taxFilterFlow: Flow<TaxFilterState> =
        combine(_txFilter, _hostFilter, _scopeFilter) { tx, host, scope -> TaxFilterState(tx, host, scope) }

    // Search pools per disease id, rebuilt whenever the disease list changes
    private val searchIndex: StateFlow<Map<Int, SearchMatcher.IndexedPool>> = allDiseases
        .map { list -> list.associate { it.id to SearchMatcher.IndexedPool(searchPoolFor(it)) } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    // Filtered pathogen list
    public val filteredDiseases: StateFlow<List<Disease>> = combine(
        allDiseases,
        searchIndex,
        filterStateFlow,
        taxFilterFlow,
    ) { list, index, state, tax ->
        filterDiseases(list, index, state, tax)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Flashcard deck
    public val flashcardDeck: StateFlow<List<Disease>> = combine(
        allDiseases,
        _studyCategory
    ) { list, cat ->
        if (cat == "all") list.distinctBy { it.name_fa }
        else list.filter { it.category == cat }.distinctBy { it.name_fa }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Flips the flag and stores the new value, so the choice survives a restart.
     */
    public fun toggleBlur() {
        val blur = !_blurImages.value
        _blurImages.value = blur
        repository.prefs.blurImages = blur
    }

    public fun setFilterSheetVisible(visible: Boolean) {
        // Opening the filter sheet or the taxonomy screen triggers the lazy taxonomy fetch.
        // Closing either one never clears the cached refs.
        _filterSheetVisible.value = visible
        if (visible) loadTaxonomyRefs()
    }
    public fun setTaxonomyScreenVisible(visible: Boolean) {
        _taxonomyScreenVisible.value = visible
        if (visible) loadTaxonomyRefs()
    }
    public fun setAboutScreenVisible(visible: Boolean) {
        _aboutScreenVisible.value = visible
    }

    public fun acceptNsfw(enableBlur: Boolean) {
        // Stores the acceptance and the chosen blur setting together. After a restart the dialog
        // stays hidden and blurImages starts from the chosen value.
        repository.prefs.nsfwAccepted = true
        repository.prefs.blurImages = enableBlur
        _blurImages.value = enableBlur
        _showNsfwDialog.value = false
    }

    /**
     * isManual is passed on to the repository and also decides whether the user sees a status
     * message. The automatic refresh from init stays silent.
     */
    public fun refreshDiseases(isManual: Boolean = false) {
        viewModelScope.launch {
            _isLoading.value = true
            
            // Perform remote sync
            val syncResult = repository.loadDiseases(isManual)
            
            // Read after the sync, so a success served from local storage while offline can be
            // told apart from a real server sync.
            val isActuallyOnline = repository.isNetworkAvailable()
            
            _isLoading.value = false
            // Example: success while offline gives false, and failure gives false. Only success
            // with the network available gives true.
            _isServerConnected.value = syncResult.isSuccess && isActuallyOnline
            
            if (syncResult.isSuccess) {
                // Runs on any successful result, including the offline case. It formats the
                // current device time as hours and minutes.
                val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
                _lastSyncTime.value = formatter.format(Date())
                
                if (isManual) {
                    if (isActuallyOnline) {
                        _statusMessage.value = "همگام‌سازی با موفقیت انجام شد و اطلاعات پاتوژن‌ها بروزرسانی شدند."
                    } else {
                        _statusMessage.value = "آفلاین هستید؛ داده‌ها از حافظه‌ی محلی دستگاه خوانده شدند."
                    }
                }
            } else {
                if (isManual) {
                    _statusMessage.value = "عدم امکان برقراری ارتباط با سرور. از اطلاعات ذخیره‌شده آفلاین استفاده می‌شود."
                }
            }
            
            // Initialize quiz when data is available
            if (_currentQuizQuestion.value == null && allDiseases.value.isNotEmpty()) {
                // allDiseases.value is the latest list the shared flow has collected.
                // generateNextQuizQuestion still needs at least two diseases and returns without a
                // question otherwise.
                generateNextQuizQuestion()
            }
        }
    }

    public fun manualSync() {
        refreshDiseases(true)
    }

    /**
     * Only a successful fetch writes currentUser. Failure keeps the previous value, so logout is
     * the path that clears it.
     */
    public fun checkUserSession() {
        viewModelScope.launch {
            repository.fetchCurrentUser().onSuccess { user ->
                _currentUser.value = user
            }
        }
    }

    /**
     * Shows the passed disease immediately, then fetches the full record in the background.
     */
    public fun openDossier(disease: Disease) {
        _selectedDossier.value = disease
        // Load the full dossier; on failure the dossier keeps the payload it was opened with.
        viewModelScope.launch {
            // The id check guards against a slow response. If the user has closed this dossier or
            // opened another before the fetch returns, the result is dropped instead of
            // overwriting the newer selection.
            repository.loadDossier(disease.id).getOrNull()?.let { full ->
                if (_selectedDossier.value?.id == full.id) _selectedDossier.value = full
            }
        }
    }

    /**
     * Uses the copy from the loaded list when present, so the dossier appears at once. Otherwise
     * nothing shows until the fetch succeeds, and a failed fetch opens nothing.
     */
    public fun openDossierById(id: Int) {
        val inList = allDiseases.value.firstOrNull { it.id == id }
        if (inList != null) {
            openDossier(inList)
            return
        }
        // Not in the local list — fetch it.
        viewModelScope.launch {
            repository.loadDossier(id).getOrNull()?.let { _selectedDossier.value = it }
        }
    }

    public fun closeDossier() {
        _selectedDossier.value = null
    }

    public fun openLightbox(images: List<DiseaseImage>, initialIndex: Int = 0) {
        if (images.isEmpty()) return
        // The start index is clamped to the list. With 3 images, initialIndex 7 becomes 2 and -1
        // becomes 0.
        _lightboxState.value = LightboxState(images, initialIndex.coerceIn(0, images.lastIndex))
    }

    public fun closeLightbox() {
        _lightboxState.value = null
    }

    public fun showAuthDialog(show: Boolean) {
        _authDialogVisible.value = show
    }

    public fun showProfileDialog(show: Boolean) {
        _profileDialogVisible.value = show
    }

    // Interaction Handlers
    public fun toggleFavorite(disease: Disease) {
        // The new state comes from the Disease passed in, not from the open dossier, so the caller
        // must pass the current copy. A flag that is null or false becomes true. After the
        // repository call returns, the open dossier is patched, but only if it still shows the
        // same id.
        val newState = !(disease.is_favorite ?: false)
        viewModelScope.launch {
            repository.interact(disease.id, "favorite", newState)
            // Reflect the change in the currently opened dossier
            val currentOpened = _selectedDossier.value
            if (currentOpened?.id == disease.id) {
                _selectedDossier.value = currentOpened.copy(is_favorite = newState)
            }
        }
    }

    public fun toggleBookmark(disease: Disease) {
        // Same flow as toggleFavorite, applied to the bookmark flag.
        val newState = !(disease.is_bookmarked ?: false)
        viewModelScope.launch {
            repository.interact(disease.id, "bookmark", newState)
            val currentOpened = _selectedDossier.value
            if (currentOpened?.id == disease.id) {
                _selectedDossier.value = currentOpened.copy(is_bookmarked = newState)
            }
        }
    }

    public fun toggleLearned(disease: Disease) {
        // Same flow as toggleFavorite, applied to the learned flag.
        val newState = !(disease.is_learned ?: false)
        viewModelScope.launch {
            repository.interact(disease.id, "learned", newState)
            val currentOpened = _selectedDossier.value
            if (currentOpened?.id == disease.id) {
                _selectedDossier.value = currentOpened.copy(is_learned = newState)
            }
        }
    }

    /**
     * The open dossier updates at once on every call, while the repository write is debounced.
     * Each call cancels the same disease's pending upload and waits 500 ms before sending.
     * Example: "a", "ab" and "abc" arriving less than 500 ms apart send only "abc".
     */
    public fun updatePersonalNote(diseaseId: Int, note: String) {
        // Optimistically update local selected model
        val currentOpened = _selectedDossier.value
        if (currentOpened?.id == diseaseId) {
            _selectedDossier.value = currentOpened.copy(personal_note = note)
        }
        
        // Debounce server-side updates by 500ms
        if (noteDebounceId == diseaseId) noteDebounceJob?.cancel()
        noteDebounceId = diseaseId
        noteDebounceJob = viewModelScope.launch {
            delay(500)
            repository.interact(diseaseId, "note", note)
        }
    }

    // Comparison helpers
    public fun toggleCompare(diseaseId: Int) {
        // Removing or adding an id both post a status message. Adding a fourth id drops the
        // oldest: [1, 2, 3] plus 4 becomes [2, 3, 4]. The work happens on a copy, and assigning
        // that new list makes the StateFlow emit.
        val currentList = _compareIds.value.toMutableList()
        if (currentList.contains(diseaseId)) {
            currentList.remove(diseaseId)
            _statusMessage.value = "از مقایسه حذف شد"
        } else {
            if (currentList.size >= 3) {
                currentList.removeAt(0) // Keep at most 3, dropping the oldest
            }
            currentList.add(diseaseId)
            _statusMessage.value = "به مقایسه اضافه شد"
        }
        _compareIds.value = currentList
    }

    public fun clearCompare() {
        _compareIds.value = emptyList()
    }

    // Flashcard Actions
    public fun setStudyCategory(c: String) {
        // Resets to the first unflipped card. The new category's deck has a different size and
        // order, so the old index could point past its end.
        _studyCategory.value = c
        _flashcardIndex.value = 0
        _flashcardFlipped.value = false
    }

    public fun flipFlashcard() {
        _flashcardFlipped.value = !_flashcardFlipped.value
    }

    /**
     * Wraps forward: with 5 cards, index 4 becomes 0. Cards are unflipped on every move, and an
     * empty deck leaves the state untouched.
     */
    public fun nextFlashcard() {
        val deckSize = flashcardDeck.value.size
        if (deckSize > 0) {
            _flashcardFlipped.value = false
            _flashcardIndex.value = (_flashcardIndex.value + 1) % deckSize
        }
    }

    /**
     * Wraps backward: with 5 cards, index 0 becomes (0 - 1 + 5) % 5 = 4. Adding deckSize keeps the
     * left operand non-negative, since Kotlin's % keeps the sign of the dividend.
     */
    public fun prevFlashcard() {
        val deckSize = flashcardDeck.value.size
        if (deckSize > 0) {
            _flashcardFlipped.value = false
            _flashcardIndex.value = (_flashcardIndex.value - 1 + deckSize) % deckSize
        }
    }

    public fun shuffleFlashcards() {
        // Doesn't modify the base list physically, just resets index and tells the user
        _flashcardIndex.value = 0
        _flashcardFlipped.value = false
        _statusMessage.value = "کارت‌ها بُر زده شدند"
    }

    // Quiz Matrix logic helper
    public fun generateNextQuizQuestion() {
        val list = allDiseases.value
        // With fewer than two diseases it returns and leaves the current question, possibly null,
        // in place.
        if (list.size < 2) return
        
        val target = list.random()
        // Agent and clinical questions are always possible. Family is added only when the target
        // has a non-blank family name in either language, and english only when name_en is
        // non-blank.
        val qTypes = mutableListOf("agent", "clinical")
        if (target.family_fa.isNullOrBlank().not() || target.family_en.isNullOrBlank().not()) qTypes.add("family")
        if (target.name_en.isNullOrBlank().not()) qTypes.add("english")
        
        val selectedType = qTypes.random()
        
        val promptText: String
        val badge: String
        val correct: String
        val distractorSource: (Disease) -> String
        var imgUrl: String? = null
        var clueExcerpt: String? = null
        
        when (selectedType) {
            "agent" -> {
                promptText = "عامل ایجادکننده بیماری «${target.name_fa}» کدام است؟"
                badge = "تشخیص عامل بیماری‌زا"
                // Builds "agent_fa (agent_en)", or just agent_fa when the English name is blank.
                // Distractors are built the same way, so all options share one format.
                correct = "${target.agent_fa} ${if (!target.agent_en.isNullOrBlank()) "(${target.agent_en})" else ""}".trim()
                distractorSource = { d -> "${d.agent_fa} ${if (!d.agent_en.isNullOrBlank()) "(${d.agent_en})" else ""}".trim() }
            }
            "family" -> {
                promptText = "عامل «${target.agent_fa}» به کدام خانواده تعلق دارد؟"
                badge = "رده‌بندی و خانواده"
                correct = target.family_fa?.takeIf(String::isNotBlank) ?: target.family_en ?: "باسیلاسه"
                distractorSource = { d -> d.family_fa?.takeIf(String::isNotBlank) ?: d.family_en ?: "ویبریوناسه" }
            }
            "english" -> {
                promptText = "نام علمی / انگلیسی بیماری «${target.name_fa}» کدام است؟"
                badge = "ترمینولوژی پزشکی"
                correct = target.name_en ?: "Anthrax"
                distractorSource = { d -> d.name_en ?: "Infectious Disease" }
            }
            else -> {
                // clinical
                promptText = "با توجه به تظاهرات بالینی و شواهد زیر، محتمل‌ترین تشخیص کدام است؟"
                badge = "کیس بالینی"
                correct = target.name_fa
                distractorSource = { d -> d.name_fa }
                // Uses the first image, if there is one. Every occurrence of the Persian name in
                // the description is replaced by a placeholder, so the answer is not shown in the
                // prompt.
                imgUrl = target.images?.firstOrNull()?.resolvedUrl
                // Censor the disease name from description in clinical questions
                clueExcerpt = target.description_fa.replace(target.name_fa, "[...]")
            }
        }

        // Collect unique distractors
        val options = mutableSetOf<String>()
        // The set starts with the correct answer, so it is always an option and identical strings
        // from other diseases are ignored.
        options.add(correct)
        
        val shuffledList = list.shuffled()
        // Walks the shuffled list until four distinct non-blank options exist; the target itself
        // adds nothing new. Example: if the loaded diseases yield only two distinct agent strings,
        // the loop ends with two options.
        for (item in shuffledList) {
            if (options.size >= 4) break
            val optString = distractorSource(item)
            if (optString.isNotBlank()) {
                options.add(optString)
            }
        }
        
        // Fallback options when there are too few distinct distractors
        val fallbackList = listOf("استافیلوکوکوس اورئوس", "مایکوباکتریوم توبرکلوزیس", "ویروس اپشتین-بار", "کاندیدا آلبیکنس")
        // Pads from the fixed list. Continuing the example, two fallback names are added to reach
        // four. The four fallbacks are distinct and the loop stops at four, so the result always
        // has exactly four options.
        for (fb in fallbackList) {
            if (options.size >= 4) break
            options.add(fb)
        }
        
        // Shuffled so the correct answer is not always first.
        val finalOptions = options.shuffled()
        
        _currentQuizQuestion.value = QuizQuestion(
            title = promptText,
            badge = badge,
            clueImage = imgUrl,
            clueExcerpt = clueExcerpt,
            options = finalOptions,
            correctAnswer = correct,
            targetDisease = target
        )
        // Clears the previous answer so submitQuizAnswer accepts one for the new question.
        _quizSelectedAnswer.value = null
    }

    public fun submitQuizAnswer(selectedOption: String) {
        // Calls with no question, or with an answer already recorded, are ignored, so a double tap
        // counts once. The answer must equal correctAnswer exactly. Example: score 3, total 5 and
        // streak 2 followed by a wrong answer give score 3, total 6 and streak 0.
        val question = _currentQuizQuestion.value ?: return
        if (_quizSelectedAnswer.value != null) return // Already answered
        
        _quizSelectedAnswer.value = selectedOption
        _quizTotal.value += 1
        
        if (selectedOption == question.correctAnswer) {
            _quizScore.value += 1
            _quizStreak.value += 1
            _statusMessage.value = "پاسخ صحیح است ✓"
        } else {
            _quizStreak.value = 0
            _statusMessage.value = "پاسخ نادرست! پاسخ صحیح: ${question.correctAnswer}"
        }
    }

    // Dictation/Pronunciation
    public fun speak(text: String?) {
        // Passes the text, null included, straight to the helper.
        tts.speak(text)
    }

    // Auth helpers
    public fun login(username: String, pass: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        // On success it starts checkUserSession and calls onSuccess without waiting, so
        // currentUser may still be null inside onSuccess.
        viewModelScope.launch {
            _isLoading.value = true
            val res = repository.login(username, pass)
            _isLoading.value = false
            
            res.onSuccess {
                checkUserSession()
                onSuccess()
            }.onFailure {
                onError(it.message ?: "خطا در ورود")
            }
        }
    }

    /**
     * email is optional and is passed to the repository as given; otherwise this follows the same
     * flow as login.
     */
    public fun register(username: String, pass: String, email: String? = null, onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            val res = repository.register(username, pass, email)
            _isLoading.value = false
            
            res.onSuccess {
                checkUserSession()
                onSuccess()
            }.onFailure {
                onError(it.message ?: "خطا در ثبت‌نام")
            }
        }
    }

    /** Google sign-in: hands the Google ID token to the repository. */
    public fun googleLogin(idToken: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        // A blank token is rejected locally without any network call.
        if (idToken.isBlank()) { onError("ورود با گوگل ناتمام ماند"); return }
        viewModelScope.launch {
            _isLoading.value = true
            val res = repository.googleLogin(idToken)
            _isLoading.value = false

            res.onSuccess {
                checkUserSession()
                onSuccess()
            }.onFailure { onError(it.message ?: "ورود با گوگل ناموفق بود") }
        }
    }

    public fun changeUsername(newUsername: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        // Only the trimmed length is checked. "  ab  " trims to two characters and is rejected
        // before any request.
        if (newUsername.trim().length < 3) {
            onError("نام کاربری باید حداقل ۳ کاراکتر باشد")
            return
        }
        viewModelScope.launch {
            _isLoading.value = true
            val res = repository.changeUsername(newUsername)
            _isLoading.value = false

            res.onSuccess {
                checkUserSession()
                onSuccess()
            }.onFailure {
                onError(it.message ?: "خطا در تغییر نام کاربری")
            }
        }
    }

    /**
     * Does not refresh the session. The server message, possibly null, goes to onSuccess.
     */
    public fun sendEmailCode(email: String, onSuccess: (String?) -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            val res = repository.sendEmailCode(email)
            _isLoading.value = false
            
            res.onSuccess {
                onSuccess(it.message)
            }.onFailure {
                onError(it.message ?: "خطا در ارسال کد")
            }
        }
    }

    /**
     * Unlike sendEmailCode, this refreshes the session on success before passing the server
     * message on.
     */
    public fun verifyEmail(email: String, code: String, onSuccess: (String?) -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            val res = repository.verifyEmail(email, code)
            _isLoading.value = false
            
            res.onSuccess {
                checkUserSession()
                onSuccess(it.message)
            }.onFailure {
                onError(it.message ?: "کد تأیید نامعتبر است")
            }
        }
    }

    /**
     * Same 6-character minimum as resetPasswordPublic, but onSuccess receives no message and the
     * session is not refreshed.
     */
    public fun resetPassword(email: String, code: String, newPass: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        if (newPass.length < 6) {
            onError("رمز عبور جدید باید حداقل ۶ کاراکتر باشد")
            return
        }
        viewModelScope.launch {
            _isLoading.value = true
            val res = repository.resetPassword(email, code, newPass)
            _isLoading.value = false
            
            res.onSuccess {
                onSuccess()
            }.onFailure {
                onError(it.message ?: "کد بازیابی نامعتبر است")
            }
        }
    }

    // Triggers the emailed recovery code.
    public fun forgotPassword(email: String, onSuccess: (String?) -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            val res = repository.forgotPassword(email)
            _isLoading.value = false

            res.onSuccess { onSuccess(it.message) }
                .onFailure { onError(it.message ?: "خطا در ارسال کد بازیابی") }
        }
    }

    /**
     * No local length check here; any rule on newPass is left to the repository.
     */
    public fun updatePassword(oldPass: String, newPass: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            val res = repository.updatePassword(oldPass, newPass)
            _isLoading.value = false
            
            res.onSuccess {
                onSuccess()
            }.onFailure {
                onError(it.message ?: "رمز عبور فعلی اشتباه است")
            }
        }
    }

    public fun logout() {
        // A plain call, not launched in a coroutine. The local user and the message are set right
        // after it returns.
        repository.logout()
        _currentUser.value = null
        _statusMessage.value = "از حساب کاربری خارج شدید"
    }

    public fun clearStatusMessage() {
        _statusMessage.value = null
    }

    // Helper data types
    public data class FilterState(
        public val query: String,
        public val category: String,
        public val sort: SortOrder,
        public val interaction: InteractionFilter,
        public val hideLearned: Boolean
    )

    // Active taxonomy chips folded into one dependency.
    public data class TaxFilterState(
        public val tx: String?,
        public val host: String?,
        public val scope: String?
    )

    override fun onCleared() {
        /**
         * Releases the text-to-speech helper when the ViewModel is cleared.
         */
        super.onCleared()
        tts.shutdown()
    }
}
