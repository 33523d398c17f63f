// Stand-in for a Google Mobile Ads internal (R8 name c.g.b.a.e.a.pk2): the client factory.
package c.g.b.a.e.a;

public class pk2 {
}
