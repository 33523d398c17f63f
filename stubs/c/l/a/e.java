// Stand-in for RxPermissions (R8 name c.l.a.e): asks the activity for permissions and answers with
// the real permission state; c = the trigger item a request is made for.
package c.l.a;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public class e {
    public static final Object c = new Object();

    public final FragmentActivity activity;

    public e(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Whether all are granted: at once when they already are, else the answer to asking the user. */
    Observable<Boolean> request(String[] permissions) {
        // An empty array leaves granted true and emits true here, unlike RxPermissions, which
        // throws IllegalArgumentException when no permission is given.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(RxPermissionsFragment.TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, RxPermissionsFragment.TAG).commitNow();
        }
        return fragment.request(permissions);
    }
}
