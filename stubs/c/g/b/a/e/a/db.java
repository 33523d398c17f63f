// Stand-in for a Google Mobile Ads internal (R8 name c.g.b.a.e.a.db): the mediation adapter creator.
package c.g.b.a.e.a;

public class db {
}
