/*
 * Stand-in for HiPermission (me.weyye.hipermission:library), not served by any registry: the
 * callback of a permission request.
 */
package me.weyye.hipermission;

/**
 * 权限申请回调
 */
public interface PermissionCallback {
    /**
     * 关闭了申请弹窗
     */
    void onClose();

    /**
     * 全部权限已授予
     */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
