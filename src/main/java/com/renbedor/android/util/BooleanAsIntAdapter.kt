/*
 * Gson deserializer that reads a Boolean from a JSON number or boolean.
 */
package com.renbedor.android.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class BooleanAsIntAdapter : JsonDeserializer<Boolean> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Boolean {
        return if(json.isJsonPrimitive) {
            val jsonPrimitive: JsonPrimitive = json.asJsonPrimitive
            // A number is converted to int and is true when non-zero, so 1 and 2 give true and 0
            // gives false. Strings such as "1" or "true" and non-primitive elements give false.
            when {
                jsonPrimitive.isNumber -> jsonPrimitive.asInt != 0
                jsonPrimitive.isBoolean -> jsonPrimitive.asBoolean
                else -> false
            }
        } else false
    }
}
