// Stand-in for a Google Mobile Ads internal (R8 name c.g.b.a.e.a.en2): the contents of an
// AdRequest (the app sets no targeting, so it holds nothing).
package c.g.b.a.e.a;

public class en2 {
}
