// Stand-in for the transformer of RxPermissions.ensure(permissions) (R8 name c.l.a.c): turns each
// trigger item into whether the permissions are granted.
package c.l.a;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class c_2 implements ObservableTransformer<Object, Boolean> {
    public final e rxPermissions;
    public final String[] permissions;

    public c_2(e rxPermissions, String[] permissions) {
        this.rxPermissions = rxPermissions;
        this.permissions = permissions;
    }

    @Override
    public ObservableSource<Boolean> apply(Observable<Object> upstream) {
        return upstream.flatMap(trigger -> rxPermissions.request(permissions));
    }
}
