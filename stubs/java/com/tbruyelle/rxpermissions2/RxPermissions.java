/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: asks for runtime
 * permissions and emits, once, whether all of them are granted. Permissions already granted give true at once;
 * otherwise the system asks the user, through a headless fragment that receives the answer.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /** Subscribe on the main thread. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            // With no permissions at all this gives true, whereas RxPermissions throws
            // IllegalArgumentException.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return fragment().ask(permissions);
                }
            }
            return Observable.just(true);
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = mActivity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** Receives the user's answers; public with no arguments so the system can re-create it. */
    public static class PermissionsFragment extends Fragment {
        /**
         * This fragment is not retained, unlike the one in RxPermissions. If the activity is
         * re-created while asking, this map is empty and the answer is never emitted.
         */
        private final SparseArray<AsyncSubject<Boolean>> mPending = new SparseArray<>();
        private int mNextRequestCode = 1;

        Observable<Boolean> ask(String[] permissions) {
            int requestCode = mNextRequestCode++ & 0xffff;
            AsyncSubject<Boolean> answer = AsyncSubject.create();
            mPending.put(requestCode, answer);
            requestPermissions(permissions, requestCode);
            return answer;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AsyncSubject<Boolean> answer = mPending.get(requestCode);
            if (answer == null) {
                return;
            }
            mPending.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
