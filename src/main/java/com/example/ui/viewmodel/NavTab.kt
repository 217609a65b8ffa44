package com.example.ui.viewmodel

/** The five tabs of the bottom bar, in the order PathodexBottomBar shows them. */
enum class NavTab { EXPLORER, FLASHCARDS, QUIZ, COMPARE, SETTINGS }

/** The orders the filter sheet offers; filterDiseases applies them. */
enum class SortOrder { DATE_DESC, NAME_ASC, AGENT_ASC }

/** Which of the user's marks a list is narrowed to; filterDiseases applies them. */
enum class InteractionFilter { ALL, FAVORITES, BOOKMARKS, LEARNED }
