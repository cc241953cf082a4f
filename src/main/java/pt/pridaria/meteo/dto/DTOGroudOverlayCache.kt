package pt.pridaria.meteo.dto

import com.google.android.gms.maps.model.GroundOverlayOptions

// GROUND OVERLAY OBJECTS
class DTOGroudOverlayCache(
    var imgpath: String,
    var grdoverlay: GroundOverlayOptions?,
    var onloading: Boolean
) {}
