/*
 * Collects named, typed parameters into a JSONArray. Each entry is an object with n for the name,
 * t for a type code and v for the value. The codes are 1 for text, 2 for binary, 3 for integer, 4
 * for float, 5 for long and 6 for double. Every put method returns this, so calls can be chained
 * before reading params. A builder can start empty or from an earlier JSON string. A JSON error is
 * printed and that entry is skipped instead of being thrown.
 */
package com.jalberix.wiatag.data.db

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MessageParamsBuilder {

    val params: JSONArray

    constructor() {
        params = JSONArray()
    }

    /**
     * Any exception from parsing, for example on null, blank or non-array text, is caught. The
     * builder then starts empty and the earlier parameters are lost.
     */
    constructor(prevParams: String?) {
        var parr: JSONArray
        try {
            parr = JSONArray(prevParams)
        } catch (e: Exception) {
            parr = JSONArray()
            e.printStackTrace()
        }

        this.params = parr
    }

    // use this to build params from another json-array
    fun putParams(array: JSONArray): MessageParamsBuilder {
        for (i in 0 until array.length()) {
            try {
                params.put(array.get(i))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return this
    }


    /**
     * org.json drops a key that is put with a null value. So putText(null, null) still adds an
     * entry, but one that holds only t.
     */
    fun putText(name: String?, value: String?): MessageParamsBuilder {
        try {
            val paramObj = JSONObject()
            paramObj.put("n", name)
            paramObj.put("t", 1)
            paramObj.put("v", value)
            this.params.put(paramObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return this
    }

    fun putBinary(name: String?, value: String?): MessageParamsBuilder {
        try {
            val paramObj = JSONObject()
            paramObj.put("n", name)
            paramObj.put("t", 2)
            paramObj.put("v", value)
            this.params.put(paramObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return this
    }

    fun putInteger(name: String, value: Int): MessageParamsBuilder {
        return putNumber(name, 3, value)
    }

    fun putFloat(name: String, value: Float): MessageParamsBuilder {
        return putNumber(name, 4, value)
    }

    fun putLong(name: String, value: Long): MessageParamsBuilder {
        return putNumber(name, 5, value)
    }

    fun putDouble(name: String, value: Double): MessageParamsBuilder {
        return putNumber(name, 6, value)
    }


    /**
     * JSONObject rejects NaN and infinite numbers with a JSONException. For example,
     * putDouble("x", Double.NaN) adds no entry.
     */
    private fun putNumber(name: String, type: Int, value: Number): MessageParamsBuilder {
        try {
            val paramObj = JSONObject()
            paramObj.put("n", name)
            paramObj.put("t", type)
            paramObj.put("v", value)
            this.params.put(paramObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return this
    }

}
