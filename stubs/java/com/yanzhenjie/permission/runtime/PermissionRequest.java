/** Stand-in for AndPermission's PermissionRequest: callbacks for granted/denied, then start(). */
package com.yanzhenjie.permission.runtime;

import com.yanzhenjie.permission.Action;

import java.util.List;

public interface PermissionRequest {
    PermissionRequest onGranted(Action<List<String>> granted);

    PermissionRequest onDenied(Action<List<String>> denied);

    void start();
}
