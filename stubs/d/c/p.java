// Stand-in for Realm (R8 name d.c.p). Realm's native library cannot run here, so a small store in
// Java does the work: f holds the rows and writes them to the configured file on each commit.
package d.c;

import java.util.HashMap;
import java.util.Map;

import io.realm.internal.OsSharedRealm;

public class p {
    private static final Map<String, p> instances = new HashMap<>();

    public final t d_4;
    public final OsSharedRealm f;

    private p(t configuration) {
        this.d_4 = configuration;
        this.f = new OsSharedRealm(configuration.file);
    }

    /** getInstance(configuration): one instance per store file, shared by its callers. */
    public static synchronized p getInstance(t configuration) {
        return instances.computeIfAbsent(configuration.file.getPath(), path -> new p(configuration));
    }

    /** checkIfValid(): nothing to check, as this store is never closed and serves every thread. */
    public void a() {
    }

    /** isInTransaction(). */
    public boolean f() {
        return f.isInTransaction();
    }
}
