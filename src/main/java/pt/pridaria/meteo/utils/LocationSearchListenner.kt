/*
 * Callbacks a location search list fires on row click and favourite toggle.
 */
package pt.pridaria.meteo.utils

interface LocationSearchListenner {
     fun onlocationclick(id: Long, isfav: Boolean, locname: String?)
     fun onlocationfavchange(id: Long, isfav: Boolean, locname: String?)
}
