/*
 * Stand-in for HiPermission (me.weyye.hipermission:library), not served by any registry: one
 * permission to ask for, with the name and icon the dialog shows.
 */
package me.weyye.hipermission;

import java.io.Serializable;

/**
 * 权限项
 */
public class PermissionItem implements Serializable {
    final String Permission;
    final String PermissionName;
    final int PermissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.Permission = permission;
        this.PermissionName = permissionName;
        this.PermissionIconRes = permissionIconRes;
    }
}
