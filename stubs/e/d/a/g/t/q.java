// Stand-in for a shrunk GraphQL client library's response reader, which no served package has
// under this name: only the list item reader `a` and its string read `c()`, which the app's list
// readers (com.torlanix.graphql.api.salePage) call. An item is a Gson JSON value.
package e.d.a.g.t;

import com.google.gson.JsonElement;

public interface q {

    /** Reads one item of a list field. */
    final class a {
        private final JsonElement item;

        public a(JsonElement item) {
            this.item = item;
        }

        /** The item as a string, or null for a JSON null. */
        public String c() {
            return item == null || item.isJsonNull() ? null : item.getAsString();
        }
    }
}
