/*
 * Gson serializer that writes a Date as a JSON number of milliseconds since the Unix epoch.
 */
package com.obroza.app_happybuy.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class DateSerilizerUtils implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Example: a Date one second after the epoch is written as 1000.
        return new JsonPrimitive(src.getTime());
    }

}
