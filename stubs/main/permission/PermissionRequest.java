// A stand-in for the RxPermissions library, which no registry serves: see the README.
package permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * An RxPermissions-style request: on subscription it asks the activity for the named
 * permissions and emits once whether all of them are granted. Permissions already granted are not
 * asked for again; the others are requested through a headless fragment.
 */
public class PermissionRequest {
    public static final String TAG = "PermissionRequest";

    public final FragmentActivity activity;

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            // With no permissions named, this emits true, whereas RxPermissions throws an
            // IllegalArgumentException asking for at least one.
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = permissions;
            fragment.emitter = emitter;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        });
    }

    /** Asks for the permissions when added, hands the answer to the emitter and removes itself. */
    public static class RequestFragment extends Fragment {
        public String[] permissions;

        public ObservableEmitter<Boolean> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An interrupted request arrives with no results and counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
