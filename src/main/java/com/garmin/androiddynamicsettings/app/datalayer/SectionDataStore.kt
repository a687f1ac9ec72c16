/*
 * Keeps section maps in memory, keyed by section name; putting a name again replaces its map, and
 * a missing name reads as null.
 */
package com.garmin.androiddynamicsettings.app.datalayer

class SectionDataStore {
    val sections = hashMapOf<String, Map<*, *>?>()

    fun putSection(section: String, dataValues: Map<*, *>) =
        sections.set(section, dataValues)

    fun getSection(section: String): Map<*, *>? =
        sections[section]

    fun removeSection(section: String) {
        sections.remove(section)
    }
}
