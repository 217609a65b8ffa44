/*
 * Checks the data layer without any UI: the Room table's round trip and schema upgrade, the
 * taxonomy tree, SearchMatcher's matching and ranking, relatedPathogens scoring and DeepLinks
 * parsing. Only the two Room tests touch the process-wide database. The others call pure functions
 * on Disease values built by the disease helper, so they need no server or network.
 */
package com.example.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.data.local.DiseaseEntity
import com.example.data.local.PathodexDatabase
import com.example.data.model.Disease
import com.example.data.model.DiseaseImage
import com.example.data.model.DiseaseSection
import com.example.data.model.HostGroup
import com.example.data.model.SearchMatcher
import com.example.data.model.TransmissionRoute
import com.example.data.model.buildTaxonomyTree
import com.example.util.DeepLinks
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Builds a Disease that differs only in what each test passes. name_en, agent_fa and
 * description_fa follow the id, while agent_en, genus and family default to null, so each row in
 * the relatedPathogens test shares with the first row exactly the ranks it sets.
 */
fun disease(id: Int, nameFa: String = "بیماری $id", agentEn: String? = null, genus: String? = null,
            family: String? = null, category: String = "bacteria") = Disease(
    id = id, category = category, name_fa = nameFa, name_en = "Disease $id", agent_fa = "عامل $id",
    agent_en = agentEn, description_fa = "شرح", genus_en = genus, family_en = family)

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    @Test
    fun roomKeepsADiseaseWithItsListsAndFlagsAndDeletesOnlyMissingIds() = runBlocking {
        val dao = PathodexDatabase.getDatabase(ApplicationProvider.getApplicationContext()).diseaseDao()
        // Fills every list column and two of the three flags, so a round trip that drops a list or
        // swaps a flag fails one of the checks below.
        val full = disease(1).copy(
            images = listOf(DiseaseImage(id = 5, url = "/img/a.png", caption = "کشت")),
            sections = listOf(DiseaseSection(key = "symptoms", name_fa = "علائم", body = "تب")),
            transmission = listOf(TransmissionRoute(slug = "airborne", level = "primary")),
            hosts = listOf(HostGroup(slug = "human", role = "reservoir")),
            is_favorite = true, is_learned = true, personal_note = "یادداشت")
        dao.insertAll(listOf(DiseaseEntity.fromDomain(full), DiseaseEntity.fromDomain(disease(2)),
            DiseaseEntity.fromDomain(disease(3))))

        val back = dao.getDiseaseById(1)!!.toDomain()
        assertEquals(full.images, back.images)
        assertEquals(full.sections, back.sections)
        assertEquals(full.transmission, back.transmission)
        assertEquals(full.hosts, back.hosts)
        // is_bookmarked was never set, so it must read false while the other two flags read true.
        assertEquals(listOf(true, false, true), listOf(back.is_favorite, back.is_bookmarked, back.is_learned))
        assertEquals("یادداشت", back.personal_note)

        dao.updateBookmark(1, true)
        assertEquals(true, dao.getDiseaseById(1)!!.is_bookmarked)

        // Rows 1 and 3 are kept and row 2 is deleted. Sorting the ids makes the check independent
        // of the order the dao returns rows in.
        dao.deleteNotIn(listOf(1, 3))
        assertEquals(listOf(1, 3), dao.getAllDiseasesSync().map { it.id }.sorted())
    }

    @Test
    fun aDatabaseFileAtSchemaVersion1OpensWithItsRows() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // Clears the cached singleton so getDatabase opens the file afresh. The same reset follows
        // the close below.
        PathodexDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // A file that a build at version 1 wrote.
        val db = PathodexDatabase.getDatabase(app)
        db.diseaseDao().insertAll(listOf(DiseaseEntity.fromDomain(disease(1))))
        // Sets the SQLite user version of the file to 1, so the next open finds a version-1 file
        // that Room must bring up to date while keeping row 1.
        db.openHelper.writableDatabase.version = 1
        // Closes the database before the singleton is cleared, so the second getDatabase opens a
        // new connection that reads the lowered version.
        db.close()
        PathodexDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        assertEquals(listOf(1), PathodexDatabase.getDatabase(app).diseaseDao().getAllDiseasesSync().map { it.id })
    }

    @Test
    fun taxonomyGroupsByEachLevelsKey() {
        // A blank Persian class falls back to the English one, as the other levels do.
        val tree = buildTaxonomyTree(listOf(
            disease(1).copy(class_fa = "", class_en = "Bacilli"),
            disease(2).copy(class_fa = "", class_en = "Actinomycetia"),
            disease(3, category = "Bacteria ").copy(class_fa = "", class_en = "Bacilli"),
        ), "")
        // Categories that differ only in case and spacing are one node.
        assertEquals(listOf("bacteria"), tree.map { it.key })
        // One category and one phylum, then two classes in first-appearance order: Bacilli from
        // rows 1 and 3, then Actinomycetia. titleFa holds the English names because the Persian
        // ones are blank.
        assertEquals(listOf("Bacilli", "Actinomycetia"), tree.single().phyla.single().classes.map { it.titleFa })
    }

    @Test
    fun searchMatchesEveryWordAcrossScriptsAndRanksNamesFirst() {
        val pool = SearchMatcher.indexPool("سل‌ ريوي Tuberculosis mycobacterium سرفه مزمن")
        // Each query is prepared and then matched against the one pool indexed above.
        fun match(q: String) = SearchMatcher.matchPrepared(SearchMatcher.prepareQuery(q), pool)
        // Arabic ye and half-spaces fold to the Persian forms; case and punctuation do not count.
        assertTrue(match("ریوی").match)
        assertTrue(match("TUBERCULOSIS,").match)
        // Every query word must match somewhere: myco as a prefix of mycobacterium, and the
        // Persian word as a whole word. A single missing word, as on the next line, fails the
        // whole query.
        assertTrue(match("myco سرفه").match)
        assertFalse(match("myco تب").match)
        // A query made only of spaces and punctuation prepares to empty.
        assertTrue(SearchMatcher.prepareQuery(" ،. ").empty)
        // Whole word > word prefix > inside a word; an earlier word > a later one.
        assertTrue(match("tuberculosis").score > match("tuber").score)
        // tuber is a prefix of the third pool word, while bacterium only sits inside
        // mycobacterium, so the prefix match ranks higher.
        assertTrue(match("tuber").score > match("bacterium").score)
        // Both are whole words, but the first pool word outranks the fifth.
        assertTrue(match("سل").score > match("سرفه").score)
        // Words run together match across the pool's words, below every word match.
        assertTrue(match("Tuberculosis Mycobacterium".replace(" ", "")).match)
        assertTrue(match("bacteriumسرفه").score < match("bacterium").score)
        // bacterium joined to the word that follows mycobacterium matches across that adjacent
        // pair. tuberculosis is followed by mycobacterium, not by that word, so joining them
        // fails.
        assertFalse(match("tuberculosisسرفه").match)
    }

    @Test
    fun relatedPathogensRankByDeepestSharedRankThenId() {
        val self = disease(1, agentEn = "Bacillus anthracis", genus = "Bacillus", family = "Bacillaceae")
        val all = listOf(
            self,
            disease(7, family = "Bacillaceae"),
            disease(3, genus = "bacillus ", family = "Bacillaceae"),
            disease(9, agentEn = "bacillus anthracis"),
            disease(4, family = "Bacillaceae"),
            disease(5, category = "virus"),
        )
        // self is left out, and disease 5 shares no rank with it, so limit 4 returns exactly the
        // four rows that share something.
        val related = self.relatedPathogens(all, limit = 4)
        // Disease 9 shares agent_en ignoring case (60). Disease 3 shares the genus after trimming
        // and ignoring case (50). Diseases 4 and 7 share only the family (40 each), and that tie
        // is broken by the lower id, so 4 comes before 7.
        assertEquals(listOf(9, 3, 4, 7), related.map { it.disease.id })
        assertEquals(listOf(60, 50, 40, 40), related.map { it.score })
        // related[1] is disease 3, so its reason is the text given for a shared genus.
        assertEquals("هم‌سرده", related[1].reason)
    }

    @Test
    fun deepLinksParseEachRouteAndRefuseOtherHosts() {
        // The id is the leading number of the segment, and the third field keeps the raw segment.
        // A segment with no leading number, as in the check after next, gives null.
        assertEquals(DeepLinks.Link("disease", 42, "42-anthrax"), DeepLinks.parse("app.example", listOf("disease", "42-anthrax")))
        // The host is compared without regard to case.
        assertEquals(DeepLinks.Link("disease", 7, "7"), DeepLinks.parse("APP.example", listOf("disease", "7")))
        assertNull(DeepLinks.parse("app.example", listOf("disease", "anthrax")))
        assertEquals(DeepLinks.Link("category", null, "virus"), DeepLinks.parse("app.example", listOf("category", "virus")))
        // These five routes take no argument, so both id and slug are null.
        for (route in listOf("taxonomy", "quiz", "about", "study", "compare")) {
            assertEquals(DeepLinks.Link(route, null, null), DeepLinks.parse("app.example", listOf(route)))
        }
        // settings is a NavTab but not a link route, so it is refused.
        assertNull(DeepLinks.parse("app.example", listOf("settings")))
        assertNull(DeepLinks.parse("evil.example", listOf("quiz")))
        // A link with no host is refused.
        assertNull(DeepLinks.parse(null, listOf("quiz")))
    }
}
