/*
 * Lets Room store the disease entity's list fields as JSON text columns, using Moshi adapters
 * built once per converter instance from ApiClient's shared Moshi. Each list type has a pair of
 * functions. Writing turns null into "[]" and otherwise serializes the list. Reading turns null or
 * blank text into an empty list and otherwise parses the text. A list saved as null therefore
 * reads back as an empty list, not null.
 */
package com.example.data.local

import androidx.room.TypeConverter
import com.example.data.api.ApiClient
import com.example.data.model.DiseaseImage
import com.example.data.model.DiseaseSection
import com.example.data.model.HostGroup
import com.example.data.model.TransmissionRoute
import com.squareup.moshi.Types

/**
 * Type Converters for Room Database that store lists as JSON strings.
 */
class Converters {
    private val moshi = ApiClient.moshi

    /**
     * Parameterized types are needed because the element class of a List is erased at runtime, and
     * Moshi needs it to pick an element adapter.
     */
    private val imageListType = Types.newParameterizedType(List::class.java, DiseaseImage::class.java)
    private val sectionListType = Types.newParameterizedType(List::class.java, DiseaseSection::class.java)
    private val transmissionListType = Types.newParameterizedType(List::class.java, TransmissionRoute::class.java)
    private val hostListType = Types.newParameterizedType(List::class.java, HostGroup::class.java)

    /**
     * Adapters are kept in fields so each conversion reuses them instead of requesting them from
     * Moshi again.
     */
    private val imageAdapter = moshi.adapter<List<DiseaseImage>>(imageListType)
    private val sectionAdapter = moshi.adapter<List<DiseaseSection>>(sectionListType)
    private val transmissionAdapter = moshi.adapter<List<TransmissionRoute>>(transmissionListType)
    private val hostAdapter = moshi.adapter<List<HostGroup>>(hostListType)

    @TypeConverter
    fun fromImageList(list: List<DiseaseImage>?): String {
        if (list == null) return "[]"
        return imageAdapter.toJson(list)
    }

    @TypeConverter
    fun toImageList(json: String?): List<DiseaseImage>? {
        if (json.isNullOrBlank()) return emptyList()
        // fromJson can still return null when the stored text is the JSON literal null, and
        // malformed text makes it throw.
        return imageAdapter.fromJson(json)
    }

    @TypeConverter
    fun fromSectionList(list: List<DiseaseSection>?): String {
        if (list == null) return "[]"
        return sectionAdapter.toJson(list)
    }

    @TypeConverter
    fun toSectionList(json: String?): List<DiseaseSection>? {
        if (json.isNullOrBlank()) return emptyList()
        return sectionAdapter.fromJson(json)
    }

    @TypeConverter
    fun fromTransmissionList(list: List<TransmissionRoute>?): String {
        if (list == null) return "[]"
        return transmissionAdapter.toJson(list)
    }

    @TypeConverter
    fun toTransmissionList(json: String?): List<TransmissionRoute>? {
        if (json.isNullOrBlank()) return emptyList()
        return transmissionAdapter.fromJson(json)
    }

    @TypeConverter
    fun fromHostList(list: List<HostGroup>?): String {
        if (list == null) return "[]"
        return hostAdapter.toJson(list)
    }

    @TypeConverter
    fun toHostList(json: String?): List<HostGroup>? {
        if (json.isNullOrBlank()) return emptyList()
        return hostAdapter.fromJson(json)
    }
}
