/*
 * Room entity for one contact row in tblinreachcontacts. The name fields are embedded with the
 * prefix name_, which makes their columns name_namepart_firstname, name_namepart_lastname and
 * name_namepart_organization. Each of the four PartHistory values gets its own prefix, so their
 * columns do not clash within the one table.
 */
package com.garmin.explore.database.inreach.messages.tables

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Index names must match the final prefixed column names, so the name indices use the embedded
 * name_ prefix plus each NamePart column name.
 */
@Entity(
        tableName = "tblinreachcontacts",
        indices = [
            Index("uuid"),
            Index("name_namepart_firstname"),
            Index("name_namepart_lastname"),
            Index("name_namepart_organization"),
            Index("phone"),
            Index("email")
        ]
)
data class InreachContactEntity(

        @PrimaryKey
        @androidx.room.ColumnInfo(name = "uuid")
        val uuid: UUID,

        @Embedded(prefix = "name_")
        val namePart: NamePart,

        val phone: String?,

        val email: String?,

        val inReach: String?,

        val isEditable: Boolean,


        @Embedded(prefix = "name_history_")
        val namePartHistory: PartHistory,

        @Embedded(prefix = "phone_history_")
        val phonePartHistory: PartHistory,

        @Embedded(prefix = "email_history_")
        val emailPartHistory: PartHistory,

        @Embedded(prefix = "inreach_history_")
        val inreachPartHistory: PartHistory,
) {
    /**
     * Each of the three name parts may be null on its own.
     */
    data class NamePart(
            @androidx.room.ColumnInfo(name = "namepart_firstname")
            val firstName: String?,

            @androidx.room.ColumnInfo(name = "namepart_lastname")
            val lastName: String?,

            @androidx.room.ColumnInfo(name = "namepart_organization")
            val organization: String?
    )

    companion object {}

    // Contact with an empty name, no addresses and empty part histories.
    constructor(uuid: UUID, isEditable: Boolean) :
            this(uuid, NamePart(null, null, null), null, null, null, isEditable, PartHistory(), PartHistory(),PartHistory(),PartHistory())
}
