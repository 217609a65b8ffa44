/*
 * Moves DiseaseEntity values between Kotlin and the SQLite `diseases` table for the DiseaseDao
 * interface, using Room's connection helpers. Every write goes through performSuspending in a
 * read-write transaction. Whole entities are written by one shared insert adapter built in init.
 * Flags, notes and deletions use single UPDATE or DELETE statements prepared per call. Every read
 * prepares SELECT *, looks up each column's position by name, then steps rows into DiseaseEntity
 * objects. Four list columns are turned back through the same Converters instance that wrote them,
 * and 0/1 integers become booleans. getAllDiseases wraps that read in a Flow that re-runs when the
 * table changes; the other reads run once. Each prepared statement is closed in a finally block,
 * so a throw while binding or mapping never leaves it open.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.data.model.DiseaseImage
import com.example.data.model.DiseaseSection
import com.example.data.model.HostGroup
import com.example.data.model.TransmissionRoute

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DiseaseDao_Impl(
  __db: RoomDatabase,
) : DiseaseDao {
  /**
   * Source of every connection: methods pass it to performSuspending or createFlow and receive a
   * connection only for the lifetime of their block, never storing it.
   */
  private val __db: RoomDatabase

  /**
   * One Converters instance is shared by the insert binding and all three read paths. Each
   * fromXList/toXList pair must round-trip, so a row written by insert reads back with the same
   * images, sections, transmission routes and hosts.
   */
  private val __converters: Converters = Converters()

  /**
   * Built once in init and reused by both insert and insertAll, so the INSERT text and binding
   * logic exist in one place only.
   */
  private val __insertAdapterOfDiseaseEntity: EntityInsertAdapter<DiseaseEntity>
  init {
    // The database field is set here rather than at declaration because the constructor parameter
    // shares its name. The adapter below does not read it.
    this.__db = __db
    // The adapter supplies the SQL through createQuery and fills that statement for each entity
    // through bind. Room's insert helpers call these for every entity they are given.
    this.__insertAdapterOfDiseaseEntity = object : EntityInsertAdapter<DiseaseEntity>() {
      // OR REPLACE means a row that conflicts on id (or on any unique column) is deleted and the
      // new row is written in full. The stored favorite, bookmark and learned flags and the
      // personal note therefore become whatever the passed entity holds. A caller that refreshes
      // content must carry those user fields over from the existing row, or they are overwritten.
      // Column n in this list is filled by placeholder n in bind.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `diseases` (`id`,`category`,`name_fa`,`name_en`,`agent_fa`,`agent_en`,`description_fa`,`phylum_fa`,`phylum_en`,`class_fa`,`class_en`,`order_fa`,`order_en`,`family_fa`,`family_en`,`genus_fa`,`genus_en`,`phylum_desc`,`class_desc`,`order_desc`,`family_desc`,`genus_desc`,`species_desc`,`slug`,`host_scope`,`created_at`,`updated_at`,`images`,`sections`,`transmission`,`hosts`,`is_favorite`,`is_bookmarked`,`is_learned`,`personal_note`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills all 35 placeholders, 1-based, in exactly the order of the column list above. For
      // example, slug is the 24th column, so it goes to index 24. Adding, removing or reordering a
      // column means changing both the SQL text and every index after it.
      protected override fun bind(statement: SQLiteStatement, entity: DiseaseEntity) {
        // Int widens to Long without loss; the read side narrows it back with toInt.
        statement.bindLong(1, entity.id.toLong())
        // category and name_fa are non-null properties, so they are bound straight through with no
        // null branch; agent_fa (5) and description_fa (7) follow the same rule.
        statement.bindText(2, entity.category)
        statement.bindText(3, entity.name_fa)
        val _tmpName_en: String? = entity.name_en
        // Each nullable text property follows this shape: Kotlin null becomes SQL NULL at the same
        // index, so the position is always filled and later indices stay aligned. The pattern
        // repeats for every nullable text column from 4 to 27.
        if (_tmpName_en == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpName_en)
        }
        statement.bindText(5, entity.agent_fa)
        val _tmpAgent_en: String? = entity.agent_en
        if (_tmpAgent_en == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpAgent_en)
        }
        statement.bindText(7, entity.description_fa)
        val _tmpPhylum_fa: String? = entity.phylum_fa
        if (_tmpPhylum_fa == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPhylum_fa)
        }
        val _tmpPhylum_en: String? = entity.phylum_en
        if (_tmpPhylum_en == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpPhylum_en)
        }
        val _tmpClass_fa: String? = entity.class_fa
        if (_tmpClass_fa == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpClass_fa)
        }
        val _tmpClass_en: String? = entity.class_en
        if (_tmpClass_en == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpClass_en)
        }
        val _tmpOrder_fa: String? = entity.order_fa
        if (_tmpOrder_fa == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpOrder_fa)
        }
        val _tmpOrder_en: String? = entity.order_en
        if (_tmpOrder_en == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpOrder_en)
        }
        val _tmpFamily_fa: String? = entity.family_fa
        if (_tmpFamily_fa == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpFamily_fa)
        }
        val _tmpFamily_en: String? = entity.family_en
        if (_tmpFamily_en == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpFamily_en)
        }
        val _tmpGenus_fa: String? = entity.genus_fa
        if (_tmpGenus_fa == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpGenus_fa)
        }
        val _tmpGenus_en: String? = entity.genus_en
        if (_tmpGenus_en == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpGenus_en)
        }
        // The six description columns occupy indices 18 through 23 in phylum, class, order,
        // family, genus, species order, matching their position in the column list.
        val _tmpPhylum_desc: String? = entity.phylum_desc
        if (_tmpPhylum_desc == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpPhylum_desc)
        }
        val _tmpClass_desc: String? = entity.class_desc
        if (_tmpClass_desc == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpClass_desc)
        }
        val _tmpOrder_desc: String? = entity.order_desc
        if (_tmpOrder_desc == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpOrder_desc)
        }
        val _tmpFamily_desc: String? = entity.family_desc
        if (_tmpFamily_desc == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpFamily_desc)
        }
        val _tmpGenus_desc: String? = entity.genus_desc
        if (_tmpGenus_desc == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpGenus_desc)
        }
        val _tmpSpecies_desc: String? = entity.species_desc
        if (_tmpSpecies_desc == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpSpecies_desc)
        }
        // slug and host_scope (24 and 25) are stored exactly as given; nothing here checks
        // uniqueness or format.
        val _tmpSlug: String? = entity.slug
        if (_tmpSlug == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpSlug)
        }
        val _tmpHost_scope: String? = entity.host_scope
        if (_tmpHost_scope == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpHost_scope)
        }
        // Timestamps are plain strings here; nothing parses, normalises or fills them in, so
        // whatever text the entity holds is stored verbatim.
        val _tmpCreated_at: String? = entity.created_at
        if (_tmpCreated_at == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpCreated_at)
        }
        val _tmpUpdated_at: String? = entity.updated_at
        if (_tmpUpdated_at == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpUpdated_at)
        }
        // The four list properties are serialised to text by the converters. A converter result of
        // null is stored as SQL NULL, and the read paths hand that null back to the matching
        // toXList.
        val _tmp: List<DiseaseImage>? = entity.images
        val _tmp_1: String? = __converters.fromImageList(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmp_1)
        }
        val _tmp_2: List<DiseaseSection>? = entity.sections
        val _tmp_3: String? = __converters.fromSectionList(_tmp_2)
        if (_tmp_3 == null) {
          statement.bindNull(29)
        } else {
          statement.bindText(29, _tmp_3)
        }
        val _tmp_4: List<TransmissionRoute>? = entity.transmission
        val _tmp_5: String? = __converters.fromTransmissionList(_tmp_4)
        if (_tmp_5 == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmp_5)
        }
        val _tmp_6: List<HostGroup>? = entity.hosts
        val _tmp_7: String? = __converters.fromHostList(_tmp_6)
        if (_tmp_7 == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, _tmp_7)
        }
        // Booleans are stored as integers 1 or 0 in columns 32 to 34. The read paths treat any
        // non-zero value as true.
        val _tmp_8: Int = if (entity.is_favorite) 1 else 0
        statement.bindLong(32, _tmp_8.toLong())
        val _tmp_9: Int = if (entity.is_bookmarked) 1 else 0
        statement.bindLong(33, _tmp_9.toLong())
        val _tmp_10: Int = if (entity.is_learned) 1 else 0
        statement.bindLong(34, _tmp_10.toLong())
        // The last placeholder, 35, takes the note with no null branch, matching the non-null
        // String property read back with getText.
        statement.bindText(35, entity.personal_note)
      }
    }
  }

  /**
   * The whole list is inserted inside one write transaction, so the rows commit together. An
   * exception from any row ends the transaction without committing. An empty list inserts nothing.
   * Each entity follows the replace rule in createQuery.
   */
  public override suspend fun insertAll(diseases: List<DiseaseEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDiseaseEntity.insert(_connection, diseases)
  }

  /**
   * Single-entity form of insertAll, with the same write transaction and the same
   * replace-on-conflict rule.
   */
  public override suspend fun insert(disease: DiseaseEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDiseaseEntity.insert(_connection, disease)
  }

  /**
   * Returns a cold Flow. createFlow runs the block on collection and again whenever Room's
   * invalidation tracking reports a change to the "diseases" table. Every write method in this
   * class touches that table, so each insert, update, deleteNotIn or clearAll makes collectors
   * receive a freshly read list. The false argument means the query does not run inside a
   * transaction.
   */
  public override fun getAllDiseases(): Flow<List<DiseaseEntity>> {
    // Sorted by id, highest first. For example, stored ids 3, 7, 5 come back as 7, 5, 3. SELECT *
    // leaves column positions to the table, which is why positions are looked up by name below.
    val _sql: String = "SELECT * FROM diseases ORDER BY id DESC"
    return createFlow(__db, false, arrayOf("diseases")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each column position is resolved once by name, before any row is read.
        // getColumnIndexOrThrow throws if a name is absent from the result. A table missing any of
        // these 35 columns therefore fails the query instead of reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfNameFa: Int = getColumnIndexOrThrow(_stmt, "name_fa")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "name_en")
        val _columnIndexOfAgentFa: Int = getColumnIndexOrThrow(_stmt, "agent_fa")
        val _columnIndexOfAgentEn: Int = getColumnIndexOrThrow(_stmt, "agent_en")
        val _columnIndexOfDescriptionFa: Int = getColumnIndexOrThrow(_stmt, "description_fa")
        val _columnIndexOfPhylumFa: Int = getColumnIndexOrThrow(_stmt, "phylum_fa")
        val _columnIndexOfPhylumEn: Int = getColumnIndexOrThrow(_stmt, "phylum_en")
        val _columnIndexOfClassFa: Int = getColumnIndexOrThrow(_stmt, "class_fa")
        val _columnIndexOfClassEn: Int = getColumnIndexOrThrow(_stmt, "class_en")
        val _columnIndexOfOrderFa: Int = getColumnIndexOrThrow(_stmt, "order_fa")
        val _columnIndexOfOrderEn: Int = getColumnIndexOrThrow(_stmt, "order_en")
        val _columnIndexOfFamilyFa: Int = getColumnIndexOrThrow(_stmt, "family_fa")
        val _columnIndexOfFamilyEn: Int = getColumnIndexOrThrow(_stmt, "family_en")
        val _columnIndexOfGenusFa: Int = getColumnIndexOrThrow(_stmt, "genus_fa")
        val _columnIndexOfGenusEn: Int = getColumnIndexOrThrow(_stmt, "genus_en")
        val _columnIndexOfPhylumDesc: Int = getColumnIndexOrThrow(_stmt, "phylum_desc")
        val _columnIndexOfClassDesc: Int = getColumnIndexOrThrow(_stmt, "class_desc")
        val _columnIndexOfOrderDesc: Int = getColumnIndexOrThrow(_stmt, "order_desc")
        val _columnIndexOfFamilyDesc: Int = getColumnIndexOrThrow(_stmt, "family_desc")
        val _columnIndexOfGenusDesc: Int = getColumnIndexOrThrow(_stmt, "genus_desc")
        val _columnIndexOfSpeciesDesc: Int = getColumnIndexOrThrow(_stmt, "species_desc")
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfHostScope: Int = getColumnIndexOrThrow(_stmt, "host_scope")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfSections: Int = getColumnIndexOrThrow(_stmt, "sections")
        val _columnIndexOfTransmission: Int = getColumnIndexOrThrow(_stmt, "transmission")
        val _columnIndexOfHosts: Int = getColumnIndexOrThrow(_stmt, "hosts")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "is_favorite")
        val _columnIndexOfIsBookmarked: Int = getColumnIndexOrThrow(_stmt, "is_bookmarked")
        val _columnIndexOfIsLearned: Int = getColumnIndexOrThrow(_stmt, "is_learned")
        val _columnIndexOfPersonalNote: Int = getColumnIndexOrThrow(_stmt, "personal_note")
        // Starts empty, so an empty table yields an empty list, not null.
        val _result: MutableList<DiseaseEntity> = mutableListOf()
        // step moves to the next row and returns false once rows run out, ending the loop.
        while (_stmt.step()) {
          val _item: DiseaseEntity
          val _tmpId: Int
          // The stored integer is read as Long and narrowed with toInt, which keeps only the low
          // 32 bits of the value.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategory: String
          // Columns that map to non-null properties are read without an isNull check: category,
          // name_fa, agent_fa, description_fa and personal_note.
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpName_fa: String
          _tmpName_fa = _stmt.getText(_columnIndexOfNameFa)
          val _tmpName_en: String?
          if (_stmt.isNull(_columnIndexOfNameEn)) {
            _tmpName_en = null
          } else {
            _tmpName_en = _stmt.getText(_columnIndexOfNameEn)
          }
          val _tmpAgent_fa: String
          _tmpAgent_fa = _stmt.getText(_columnIndexOfAgentFa)
          val _tmpAgent_en: String?
          if (_stmt.isNull(_columnIndexOfAgentEn)) {
            _tmpAgent_en = null
          } else {
            _tmpAgent_en = _stmt.getText(_columnIndexOfAgentEn)
          }
          val _tmpDescription_fa: String
          _tmpDescription_fa = _stmt.getText(_columnIndexOfDescriptionFa)
          val _tmpPhylum_fa: String?
          if (_stmt.isNull(_columnIndexOfPhylumFa)) {
            _tmpPhylum_fa = null
          } else {
            _tmpPhylum_fa = _stmt.getText(_columnIndexOfPhylumFa)
          }
          val _tmpPhylum_en: String?
          if (_stmt.isNull(_columnIndexOfPhylumEn)) {
            _tmpPhylum_en = null
          } else {
            _tmpPhylum_en = _stmt.getText(_columnIndexOfPhylumEn)
          }
          val _tmpClass_fa: String?
          if (_stmt.isNull(_columnIndexOfClassFa)) {
            _tmpClass_fa = null
          } else {
            _tmpClass_fa = _stmt.getText(_columnIndexOfClassFa)
          }
          val _tmpClass_en: String?
          if (_stmt.isNull(_columnIndexOfClassEn)) {
            _tmpClass_en = null
          } else {
            _tmpClass_en = _stmt.getText(_columnIndexOfClassEn)
          }
          val _tmpOrder_fa: String?
          if (_stmt.isNull(_columnIndexOfOrderFa)) {
            _tmpOrder_fa = null
          } else {
            _tmpOrder_fa = _stmt.getText(_columnIndexOfOrderFa)
          }
          val _tmpOrder_en: String?
          if (_stmt.isNull(_columnIndexOfOrderEn)) {
            _tmpOrder_en = null
          } else {
            _tmpOrder_en = _stmt.getText(_columnIndexOfOrderEn)
          }
          val _tmpFamily_fa: String?
          if (_stmt.isNull(_columnIndexOfFamilyFa)) {
            _tmpFamily_fa = null
          } else {
            _tmpFamily_fa = _stmt.getText(_columnIndexOfFamilyFa)
          }
          val _tmpFamily_en: String?
          if (_stmt.isNull(_columnIndexOfFamilyEn)) {
            _tmpFamily_en = null
          } else {
            _tmpFamily_en = _stmt.getText(_columnIndexOfFamilyEn)
          }
          val _tmpGenus_fa: String?
          if (_stmt.isNull(_columnIndexOfGenusFa)) {
            _tmpGenus_fa = null
          } else {
            _tmpGenus_fa = _stmt.getText(_columnIndexOfGenusFa)
          }
          val _tmpGenus_en: String?
          if (_stmt.isNull(_columnIndexOfGenusEn)) {
            _tmpGenus_en = null
          } else {
            _tmpGenus_en = _stmt.getText(_columnIndexOfGenusEn)
          }
          val _tmpPhylum_desc: String?
          if (_stmt.isNull(_columnIndexOfPhylumDesc)) {
            _tmpPhylum_desc = null
          } else {
            _tmpPhylum_desc = _stmt.getText(_columnIndexOfPhylumDesc)
          }
          val _tmpClass_desc: String?
          if (_stmt.isNull(_columnIndexOfClassDesc)) {
            _tmpClass_desc = null
          } else {
            _tmpClass_desc = _stmt.getText(_columnIndexOfClassDesc)
          }
          val _tmpOrder_desc: String?
          if (_stmt.isNull(_columnIndexOfOrderDesc)) {
            _tmpOrder_desc = null
          } else {
            _tmpOrder_desc = _stmt.getText(_columnIndexOfOrderDesc)
          }
          val _tmpFamily_desc: String?
          if (_stmt.isNull(_columnIndexOfFamilyDesc)) {
            _tmpFamily_desc = null
          } else {
            _tmpFamily_desc = _stmt.getText(_columnIndexOfFamilyDesc)
          }
          val _tmpGenus_desc: String?
          if (_stmt.isNull(_columnIndexOfGenusDesc)) {
            _tmpGenus_desc = null
          } else {
            _tmpGenus_desc = _stmt.getText(_columnIndexOfGenusDesc)
          }
          val _tmpSpecies_desc: String?
          if (_stmt.isNull(_columnIndexOfSpeciesDesc)) {
            _tmpSpecies_desc = null
          } else {
            _tmpSpecies_desc = _stmt.getText(_columnIndexOfSpeciesDesc)
          }
          val _tmpSlug: String?
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          }
          val _tmpHost_scope: String?
          if (_stmt.isNull(_columnIndexOfHostScope)) {
            _tmpHost_scope = null
          } else {
            _tmpHost_scope = _stmt.getText(_columnIndexOfHostScope)
          }
          val _tmpCreated_at: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreated_at = null
          } else {
            _tmpCreated_at = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpUpdated_at: String?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdated_at = null
          } else {
            _tmpUpdated_at = _stmt.getText(_columnIndexOfUpdatedAt)
          }
          // The stored text, or null for SQL NULL, is handed to the converter. Because the
          // entity's list type is non-null, toImageList decides what a null column turns into.
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfImages)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfImages)
          }
          val _tmpImages: List<DiseaseImage>?
          // The images list is rebuilt by the same converter that serialised it in bind, so both
          // must agree on the text format.
          _tmpImages = __converters.toImageList(_tmp)
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfSections)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfSections)
          }
          val _tmpSections: List<DiseaseSection>?
          _tmpSections = __converters.toSectionList(_tmp_1)
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfTransmission)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfTransmission)
          }
          val _tmpTransmission: List<TransmissionRoute>?
          _tmpTransmission = __converters.toTransmissionList(_tmp_2)
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfHosts)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfHosts)
          }
          val _tmpHosts: List<HostGroup>?
          _tmpHosts = __converters.toHostList(_tmp_3)
          val _tmpIs_favorite: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          // Only 0 reads as false. Any other stored integer, for example 2, reads as true, and it
          // becomes 1 when the entity is written back through bind.
          _tmpIs_favorite = _tmp_4 != 0
          val _tmpIs_bookmarked: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBookmarked).toInt()
          _tmpIs_bookmarked = _tmp_5 != 0
          val _tmpIs_learned: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsLearned).toInt()
          _tmpIs_learned = _tmp_6 != 0
          val _tmpPersonal_note: String
          // personal_note is read as non-null text, matching the property it fills.
          _tmpPersonal_note = _stmt.getText(_columnIndexOfPersonalNote)
          // Arguments are passed by position. Their order must match DiseaseEntity's constructor,
          // because swapping two adjacent String? arguments would still compile and silently put
          // values in the wrong fields.
          _item = DiseaseEntity(_tmpId,_tmpCategory,_tmpName_fa,_tmpName_en,_tmpAgent_fa,_tmpAgent_en,_tmpDescription_fa,_tmpPhylum_fa,_tmpPhylum_en,_tmpClass_fa,_tmpClass_en,_tmpOrder_fa,_tmpOrder_en,_tmpFamily_fa,_tmpFamily_en,_tmpGenus_fa,_tmpGenus_en,_tmpPhylum_desc,_tmpClass_desc,_tmpOrder_desc,_tmpFamily_desc,_tmpGenus_desc,_tmpSpecies_desc,_tmpSlug,_tmpHost_scope,_tmpCreated_at,_tmpUpdated_at,_tmpImages,_tmpSections,_tmpTransmission,_tmpHosts,_tmpIs_favorite,_tmpIs_bookmarked,_tmpIs_learned,_tmpPersonal_note)
          _result.add(_item)
        }
        // The finished list is this emission of the Flow; the next change to the table produces a
        // new list rather than mutating this one.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query and row mapping as getAllDiseases, run once as a read-only operation without a
   * transaction. The caller gets a snapshot that does not follow later changes to the table.
   */
  public override suspend fun getAllDiseasesSync(): List<DiseaseEntity> {
    val _sql: String = "SELECT * FROM diseases ORDER BY id DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Lookups happen before stepping, so a missing column throws before any row is built, as
        // in the Flow version.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfNameFa: Int = getColumnIndexOrThrow(_stmt, "name_fa")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "name_en")
        val _columnIndexOfAgentFa: Int = getColumnIndexOrThrow(_stmt, "agent_fa")
        val _columnIndexOfAgentEn: Int = getColumnIndexOrThrow(_stmt, "agent_en")
        val _columnIndexOfDescriptionFa: Int = getColumnIndexOrThrow(_stmt, "description_fa")
        val _columnIndexOfPhylumFa: Int = getColumnIndexOrThrow(_stmt, "phylum_fa")
        val _columnIndexOfPhylumEn: Int = getColumnIndexOrThrow(_stmt, "phylum_en")
        val _columnIndexOfClassFa: Int = getColumnIndexOrThrow(_stmt, "class_fa")
        val _columnIndexOfClassEn: Int = getColumnIndexOrThrow(_stmt, "class_en")
        val _columnIndexOfOrderFa: Int = getColumnIndexOrThrow(_stmt, "order_fa")
        val _columnIndexOfOrderEn: Int = getColumnIndexOrThrow(_stmt, "order_en")
        val _columnIndexOfFamilyFa: Int = getColumnIndexOrThrow(_stmt, "family_fa")
        val _columnIndexOfFamilyEn: Int = getColumnIndexOrThrow(_stmt, "family_en")
        val _columnIndexOfGenusFa: Int = getColumnIndexOrThrow(_stmt, "genus_fa")
        val _columnIndexOfGenusEn: Int = getColumnIndexOrThrow(_stmt, "genus_en")
        val _columnIndexOfPhylumDesc: Int = getColumnIndexOrThrow(_stmt, "phylum_desc")
        val _columnIndexOfClassDesc: Int = getColumnIndexOrThrow(_stmt, "class_desc")
        val _columnIndexOfOrderDesc: Int = getColumnIndexOrThrow(_stmt, "order_desc")
        val _columnIndexOfFamilyDesc: Int = getColumnIndexOrThrow(_stmt, "family_desc")
        val _columnIndexOfGenusDesc: Int = getColumnIndexOrThrow(_stmt, "genus_desc")
        val _columnIndexOfSpeciesDesc: Int = getColumnIndexOrThrow(_stmt, "species_desc")
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfHostScope: Int = getColumnIndexOrThrow(_stmt, "host_scope")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfSections: Int = getColumnIndexOrThrow(_stmt, "sections")
        val _columnIndexOfTransmission: Int = getColumnIndexOrThrow(_stmt, "transmission")
        val _columnIndexOfHosts: Int = getColumnIndexOrThrow(_stmt, "hosts")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "is_favorite")
        val _columnIndexOfIsBookmarked: Int = getColumnIndexOrThrow(_stmt, "is_bookmarked")
        val _columnIndexOfIsLearned: Int = getColumnIndexOrThrow(_stmt, "is_learned")
        val _columnIndexOfPersonalNote: Int = getColumnIndexOrThrow(_stmt, "personal_note")
        val _result: MutableList<DiseaseEntity> = mutableListOf()
        // Every row is read; ordering comes only from ORDER BY id DESC in the SQL.
        while (_stmt.step()) {
          val _item: DiseaseEntity
          val _tmpId: Int
          // Same narrowing of the stored id to Int as in the Flow read.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpName_fa: String
          _tmpName_fa = _stmt.getText(_columnIndexOfNameFa)
          val _tmpName_en: String?
          if (_stmt.isNull(_columnIndexOfNameEn)) {
            _tmpName_en = null
          } else {
            _tmpName_en = _stmt.getText(_columnIndexOfNameEn)
          }
          val _tmpAgent_fa: String
          _tmpAgent_fa = _stmt.getText(_columnIndexOfAgentFa)
          val _tmpAgent_en: String?
          if (_stmt.isNull(_columnIndexOfAgentEn)) {
            _tmpAgent_en = null
          } else {
            _tmpAgent_en = _stmt.getText(_columnIndexOfAgentEn)
          }
          val _tmpDescription_fa: String
          _tmpDescription_fa = _stmt.getText(_columnIndexOfDescriptionFa)
          val _tmpPhylum_fa: String?
          if (_stmt.isNull(_columnIndexOfPhylumFa)) {
            _tmpPhylum_fa = null
          } else {
            _tmpPhylum_fa = _stmt.getText(_columnIndexOfPhylumFa)
          }
          val _tmpPhylum_en: String?
          if (_stmt.isNull(_columnIndexOfPhylumEn)) {
            _tmpPhylum_en = null
          } else {
            _tmpPhylum_en = _stmt.getText(_columnIndexOfPhylumEn)
          }
          val _tmpClass_fa: String?
          if (_stmt.isNull(_columnIndexOfClassFa)) {
            _tmpClass_fa = null
          } else {
            _tmpClass_fa = _stmt.getText(_columnIndexOfClassFa)
          }
          val _tmpClass_en: String?
          if (_stmt.isNull(_columnIndexOfClassEn)) {
            _tmpClass_en = null
          } else {
            _tmpClass_en = _stmt.getText(_columnIndexOfClassEn)
          }
          val _tmpOrder_fa: String?
          if (_stmt.isNull(_columnIndexOfOrderFa)) {
            _tmpOrder_fa = null
          } else {
            _tmpOrder_fa = _stmt.getText(_columnIndexOfOrderFa)
          }
          val _tmpOrder_en: String?
          if (_stmt.isNull(_columnIndexOfOrderEn)) {
            _tmpOrder_en = null
          } else {
            _tmpOrder_en = _stmt.getText(_columnIndexOfOrderEn)
          }
          val _tmpFamily_fa: String?
          if (_stmt.isNull(_columnIndexOfFamilyFa)) {
            _tmpFamily_fa = null
          } else {
            _tmpFamily_fa = _stmt.getText(_columnIndexOfFamilyFa)
          }
          val _tmpFamily_en: String?
          if (_stmt.isNull(_columnIndexOfFamilyEn)) {
            _tmpFamily_en = null
          } else {
            _tmpFamily_en = _stmt.getText(_columnIndexOfFamilyEn)
          }
          val _tmpGenus_fa: String?
          if (_stmt.isNull(_columnIndexOfGenusFa)) {
            _tmpGenus_fa = null
          } else {
            _tmpGenus_fa = _stmt.getText(_columnIndexOfGenusFa)
          }
          val _tmpGenus_en: String?
          if (_stmt.isNull(_columnIndexOfGenusEn)) {
            _tmpGenus_en = null
          } else {
            _tmpGenus_en = _stmt.getText(_columnIndexOfGenusEn)
          }
          val _tmpPhylum_desc: String?
          if (_stmt.isNull(_columnIndexOfPhylumDesc)) {
            _tmpPhylum_desc = null
          } else {
            _tmpPhylum_desc = _stmt.getText(_columnIndexOfPhylumDesc)
          }
          val _tmpClass_desc: String?
          if (_stmt.isNull(_columnIndexOfClassDesc)) {
            _tmpClass_desc = null
          } else {
            _tmpClass_desc = _stmt.getText(_columnIndexOfClassDesc)
          }
          val _tmpOrder_desc: String?
          if (_stmt.isNull(_columnIndexOfOrderDesc)) {
            _tmpOrder_desc = null
          } else {
            _tmpOrder_desc = _stmt.getText(_columnIndexOfOrderDesc)
          }
          val _tmpFamily_desc: String?
          if (_stmt.isNull(_columnIndexOfFamilyDesc)) {
            _tmpFamily_desc = null
          } else {
            _tmpFamily_desc = _stmt.getText(_columnIndexOfFamilyDesc)
          }
          val _tmpGenus_desc: String?
          if (_stmt.isNull(_columnIndexOfGenusDesc)) {
            _tmpGenus_desc = null
          } else {
            _tmpGenus_desc = _stmt.getText(_columnIndexOfGenusDesc)
          }
          val _tmpSpecies_desc: String?
          if (_stmt.isNull(_columnIndexOfSpeciesDesc)) {
            _tmpSpecies_desc = null
          } else {
            _tmpSpecies_desc = _stmt.getText(_columnIndexOfSpeciesDesc)
          }
          val _tmpSlug: String?
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          }
          val _tmpHost_scope: String?
          if (_stmt.isNull(_columnIndexOfHostScope)) {
            _tmpHost_scope = null
          } else {
            _tmpHost_scope = _stmt.getText(_columnIndexOfHostScope)
          }
          val _tmpCreated_at: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreated_at = null
          } else {
            _tmpCreated_at = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpUpdated_at: String?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdated_at = null
          } else {
            _tmpUpdated_at = _stmt.getText(_columnIndexOfUpdatedAt)
          }
          // The four list columns are read as nullable text and passed to the converters, exactly
          // as in the Flow read.
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfImages)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfImages)
          }
          val _tmpImages: List<DiseaseImage>?
          _tmpImages = __converters.toImageList(_tmp)
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfSections)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfSections)
          }
          val _tmpSections: List<DiseaseSection>?
          _tmpSections = __converters.toSectionList(_tmp_1)
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfTransmission)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfTransmission)
          }
          val _tmpTransmission: List<TransmissionRoute>?
          _tmpTransmission = __converters.toTransmissionList(_tmp_2)
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfHosts)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfHosts)
          }
          val _tmpHosts: List<HostGroup>?
          _tmpHosts = __converters.toHostList(_tmp_3)
          val _tmpIs_favorite: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          // Same non-zero-is-true rule as the other read paths.
          _tmpIs_favorite = _tmp_4 != 0
          val _tmpIs_bookmarked: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBookmarked).toInt()
          _tmpIs_bookmarked = _tmp_5 != 0
          val _tmpIs_learned: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsLearned).toInt()
          _tmpIs_learned = _tmp_6 != 0
          val _tmpPersonal_note: String
          _tmpPersonal_note = _stmt.getText(_columnIndexOfPersonalNote)
          // Same positional constructor call as getAllDiseases; both must change together if
          // DiseaseEntity's parameters change.
          _item = DiseaseEntity(_tmpId,_tmpCategory,_tmpName_fa,_tmpName_en,_tmpAgent_fa,_tmpAgent_en,_tmpDescription_fa,_tmpPhylum_fa,_tmpPhylum_en,_tmpClass_fa,_tmpClass_en,_tmpOrder_fa,_tmpOrder_en,_tmpFamily_fa,_tmpFamily_en,_tmpGenus_fa,_tmpGenus_en,_tmpPhylum_desc,_tmpClass_desc,_tmpOrder_desc,_tmpFamily_desc,_tmpGenus_desc,_tmpSpecies_desc,_tmpSlug,_tmpHost_scope,_tmpCreated_at,_tmpUpdated_at,_tmpImages,_tmpSections,_tmpTransmission,_tmpHosts,_tmpIs_favorite,_tmpIs_bookmarked,_tmpIs_learned,_tmpPersonal_note)
          _result.add(_item)
        }
        // An empty table returns an empty list, not null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one row by primary key and returns null when no row has that id. It is a read-only
   * operation with no transaction, and its column mapping matches the list reads.
   */
  public override suspend fun getDiseaseById(id: Int): DiseaseEntity? {
    // LIMIT 1 lets SQLite stop after the first match; with id as the key there is at most one
    // match anyway.
    val _sql: String = "SELECT * FROM diseases WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id fills the only placeholder, index 1, and is bound before the column lookups,
        // which do not depend on it.
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfNameFa: Int = getColumnIndexOrThrow(_stmt, "name_fa")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "name_en")
        val _columnIndexOfAgentFa: Int = getColumnIndexOrThrow(_stmt, "agent_fa")
        val _columnIndexOfAgentEn: Int = getColumnIndexOrThrow(_stmt, "agent_en")
        val _columnIndexOfDescriptionFa: Int = getColumnIndexOrThrow(_stmt, "description_fa")
        val _columnIndexOfPhylumFa: Int = getColumnIndexOrThrow(_stmt, "phylum_fa")
        val _columnIndexOfPhylumEn: Int = getColumnIndexOrThrow(_stmt, "phylum_en")
        val _columnIndexOfClassFa: Int = getColumnIndexOrThrow(_stmt, "class_fa")
        val _columnIndexOfClassEn: Int = getColumnIndexOrThrow(_stmt, "class_en")
        val _columnIndexOfOrderFa: Int = getColumnIndexOrThrow(_stmt, "order_fa")
        val _columnIndexOfOrderEn: Int = getColumnIndexOrThrow(_stmt, "order_en")
        val _columnIndexOfFamilyFa: Int = getColumnIndexOrThrow(_stmt, "family_fa")
        val _columnIndexOfFamilyEn: Int = getColumnIndexOrThrow(_stmt, "family_en")
        val _columnIndexOfGenusFa: Int = getColumnIndexOrThrow(_stmt, "genus_fa")
        val _columnIndexOfGenusEn: Int = getColumnIndexOrThrow(_stmt, "genus_en")
        val _columnIndexOfPhylumDesc: Int = getColumnIndexOrThrow(_stmt, "phylum_desc")
        val _columnIndexOfClassDesc: Int = getColumnIndexOrThrow(_stmt, "class_desc")
        val _columnIndexOfOrderDesc: Int = getColumnIndexOrThrow(_stmt, "order_desc")
        val _columnIndexOfFamilyDesc: Int = getColumnIndexOrThrow(_stmt, "family_desc")
        val _columnIndexOfGenusDesc: Int = getColumnIndexOrThrow(_stmt, "genus_desc")
        val _columnIndexOfSpeciesDesc: Int = getColumnIndexOrThrow(_stmt, "species_desc")
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfHostScope: Int = getColumnIndexOrThrow(_stmt, "host_scope")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfSections: Int = getColumnIndexOrThrow(_stmt, "sections")
        val _columnIndexOfTransmission: Int = getColumnIndexOrThrow(_stmt, "transmission")
        val _columnIndexOfHosts: Int = getColumnIndexOrThrow(_stmt, "hosts")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "is_favorite")
        val _columnIndexOfIsBookmarked: Int = getColumnIndexOrThrow(_stmt, "is_bookmarked")
        val _columnIndexOfIsLearned: Int = getColumnIndexOrThrow(_stmt, "is_learned")
        val _columnIndexOfPersonalNote: Int = getColumnIndexOrThrow(_stmt, "personal_note")
        val _result: DiseaseEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpName_fa: String
          _tmpName_fa = _stmt.getText(_columnIndexOfNameFa)
          val _tmpName_en: String?
          if (_stmt.isNull(_columnIndexOfNameEn)) {
            _tmpName_en = null
          } else {
            _tmpName_en = _stmt.getText(_columnIndexOfNameEn)
          }
          val _tmpAgent_fa: String
          _tmpAgent_fa = _stmt.getText(_columnIndexOfAgentFa)
          val _tmpAgent_en: String?
          if (_stmt.isNull(_columnIndexOfAgentEn)) {
            _tmpAgent_en = null
          } else {
            _tmpAgent_en = _stmt.getText(_columnIndexOfAgentEn)
          }
          val _tmpDescription_fa: String
          _tmpDescription_fa = _stmt.getText(_columnIndexOfDescriptionFa)
          val _tmpPhylum_fa: String?
          if (_stmt.isNull(_columnIndexOfPhylumFa)) {
            _tmpPhylum_fa = null
          } else {
            _tmpPhylum_fa = _stmt.getText(_columnIndexOfPhylumFa)
          }
          val _tmpPhylum_en: String?
          if (_stmt.isNull(_columnIndexOfPhylumEn)) {
            _tmpPhylum_en = null
          } else {
            _tmpPhylum_en = _stmt.getText(_columnIndexOfPhylumEn)
          }
          val _tmpClass_fa: String?
          if (_stmt.isNull(_columnIndexOfClassFa)) {
            _tmpClass_fa = null
          } else {
            _tmpClass_fa = _stmt.getText(_columnIndexOfClassFa)
          }
          val _tmpClass_en: String?
          if (_stmt.isNull(_columnIndexOfClassEn)) {
            _tmpClass_en = null
          } else {
            _tmpClass_en = _stmt.getText(_columnIndexOfClassEn)
          }
          val _tmpOrder_fa: String?
          if (_stmt.isNull(_columnIndexOfOrderFa)) {
            _tmpOrder_fa = null
          } else {
            _tmpOrder_fa = _stmt.getText(_columnIndexOfOrderFa)
          }
          val _tmpOrder_en: String?
          if (_stmt.isNull(_columnIndexOfOrderEn)) {
            _tmpOrder_en = null
          } else {
            _tmpOrder_en = _stmt.getText(_columnIndexOfOrderEn)
          }
          val _tmpFamily_fa: String?
          if (_stmt.isNull(_columnIndexOfFamilyFa)) {
            _tmpFamily_fa = null
          } else {
            _tmpFamily_fa = _stmt.getText(_columnIndexOfFamilyFa)
          }
          val _tmpFamily_en: String?
          if (_stmt.isNull(_columnIndexOfFamilyEn)) {
            _tmpFamily_en = null
          } else {
            _tmpFamily_en = _stmt.getText(_columnIndexOfFamilyEn)
          }
          val _tmpGenus_fa: String?
          if (_stmt.isNull(_columnIndexOfGenusFa)) {
            _tmpGenus_fa = null
          } else {
            _tmpGenus_fa = _stmt.getText(_columnIndexOfGenusFa)
          }
          val _tmpGenus_en: String?
          if (_stmt.isNull(_columnIndexOfGenusEn)) {
            _tmpGenus_en = null
          } else {
            _tmpGenus_en = _stmt.getText(_columnIndexOfGenusEn)
          }
          val _tmpPhylum_desc: String?
          if (_stmt.isNull(_columnIndexOfPhylumDesc)) {
            _tmpPhylum_desc = null
          } else {
            _tmpPhylum_desc = _stmt.getText(_columnIndexOfPhylumDesc)
          }
          val _tmpClass_desc: String?
          if (_stmt.isNull(_columnIndexOfClassDesc)) {
            _tmpClass_desc = null
          } else {
            _tmpClass_desc = _stmt.getText(_columnIndexOfClassDesc)
          }
          val _tmpOrder_desc: String?
          if (_stmt.isNull(_columnIndexOfOrderDesc)) {
            _tmpOrder_desc = null
          } else {
            _tmpOrder_desc = _stmt.getText(_columnIndexOfOrderDesc)
          }
          val _tmpFamily_desc: String?
          if (_stmt.isNull(_columnIndexOfFamilyDesc)) {
            _tmpFamily_desc = null
          } else {
            _tmpFamily_desc = _stmt.getText(_columnIndexOfFamilyDesc)
          }
          val _tmpGenus_desc: String?
          if (_stmt.isNull(_columnIndexOfGenusDesc)) {
            _tmpGenus_desc = null
          } else {
            _tmpGenus_desc = _stmt.getText(_columnIndexOfGenusDesc)
          }
          val _tmpSpecies_desc: String?
          if (_stmt.isNull(_columnIndexOfSpeciesDesc)) {
            _tmpSpecies_desc = null
          } else {
            _tmpSpecies_desc = _stmt.getText(_columnIndexOfSpeciesDesc)
          }
          val _tmpSlug: String?
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          }
          val _tmpHost_scope: String?
          if (_stmt.isNull(_columnIndexOfHostScope)) {
            _tmpHost_scope = null
          } else {
            _tmpHost_scope = _stmt.getText(_columnIndexOfHostScope)
          }
          val _tmpCreated_at: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreated_at = null
          } else {
            _tmpCreated_at = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpUpdated_at: String?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdated_at = null
          } else {
            _tmpUpdated_at = _stmt.getText(_columnIndexOfUpdatedAt)
          }
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfImages)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfImages)
          }
          val _tmpImages: List<DiseaseImage>?
          _tmpImages = __converters.toImageList(_tmp)
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfSections)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfSections)
          }
          val _tmpSections: List<DiseaseSection>?
          _tmpSections = __converters.toSectionList(_tmp_1)
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfTransmission)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfTransmission)
          }
          val _tmpTransmission: List<TransmissionRoute>?
          _tmpTransmission = __converters.toTransmissionList(_tmp_2)
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfHosts)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfHosts)
          }
          val _tmpHosts: List<HostGroup>?
          _tmpHosts = __converters.toHostList(_tmp_3)
          val _tmpIs_favorite: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIs_favorite = _tmp_4 != 0
          val _tmpIs_bookmarked: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBookmarked).toInt()
          _tmpIs_bookmarked = _tmp_5 != 0
          val _tmpIs_learned: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsLearned).toInt()
          _tmpIs_learned = _tmp_6 != 0
          val _tmpPersonal_note: String
          _tmpPersonal_note = _stmt.getText(_columnIndexOfPersonalNote)
          // Built with the same positional argument order as the list reads.
          _result = DiseaseEntity(_tmpId,_tmpCategory,_tmpName_fa,_tmpName_en,_tmpAgent_fa,_tmpAgent_en,_tmpDescription_fa,_tmpPhylum_fa,_tmpPhylum_en,_tmpClass_fa,_tmpClass_en,_tmpOrder_fa,_tmpOrder_en,_tmpFamily_fa,_tmpFamily_en,_tmpGenus_fa,_tmpGenus_en,_tmpPhylum_desc,_tmpClass_desc,_tmpOrder_desc,_tmpFamily_desc,_tmpGenus_desc,_tmpSpecies_desc,_tmpSlug,_tmpHost_scope,_tmpCreated_at,_tmpUpdated_at,_tmpImages,_tmpSections,_tmpTransmission,_tmpHosts,_tmpIs_favorite,_tmpIs_bookmarked,_tmpIs_learned,_tmpPersonal_note)
        } else {
          // No row with that id gives null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only is_favorite for the row with the given id and leaves every other column alone,
   * unlike insert, which replaces the whole row. If no row has that id, nothing changes and no
   * error is raised, since the method returns Unit and does not report a row count. It runs in a
   * write transaction, so getAllDiseases collectors receive a new list.
   */
  public override suspend fun updateFavorite(id: Int, isFavorite: Boolean): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE diseases SET is_favorite = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The flag is stored as 1 or 0, the same encoding bind uses for column 32.
      val _tmp: Int = if (isFavorite) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      // Placeholder 2 is the WHERE id; the order follows the `?` positions in the SQL text.
      _argIndex = 2
      _stmt.bindLong(_argIndex, id.toLong())
      // One step runs the UPDATE; it returns no rows, so the step result is not used.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same shape as updateFavorite but targets is_bookmarked. A missing id changes nothing, and
   * other columns keep their values.
   */
  public override suspend fun updateBookmark(id: Int, isBookmarked: Boolean): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE diseases SET is_bookmarked = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // true is stored as 1 and false as 0, so the read path's non-zero test gives back the same
      // flag.
      val _tmp: Int = if (isBookmarked) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same shape as updateFavorite but targets is_learned, with the same 1/0 encoding and the same
   * silent no-op for an unknown id.
   */
  public override suspend fun updateLearned(id: Int, isLearned: Boolean): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE diseases SET is_learned = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (isLearned) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Overwrites the stored note for one id with the given text in full; nothing is appended or
   * merged. An unknown id changes nothing.
   */
  public override suspend fun updateNote(id: Int, note: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE diseases SET personal_note = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The note is bound as text, so an empty string is stored as an empty string, not as NULL.
      _stmt.bindText(_argIndex, note)
      _argIndex = 2
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes every row in one write transaction but keeps the table itself. Flow collectors then
   * receive an empty list.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM diseases"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // DELETE returns no rows, so one step completes the statement.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Keeps only the rows whose id appears in serverIds and deletes the rest. The SQL is built
   * before the transaction starts because its placeholder count depends on the list length. For
   * example, serverIds [4, 9] gives "DELETE FROM diseases WHERE id NOT IN (?,?)", and only rows 4
   * and 9 remain. An empty list gives "NOT IN ()", which SQLite accepts and treats as true for
   * every row, so all rows are deleted.
   */
  public override suspend fun deleteNotIn(serverIds: List<Int>) {
    // One placeholder per id in the NOT IN list
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM diseases WHERE id NOT IN (")
    val _inputSize: Int = serverIds.size
    // Writes n comma-separated question marks, for example "?,?,?" for three ids. SQLite limits
    // how many parameters one statement may bind, so a very long list fails at prepare.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The delete runs in one write transaction, so getAllDiseases collectors see either all
    // removals or none.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound in list order starting at index 1, one per placeholder. A duplicate id
        // just repeats a value and has no further effect.
        for (_item: Int in serverIds) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        // A single step carries out the whole DELETE.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * getRequiredConverters returns an empty list because this class creates its own Converters
   * instance in __converters, so the database builder does not have to supply one.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
