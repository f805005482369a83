/*
 * Part of the BPM service stand-in: the process instance console (processEntryConsole) over the
 * stored instances; its instance list serves the analysis and the monitor too.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProcessEntryConsoleResource {

    /**
     * The instances of a catalog node (id of nodeType "catalog", with the catalogs beneath it) or
     * of a definition (nodeType "process", or pdId), filtered by state, entryId, starter (userId),
     * start dates, and by the title (entryName) and definition name (definename) containing the
     * texts given.
     */
    public Object getProcessEntryListByPage(JsonNode args) {
        JsonNode filter = args.path("dto2");
        boolean process = "process".equals(filter.path("nodeType").asText());
        Set<String> definitions = Records.definitionIds(process ? MissingNode.getInstance() : filter.path("id"));
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode instance : Store.rows("processInstances")) {
            ObjectNode entry = Records.entry(instance);
            if (definitions.contains(entry.path("pdid").asText())
                    && Records.matches(entry, "pdid", process ? filter.path("id") : filter.path("pdId"))
                    && Records.matches(entry, "state", filter.path("state"))
                    && Records.matches(entry, "entryid", filter.path("entryId"))
                    && Records.matches(entry, "userid", filter.path("userId"))
                    && entry.path("entryname").asText().contains(filter.path("entryName").asText())
                    && entry.path("definename").asText().contains(filter.path("definename").asText())
                    && Records.within(instance, "startTime", filter.path("startDateBegin"), filter.path("startDateEnd"))) {
                rows.add(entry);
            }
        }
        return Records.list(rows, args.path("dto1"));
    }
}
