/*
 * Picks the location with the latest createdTimestamp, or null if the list is empty.
 */
package app.tracking

fun List<TrackedDeviceLocationDaoModel>.findLatestLocation() = this.maxByOrNull { it.createdTimestamp }
