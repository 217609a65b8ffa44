/*
 * When invoked, passes a pathogen row's disease to the dossier-opening callback.
 */
package com.example.ui.screens

import com.example.data.model.Disease
import com.example.data.model.TaxEntry

private class OpenPathogenDossier(
    private val onOpenDossier: (Disease) -> Unit,
    private val row: TaxEntry,
) : () -> Unit {
    override fun invoke() {
        // Throws ClassCastException if the row is not a Pathogen.
        onOpenDossier((row as TaxEntry.Pathogen).disease)
    }
}
