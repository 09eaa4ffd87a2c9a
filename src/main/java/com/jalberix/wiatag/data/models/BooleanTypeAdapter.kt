/*
 * Gson deserializer that maps a JSON primitive to a Boolean. It accepts real booleans, the strings
 * "true" and "false" in any letter case, and the numbers 0 and 1. Any other primitive value yields
 * null instead of an error.
 */
package com.jalberix.wiatag.data.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class BooleanTypeAdapter : JsonDeserializer<Boolean> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Boolean? {
        // Arrays, objects and JSON null are not JsonPrimitive, so this cast throws for them.
        val primitive = json as JsonPrimitive
        if (primitive.isBoolean) {
            return json.asBoolean
        }
        // Strings other than true or false, such as "yes", drop through to the final null.
        if (primitive.isString) {
            val asString = json.asString
            if (asString.equals("true", ignoreCase = true)) {
                return java.lang.Boolean.TRUE
            }
            if (asString.equals("false", ignoreCase = true))
                return java.lang.Boolean.FALSE
        } else {
            // Primitives reaching here are numbers. asInt truncates fractions, so 1.7 reads as
            // true, 0.4 as false, and 2 as null.
            val asInteger = json.asInt
            if (asInteger == 0)
                return java.lang.Boolean.FALSE
            if (asInteger == 1)
                return java.lang.Boolean.TRUE
        }
        return null
    }
}
