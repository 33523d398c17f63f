// Stand-in for a Google Mobile Ads internal (R8 name c.g.b.a.e.a.zk2): the holder of the client
// factory, zk2.j.b.
package c.g.b.a.e.a;

public class zk2 {
    public static final zk2 j = new zk2();

    public final pk2 b = new pk2();
}
