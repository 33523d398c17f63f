// Stand-in for Realm's RealmConfiguration (R8 name d.c.t): a named store in the app's files
// directory; j = its schema mediator.
package d.c;

import android.content.Context;

import java.io.File;

import io.realm.internal.RealmProxyMediator;

public class t {
    public final File file;
    public final RealmProxyMediator j = new RealmProxyMediator();

    public t(Context context, String name) {
        this.file = new File(context.getFilesDir(), name);
    }
}
