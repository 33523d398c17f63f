// Stand-in for Realm's SchemaConnector (R8 name d.c.c0): gives field descriptors the schema (this
// store's tables carry their own, so it holds nothing).
package d.c;

public class c0 {
    public c0(p realm) {
    }
}
