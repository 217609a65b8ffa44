/*
 * Packs the three optional taxonomy slugs into a TaxFilterState.
 */
package com.example.ui.viewmodel

internal fun combineTaxFilter(tx: String?, host: String?, scope: String?) =
    PathodexViewModel.TaxFilterState(tx, host, scope)
