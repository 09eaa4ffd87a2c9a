/*
 * Collects the endpoint paths and service names the remote layer sends. URL_ constants are
 * host-relative paths. SVC_ constants are service identifiers, mostly in area/method form, and the
 * comments group them by feature. Several constants share a value, so the string alone cannot tell
 * those callers apart.
 */
package com.jalberix.wiatag.data.remote.wialonapi

/**
 * Starts with a slash and has no scheme or host, so it must be joined to a server address.
 */
internal const val URL_WIALON_AJAX = "/wialon/ajax.html"
internal const val URL_LOAD_AVL_EVENTS = "/avl_evts"
/**
 * Same /avl_evts path as URL_LOAD_AVL_EVENTS; both reach one endpoint, yet editing one constant
 * leaves the other unchanged.
 */
internal const val URL_CHECK_SESSION = "/avl_evts"

//login
internal const val SVC_LOGIN_TOKEN = "token/login" // Login by token
/**
 * Same value as SVC_LOCATOR_TOKEN below; both send token/update.
 */
internal const val SVC_TOKEN_UPDATE = "token/update" // Get or update access token
internal const val SVC_GET_ACCOUNT_DATA = "core/get_account_data"
/**
 * Unlike the other names, this value already carries "&params={}", an empty JSON params object, so
 * it is more than a bare service name.
 */
internal const val SVC_LOGOUT = "core/logout&params={}"


//core
internal const val SVC_CORE_BATCH = "core/batch"
/**
 * Item.hardware's documentation refers to the identifiers this service returns.
 */
internal const val SVC_CORE_GET_HARDWARE_TYPE = "core/get_hw_types"
internal const val SVC_UPDATE_DATA_FLAGS = "core/update_data_flags"
internal const val SVC_SEARCH_ITEMS = "core/search_items"
internal const val SVC_GET_HARDWARE_COMMANDS = "core/get_hw_cmds"

//user
internal const val SVC_GET_LOCALE = "user/get_locale"
internal const val SVC_GET_DST_TIME = "user/get_dst_time"
internal const val SVC_UPDATE_USER_NOTIFICATION = "user/update_user_notification"
internal const val SVC_UPDATE_MOBILE_APP = "user/update_mobile_app"

//items
internal const val SVC_DELETE_ITEM = "item/delete_item"
internal const val SVC_UPDATE_CUSTOM_PROPERTY = "item/update_custom_property"

//units
internal const val SVC_CREATE_UNIT = "core/create_unit"
internal const val SVC_UPDATE_DEVICE_TYPE = "unit/update_device_type"
internal const val SVC_UPDATE_UNIT_PASSWORD = "unit/update_access_password"
internal const val SVC_UNIT_UPDATE_HARDWARE_PARAMS = "unit/update_hw_params"
internal const val SVC_UPDATE_UID2 = "unit/update_unique_id2"
internal const val SVC_UPDATE_UNIT_PHONE = "unit/update_phone"
/**
 * Lives under resource/, not unit/, as does the driver lookup on the next line, despite the units
 * grouping.
 */
internal const val SVC_GET_UNIT_TAILERS = "resource/get_unit_trailers"
internal const val SVC_GET_UNIT_DRIVERS = "resource/get_unit_drivers"
internal const val SVC_EXECUTE_COMMANDS = "unit/exec_cmd"

//zones
internal const val SVC_GET_ZONE_BY_POINT = "resource/get_zones_by_point"
/**
 * Zone layers are created and removed through render/, while zone data is read and updated through
 * resource/.
 */
internal const val SVC_REMOVE_ZONES_LAYER = "render/remove_layer"
internal const val SVC_GET_ZONE_DATA = "resource/get_zone_data"
internal const val SVC_UPDATE_ZONE = "resource/update_zone"
internal const val SVC_CREATE_ZONES_LAYER = "render/create_zones_layer"

//messages/events
internal const val SVC_MESSAGES_UNLOAD = "messages/unload" // unload messages
internal const val SVC_MESSAGES_LOAD_LAST = "messages/load_last" // Load last message
internal const val SVC_MESSAGES_LOAD_INTERVAL = "messages/load_interval" // Load messages from interval
internal const val SVC_MESSAGES_GET = "messages/get_messages" // Extract message from interval
/**
 * Names get_packed_messages, while SVC_MESSAGES_GET names get_messages, so the constant names do
 * not mirror their values.
 */
internal const val SVC_MESSAGES_GET_MESSAGES = "messages/get_packed_messages" // Extract message from interval
/**
 * These four event values begin with a slash, unlike the other SVC_ names, and SVC_EVENTS_GET sits
 * under unit/ rather than events/.
 */
internal const val SVC_EVENTS_LOAD = "/events/load" //loads events for passed index range
internal const val SVC_EVENTS_UPDATE_UNITS = "/events/update_units" //adds items for received changes
internal const val SVC_EVENTS_CHECK_UPDATES = "/events/check_updates" //check for available updates
internal const val SVC_EVENTS_GET = "/unit/get_events"

//report
internal const val SVC_EXEC_REPORT = "report/exec_report" // Execute shablon
internal const val SVC_GET_REPORT_DATA = "report/get_report_data" // Report result of tables
/**
 * Served under unit/, not report/, despite the report grouping.
 */
internal const val SVC_GET_REPORT_SETTINGS =  "unit/get_report_settings" // Extract report shablon
internal const val SVC_CLEAR_REPORTS = "report/cleanup_result"
internal const val SVC_EXPORT_REPORT = "report/export_result"

/**
 * Same string as SVC_TOKEN_UPDATE; both send token/update.
 */
internal const val SVC_LOCATOR_TOKEN = "token/update"
/**
 * Setting the locale goes through render/, while reading it uses user/get_locale.
 */
internal const val SVC_SET_LOCALE = "render/set_locale"

// TODO Check this method
internal const val SVC_GET_NOTIFICATION_DATA = "resource/get_notification_data"
/**
 * Uses resource/ like SVC_GET_NOTIFICATION_DATA, whereas user-level notifications go through
 * user/update_user_notification.
 */
internal const val SVC_UPDATE_NOTIFICATION = "resource/update_notification"
