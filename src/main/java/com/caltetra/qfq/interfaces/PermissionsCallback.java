/*
 * Permission-request callbacks: deny or success for each item with its permission and position,
 * plus cancel and all granted.
 */
package com.caltetra.qfq.interfaces;

public interface PermissionsCallback {
    void onCancel();

    void onDeny(String permission, int position);

    void onAnItemSuccess(String permission, int position);

    void onAllItemSuccess();
}
