/*
 * A location reading reduced to latitude, longitude and accuracy.
 */
package app.intruder

data class LocationFix(val latitude: Double, val longitude: Double, val accuracy: Float)
