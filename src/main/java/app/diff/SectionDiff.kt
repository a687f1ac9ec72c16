/*
 * Holds one section's name with its original, updated and difference strings.
 */
package app.diff

class SectionDiff (
    val section: String,
    val originalDTO: String,
    val updatedDTO: String,
    val differenceDTO: String
)
