/*
 * Runs a runtime permission request through AndPermission and reports the outcome to a
 * PermissionCallback. When the library asks for a rationale, a non-cancelable dialog shows the
 * caller's content and lets the user continue or cancel. A grant calls onSuccess, and an ordinary
 * denial calls onCancel. A permanent denial switches to showSettingDialog, which opens the
 * settings page and calls onComeback on return. The granted flag is shared by every request made
 * on the same instance.
 */
package com.bratetra.duomi.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.bratetra.duomi.base.call.PermissionCallback;
import com.bratetra.duomi.base.call.SettingCallback;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class LocationPermissionUtils {
    /**
     * Set by the first grant that arrives with a callback and never cleared, so after that every
     * denial on this instance is ignored.
     */
    private boolean granted;

    /**
     * The context must be a live Activity for either dialog to appear; the same content text is
     * used in both dialogs.
     */
    public void requestPermission(final Context activity, final String content, final PermissionCallback callback, String... permissions) {
        AndPermission.with(activity)
                .runtime().permission(permissions).rationale(new Rationale<List<String>>() {
            @Override
            public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                // Without a live Activity no dialog appears, and the request ends as denied.
                if (!(activity instanceof Activity) || ((Activity) activity).isFinishing()) {
                    executor.cancel();
                    return;
                }
                // The dialog cannot be cancelled, so back presses and outside taps cannot close it
                // without the user choosing continue or cancel.
                AlertDialog alertDialog = new AlertDialog.Builder(context).setCancelable(false)
                        .setTitle("温馨提示").setMessage(content).setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                }).show();
                // Buttons exist only once show() has created the dialog, so their colours are set
                // afterwards.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"));
            }
        }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // granted is set inside this check, so a request made without a callback leaves it
                // false.
                if (callback != null) {
                    granted = true;
                    callback.onSuccess();
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // 已授权过则忽略之后的拒绝回调
                if (granted) return;
                // A permanent denial leads to the settings dialog instead of onCancel; that dialog
                // is shown even when callback is null.
                if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                    showSettingDialog(activity, content, callback);
                } else if (callback != null) {
                    callback.onCancel();
                }
            }
        })
                .start();
    }

    public void showSettingDialog(final Context activity, String content, final PermissionCallback callback) {
        // Without a live Activity nothing is shown, and the callback gets no call at all.
        if (!(activity instanceof Activity) || ((Activity) activity).isFinishing()) return;
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage(content)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onComeback only signals the return from the settings page; nothing here
                        // rechecks whether the permission is now granted.
                        new SettingPage(activity).start(new SettingCallback() {
                            @Override
                            public void onResult() {
                                if (callback != null) {
                                    callback.onComeback();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .show();
        // Colours the buttons the same way as the rationale dialog.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"));
    }
}
