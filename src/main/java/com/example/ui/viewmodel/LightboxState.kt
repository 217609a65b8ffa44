package com.example.ui.viewmodel

import com.example.data.model.DiseaseImage

/**
 * State for the lightbox image viewer.
 *
 * @param images      The images available for navigation
 * @param initialIndex The index of the image to display initially
 */
data class LightboxState(
    val images: List<DiseaseImage>,
    val initialIndex: Int = 0
)
