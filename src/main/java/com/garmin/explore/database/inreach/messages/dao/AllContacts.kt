/*
 * Pairs two untyped contact lists, kept apart as non-explore and explore contacts.
 */
package com.garmin.explore.database.inreach.messages.dao

data class AllContacts(
    val nonExploreContacts: List<*>,
    val exploreContacts: List<*>
)
