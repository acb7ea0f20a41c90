/*
 * What MileageRecorder last learnt about location access: whether location is switched on (null
 * when unknown) and whether the permission is granted.
 */
package app.json

class GpsState {
    @Volatile
    var locationEnabled: Boolean? = null

    @Volatile
    var locationPermissionGranted: Boolean = false
}
