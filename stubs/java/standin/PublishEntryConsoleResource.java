/*
 * Part of the BPM service stand-in: the process keys under a catalog (processEntryConsole), as the
 * publish console lists its processes by them.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashSet;
import java.util.Set;

public class PublishEntryConsoleResource {

    /**
     * The keys of the definitions and models in the catalog dto1 ("root" when none is given) and
     * the catalogs under it, comma-separated.
     */
    public Object getSubcatalogProcessKeys(JsonNode args) {
        String catalogId = args.path("dto1").asText("");
        Set<String> catalogIds = Records.catalogIds(catalogId.isEmpty() ? "root" : catalogId);
        Set<String> keys = new LinkedHashSet<String>();
        for (String table : new String[] {"processDefinitions", "processModels"}) {
            for (ObjectNode process : Store.rows(table)) {
                if (catalogIds.contains(process.path("catalogId").asText())) {
                    keys.add(process.path("key").asText());
                }
            }
        }
        return String.join(",", keys);
    }
}
