/*
 * Moves device settings between a JSON document and the string-valued store behind OldPreferences,
 * and keeps two timestamps in a SharedPreferences file of its own. importRemoteConfig parses the
 * JSON and goes key by key. For each key it checks that the key is present and that the value
 * passes a type or range rule, then writes the value as a string; saveBooleanConfig, saveIntConfig
 * and saveIntConfigGreaterZero hold the shared rules. exportConfig reads the same keys back
 * through getStringPref, getIntPref and getBooleanPref, adds the status and schedule arrays built
 * by getStatuses and getSchedules, and returns the JSON text. Both directions use the same key
 * names except the chat flag, which is stored as KEY_CHAT_IS_ENABLED and exchanged as chat_on.
 */
package com.jalberix.wiatag.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalberix.wiatag.OldUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldRemoteConfigHelper {
    /**
     * Private preferences file that holds only the login and last-sent timestamps; every imported
     * setting goes through OldPreferences instead.
     */
    private static final String PREF_NAME = "remove_config_prefs";
    private static final String KEY_LOGIN_TIME = "login_time";
    private static final String KEY_LAST_SENT_CFG_TIME = "last_sent_cfg_time";

    public OldRemoteConfigHelper() {}

    /**
     * Saved with apply(), so the value is visible in memory at once and written to disk
     * asynchronously.
     */
    public static void saveLoginTime(Context context, long timeInMills) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putLong(KEY_LOGIN_TIME, timeInMills).apply();
    }

    /**
     * Returns 0 until saveLoginTime has stored a value.
     */
    public static long getLoginTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(KEY_LOGIN_TIME, 0L);
    }

    public static void saveLastSentCfgTime(Context context, long timeInMills) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putLong(KEY_LAST_SENT_CFG_TIME, timeInMills).apply();
    }

    /**
     * Returns 0 until saveLastSentCfgTime has stored a value.
     */
    public static long getLastSentCfgTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(KEY_LAST_SENT_CFG_TIME, 0L);
    }

    /**
     * Keys missing from the JSON leave the stored setting unchanged, and every saved value is
     * written as a string. If the text is not a JSON object, or an unguarded step throws, the
     * exception is printed and the import stops there. Settings written before that point stay in
     * place.
     */
    public static void importRemoteConfig(Context context, String configData) {
        try {
            JSONObject jsonRemoteConfig = new JSONObject(configData);

            // Connection settings
            if (jsonRemoteConfig.has("server_host")) {
                // An empty host is skipped, so a blank value leaves the stored host as it was.
                if (!jsonRemoteConfig.optString("server_host", "").isEmpty()) {
                    OldPreferences.saveString(context, "server_host", jsonRemoteConfig.optString("server_host"));
                }
            }

            // With fallback 0, a non-numeric port fails the positive test just like 0 or -5 does;
            // 8080 is stored as "8080".
            saveIntConfigGreaterZero(context, jsonRemoteConfig, "server_port", 0);

            // The unit id is read but never stored
            if (jsonRemoteConfig.has("unit_id")) {
                jsonRemoteConfig.optString("unit_id", "").isEmpty();
            }

            if (jsonRemoteConfig.has("unit_password")) {
                // Unlike the host, an empty password passes this check and is stored.
                if (jsonRemoteConfig.optString("unit_password", null) != null) {
                    OldPreferences.saveString(context, "unit_password", jsonRemoteConfig.optString("unit_password"));
                }
            }

            // Data update
            if (jsonRemoteConfig.has("data_collection_mode")) {
                // Only modes 0, 1 and 2 are kept. A value of 3 is dropped, and so is a non-numeric
                // value, because optInt reads it as -1.
                if (jsonRemoteConfig.optInt("data_collection_mode", -1) >= 0 && jsonRemoteConfig.optInt("data_collection_mode", -1) <= 2) {
                    OldPreferences.saveString(context, "data_collection_mode", String.valueOf(jsonRemoteConfig.optInt("data_collection_mode")));
                }
            }

            saveIntConfigGreaterZero(context, jsonRemoteConfig, "data_collection_timeout", 0);
            saveIntConfig(context, jsonRemoteConfig, "motion_detectors");
            saveBooleanConfig(context, jsonRemoteConfig, "detect_motion_continuously");
            saveIntConfigGreaterZero(context, jsonRemoteConfig, "motion_detectors_timeout", 0);

            if (jsonRemoteConfig.has("data_sending_mode")) {
                // Same 0 to 2 range as data_collection_mode.
                if (jsonRemoteConfig.optInt("data_sending_mode", -1) >= 0 && jsonRemoteConfig.optInt("data_sending_mode", -1) <= 2) {
                    OldPreferences.saveString(context, "data_sending_mode", String.valueOf(jsonRemoteConfig.optInt("data_sending_mode")));
                }
            }

            saveIntConfigGreaterZero(context, jsonRemoteConfig, "data_sending_timeout", 0);
            saveBooleanConfig(context, jsonRemoteConfig, "send_data_in_roaming");

            // Each of these three is saved on its own when present in the config.
            saveBooleanConfig(context, jsonRemoteConfig, "auto_startup");
            saveBooleanConfig(context, jsonRemoteConfig, "work_while_charging");
            saveBooleanConfig(context, jsonRemoteConfig, "work_by_schedule");

            // Location settings
            if (jsonRemoteConfig.has("location_source")) {
                // Location sources 0 to 3 are accepted; anything else, including a non-numeric
                // value read as -1, is dropped.
                if (jsonRemoteConfig.optInt("location_source", -1) >= 0 && jsonRemoteConfig.optInt("location_source", -1) <= 3) {
                    OldPreferences.saveString(context, "location_source", String.valueOf(jsonRemoteConfig.optInt("location_source")));
                }
            }

            saveBooleanConfig(context, jsonRemoteConfig, "enable_filtration");
            // This overload passes -1 as the fallback. A non-numeric value therefore still fails
            // the > 0 test, so only positive filtration values are saved.
            saveIntConfigGreaterZero(context, jsonRemoteConfig, "filtration_min_time");
            saveIntConfigGreaterZero(context, jsonRemoteConfig, "filtration_min_distance");
            saveIntConfigGreaterZero(context, jsonRemoteConfig, "filtration_change_in_course");
            saveIntConfigGreaterZero(context, jsonRemoteConfig, "filtration_change_in_speed");
            saveIntConfigGreaterZero(context, jsonRemoteConfig, "filtration_max_accuracy");

            // Included settings
            saveBooleanConfig(context, jsonRemoteConfig, "send_parameter_lbs");
            saveBooleanConfig(context, jsonRemoteConfig, "send_parameter_provider_name");
            saveBooleanConfig(context, jsonRemoteConfig, "send_parameter_accuracy");
            saveBooleanConfig(context, jsonRemoteConfig, "send_parameter_battery_level");
            saveBooleanConfig(context, jsonRemoteConfig, "send_parameter_last_status");
            saveBooleanConfig(context, jsonRemoteConfig, "send_location_service_status");
            saveBooleanConfig(context, jsonRemoteConfig, "send_parameter_mock_location");

            saveBooleanConfig(context, jsonRemoteConfig, "enable_action_send_photo");
            saveBooleanConfig(context, jsonRemoteConfig, "enable_action_send_position");
            saveBooleanConfig(context, jsonRemoteConfig, "enable_action_send_sos");
            saveBooleanConfig(context, jsonRemoteConfig, "enable_action_send_qr");
            saveIntConfig(context, jsonRemoteConfig, "visible_statistics");

            // Operation mode
            if (jsonRemoteConfig.has("user_mode")) {
                int userMode = jsonRemoteConfig.optInt("user_mode", -1);
                // The upper bound follows the number of modes OldPreferences returns; with four
                // modes, values 0 to 3 are accepted.
                if (userMode >= 0 && userMode <= OldPreferences.getUserModes(context).size() - 1) {
                    OldPreferences.saveString(context, "user_mode", String.valueOf(jsonRemoteConfig.optInt("user_mode")));
                    // Runs only after the new mode has been stored, so the cached mode is dropped
                    // once the stored value has changed.
                    OldPreferences.resetCachedUserMode();
                }
            }

            // Administrative
            saveBooleanConfig(context, jsonRemoteConfig, "use_admin_password");

            if (jsonRemoteConfig.has("admin_password")) {
                if (jsonRemoteConfig.optString("admin_password", null) != null) {
                    OldPreferences.saveString(context, "admin_password", jsonRemoteConfig.optString("admin_password"));
                }
            }

            if (jsonRemoteConfig.has("photo_quality")) {
                // Photo quality 0 to 3 is accepted; values outside that range are ignored.
                if (jsonRemoteConfig.optInt("photo_quality", -1) >= 0 && jsonRemoteConfig.optInt("photo_quality", -1) <= 3) {
                    OldPreferences.saveString(context, "photo_quality", String.valueOf(jsonRemoteConfig.optInt("photo_quality")));
                }
            }

            saveBooleanConfig(context, jsonRemoteConfig, "enable_debug_mode");
            saveBooleanConfig(context, jsonRemoteConfig, "power_save_mode_at_low_battery");
            saveBooleanConfig(context, jsonRemoteConfig, "enable_power_save_mode");

            if (jsonRemoteConfig.has("visible_settings")) {
                // A visible_settings value that is not a JSON object is skipped as a whole, with
                // none of its sub-keys applied.
                if (jsonRemoteConfig.optJSONObject("visible_settings") != null) {
                    JSONObject jsonSettings = jsonRemoteConfig.optJSONObject("visible_settings");
                    saveIntConfig(context, jsonSettings, "connection_settings");
                    saveIntConfig(context, jsonSettings, "operation_mode");
                    saveIntConfig(context, jsonSettings, "data_settings");
                    saveIntConfig(context, jsonSettings, "main_screen_customizer");

                    if (jsonSettings.has("administrative_settings")) {
                        // Bit 0b00010000 (16) is set on every save, so 3 becomes 19 and 16 stays
                        // 16. A negative or non-numeric value is dropped.
                        if (jsonSettings.optInt("administrative_settings", -1) >= 0) {
                            //always visible admin settings
                            OldPreferences.saveString(context, "administrative_settings", String.valueOf(jsonSettings.optInt("administrative_settings") | 0b00010000));
                        }
                    }

                    if (jsonSettings.has("other_items")) {
                        String other = jsonSettings.getString("other_items");
                        // The text must parse as a Java int: "12" is saved, while "12a" and "" are
                        // not.
                        if (!TextUtils.isEmpty(other) && isInteger(other)) {
                            OldPreferences.saveString(context, "other_items", other);
                        }
                    }
                }
            }

            if (jsonRemoteConfig.has("key_action_send_sos_phone")) {
                if (jsonRemoteConfig.optString("key_action_send_sos_phone") != null) {
                    OldPreferences.saveString(context, "key_action_send_sos_phone", jsonRemoteConfig.optString("key_action_send_sos_phone"));
                }
            }

            saveBooleanConfig(context, jsonRemoteConfig, "can_turn_off_service");
            // Stored under KEY_CHAT_IS_ENABLED. A value that getBoolean rejects is printed and
            // skipped here, without reaching the outer catch.
            if (jsonRemoteConfig.has("chat_on")) {
                try {
                    OldPreferences.saveString(context, "KEY_CHAT_IS_ENABLED", String.valueOf(jsonRemoteConfig.getBoolean("chat_on")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts JSON booleans and, through org.json getBoolean, the strings "true" and "false" in
     * any case. Any other value throws, is printed, and nothing is stored. Returns whether a value
     * was written.
     */
    private static boolean saveBooleanConfig(Context context, JSONObject jo, String preferenceConstant) {
        boolean saved = false;
        if (jo.has(preferenceConstant)) {
            try {
                OldPreferences.saveString(context, preferenceConstant, String.valueOf(jo.getBoolean(preferenceConstant)));
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saved;
    }

    /**
     * Zero and positive values are stored, and a non-numeric value reads as -1 and is skipped.
     * optInt coerces numeric strings, so "7" is stored as "7".
     */
    private static void saveIntConfig(Context context, JSONObject jo, String preferenceConstant) {
        if (jo.has(preferenceConstant)) {
            if (jo.optInt(preferenceConstant, -1) >= 0) {
                OldPreferences.saveString(context, preferenceConstant, String.valueOf(jo.optInt(preferenceConstant)));
            }
        }
    }

    private static void saveIntConfigGreaterZero(Context context, JSONObject jo, String preferenceConstant) {
        saveIntConfigGreaterZero(context, jo, preferenceConstant, -1);
    }

    /**
     * The fallback only applies when the value is not numeric. Both callers pass 0 or -1, so such
     * values never pass the > 0 test.
     */
    private static void saveIntConfigGreaterZero(Context context, JSONObject jo, String preferenceConstant, int defaultValue) {
        if (jo.has(preferenceConstant)) {
            if (jo.optInt(preferenceConstant, defaultValue) > 0) {
                OldPreferences.saveString(context, preferenceConstant, String.valueOf(jo.optInt(preferenceConstant)));
            }
        }
    }

    /**
     * Limited to the int range: "2147483647" passes, while "2147483648" fails and returns false.
     */
    private static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static String exportConfig(Context context) {
        return exportConfig(context, "");
    }

    public static String exportConfig(Context context, String configName) {
        try {
            // Builds every key in one chain; an exception from any reader ends the export and
            // yields an empty string. user_mode is written as its stored string when that string
            // is empty, and as an int otherwise.
            return new JSONObject()
                    .put("server_host", getStringPref(context, "server_host"))
                    .put("server_port", getIntPref(context, "server_port"))
                    .put("unit_id", getStringPref(context, "unit_id"))
                    .put("unit_password", getStringPref(context, "unit_password"))
                    .put("data_collection_mode", getIntPref(context, "data_collection_mode"))
                    .put("data_collection_timeout", getIntPref(context, "data_collection_timeout"))
                    .put("motion_detectors", getIntPref(context, "motion_detectors"))
                    .put("detect_motion_continuously", getBooleanPref(context, "detect_motion_continuously"))
                    .put("motion_detectors_timeout", getIntPref(context, "motion_detectors_timeout"))
                    .put("data_sending_mode", getIntPref(context, "data_sending_mode"))
                    .put("data_sending_timeout", getIntPref(context, "data_sending_timeout"))
                    .put("send_data_in_roaming", getBooleanPref(context, "send_data_in_roaming"))
                    .put("auto_startup", getBooleanPref(context, "auto_startup"))
                    .put("work_while_charging", getBooleanPref(context, "work_while_charging"))
                    .put("work_by_schedule", getBooleanPref(context, "work_by_schedule"))
                    .put("location_source", getIntPref(context, "location_source"))
                    .put("enable_filtration", getBooleanPref(context, "enable_filtration"))
                    .put("filtration_min_time", getIntPref(context, "filtration_min_time"))
                    .put("filtration_min_distance", getIntPref(context, "filtration_min_distance"))
                    .put("filtration_change_in_course", getIntPref(context, "filtration_change_in_course"))
                    .put("filtration_change_in_speed", getIntPref(context, "filtration_change_in_speed"))
                    .put("filtration_max_accuracy", getIntPref(context, "filtration_max_accuracy"))
                    .put("send_parameter_lbs", getBooleanPref(context, "send_parameter_lbs"))
                    .put("send_parameter_provider_name", getBooleanPref(context, "send_parameter_provider_name"))
                    .put("send_parameter_accuracy", getBooleanPref(context, "send_parameter_accuracy"))
                    .put("send_parameter_battery_level", getBooleanPref(context, "send_parameter_battery_level"))
                    .put("send_parameter_last_status", getBooleanPref(context, "send_parameter_last_status"))
                    .put("send_parameter_mock_location", getBooleanPref(context, "send_parameter_mock_location"))
                    .put("send_location_service_status", getBooleanPref(context, "send_location_service_status"))
                    .put("enable_action_send_photo", getBooleanPref(context, "enable_action_send_photo"))
                    .put("enable_action_send_position", getBooleanPref(context, "enable_action_send_position"))
                    .put("enable_action_send_sos", getBooleanPref(context, "enable_action_send_sos"))
                    .put("key_action_send_sos_phone", getStringPref(context, "key_action_send_sos_phone"))
                    .put("enable_action_send_qr", getBooleanPref(context, "enable_action_send_qr"))
                    .put("visible_statistics", getIntPref(context, "visible_statistics"))
                    .put("user_mode", TextUtils.isEmpty(OldPreferences.readString(context, "user_mode")) ?
                            getStringPref(context, "user_mode") : getIntPref(context, "user_mode"))
                    .put("use_admin_password", getBooleanPref(context, "use_admin_password"))
                    .put("admin_password", getStringPref(context, "admin_password"))
                    .put("photo_quality", getIntPref(context, "photo_quality"))
                    .put("enable_debug_mode", getBooleanPref(context, "enable_debug_mode"))
                    .put("power_save_mode_at_low_battery", getBooleanPref(context, "power_save_mode_at_low_battery"))
                    .put("enable_power_save_mode", getBooleanPref(context, "enable_power_save_mode"))
                    .put("chat_on", getBooleanPref(context, "KEY_CHAT_IS_ENABLED"))
                    .put("can_turn_off_service", getBooleanPref(context, "can_turn_off_service"))
                    .put("statuses", getStatuses(context))
                    .put("schedules", getSchedules(context))
                    .toString();
        } catch (Exception e) {
            e.getStackTrace();
            return "";
        }
    }

    private static JSONArray getStatuses(Context context) {
        List<StatusEntity> statuses = OldPreferences.readStatuses(context);
        // current_status holds the list index of the active status as a string; Integer.valueOf
        // parses it once, before the loop.
        int selectedStatusIndex = Integer.valueOf(OldPreferences.readString(context, "current_status"));

        JSONArray statusesJson = new JSONArray();
        for (StatusEntity status : statuses) {
            try {
                JSONArray valuesJson = new JSONArray();
                for (int j = 0; j < status.getValues().size(); j++) {
                    valuesJson.put(status.getValues().get(j));
                }
                JSONObject statusJson = new JSONObject()
                        .put("name", status.getName())
                        .put("paramName", status.getNameParameter())
                        .put("isSendIndex", status.isSendIndex())
                        .put("values", valuesJson);

                // indexOf relies on StatusEntity.equals, which compares createDate only, so the
                // index found is that of the first status with the same creation time.
                if (selectedStatusIndex == statuses.indexOf(status)) {
                    statusJson.put("active", true);
                }

                statusesJson.put(statusJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return statusesJson;
    }

    /**
     * In the form OldPreferences.readSchedules(String) parses: "from-to" is split into time_from
     * and time_to, and week-day bits 0 to 6 become the 1-based week_days.
     */
    private static JSONArray getSchedules(Context context) {
        List<ScheduleEntity> schedules = OldPreferences.readSchedules(context);

        JSONArray schedulesJson = new JSONArray();
        for (ScheduleEntity schedule : schedules) {
            try {
                // "08:00-17:00" splits into "08:00" for time_from and "17:00" for time_to.
                String[] times = schedule.getTime().split("-");
                JSONArray weekDaysJson = new JSONArray();
                // A weekDays mask of 5 (bits 0 and 2 set) produces [1, 3].
                for (int j = 0; j < 7; j++) {
                    if (OldUtils.isBitSet(schedule.getWeekDays(), j)) {
                        weekDaysJson.put(j + 1);
                    }
                }
                JSONObject scheduleJson = new JSONObject()
                        .put("time_from", times[0])
                        .put("time_to", times[1])
                        .put("week_days", weekDaysJson);

                schedulesJson.put(scheduleJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return schedulesJson;
    }

    public static String getStringPref(Context context, String pref) {
        return OldPreferences.readString(context, pref);
    }

    /**
     * "15" parses directly. "15.7" fails parseInt and goes through Double, giving 15. A value
     * neither parser accepts throws out of this method.
     */
    public static int getIntPref(Context context, String pref) {
        try {
            return Integer.parseInt(OldPreferences.readString(context, pref));
        } catch (NumberFormatException e) {
            return Double.valueOf(OldPreferences.readString(context, pref)).intValue();
        }
    }

    public static boolean getBooleanPref(Context context, String pref) {
        // Only "true", in any case, gives true; any other text, including an empty string, gives
        // false.
        return Boolean.parseBoolean(OldPreferences.readString(context, pref));
    }
}
