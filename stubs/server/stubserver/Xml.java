// Stand-in for the app's web service, written for local runs and tests: the writer of its XML
// replies (root <main>, every value a child element, as the app's Simple-XML models read them).
package stubserver;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/** Builds the children of <main>. "${base}" in any value becomes the server's own URL. */
public final class Xml {

    private final StringBuilder out = new StringBuilder();
    private final Deque<String> open = new ArrayDeque<>();
    private final String base;

    Xml(String base) {
        this.base = base;
    }

    public Xml open(String tag) {
        out.append('<').append(tag).append('>');
        open.push(tag);
        return this;
    }

    public Xml close() {
        out.append("</").append(open.pop()).append('>');
        return this;
    }

    /** One element with a text value; a null value writes nothing, so the model keeps its default. */
    public Xml el(String tag, Object value) {
        if (value == null) return this;
        out.append('<').append(tag).append('>').append(escape(value.toString().replace("${base}", base)))
                .append("</").append(tag).append('>');
        return this;
    }

    /** The row's attributes of these names, each as an element of the same name. */
    public Xml fields(StubState.Row row, String... names) {
        for (String name : names) el(name, row.get(name));
        return this;
    }

    /** A list element with one entry element per value. */
    public Xml list(String tag, String entryTag, List<String> values) {
        open(tag);
        for (String value : values) el(entryTag, value);
        return close();
    }

    String document() {
        while (!open.isEmpty()) close();
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><main>" + out + "</main>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
