/*
 * Room database with the single DiseaseEntity table at schema version 1, using Converters for list
 * columns and shared as one instance per process. Because of fallbackToDestructiveMigration, a
 * version change without a migration recreates the tables and drops local data.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [DiseaseEntity::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class PathodexDatabase : RoomDatabase() {
    abstract fun diseaseDao(): DiseaseDao

    companion object {
        /**
         * Volatile makes a write from one thread visible to threads that read it outside the lock.
         */
        @Volatile
        private var INSTANCE: PathodexDatabase? = null

        fun getDatabase(context: Context): PathodexDatabase {
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    PathodexDatabase::class.java,
                    "pathodex_database"
                )
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
