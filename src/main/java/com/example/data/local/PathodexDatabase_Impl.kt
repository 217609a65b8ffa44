/*
 * Implements the Room database behind a single `diseases` table. It supplies the open delegate
 * Room uses to create, drop, prepare for migration and validate that table, an invalidation
 * tracker limited to `diseases`, and one lazily built DiseaseDao. createAllTables writes the table
 * together with room_master_table, which holds the identity hash. onValidateSchema compares the
 * table on disk with the expected column list and reports any difference. onOpen connects the
 * invalidation tracker to each opened connection. Beyond what DiseaseDao_Impl declares, no type
 * converters are required, and no auto migrations or their specs are registered.
 */
package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class PathodexDatabase_Impl : PathodexDatabase() {
  /**
   * DiseaseDao_Impl is built on the first diseaseDao() call and then reused. Kotlin's default
   * synchronized lazy mode means concurrent first calls still produce only one instance.
   */
  private val _diseaseDao: Lazy<DiseaseDao> = lazy {
    DiseaseDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The arguments are the schema version (1, as PathodexDatabase declares), the identity hash
    // and a legacy hash. The identity hash must stay equal to the value createAllTables inserts
    // into room_master_table, because Room compares the stored value against it when opening.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "0212b795245328ed2bb5ff6ec10bbfea", "00fb63c9b795577c73810989923ffe26") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The column names, types, NOT NULL flags and key written here must match the TableInfo
        // built in onValidateSchema exactly, or validation fails. The NOT NULL columns declare no
        // defaults, so every insert must supply id, category, name_fa, agent_fa, description_fa,
        // the three flag integers and personal_note.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `diseases` (`id` INTEGER NOT NULL, `category` TEXT NOT NULL, `name_fa` TEXT NOT NULL, `name_en` TEXT, `agent_fa` TEXT NOT NULL, `agent_en` TEXT, `description_fa` TEXT NOT NULL, `phylum_fa` TEXT, `phylum_en` TEXT, `class_fa` TEXT, `class_en` TEXT, `order_fa` TEXT, `order_en` TEXT, `family_fa` TEXT, `family_en` TEXT, `genus_fa` TEXT, `genus_en` TEXT, `phylum_desc` TEXT, `class_desc` TEXT, `order_desc` TEXT, `family_desc` TEXT, `genus_desc` TEXT, `species_desc` TEXT, `slug` TEXT, `host_scope` TEXT, `created_at` TEXT, `updated_at` TEXT, `images` TEXT, `sections` TEXT, `transmission` TEXT, `hosts` TEXT, `is_favorite` INTEGER NOT NULL, `is_bookmarked` INTEGER NOT NULL, `is_learned` INTEGER NOT NULL, `personal_note` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Each write uses the same fixed row id, so INSERT OR REPLACE overwrites that row rather
        // than adding one, and the table keeps a single identity hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0212b795245328ed2bb5ff6ec10bbfea')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only `diseases` is dropped; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `diseases`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // This registers tracking for `diseases` on the connection, so later writes to the table
        // can reach invalidation observers. Observers would not be notified without it.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // FTS sync triggers are removed before any migration runs, so stale triggers cannot fire
        // while the schema is being altered.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // Each Column takes the name, the type affinity, the NOT NULL flag, the primary key
        // position, the default value and the origin. The key position is 1 only for id and 0
        // everywhere else, and no column has a default.
        val _columnsDiseases: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDiseases.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("name_fa", TableInfo.Column("name_fa", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("name_en", TableInfo.Column("name_en", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("agent_fa", TableInfo.Column("agent_fa", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("agent_en", TableInfo.Column("agent_en", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("description_fa", TableInfo.Column("description_fa", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("phylum_fa", TableInfo.Column("phylum_fa", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("phylum_en", TableInfo.Column("phylum_en", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("class_fa", TableInfo.Column("class_fa", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("class_en", TableInfo.Column("class_en", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("order_fa", TableInfo.Column("order_fa", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("order_en", TableInfo.Column("order_en", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("family_fa", TableInfo.Column("family_fa", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("family_en", TableInfo.Column("family_en", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("genus_fa", TableInfo.Column("genus_fa", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("genus_en", TableInfo.Column("genus_en", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("phylum_desc", TableInfo.Column("phylum_desc", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("class_desc", TableInfo.Column("class_desc", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("order_desc", TableInfo.Column("order_desc", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("family_desc", TableInfo.Column("family_desc", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("genus_desc", TableInfo.Column("genus_desc", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("species_desc", TableInfo.Column("species_desc", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("slug", TableInfo.Column("slug", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("host_scope", TableInfo.Column("host_scope", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("created_at", TableInfo.Column("created_at", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("updated_at", TableInfo.Column("updated_at", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("images", TableInfo.Column("images", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("sections", TableInfo.Column("sections", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("transmission", TableInfo.Column("transmission", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("hosts", TableInfo.Column("hosts", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("is_favorite", TableInfo.Column("is_favorite", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("is_bookmarked", TableInfo.Column("is_bookmarked", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("is_learned", TableInfo.Column("is_learned", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiseases.put("personal_note", TableInfo.Column("personal_note", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets stay empty, so the comparison expects the existing table to have no foreign
        // keys or indices.
        val _foreignKeysDiseases: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDiseases: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDiseases: TableInfo = TableInfo("diseases", _columnsDiseases, _foreignKeysDiseases,
            _indicesDiseases)
        // This reads the table as it actually exists on the given connection, for comparison with
        // the expected description.
        val _existingDiseases: TableInfo = TableInfo.read(connection, "diseases")
        // On a mismatch, the false result carries the expected and found descriptions one after
        // the other, so the failure message shows both schemas.
        if (!_infoDiseases.equals(_existingDiseases)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |diseases(com.example.data.local.DiseaseEntity).
              | Expected:
              |""".trimMargin() + _infoDiseases + """
              |
              | Found:
              |""".trimMargin() + _existingDiseases)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // Only `diseases` is observed. The empty maps mean there are no FTS shadow tables and no views
    // whose dependencies need resolving.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "diseases")
  }

  public override fun clearAllTables() {
    // Rows are deleted from `diseases` only. The false flag matches the expected schema, which
    // declares no foreign keys.
    super.performClear(false, "diseases")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Room must find each converter class that DiseaseDao_Impl reports among the converters
    // configured on the database, or building the database fails.
    _typeConvertersMap.put(DiseaseDao::class, DiseaseDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * An empty set means no AutoMigrationSpec instances are expected from the builder.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Returns an empty list, so no version step is covered by an auto migration.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same DAO instance held by _diseaseDao.
   */
  public override fun diseaseDao(): DiseaseDao = _diseaseDao.value
}
