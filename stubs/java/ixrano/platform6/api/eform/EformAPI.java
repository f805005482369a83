/*
 * Stand-in for the platform forms module's API: the elements of each electronic form, keyed by the
 * form's table name or address, read once from eform.json (stubs/data).
 */
package ixrano.platform6.api.eform;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class EformAPI {

    private final Map<String, Map<String, String>> elements = load();

    private static Map<String, Map<String, String>> load() {
        try (InputStream in = EformAPI.class.getResourceAsStream("/eform.json")) {
            return new ObjectMapper().readValue(in, new TypeReference<Map<String, Map<String, String>>>() {
            });
        } catch (IOException e) {
            throw new IllegalStateException("eform.json cannot be read", e);
        }
    }

    /** The elements of the form, element id to label, or null for a form the module does not know. */
    public Map<String, String> getEformElements(String tableName) {
        return elements.get(tableName);
    }
}
