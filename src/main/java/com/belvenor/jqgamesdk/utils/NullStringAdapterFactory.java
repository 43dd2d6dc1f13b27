package com.belvenor.jqgamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Hands out NullSafeStringAdapter for Strings, so a null String is written as "" and read back as "".
 */
public class NullStringAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != String.class) {
            // Returning null tells Gson this factory does not handle the type, so other adapters
            // are tried.
            return null;
        }
        // Gson caches the adapter per type, so this runs once for String.
        return (TypeAdapter<T>) new NullSafeStringAdapter();
    }
}
