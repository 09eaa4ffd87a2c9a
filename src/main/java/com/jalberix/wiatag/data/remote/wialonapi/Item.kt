package com.jalberix.wiatag.data.remote.wialonapi

/**
 * Unit record from the API; each trailing comment names the short JSON key this field holds.
 */
class Item {
    /** id of the unit */
    var id: Long? = null               // id
    /** some unique information about the unit assigned by user
     * (could be any string value like FIN256BZQ/T cannot be longer than 50 characters) */
    var uid: String? = null            // uid
    /** name of the unit */
    var name: String? = null           // nm

    // TODO: replace by enum WItemClasses
    /** class of the unit that must be one of the values:
     *
     * bit    | desc
     * -------- | --------
     * 0    | unit
     * 1    | person
     * 2    | asset
     * 10    | resource
     * 11    | poi
     * 14    | virtual group */
    var cls: Int? = null               // cls

    /** hardware type. Has to be one of the identifiers gotten with method core/get_hw_types, or 0 to define "unknown" */
    //TODO: replace Long with data class (id: Long, name: String, type: Other|...)
    var hardware: Long? = null         // hw
    /** first telephone number (peer phone) */
    var firstPhoneNumber: String? = null    //ph
    /** second telephone number (own phone) */
    var secondPhoneNumber: String? = null   //ph2
    /** url of the unit icon */
    var iconUrl: String? = null        //ico
    /** array of custom properties where key is the name, value is the value of the property */
    var customFields: Map<Long, Pair<String, String>>? = null         //flds
    /** ?? administrative fields ??*/
    var adminFields: Map<Long, Pair<String, String>>? = null        //aflds
    /** start unit params = undefined ??
     */
    var parameters: Map<String, String>? = null            //p
    /*measureUnits   mu    object                         measure unit indices. possible tokens are: "distance", "speed" and "altitude". Possible values are: 1 (metric) or 2 (imperial)*/
    /** array of unit sensors ids*/
    var unitIds: List<Long>? = null             //ls
    /*internalFields ft  Object                         reserved? for extended capabilities (only dealers)*/
    /** hide (all 7 scenarios: no hide, auto hide, manual hide, parking+auto hide, parking+manual hide,
     * parking only, auto hide+parking only) state: on - display location, off - do not display locationis this unit available for your current settings?*/
    var changeIconCounter: Int? = null     //fl
    /** id of resource which is parent for the item*/
    var resourceId: Long? = null   //bdi
    /** mileage counter. It is changed when unit moves and saved in user`s units as METERS in metric system */
    var mileageCounter: Long? = null   //mu
    /**
     * The last four fields all carry the key comment mu, the same as mileageCounter, so the key
     * comments cannot show which JSON field each one comes from.
     */
    var engineHoursCounter: Long? = null   //mu
    var gprsCounter: Long? = null   //mu
    /**
     * Access level kept as a raw Long under key ua, with no decoding here.
     */
    var userAccessLevel: Long? = null //ua
    var measureSystem: Int? = null // mu
}
