// Stand-in for Realm's SchemaConnector (R8 name d.c.c0): gives field descriptors the schema.
package d.c;

public class c0 {
    public final p a;

    public c0(p realm) {
        this.a = realm;
    }
}
