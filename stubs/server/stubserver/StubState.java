// Stand-in for the app's web service, written for local runs and tests: its state, kept in memory
// and seeded from the data file (read with the JDK's DOM parser).
package stubserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The data file as a tree of rows: each XML element becomes a Row holding its attributes, its text
 * and its child elements. Sections are the root's children (token, settings, users, categories,
 * sites, homeModules, ...); the modules read and change the rows in place.
 */
public final class StubState {

    /** One element of the data file: attributes by name, child rows, text. */
    public static final class Row {
        public final String tag;
        public final Map<String, String> attrs = new LinkedHashMap<>();
        public final List<Row> children = new ArrayList<>();
        public String text = "";

        public Row(String tag) {
            this.tag = tag;
        }

        public String get(String name) {
            return attrs.get(name);
        }

        public String get(String name, String fallback) {
            String value = attrs.get(name);
            return value == null ? fallback : value;
        }

        public boolean isYes(String name) {
            return "yes".equalsIgnoreCase(attrs.get(name));
        }

        public void set(String name, String value) {
            attrs.put(name, value);
        }

        /** Child rows with the given tag. */
        public List<Row> rows(String childTag) {
            List<Row> found = new ArrayList<>();
            for (Row child : children) {
                if (child.tag.equals(childTag)) found.add(child);
            }
            return found;
        }

        /** Texts of the child rows with the given tag. */
        public List<String> texts(String childTag) {
            List<String> found = new ArrayList<>();
            for (Row child : rows(childTag)) found.add(child.text);
            return found;
        }
    }

    private final Row root;
    /** Issued ws_token values with the user id they were issued for ("" without one). */
    private final Map<String, String> tokens = new HashMap<>();

    private StubState(Row root) {
        this.root = root;
    }

    static StubState load(File dataFile) throws Exception {
        Element document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(dataFile).getDocumentElement();
        return new StubState(toRow(document));
    }

    private static Row toRow(Element element) {
        Row row = new Row(element.getTagName());
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            row.attrs.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) row.children.add(toRow((Element) node));
            else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(node.getNodeValue());
        }
        row.text = text.toString().trim();
        return row;
    }

    /** The root's first child with this tag; an empty row when the data file has none. */
    public synchronized Row section(String tag) {
        List<Row> found = root.rows(tag);
        if (found.isEmpty()) {
            Row added = new Row(tag);
            root.children.add(added);
            return added;
        }
        return found.get(0);
    }

    /** The rows of a section, e.g. rows("categories"). */
    public synchronized List<Row> rows(String sectionTag) {
        return section(sectionTag).children;
    }

    /** The user with this id, or null. */
    public synchronized Row user(String id) {
        for (Row user : rows("users")) {
            if (user.get("id", "").equals(id)) return user;
        }
        return null;
    }

    /** The user whose username or email is this login (case ignored), or null. */
    public synchronized Row userByLogin(String login) {
        for (Row user : rows("users")) {
            if (user.get("username", "").equalsIgnoreCase(login) || user.get("email", "").equalsIgnoreCase(login))
                return user;
        }
        return null;
    }

    /**
     * The user's cart, shared by the cart and checkout modules: section carts holds one
     * <cart userid=".."> per user, whose <item> rows carry the attributes of the app's CartItem
     * elements (cartid, productname, productqty, productprice, productnote, domainame, productimg).
     * Made empty when the user has none.
     */
    public synchronized Row cart(String userId) {
        for (Row cart : rows("carts")) {
            if (cart.get("userid", "").equals(userId)) return cart;
        }
        Row cart = new Row("cart");
        cart.set("userid", userId);
        section("carts").children.add(cart);
        return cart;
    }

    /** The items of every cart whose cartid is in the comma-separated list, in the list's order. */
    public synchronized List<Row> cartItems(String cartIds) {
        List<Row> found = new ArrayList<>();
        for (String id : cartIds.split(",")) {
            for (Row cart : rows("carts")) {
                for (Row item : cart.rows("item")) {
                    if (item.get("cartid", "").equals(id.trim())) found.add(item);
                }
            }
        }
        return found;
    }

    synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    synchronized boolean knowsToken(String token) {
        return tokens.containsKey(token);
    }

    /** Forgets every issued token, so the next call is answered with "regenerate". */
    public synchronized void revokeTokens() {
        tokens.clear();
    }
}
