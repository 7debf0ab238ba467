package com.sytelio.basic.AvoidOnResult;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts an activity for a result and hands the result to a callback instead of the caller's
 * onActivityResult. A headless fragment added to the activity receives the result.
 */
public class AvoidOnResult {
    private static final String TAG = "com.sytelio.basic.AvoidOnResult";
    private static int sNextRequestCode = 0x7000;
    private final AvoidOnResultFragment mFragment;

    /**
     * @param activity a FragmentActivity (every screen of the app is one)
     */
    public AvoidOnResult(Activity activity) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        AvoidOnResultFragment fragment = (AvoidOnResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new AvoidOnResultFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        mFragment = fragment;
    }

    public void startForResult(Class<?> clazz, Callback callback) {
        startForResult(new Intent(mFragment.requireActivity(), clazz), callback);
    }

    public void startForResult(Intent intent, Callback callback) {
        startForResult(intent, nextRequestCode(), callback);
    }

    public void startForResult(Intent intent, int requestCode, Callback callback) {
        mFragment.startForResult(intent, requestCode, callback);
    }

    private static synchronized int nextRequestCode() {
        // Fragment request codes must fit in 16 bits.
        sNextRequestCode = sNextRequestCode >= 0xFFFF ? 0x7000 : sNextRequestCode + 1;
        return sNextRequestCode;
    }

    /**
     * Receives the result. Override either form; the three-argument form calls the two-argument one.
     */
    public static class Callback {
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            onActivityResult(resultCode, data);
        }

        public void onActivityResult(int resultCode, Intent data) {
        }
    }

    public static class AvoidOnResultFragment extends Fragment {
        private final SparseArray<Callback> mCallbacks = new SparseArray<>();

        void startForResult(Intent intent, int requestCode, Callback callback) {
            mCallbacks.put(requestCode, callback);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Callback callback = mCallbacks.get(requestCode);
            mCallbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
