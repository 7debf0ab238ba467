package com.bratetra.duomi.base.call;

/**
 * 权限相关
 */
public interface PermissionCallback {
    /**
     * 通过
     */
    void onSuccess();

    /**
     * 取消
     */
    void onCancel();

    /**
     * 从设置返回
     */
    void onComeback();
}
