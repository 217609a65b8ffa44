/*
 * Room access to the diseases table. Reads come either as a Flow that emits again when the table
 * changes or as one-shot suspend lists. Inserts replace existing rows with the same key.
 * Single-column updates change the learned, bookmark, favorite and note values by id.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DiseaseDao {
    @Query("SELECT * FROM diseases")
    fun getAllDiseases(): Flow<List<DiseaseEntity>>

    @Query("SELECT * FROM diseases")
    suspend fun getAllDiseasesSync(): List<DiseaseEntity>

    @Query("SELECT * FROM diseases WHERE id = :id")
    suspend fun getDiseaseById(id: Int): DiseaseEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(diseases: List<DiseaseEntity>)

    /**
     * An id with no matching row makes these updates change nothing.
     */
    @Query("UPDATE diseases SET isLearned = :isLearned WHERE id = :id")
    suspend fun updateLearned(id: Int, isLearned: Boolean)

    @Query("UPDATE diseases SET isBookmarked = :isBookmarked WHERE id = :id")
    suspend fun updateBookmark(id: Int, isBookmarked: Boolean)

    @Query("UPDATE diseases SET isFavorite = :isFavorite WHERE id = :id")
    suspend fun updateFavorite(id: Int, isFavorite: Boolean)

    @Query("UPDATE diseases SET userNote = :note WHERE id = :id")
    suspend fun updateNote(id: Int, note: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(disease: DiseaseEntity)

    /**
     * Removes local rows whose id is missing from the given list. For example, local ids 1, 2 and
     * 3 with server ids [1, 3] deletes row 2.
     */
    @Query("DELETE FROM diseases WHERE id NOT IN (:serverIds)")
    suspend fun deleteNotIn(serverIds: List<Int>)

    @Query("DELETE FROM diseases")
    suspend fun clearAll()
}
