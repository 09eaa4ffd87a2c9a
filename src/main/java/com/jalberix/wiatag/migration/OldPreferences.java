/*
 * Reads and writes key/value settings through SettingsContentProvider, addressing each table of
 * key and value rows by appending a table name to its content URI. Keys in COMMON_PREFERENCES go
 * to one shared table. Every other key goes to the table of the current user mode, named from that
 * mode's create date and held in a static cache until resetCachedUserMode clears it. Values are
 * stored as strings and lists as Gson JSON, and a read of a missing key falls back to
 * SETTINGS_DEFAULTS or an empty string. User modes, statuses, schedules and a one-time migration
 * of per-mode settings into the shared table are built on top of this.
 */
package com.jalberix.wiatag.migration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so all state lives in the provider's tables and in the single cached
 * user mode shared by every caller.
 */
public class OldPreferences {

    public static final String KEY_USER_MODES = "user_modes";
    public static final String KEY_STATUSES = "statuses";
    public static final String KEY_USER_MODE = "user_mode";
    public static final String KEY_SERVER_HOST = "server_host";
    public static final String KEY_SERVER_PORT = "server_port";
    public static final String KEY_UNIT_ID = "unit_id";
    public static final String KEY_UNIT_PASSWORD = "unit_password";

    public static final String KEY_DATA_ACQUISITION_MODE = "data_collection_mode";
    public static final String KEY_DATA_SENDING_MODE = "data_sending_mode";
    public static final String KEY_LOCATION_SOURCE = "location_source";
    public static final String KEY_MOTION_DETECTORS = "motion_detectors";
    public static final String KEY_DATA_ACQUISITION_TIMEOUT = "data_collection_timeout";
    public static final String KEY_DATA_SENDING_TIMEOUT = "data_sending_timeout";
    public static final String KEY_MOTION_DETECTORS_TIMEOUT = "motion_detectors_timeout";
    public static final String KEY_DETECT_MOTION_CONTINUOUSLY = "detect_motion_continuously";
    public static final String KEY_WORK_IN_ROAMING = "send_data_in_roaming";

    public static final String KEY_FILTRATION = "enable_filtration";
    public static final String KEY_FILTRATION_MIN_TIME = "filtration_min_time";
    public static final String KEY_FILTRATION_MIN_DISTANCE = "filtration_min_distance";
    public static final String KEY_FILTRATION_CHANGE_IN_COURSE = "filtration_change_in_course";
    public static final String KEY_FILTRATION_CHANGE_IN_SPEED = "filtration_change_in_speed";
    public static final String KEY_FILTRATION_MAX_ACCURACY = "filtration_max_accuracy";

    public static final String KEY_PARAMETERS_LBS = "send_parameter_lbs";
    public static final String KEY_PARAMETERS_PROVIDER_NAME = "send_parameter_provider_name";
    public static final String KEY_PARAMETERS_ACCURACY = "send_parameter_accuracy";
    public static final String KEY_PARAMETERS_BATTERY_LEVEL = "send_parameter_battery_level";
    public static final String KEY_PARAMETERS_LOW_BATTERY = "send_parameter_low_battery";
    public static final String KEY_PARAMETERS_LAST_STATUS = "send_parameter_last_status";
    public static final String KEY_PARAMETERS_MOCK_LOCATION = "send_parameter_mock_location";
    public static final String KEY_PARAMETERS_LOW_BATTERY_LEVEL = "send_parameter_low_battery_level";
    public static final String KEY_PARAMETERS_LOCATION_SERVICES_STATUS = "send_location_service_status";

    public static final String KEY_ADMIN_ACCESS = "key_admin_access";
    public static final String KEY_ACTION_SEND_PHOTO_AVAILABLE = "enable_action_send_photo";
    public static final String KEY_ACTION_SEND_POSITION_AVAILABLE = "enable_action_send_position";
    public static final String KEY_ACTION_SEND_SOS_AVAILABLE = "enable_action_send_sos";
    public static final String KEY_USE_ADMIN_PASSWORD = "use_admin_password";
    public static final String KEY_ADMIN_PASSWORD = "admin_password";
    public static final String KEY_ALLOW_ADMIN = "allow_admin";
    public static final String KEY_ADMIN_CAN_TURN_OFF_SERVICE = "can_turn_off_service";
    public static final String KEY_ACTION_SEND_SOS_PHONE = "key_action_send_sos_phone";
    public static final String KEY_ACTION_SEND_QR_AVAILABLE = "enable_action_send_qr";

    public static final String KEY_DEBUG_MODE = "enable_debug_mode";
    public static final String KEY_REMOTE_CONTROL = "enable_remote_control";

    public static final String KEY_CURRENT_STATUS = "current_status";
    public static final String KEY_CURRENT_STATUS_VALUE = "current_status_value";

    public static final String KEY_INTERSECT_SCHEDULE = "key_intersect_schedule";

    public static final String KEY_NOTIFICATION_APP_STATUS = "notification_app_status";
    public static final String KEY_NOTIFICATION_INVALID_CREDENTIALS = "notification_invalid_credentials";
    public static final String KEY_NOTIFICATION_CONNECTION_ERROR = "notification_connection_error";
    public static final String KEY_NOTIFICATION_LOCATION_DETERMINATION_ERROR = "notification_location_determination_error";

    public static final String IS_SERVICE_MUST_BE_RUNNING = "is_service_must_be_running";
    public static final String KEY_FAILED_SEND_ATTEMPT = "failed_send_attempt";

    public static final String KEY_OTHER_ITEMS = "other_items";
    public static final String KEY_MEASURE = "measure";
    public static final String KEY_FIRST_START_TIME = "is_first_start_time";
    public static final String KEY_USE_BLE = "use_ble";
    public static final String KEY_IS_MODEL_LOGGED = "is_model_logged";
    public static final String KEY_BLE_UUID = "ble_uuid";
    public static final String KEY_BLE_MAJOR = "ble_major";
    public static final String KEY_BLE_MINOR = "ble_minor";
    public static final String KEY_AUTO_STARTUP = "auto_startup";
    public static final String KEY_WORK_WHILE_CHARGING = "work_while_charging";
    public static final String KEY_SCHEDULE = "work_by_schedule";
    public static final String KEY_SCHEDULES = "schedules";

    public static final String KEY_IS_FIRST_START = "is_first_start";
    public static final String KEY_PHOTO_QUALITY = "photo_quality";
    public static final String KEY_MAIN_SCREEN_CUSTOMIZER_ITEMS = "main_screen_customizer";
    public static final String KEY_ADMINISTRATIVE_SETTINGS_ITEMS = "administrative_settings";
    public static final String KEY_CONNECTION_SETTINGS_ITEMS = "connection_settings";
    public static final String KEY_DATA_SETTINGS_ITEMS = "data_settings";
    public static final String KEY_OPERATION_MODE_ITEMS = "operation_mode";
    public static final String KEY_POWER_SAVE_MODE_MANUAL = "enable_power_save_mode";
    public static final String KEY_POWER_SAVE_MODE_AT_LOW_BATTERY = "power_save_mode_at_low_battery";
    public static final String KEY_POWER_SAVE_MODE_BATTERY_LEVEL = "power_save_mode_battery_level";
    public static final String KEY_NFC_STATE = "nfc_state";
    public static final String KEY_ACTION_SEND_QR_CONFIRM = "disable_send_qr_confirm";
    public static final String KEY_ACTION_SEND_NFC_CONFIRM = "disable_send_nfc_confirm";
    public static final String KEY_STATISTICS = "visible_statistics";
    public static final String KEY_CHAT_IS_ENABLED = "KEY_CHAT_IS_ENABLED";

    public static final String KEY_IS_SERVICE_START_BY_EVENT_MIGRATED =
            "key_is_service_start_by_event";
    public static final String KEY_LAST_SAVED_TIMESTAMP_SETTINGS_ANALYTICS =
            "key_last_saved_version_code";
    public static final String KEY_LAST_SAVED_TIMESTAMP_LATEST_DATA_AND_ACTIONS_ANALYTICS =
            "key_last_saved_timestamp_latest_data_and_actions_analytics";
    /**
     * Flag kept in the shared table; once it reads "true", migrateToTheNewUserModesIfNeeded does
     * nothing.
     */
    private static final String KEY_IS_USER_MODES_MIGRATED = "key_is_user_modes_migrated";
    private static final String KEY_PREFS_IS_MIGRATED = "prefs_is_migrated";

    public static final String KEY_CHINA_AUTOSTARTUP_IS_CHECKED = "key_china_autostartup_is_checked";
    public static final String KEY_CHINA_MIUI_IS_CHECKED = "key_china_miui_is_checked";

    /**
     * Keys listed here are routed by getPreferenceFileName to the shared table, whatever the
     * current mode. This includes the mode list and selected mode index, so looking up the current
     * mode never depends on the current mode. Any key not listed is stored per mode.
     */
    private static final List<String> COMMON_PREFERENCES = Arrays.asList(
            KEY_LAST_SAVED_TIMESTAMP_SETTINGS_ANALYTICS,
            KEY_LAST_SAVED_TIMESTAMP_LATEST_DATA_AND_ACTIONS_ANALYTICS,
            KEY_SERVER_HOST,
            KEY_SERVER_PORT,
            KEY_UNIT_ID,
            KEY_UNIT_PASSWORD,
            KEY_USER_MODES,
            KEY_USER_MODE,
            KEY_FAILED_SEND_ATTEMPT,
            KEY_PREFS_IS_MIGRATED,
            KEY_CHINA_MIUI_IS_CHECKED,

            OldPreferences.KEY_USE_ADMIN_PASSWORD,
            KEY_ADMIN_CAN_TURN_OFF_SERVICE,
            KEY_ADMIN_PASSWORD,
            KEY_STATUSES,
            KEY_DEBUG_MODE,
            KEY_REMOTE_CONTROL,
            KEY_MEASURE,
            KEY_IS_USER_MODES_MIGRATED,
            KEY_ADMIN_ACCESS,
            KEY_CHAT_IS_ENABLED,
            KEY_IS_FIRST_START,

            OldPreferences.KEY_USE_BLE,
            KEY_BLE_UUID,
            KEY_BLE_MAJOR,
            KEY_BLE_MINOR
    );

    /**
     * Fallback string for each key when its row is absent. The public readString uses it,
     * applyDefaultUserModeSettings copies some entries into a new mode table, and values are
     * parsed by callers, such as "true" with Boolean.valueOf or "-1" with Integer.valueOf.
     */
    static final Map<String, String> SETTINGS_DEFAULTS = new HashMap<>();
    static {
        SETTINGS_DEFAULTS.put(KEY_LAST_SAVED_TIMESTAMP_SETTINGS_ANALYTICS, "-1");
        SETTINGS_DEFAULTS.put(KEY_LAST_SAVED_TIMESTAMP_LATEST_DATA_AND_ACTIONS_ANALYTICS, "-1");
        SETTINGS_DEFAULTS.put(KEY_IS_FIRST_START, "true");
        SETTINGS_DEFAULTS.put(KEY_IS_MODEL_LOGGED, "0");
        SETTINGS_DEFAULTS.put(KEY_FIRST_START_TIME, String.valueOf(Long.MAX_VALUE));
        SETTINGS_DEFAULTS.put(KEY_USE_BLE, "false");
        SETTINGS_DEFAULTS.put(KEY_BLE_UUID, "");
        SETTINGS_DEFAULTS.put(KEY_BLE_MAJOR, "");
        SETTINGS_DEFAULTS.put(KEY_BLE_MINOR, "");

        SETTINGS_DEFAULTS.put(KEY_DATA_ACQUISITION_MODE, "2");
        SETTINGS_DEFAULTS.put(KEY_DATA_SENDING_MODE, "1");
        SETTINGS_DEFAULTS.put(KEY_LOCATION_SOURCE, "0");
        SETTINGS_DEFAULTS.put(KEY_MOTION_DETECTORS, "31");
        SETTINGS_DEFAULTS.put(KEY_DATA_ACQUISITION_TIMEOUT, "5");
        SETTINGS_DEFAULTS.put(KEY_DATA_SENDING_TIMEOUT, "5");
        SETTINGS_DEFAULTS.put(KEY_MOTION_DETECTORS_TIMEOUT, "1");
        SETTINGS_DEFAULTS.put(KEY_DETECT_MOTION_CONTINUOUSLY, "false");
        SETTINGS_DEFAULTS.put(KEY_WORK_IN_ROAMING, "false");
        SETTINGS_DEFAULTS.put(KEY_PHOTO_QUALITY, "1");

        SETTINGS_DEFAULTS.put(KEY_USE_ADMIN_PASSWORD, "false");
        SETTINGS_DEFAULTS.put(KEY_ADMIN_CAN_TURN_OFF_SERVICE, "false");
        SETTINGS_DEFAULTS.put(KEY_MEASURE, "0");
        SETTINGS_DEFAULTS.put(KEY_DEBUG_MODE, "true");
        SETTINGS_DEFAULTS.put(KEY_REMOTE_CONTROL, "false");
        SETTINGS_DEFAULTS.put(KEY_CURRENT_STATUS, "0");

        SETTINGS_DEFAULTS.put(KEY_AUTO_STARTUP, "false");
        SETTINGS_DEFAULTS.put(KEY_WORK_WHILE_CHARGING, "false");
        SETTINGS_DEFAULTS.put(KEY_SCHEDULE, "false");
        SETTINGS_DEFAULTS.put(KEY_INTERSECT_SCHEDULE, "false");

        SETTINGS_DEFAULTS.put(KEY_NOTIFICATION_APP_STATUS, "true");
        SETTINGS_DEFAULTS.put(KEY_NOTIFICATION_INVALID_CREDENTIALS, "true");
        SETTINGS_DEFAULTS.put(KEY_NOTIFICATION_CONNECTION_ERROR, "true");
        SETTINGS_DEFAULTS.put(KEY_NOTIFICATION_LOCATION_DETERMINATION_ERROR, "false");
        SETTINGS_DEFAULTS.put(KEY_NFC_STATE, "false");
        SETTINGS_DEFAULTS.put(KEY_FILTRATION_MIN_TIME, "30");
        SETTINGS_DEFAULTS.put(KEY_FILTRATION, "true");
        SETTINGS_DEFAULTS.put(KEY_FILTRATION_MIN_DISTANCE, "500");
        SETTINGS_DEFAULTS.put(KEY_FILTRATION_MAX_ACCURACY, "30");
        SETTINGS_DEFAULTS.put(KEY_FILTRATION_CHANGE_IN_SPEED, "10");
        SETTINGS_DEFAULTS.put(KEY_FILTRATION_CHANGE_IN_COURSE, "15");

        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_PROVIDER_NAME, "false");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_LBS, "true");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_ACCURACY, "false");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_BATTERY_LEVEL, "false");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_LAST_STATUS, "false");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_MOCK_LOCATION, "false");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_LOCATION_SERVICES_STATUS, "false");

        SETTINGS_DEFAULTS.put(KEY_ACTION_SEND_PHOTO_AVAILABLE, "true");
        SETTINGS_DEFAULTS.put(KEY_ACTION_SEND_POSITION_AVAILABLE, "true");
        SETTINGS_DEFAULTS.put(KEY_ACTION_SEND_SOS_AVAILABLE, "true");
        SETTINGS_DEFAULTS.put(KEY_ACTION_SEND_QR_AVAILABLE, "false");
        SETTINGS_DEFAULTS.put(KEY_ACTION_SEND_QR_CONFIRM, "true");
        SETTINGS_DEFAULTS.put(KEY_ACTION_SEND_NFC_CONFIRM, "true");
        SETTINGS_DEFAULTS.put(KEY_STATISTICS, "15");

        SETTINGS_DEFAULTS.put(KEY_POWER_SAVE_MODE_MANUAL, "false");
        SETTINGS_DEFAULTS.put(KEY_POWER_SAVE_MODE_AT_LOW_BATTERY, "false");
        SETTINGS_DEFAULTS.put(KEY_POWER_SAVE_MODE_BATTERY_LEVEL, "5");

        // This put replaces the "0" stored for KEY_CURRENT_STATUS above, so a missing current
        // status reads as "-1", which callers treat as no selection.
        SETTINGS_DEFAULTS.put(KEY_CURRENT_STATUS, "-1");
        SETTINGS_DEFAULTS.put(KEY_CURRENT_STATUS_VALUE, "-1");
        SETTINGS_DEFAULTS.put(KEY_ADMIN_ACCESS, "0");
        SETTINGS_DEFAULTS.put(KEY_USER_MODE, "-1");

        SETTINGS_DEFAULTS.put(KEY_CHINA_MIUI_IS_CHECKED, "0");
        SETTINGS_DEFAULTS.put(KEY_CHINA_AUTOSTARTUP_IS_CHECKED, "0");
    }

    /**
     * Table name of the shared table, used both as the routing target for COMMON_PREFERENCES keys
     * and by clear to delete that table.
     */
    private final static String COMMON_PREFERENCES_FILE_NAME = "common_preferences";

    /**
     * Mode used to route per-mode keys, loaded lazily by getPreferenceFileName and migration. It
     * stays stale after the selected mode changes until resetCachedUserMode is called; a null
     * value routes to the "mode_tmp" table.
     */
    private static UserModeEntity mCachedUserMode;

    public static void resetCachedUserMode() {
        mCachedUserMode = null;
    }

    /**
     * No instances; every member is static.
     */
    private OldPreferences() {
    }

    @SuppressWarnings("unchecked")
    public static void saveUserModes(Context context, List<UserModeEntity> newModes) {
        // The previous list is read before anything is written, so the private overload can
        // compare it against the new list.
        saveUserModes(context, newModes, getUserModes(context));
    }

    /**
     * Deletes tables of modes that were removed, inserts default rows for modes that were added,
     * then keeps the selected index pointing at the same mode within the new list before saving
     * that list. Membership and positions use the entities' equals.
     */
    @SuppressWarnings("unchecked")
    private static void saveUserModes(Context context, List<UserModeEntity> newModes, List<UserModeEntity> prevModes) {
        // A previous mode that is absent from the new list loses its whole table.
        for (UserModeEntity prevMode : prevModes) {
            if (!newModes.contains(prevMode)) {
                OldPreferences.deleteModeTable(context, prevMode);
            }
        }

        // Only a mode that is new gets default rows, so a mode present in both lists keeps its
        // stored settings.
        for (UserModeEntity newMode : newModes) {
            if (!prevModes.contains(newMode)) {
                applyDefaultUserModeSettings(context, newMode);
            }
        }

        // Throws NumberFormatException if the stored index is not an integer; a missing value
        // reads as the default "-1".
        int userPrevIndex = Integer.valueOf(readString(context, OldPreferences.KEY_USER_MODE));
        // The new list has not been saved yet, so this still resolves the stored index against the
        // previous list and yields the mode the user had selected.
        UserModeEntity currentUserMode = OldPreferences.getCurrentUserMode(context);
        // Example: previous list [A, B, C] with index 2 selects C; for a new list [C, A] this
        // gives 0 and the stored index becomes 0. If C was removed this gives -1.
        int currentUserIndex = newModes.indexOf(currentUserMode);

        // A current mode missing from the new list, or no current mode at all, is stored as index
        // 0, so the first remaining mode becomes selected.
        if (userPrevIndex != currentUserIndex) {
            saveString(context, OldPreferences.KEY_USER_MODE,
                    String.valueOf(currentUserIndex < 0 ? 0 : currentUserIndex));
        }

        OldPreferences.saveList(context, OldPreferences.KEY_USER_MODES, newModes);
    }

    /**
     * Never returns null: a missing or unparsable list becomes an empty list, so callers can
     * iterate the result directly.
     */
    public static List<UserModeEntity> getUserModes(Context prefs) {
        UserModeEntity[] userModes = OldPreferences.readList(prefs, OldPreferences.KEY_USER_MODES, UserModeEntity[].class);
        List<UserModeEntity> tmp = userModes != null ? new ArrayList<>(Arrays.asList(userModes)) : new ArrayList<UserModeEntity>();

        Collections.sort(tmp, new Comparator<UserModeEntity>() {
            @Override
            public int compare(UserModeEntity lhs, UserModeEntity rhs) {
                return Math.abs((int) (lhs.getCreateDate() - rhs.getCreateDate()));
            }
        });

        return tmp;
    }

    /**
     * Returns null when no mode is selected ("-1") or when the stored index is past the end of the
     * list. The index refers to the order returned by getUserModes.
     */
    public static UserModeEntity getCurrentUserMode(Context context) {
        List<UserModeEntity> userModes = getUserModes(context);
        int selectedMode = Integer.valueOf(readString(context, KEY_USER_MODE));
        return (selectedMode >= 0 && selectedMode < userModes.size()) ? userModes.get(selectedMode) : null;
    }

    /**
     * Keeps each mode's selected status pointing at the same status after the list is replaced, or
     * clears it. Statuses are matched with equals, and the selected value is cleared if the
     * matched status has a different set of values.
     */
    public static void saveStatuses(final Context context, final List<StatusEntity> data) {
        List<StatusEntity> oldList = readStatuses(context);

        for (UserModeEntity userMode : getUserModes(context)) {
            // KEY_CURRENT_STATUS is not a common key, so the selection is read from each mode's
            // own table by explicit table name rather than from the cached current mode.
            int selectedStatus = Integer.valueOf(
                    readString(context, KEY_CURRENT_STATUS, SETTINGS_DEFAULTS.get(KEY_CURRENT_STATUS), getUserModeTableName(userMode)));

            // A mode with no selection is left untouched.
            if (selectedStatus != -1) {
                int newStausIndex = -1;

                // Example: old list [A, B, C] with selection 1 and new list [B, C] gives index 0,
                // which is saved. If B were dropped, both the status and its value would be reset
                // to -1.
                if (selectedStatus < oldList.size()) {
                    newStausIndex = data.indexOf(oldList.get(selectedStatus));
                    if (newStausIndex != -1) {
                        saveString(context, KEY_CURRENT_STATUS, String.valueOf(newStausIndex), getUserModeTableName(userMode));
                    } else {
                        saveString(context, KEY_CURRENT_STATUS, "-1", getUserModeTableName(userMode));
                        saveString(context, KEY_CURRENT_STATUS_VALUE, "-1", getUserModeTableName(userMode));
                    }
                } else {
                    saveString(context, KEY_CURRENT_STATUS, "-1", getUserModeTableName(userMode));
                    saveString(context, KEY_CURRENT_STATUS_VALUE, "-1", getUserModeTableName(userMode));
                }

                // A status that is kept but whose values string changed keeps its new index while
                // its selected value is cleared, since the old value index may no longer refer to
                // the same entry.
                if (newStausIndex != -1 && !oldList.get(selectedStatus).getValuesString().equals(data.get(newStausIndex).getValuesString())) {
                    saveString(context, KEY_CURRENT_STATUS_VALUE, "-1", getUserModeTableName(userMode));
                }
            }
        }

        // Saved last, so every lookup above uses the old list through readStatuses.
        saveList(context, KEY_STATUSES, data);
    }

    /**
     * KEY_STATUSES is a common key, so this reads the single shared status list.
     */
    public static List<StatusEntity> readStatuses(Context context) {
        return readStatuses(context, null);
    }

    /**
     * An explicit table name reads the list from that table instead; migration uses this to read
     * statuses that were once stored per mode.
     */
    private static List<StatusEntity> readStatuses(Context context, String preferencesTitle) {
        if (preferencesTitle == null) {
            preferencesTitle = getPreferenceFileName(context, KEY_STATUSES);
        }
        StatusEntity[] statuses = OldPreferences.readList(context, KEY_STATUSES, StatusEntity[].class, preferencesTitle);
        List<StatusEntity> tmp = statuses != null ? new ArrayList<>(Arrays.asList(statuses)) : new ArrayList<StatusEntity>();

        Collections.sort(tmp, new Comparator<StatusEntity>() {
            @Override
            public int compare(StatusEntity lhs, StatusEntity rhs) {
                return Math.abs((int) (lhs.getCreateDate() - rhs.getCreateDate()));
            }
        });

        return tmp;
    }

    /**
     * Parses a JSON array of statuses from a string rather than from storage. Null input gives an
     * empty list, and malformed JSON makes Gson throw.
     */
    public static List<StatusEntity> readStatuses(String data) {
        StatusEntity[] statuses = null;

        if (data != null) {
            new TypeToken<List<StatusEntity[]>>() {
            }.getType();
            statuses = new Gson().fromJson(data, StatusEntity[].class);
        }

        List<StatusEntity> tmp = statuses != null ? new ArrayList<>(Arrays.asList(statuses)) : new ArrayList<StatusEntity>();

        Collections.sort(tmp, new Comparator<StatusEntity>() {
            @Override
            public int compare(StatusEntity lhs, StatusEntity rhs) {
                return Math.abs((int) (lhs.getCreateDate() - rhs.getCreateDate()));
            }
        });

        return tmp;
    }


    /**
     * Returns the selected status's parameter name paired with its selected value. Returns null
     * when there are no statuses, when nothing is selected, when the index is past the list, or
     * when the value index is negative.
     */
    public static Pair<String, String> getCurrentStatus(Context context) {
        final List<StatusEntity> statuses = OldPreferences.readStatuses(context);

        if (statuses.size() > 0) {
            // KEY_CURRENT_STATUS and KEY_CURRENT_STATUS_VALUE are per-mode keys, so they are read
            // from the cached current mode's table.
            int index = Integer.valueOf(OldPreferences.readString(context, KEY_CURRENT_STATUS));

            if (index != -1 && index < statuses.size()) {
                StatusEntity status = statuses.get(index);
                int value = Integer.valueOf(OldPreferences.readString(context, KEY_CURRENT_STATUS_VALUE));

                if (value >= 0) {
                    return new Pair<>(status.getNameParameter(), status.getValues().get(value));
                }
            }
        }

        return null;
    }

    /**
     * Returns the selected value's index only for a status flagged by isSendIndex; any other case,
     * including no selection, gives -1.
     */
    public static Integer getCurrentStatusIndex(Context context) {
        final List<StatusEntity> statuses = OldPreferences.readStatuses(context);

        if (statuses.size() > 0) {
            int index = Integer.valueOf(OldPreferences.readString(context, KEY_CURRENT_STATUS));

            if (index != -1 && index < statuses.size() && statuses.get(index).isSendIndex()) {
                return Integer.valueOf(OldPreferences.readString(context, KEY_CURRENT_STATUS_VALUE));
            }
        }

        return -1;
    }

    /**
     * Stored as JSON under a per-mode key, so each mode has its own schedule list.
     */
    public static void saveSchedules(Context context, List<ScheduleEntity> data) {
        saveList(context, KEY_SCHEDULES, data);
    }

    public static List<ScheduleEntity> readSchedules(Context context) {
        ScheduleEntity[] schedules = OldPreferences.readList(context, OldPreferences.KEY_SCHEDULES, ScheduleEntity[].class);
        List<ScheduleEntity> tmp = schedules != null ? new ArrayList<>(Arrays.asList(schedules)) : new ArrayList<ScheduleEntity>();

        Collections.sort(tmp, new Comparator<ScheduleEntity>() {
            @Override
            public int compare(ScheduleEntity lhs, ScheduleEntity rhs) {
                return Math.abs((int) (lhs.getCreateDate() - rhs.getCreateDate()));
            }
        });

        return tmp;
    }

    /**
     * Builds schedules from a JSON array of objects with "time_from", "time_to" and "week_days".
     * Throws JSONException if the input is not a JSON array, and silently skips any entry missing
     * a non-empty field.
     */
    public static List<ScheduleEntity> readSchedules(String data) throws JSONException {
        final JSONArray jsonArray = new JSONArray(data);

        final List<ScheduleEntity> tmp = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);

            // optString returns an empty string rather than null for a missing key, so the isEmpty
            // checks are what reject absent times.
            if (jsonObject != null && jsonObject.optString("time_from") != null &&
                    !jsonObject.optString("time_from").isEmpty() && jsonObject.optString("time_to") != null &&
                    !jsonObject.optString("time_to").isEmpty() && jsonObject.optJSONArray("week_days") != null &&
                    jsonObject.optJSONArray("week_days").length() > 0) {
                // Each day number d sets bit d-1. Example: week_days [1, 3, 7] sets bits 0, 2 and
                // 6, giving 1 + 4 + 64 = 69.
                int weekMask = 0;

                for (int j = 0; j < jsonObject.optJSONArray("week_days").length(); j++) {
                    weekMask = setBit(weekMask, jsonObject.optJSONArray("week_days")
                            .optInt(j) - 1, true);
                }

                // The two times are joined with "-", so "08:00" and "17:00" become "08:00-17:00".
                String timestamp = jsonObject.optString("time_from") + "-" +
                        jsonObject.optString("time_to");

                // Every parsed schedule gets the current time as its create date, so entries
                // parsed in one call can share the same value.
                ScheduleEntity parsedSchedule = new ScheduleEntity(timestamp, weekMask,
                        System.currentTimeMillis());

                tmp.add(parsedSchedule);
            }
        }

        return tmp;
    }

    /**
     * Example: a mode with create date 1500 maps to table "mode_1500"; a null mode maps to
     * "mode_tmp".
     */
    private static String getUserModeTableName(UserModeEntity userModeEntity) {
        return "mode_" + String.valueOf(userModeEntity != null ? userModeEntity.getCreateDate() : "tmp");
    }

    /**
     * The first read of a per-mode key caches the current mode. That lookup reads only common
     * keys, so it does not re-enter this branch.
     */
    private static String getPreferenceFileName(Context context, String key) {
        if (COMMON_PREFERENCES.contains(key)) {
            return COMMON_PREFERENCES_FILE_NAME;
        } else {
            if (mCachedUserMode == null) {
                mCachedUserMode = getCurrentUserMode(context);
            }
            return getUserModeTableName(mCachedUserMode);
        }
    }

    /**
     * Without the admin password option every level is granted. Otherwise the stored access level
     * must be at least the requested one; for example stored "0" with level 1 gives false.
     */
    public static boolean hasAdminAccessLevel(Context context, int level) {
        return !Boolean.valueOf(readString(context, KEY_USE_ADMIN_PASSWORD)) ||
                Integer.valueOf(readString(context, KEY_ADMIN_ACCESS)) >= level;
    }

    /**
     * Returns "" when unset, since that is the default in SETTINGS_DEFAULTS.
     */
    public static String bleUUID(Context context) {
        return OldPreferences.readString(context, OldPreferences.KEY_BLE_UUID);
    }

    public static String bleMajor(Context context) {
        // The default is "", so an unset or blank value comes back as null rather than an empty
        // string.
        String result = OldPreferences.readString(context, OldPreferences.KEY_BLE_MAJOR);
        return result != null && result.isEmpty() ? null : result;
    }

    public static String bleMinor(Context context) {
        String result = OldPreferences.readString(context, OldPreferences.KEY_BLE_MINOR);
        return result != null && result.isEmpty() ? null : result;
    }

    /**
     * Writes as an upsert: the row whose key matches is updated, and a new row is inserted only
     * when no row was updated.
     */
    private static void saveString(Context context, String name, String value, String tableName) {
        final ContentValues cv = getKeyValueCv(name, value);
        final Uri uri = Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, tableName);
        final int rowsUpdated = context.getContentResolver().update(uri, cv, "key=?", new String[] {name});
        if (rowsUpdated == 0) {
            context.getContentResolver().insert(uri, cv);
        }
    }

    /**
     * The table is picked from the key, so a per-mode key goes to whichever mode is cached at the
     * time of the call.
     */
    public static void saveString(Context context, String name, String value) {
        saveString(context, name, value, getPreferenceFileName(context, name));
    }

    /**
     * Builds one row with the provider's "key" and "value" columns, shared by single writes and
     * bulk inserts.
     */
    private static ContentValues getKeyValueCv(String key, String value) {
        final ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        return cv;
    }

    /**
     * Unset keys that have no entry in SETTINGS_DEFAULTS read as "", so callers never see null
     * through this method.
     */
    public static String readString(Context context, String name) {
        String defaultVal = SETTINGS_DEFAULTS.get(name);
        return readString(context, name, defaultVal != null ? defaultVal : "");
    }

    private static String readString(Context context, String name, String defaultValue) {
        return readString(context, name, defaultValue, getPreferenceFileName(context, name));
    }

    /**
     * Queries one row by key in the given table. A stored null, a missing row, a null cursor or
     * any exception all yield defaultValue, and the cursor is closed in every path.
     */
    private static String readString(Context context, String name, String defaultValue, String tableName) {
        Cursor cursor = null;
        try {
            String value = null;
            cursor = context.getContentResolver()
                    .query(Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, tableName),
                            new String[] { "key", "value" },
                            "key=?",
                            new String[] { name },
                            null
                    );

            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("value"));
            }

            return value != null ? value : defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The list becomes JSON stored as a single string, routed by its key like any other value.
     */
    private static <V> void saveList(Context context, String name, List<V> data) {
        saveString(context, name, new Gson().toJson(data));
    }

    private static <V> V readList(Context context, String name, Class<V> classOfV){
        return readList(context, name, classOfV, getPreferenceFileName(context, name));
    }

    /**
     * Passes null as the default so a missing row stays distinguishable and yields null, which
     * callers turn into an empty list.
     */
    private static <V> V readList(Context context, String name, Class<V> classOfV, String preferencesTitle){
        final V result;
        String data = readString(context, name, null, preferencesTitle);
        if (data != null) {
            new TypeToken<List<V>>(){}.getType();
            result = new Gson().fromJson(data, classOfV);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Mode tables are deleted first because the list of modes is read from the shared table, which
     * is deleted next. The cache is reset so the next per-mode access looks the mode up again.
     */
    public static void clear(Context context) {
        deleteModes(context);
        context.getContentResolver()
                .delete(Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, COMMON_PREFERENCES_FILE_NAME), null, null);
        resetCachedUserMode();
    }

    /**
     * Drops every stored setting of one mode and rewrites its default rows, so values not written
     * by applyDefaultUserModeSettings fall back to SETTINGS_DEFAULTS on read.
     */
    public static void restoreMode(Context context, UserModeEntity userModeEntity) {
        deleteModeTable(context, userModeEntity);
        applyDefaultUserModeSettings(context, userModeEntity);

    }

    private static void deleteModes(Context context) {
        List<UserModeEntity> modes = getUserModes(context);
        for (int i = 0; i < modes.size(); i++) {
            deleteModeTable(context, modes.get(i));
        }
    }

    /**
     * Deleting with no selection removes every row of that mode's table.
     */
    private static void deleteModeTable(Context context, UserModeEntity userModeEntity) {
        context.getContentResolver()
                .delete(Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI,
                        getUserModeTableName(userModeEntity)), null, null);
    }

    /**
     * Writes a fixed set of default rows into a mode's table in one bulk insert. It inserts
     * without checking for existing rows, so callers use it for a new mode or right after
     * deleteModeTable.
     */
    private static void applyDefaultUserModeSettings(Context context, UserModeEntity userModeEntity) {
        List<ContentValues> cvs = new ArrayList<>();
        cvs.add(getKeyValueCv(KEY_LOCATION_SOURCE, SETTINGS_DEFAULTS.get(KEY_LOCATION_SOURCE)));
        cvs.add(getKeyValueCv(KEY_DATA_ACQUISITION_TIMEOUT, SETTINGS_DEFAULTS.get(KEY_DATA_ACQUISITION_TIMEOUT)));
        cvs.add(getKeyValueCv(KEY_MOTION_DETECTORS_TIMEOUT, SETTINGS_DEFAULTS.get(KEY_MOTION_DETECTORS_TIMEOUT)));
        cvs.add(getKeyValueCv(KEY_DETECT_MOTION_CONTINUOUSLY, SETTINGS_DEFAULTS.get(KEY_DETECT_MOTION_CONTINUOUSLY)));
        cvs.add(getKeyValueCv(KEY_WORK_IN_ROAMING, SETTINGS_DEFAULTS.get(KEY_WORK_IN_ROAMING)));

        cvs.add(getKeyValueCv(OldPreferences.KEY_FILTRATION, SETTINGS_DEFAULTS.get(OldPreferences.KEY_FILTRATION)));

        cvs.add(getKeyValueCv(KEY_PARAMETERS_LBS, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_LBS)));
        cvs.add(getKeyValueCv(KEY_PARAMETERS_PROVIDER_NAME, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_PROVIDER_NAME)));
        cvs.add(getKeyValueCv(KEY_PARAMETERS_ACCURACY, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_ACCURACY)));
        cvs.add(getKeyValueCv(KEY_PARAMETERS_BATTERY_LEVEL, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_BATTERY_LEVEL)));
        cvs.add(getKeyValueCv(OldPreferences.KEY_PARAMETERS_LOW_BATTERY, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_LOW_BATTERY)));
        cvs.add(getKeyValueCv(KEY_PARAMETERS_LAST_STATUS, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_LAST_STATUS)));
        cvs.add(getKeyValueCv(KEY_PARAMETERS_LOCATION_SERVICES_STATUS, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_LOCATION_SERVICES_STATUS)));
        cvs.add(getKeyValueCv(KEY_DEBUG_MODE, SETTINGS_DEFAULTS.get(KEY_DEBUG_MODE)));

        context.getContentResolver().bulkInsert(Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI,
                getUserModeTableName(userModeEntity)),
                cvs.toArray(new ContentValues[cvs.size()]));
    }

    /**
     * Concatenates the stored or default values of connection, data, filtration and parameter
     * settings and hashes the joined string. Callers can compare two results to notice a change to
     * any of them, with the usual risk of a hash collision.
     */
    public static int getPreferencesHash(Context context) {
        return (readString(context, KEY_SERVER_HOST)
                + readString(context, KEY_SERVER_PORT)
                + readString(context, KEY_UNIT_ID)
                + readString(context, KEY_UNIT_PASSWORD)
                + readString(context, KEY_DATA_ACQUISITION_MODE)
                + readString(context, KEY_DATA_SENDING_MODE)
                + readString(context, KEY_LOCATION_SOURCE)
                + readString(context, KEY_DATA_ACQUISITION_TIMEOUT)
                + readString(context, KEY_DATA_SENDING_TIMEOUT)
                + readString(context, KEY_MOTION_DETECTORS_TIMEOUT)
                + readString(context, KEY_DETECT_MOTION_CONTINUOUSLY)
                + readString(context, KEY_WORK_IN_ROAMING)
                + readString(context, OldPreferences.KEY_FILTRATION)
                + readString(context, KEY_FILTRATION_MIN_TIME)
                + readString(context, KEY_FILTRATION_MIN_DISTANCE)
                + readString(context, KEY_FILTRATION_CHANGE_IN_COURSE)
                + readString(context, KEY_FILTRATION_CHANGE_IN_SPEED)
                + readString(context, KEY_FILTRATION_MAX_ACCURACY)
                + readString(context, KEY_PARAMETERS_LBS)
                + readString(context, KEY_PARAMETERS_PROVIDER_NAME)
                + readString(context, KEY_PARAMETERS_ACCURACY)
                + readString(context, KEY_PARAMETERS_BATTERY_LEVEL)
                + readString(context, OldPreferences.KEY_PARAMETERS_LOW_BATTERY)
                + readString(context, KEY_PARAMETERS_LAST_STATUS)
                + readString(context, KEY_PARAMETERS_MOCK_LOCATION)
                + readString(context, KEY_PARAMETERS_LOCATION_SERVICES_STATUS)
        ).hashCode();
    }

    /**
     * All writes come before the flag is set at the end, so a run that throws part way is repeated
     * on the next call.
     */
    public static void migrateToTheNewUserModesIfNeeded(Context context) {
        // moves measure and admin settings into the common preferences and merges per-mode statuses
        if (!Boolean.valueOf(readString(context, KEY_IS_USER_MODES_MIGRATED, "false"))
                && getUserModes(context) != null) {
            // The cached mode may be null, in which case the reads below use the "mode_tmp" table
            // and its defaults.
            if (mCachedUserMode == null) {
                mCachedUserMode = getCurrentUserMode(context);
            }

            String modesPreferencesFile = getUserModeTableName(mCachedUserMode);
            // These three values are read from the current mode's table by explicit name, while
            // the plain readString and saveString calls route the same common keys to the shared
            // table. That copies the mode's value over when the two differ.
            String measure = readString(context, KEY_MEASURE,
                    SETTINGS_DEFAULTS.get(KEY_MEASURE), modesPreferencesFile);
            if (!measure.equals(readString(context, KEY_MEASURE))) {
                saveString(context, KEY_MEASURE, measure);
            }

            String useAdminPassword = readString(context, KEY_USE_ADMIN_PASSWORD,
                    SETTINGS_DEFAULTS.get(KEY_USE_ADMIN_PASSWORD), modesPreferencesFile);
            if (!useAdminPassword.equals(readString(context, KEY_USE_ADMIN_PASSWORD))) {
                saveString(context, KEY_USE_ADMIN_PASSWORD, useAdminPassword);
            }

            String adminPassword = readString(context, KEY_ADMIN_PASSWORD, "", modesPreferencesFile);
            if (!adminPassword.equals(readString(context, KEY_ADMIN_PASSWORD))) {
                saveString(context, KEY_ADMIN_PASSWORD, adminPassword);
            }

            List<UserModeEntity> userModes = getUserModes(context);
            List<StatusEntity> mergedStatuses = new ArrayList<>();

            // Debug mode and remote control become shared settings that are on if any mode had
            // them on.
            boolean saveDebugMode = false;
            boolean saveRemoteMode = false;

            for (UserModeEntity userMode : userModes) {
                String modePreferencesFile = getUserModeTableName(userMode);
                if (Boolean.valueOf(readString(context, KEY_DEBUG_MODE, SETTINGS_DEFAULTS.get(KEY_DEBUG_MODE), modePreferencesFile))) {
                    saveDebugMode = true;
                }

                if (Boolean.valueOf(readString(context, KEY_REMOTE_CONTROL, SETTINGS_DEFAULTS.get(KEY_REMOTE_CONTROL), modePreferencesFile))) {
                    saveRemoteMode = true;
                }

                // Statuses are read from each mode's own table by explicit name, because
                // KEY_STATUSES would otherwise route to the shared table.
                List<StatusEntity> statuses = readStatuses(context, modePreferencesFile);
                // A mode with no stored selection is treated as selecting index 0, not -1.
                int selectedItem = Integer.valueOf(readString(context, KEY_CURRENT_STATUS, "0", modePreferencesFile));

                // Example: mode 1 has [A, B] with selection 1 and mode 2 has [C] with selection 0.
                // The merged list is [A, B, C], mode 1 keeps 1 and mode 2 stores 2. indexOf
                // returns the first equal status, so a status repeated across modes maps to its
                // first position.
                if (statuses != null && statuses.size() > 0 && selectedItem < statuses.size()) {
                    mergedStatuses.addAll(statuses);
                    saveString(context, KEY_CURRENT_STATUS, String.valueOf(selectedItem < 0 ? -1 : mergedStatuses.indexOf(statuses.get(selectedItem))), modePreferencesFile);
                } else {
                    saveString(context, KEY_CURRENT_STATUS, "-1", modePreferencesFile);
                }

            }

            // Written after the loop, to the shared table, since both keys are common.
            saveString(context, KEY_DEBUG_MODE, String.valueOf(saveDebugMode));
            saveString(context, OldPreferences.KEY_REMOTE_CONTROL, String.valueOf(saveRemoteMode));

            // An empty merge leaves any existing shared status list unchanged.
            if (mergedStatuses.size() > 0) {
                saveList(context, OldPreferences.KEY_STATUSES, mergedStatuses);
            }

            saveString(context, KEY_IS_USER_MODES_MIGRATED, "true");
        }
    }

    /**
     * Sets or clears one bit and returns the new value. For example, setBit(0, 2, true) gives 4
     * and setBit(5, 0, false) gives 4.
     */
    public static int setBit(int value, int bitPosition, boolean on) {
        if (on) {
            value = value | 1 << bitPosition;
        } else {
            value = value & (~(1 << bitPosition));
        }

        return value;
    }
}
