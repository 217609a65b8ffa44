/*
 * Maps icon keys for transmission routes and host types to Material filled icons and never returns
 * null. Each public method first normalises the key by dropping a leading "fa-" and keeping only
 * the text before the first dash. It matches that short form against icon-name keys and, on a
 * miss, passes the untouched original string to a private slug table. Both slug tables end in a
 * catch-all icon, so unknown, empty or null keys still yield an icon. The object holds no state,
 * and the order of calls does not matter.
 */
package com.example.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Agriculture
import androidx.compose.material.icons.filled.Air
import androidx.compose.material.icons.filled.Bloodtype
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.Coronavirus
import androidx.compose.material.icons.filled.CrueltyFree
import androidx.compose.material.icons.filled.Eco
import androidx.compose.material.icons.filled.Flight
import androidx.compose.material.icons.filled.FlutterDash
import androidx.compose.material.icons.filled.Handshake
import androidx.compose.material.icons.filled.HeartBroken
import androidx.compose.material.icons.filled.Hive
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Mouse
import androidx.compose.material.icons.filled.Nature
import androidx.compose.material.icons.filled.Park
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PestControl
import androidx.compose.material.icons.filled.Pets
import androidx.compose.material.icons.filled.Phishing
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material.icons.filled.Vaccines
import androidx.compose.material.icons.filled.Water
import androidx.compose.material.icons.filled.WaterDrop
import androidx.compose.material.icons.filled.Wc
import androidx.compose.material.icons.filled.Yard
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Maps fa-* or custom icon keys to Material ImageVectors; an unknown key falls back to a generic
 * icon.
 */
object TaxonomyIcons {

    /**
     * Resolves a transmission_route's icon_key (fa-* or a slug). The "fa-" prefix is removed and
     * the part before the first "-" is matched, so a plain slug is matched as it is.
     */
    fun transmission(slugOrIcon: String?): ImageVector {
        // Normalisation trace: "fa-user-doctor" becomes "user" and yields MedicalServices, and
        // "fa-heart-crack" becomes "heart" and yields HeartBroken. A plain slug such as
        // "fecal_oral" has no dash and passes through unchanged. Null becomes the empty string,
        // which matches nothing in this table.
        val s = slugOrIcon.orEmpty().removePrefix("fa-").substringBefore("-")
        // Branches are tested top to bottom and the first equal string wins. "droplet" is caught
        // here before the slug table sees it, and it gets WaterDrop either way.
        return when (s) {
            "user-doctor" -> Icons.Default.MedicalServices
            "syringe" -> Icons.Default.Vaccines
            "heart-crack" -> Icons.Default.HeartBroken
            "spider" -> Icons.Default.BugReport
            "restroom" -> Icons.Default.Wc
            "hospital" -> Icons.Default.LocalHospital
            "mosquito" -> Icons.Default.PestControl
            "paw" -> Icons.Default.Pets
            "baby" -> Icons.Default.ChildCare
            "user" -> Icons.Default.MedicalServices
            "wind" -> Icons.Default.Air
            "handshake" -> Icons.Default.Handshake
            "heart" -> Icons.Default.HeartBroken
            "water" -> Icons.Default.Water
            "utensils" -> Icons.Default.Restaurant
            "seedling" -> Icons.Default.Yard
            "microphone-lines" -> Icons.Default.Mic
            "microphone" -> Icons.Default.Mic
            "droplet" -> Icons.Default.WaterDrop
            else -> byTransmissionSlug(slugOrIcon)
        }
    }

    /**
     * Receives the original key, not the normalised one, so underscored slugs are compared in
     * full. Anything unlisted gets Coronavirus as the generic icon, including null and a prefixed
     * key such as "fa-unknown".
     */
    private fun byTransmissionSlug(slug: String?): ImageVector = when (slug) {
        "animal_contact" -> Icons.Default.Pets
        "vertical" -> Icons.Default.ChildCare
        "nosocomial" -> Icons.Default.LocalHospital
        "direct_contact" -> Icons.Default.Handshake
        "bloodborne" -> Icons.Default.Bloodtype
        "foodborne" -> Icons.Default.Restaurant
        "iatrogenic" -> Icons.Default.MedicalServices
        "environmental" -> Icons.Default.Yard
        "fecal_oral" -> Icons.Default.Wc
        "sexual" -> Icons.Default.HeartBroken
        "airborne" -> Icons.Default.Air
        "vector_tick" -> Icons.Default.BugReport
        "vector_insect" -> Icons.Default.PestControl
        "aerosol_procedure" -> Icons.Default.Mic
        "droplet" -> Icons.Default.WaterDrop
        "waterborne" -> Icons.Default.Water
        else -> Icons.Default.Coronavirus
    }

    /** A host type's icon_key (fa-* or a slug). */
    fun host(slugOrIcon: String?): ImageVector {
        // Uses the same normalisation as transmission: "fa-cow" becomes "cow" and yields
        // Agriculture, and "fa-dove" becomes "dove" and yields Flight. Keys such as "cat",
        // "mosquito" and "horse" appear in both this table and the slug table with the same icon.
        // A bare slug therefore gets the same result whichever table matches it.
        val s = slugOrIcon.orEmpty().removePrefix("fa-").substringBefore("-")
        return when (s) {
            "piggy-bank" -> Icons.Default.Pets
            "dragon" -> Icons.Default.Pets
            "spider" -> Icons.Default.BugReport
            "mosquito" -> Icons.Default.PestControl
            "bug" -> Icons.Default.BugReport
            "cat" -> Icons.Default.Pets
            "cow" -> Icons.Default.Agriculture
            "dog" -> Icons.Default.Pets
            "paw" -> Icons.Default.Pets
            "pig" -> Icons.Default.Pets
            "crow" -> Icons.Default.FlutterDash
            "dove" -> Icons.Default.Flight
            "fish" -> Icons.Default.Phishing
            "leaf" -> Icons.Default.Eco
            "tree" -> Icons.Default.Park
            "user" -> Icons.Default.Person
            "cuttlefish" -> Icons.Default.Phishing
            "hippo" -> Icons.Default.Pets
            "horse" -> Icons.Default.Pets
            "mouse" -> Icons.Default.Mouse
            "otter" -> Icons.Default.CrueltyFree
            "seedling" -> Icons.Default.Spa
            else -> byHostSlug(slugOrIcon)
        }
    }

    /**
     * This is the fallback for host keys and compares the original string. Unlisted keys and null
     * return Pets, the same icon as several listed animal slugs, so an unknown host looks the same
     * as a dog or cat.
     */
    private fun byHostSlug(slug: String?): ImageVector = when (slug) {
        "human" -> Icons.Default.Person
        "cat" -> Icons.Default.Pets
        "dog" -> Icons.Default.Pets
        "swine" -> Icons.Default.Pets
        "cattle" -> Icons.Default.Agriculture
        "mosquito" -> Icons.Default.PestControl
        "poultry" -> Icons.Default.FlutterDash
        "tick" -> Icons.Default.BugReport
        "flea" -> Icons.Default.BugReport
        "rodent" -> Icons.Default.Mouse
        "bat" -> Icons.Default.Nature
        "wildlife" -> Icons.Default.Nature
        "fungus_host" -> Icons.Default.Spa
        "camel" -> Icons.Default.Pets
        "horse" -> Icons.Default.Pets
        "snail" -> Icons.Default.Hive
        "aquatic" -> Icons.Default.Phishing
        "wild_bird" -> Icons.Default.Flight
        "lagomorph" -> Icons.Default.CrueltyFree
        "plant" -> Icons.Default.Eco
        "sheep_goat" -> Icons.Default.Agriculture
        else -> Icons.Default.Pets
    }
}
