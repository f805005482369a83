/*
 * Stand-in for the platform core library's REST client: posts the body as JSON and reads the
 * answer into the given type, with Jackson over HttpURLConnection.
 */
package ixrano.platform6.core.rest.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.ws.rs.core.GenericType;

public class RestClient {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T doPost(String url, Object body, GenericType<T> type) {
        return call("POST", url, body, type);
    }

    public static <T> T doGet(String url, GenericType<T> type) {
        return call("GET", url, null, type);
    }

    private static <T> T call(String method, String url, Object body, GenericType<T> type) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    MAPPER.writeValue(out, body);
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return MAPPER.readValue(in, MAPPER.getTypeFactory().constructType(type.getType()));
            }
        } catch (IOException e) {
            throw new IllegalStateException(method + " " + url + " failed: " + e.getMessage(), e);
        }
    }
}
