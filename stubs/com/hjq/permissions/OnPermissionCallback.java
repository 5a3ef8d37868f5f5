package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions, not served
 * by the registries here): the answer to a permission request.
 */
public interface OnPermissionCallback {

    /**
     * @param all true when every requested permission was granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param never true when a denied permission was refused for good (the system no longer asks)
     */
    void onDenied(List<String> permissions, boolean never);
}
