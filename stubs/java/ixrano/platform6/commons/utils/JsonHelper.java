/*
 * Stand-in for the platform commons library's JSON helper: Jackson, with unknown properties
 * ignored and no checked exceptions.
 */
package ixrano.platform6.commons.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.DateFormat;

public class JsonHelper {

    private static final JsonHelper INSTANCE = new JsonHelper();
    private static final JsonHelper BASE_INSTANCE = new JsonHelper();

    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public static JsonHelper getBaseInstance() {
        return BASE_INSTANCE;
    }

    public <T> T readValue(String json, TypeReference<T> type) {
        return read(mapper, json, mapper.getTypeFactory().constructType(type));
    }

    public <T> T readValue(String json, DateFormat dateFormat, TypeReference<T> type) {
        return read(mapper.copy().setDateFormat(dateFormat), json, mapper.getTypeFactory().constructType(type));
    }

    public <T> T readValue(String json, Class<T> type) {
        return read(mapper, json, mapper.getTypeFactory().constructType(type));
    }

    public String writeValueAsString(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private static <T> T read(ObjectMapper mapper, String json, JavaType type) {
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
