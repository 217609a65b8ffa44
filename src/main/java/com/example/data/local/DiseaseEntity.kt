package com.example.data.local

import com.example.data.model.Disease
import com.example.data.model.DiseaseImage
import com.example.data.model.DiseaseSection
import com.example.data.model.HostGroup
import com.example.data.model.TransmissionRoute

/**
 * Flat record with separate fa and en fields for names and each taxonomic rank. The list fields
 * may be null, but the four user-state fields are non-null, so fromDomain has to supply defaults
 * for them.
 */
data class DiseaseEntity(
    val id: Int,
    val category: String,
    val name_fa: String,
    val name_en: String?,
    val agent_fa: String,
    val agent_en: String?,
    val description_fa: String,
    
    // Hierarchy
    val phylum_fa: String?,
    val phylum_en: String?,
    val class_fa: String?,
    val class_en: String?,
    val order_fa: String?,
    val order_en: String?,
    val family_fa: String?,
    val family_en: String?,
    val genus_fa: String?,
    val genus_en: String?,
    val phylum_desc: String?,
    val class_desc: String?,
    val order_desc: String?,
    val family_desc: String?,
    val genus_desc: String?,
    val species_desc: String?,
    
    // Meta
    val slug: String?,
    val host_scope: String?,
    val created_at: String?,
    val updated_at: String?,
    
    // Lists
    val images: List<DiseaseImage>?,
    val sections: List<DiseaseSection>?,
    val transmission: List<TransmissionRoute>?,
    val hosts: List<HostGroup>?,
    
    // User-specific state
    val is_favorite: Boolean,
    val is_bookmarked: Boolean,
    val is_learned: Boolean,
    val personal_note: String
) {
    /**
     * Builds a Disease by copying each field by name. Only the four list fields change, with null
     * becoming emptyList(), so a Disease built here never carries a null list. For example, an
     * entity whose hosts is null yields a Disease whose hosts has size 0.
     */
    fun toDomain(): Disease {
        return Disease(
            id = id,
            category = category,
            name_fa = name_fa,
            name_en = name_en,
            agent_fa = agent_fa,
            agent_en = agent_en,
            description_fa = description_fa,
            phylum_fa = phylum_fa,
            phylum_en = phylum_en,
            class_fa = class_fa,
            class_en = class_en,
            order_fa = order_fa,
            order_en = order_en,
            family_fa = family_fa,
            family_en = family_en,
            genus_fa = genus_fa,
            genus_en = genus_en,
            phylum_desc = phylum_desc,
            class_desc = class_desc,
            order_desc = order_desc,
            family_desc = family_desc,
            genus_desc = genus_desc,
            species_desc = species_desc,
            slug = slug,
            host_scope = host_scope,
            created_at = created_at,
            updated_at = updated_at,
            images = images ?: emptyList(),
            sections = sections ?: emptyList(),
            transmission = transmission ?: emptyList(),
            hosts = hosts ?: emptyList(),
            is_favorite = is_favorite,
            is_bookmarked = is_bookmarked,
            is_learned = is_learned,
            personal_note = personal_note
        )
    }

    companion object {
        fun fromDomain(d: Disease): DiseaseEntity {
            return DiseaseEntity(
                id = d.id,
                category = d.category,
                name_fa = d.name_fa,
                name_en = d.name_en,
                agent_fa = d.agent_fa,
                agent_en = d.agent_en,
                description_fa = d.description_fa,
                phylum_fa = d.phylum_fa,
                phylum_en = d.phylum_en,
                class_fa = d.class_fa,
                class_en = d.class_en,
                order_fa = d.order_fa,
                order_en = d.order_en,
                family_fa = d.family_fa,
                family_en = d.family_en,
                genus_fa = d.genus_fa,
                genus_en = d.genus_en,
                phylum_desc = d.phylum_desc,
                class_desc = d.class_desc,
                order_desc = d.order_desc,
                family_desc = d.family_desc,
                genus_desc = d.genus_desc,
                species_desc = d.species_desc,
                slug = d.slug,
                host_scope = d.host_scope,
                created_at = d.created_at,
                updated_at = d.updated_at,
                images = d.images,
                sections = d.sections,
                transmission = d.transmission,
                hosts = d.hosts,
                is_favorite = d.is_favorite ?: false,
                is_bookmarked = d.is_bookmarked ?: false,
                is_learned = d.is_learned ?: false,
                personal_note = d.personal_note ?: ""
            )
        }
    }
}
