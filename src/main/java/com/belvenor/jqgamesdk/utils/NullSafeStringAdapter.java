/*
 * A raw Gson adapter that writes a null string as "" and reads a JSON null as "". String fields
 * therefore never come out null in either direction.
 */
package com.belvenor.jqgamesdk.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NullSafeStringAdapter extends TypeAdapter {

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // Any value that is not a String makes this cast throw ClassCastException.
        writeString(out, (String) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return readString(in);
    }

    public void writeString(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.value("");
        } else {
            out.value(value);
        }
    }

    public String readString(JsonReader reader) throws IOException {
        String result = "";
        // The null token has to be consumed with nextNull; otherwise the reader stays on it and
        // the next read fails.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
        } else {
            // nextString also accepts a number token and returns its text. A boolean, object or
            // array token makes it throw.
            result = reader.nextString();
        }
        return result;
    }
}
