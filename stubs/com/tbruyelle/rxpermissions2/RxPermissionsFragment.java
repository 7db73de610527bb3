// Stand-in for the headless fragment of RxPermissions 0.10 (com.github.tbruyelle:rxpermissions, the RxJava 2 line),
// which no registry here serves: it asks Android for the permissions and hands the answer back.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private ReplaySubject<Boolean> pending;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    /** Emits the answer to this request once Android gives it. */
    Observable<Boolean> request(@NonNull String[] permissions) {
        ReplaySubject<Boolean> subject = ReplaySubject.create();
        if (pending != null) pending.onComplete();
        pending = subject;
        requestPermissions(permissions, REQUEST_CODE);
        return subject.take(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || pending == null) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        ReplaySubject<Boolean> subject = pending;
        pending = null;
        subject.onNext(granted);
        subject.onComplete();
    }
}
