// Stand-in for RxPermissions' headless fragment: asks for permissions and emits whether all were
// granted when the answer comes.
package c.l.a;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private PublishSubject<Boolean> answer;

    Observable<Boolean> request(String[] permissions) {
        answer = PublishSubject.create();
        requestPermissions(permissions, REQUEST_CODE);
        return answer;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (answer == null) {
            // recreated since the request: nobody waits for this answer
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // One combined answer is emitted for the whole request, while the library's fragment keeps
        // a subject per permission and emits each one's result.
        answer.onNext(granted);
        answer.onComplete();
    }
}
