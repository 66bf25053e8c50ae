/** Stand-in for PictureSelector 2.x's RxPermissionsFragment: the headless fragment that asks and hears the answer. */
package com.luck.picture.lib.permissions;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST = 42;

    private AsyncSubject<Boolean> answer;

    Observable<Boolean> request(String[] permissions) {
        // A new call replaces this subject, so an unanswered earlier request never emits, unlike
        // RxPermissions.
        answer = AsyncSubject.create();
        requestPermissions(permissions, REQUEST);
        return answer;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST || answer == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer.onNext(granted);
        answer.onComplete();
    }
}
