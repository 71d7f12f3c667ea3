/**
 * Stand-in for AndPermission 2.x: runtime permission requests over the real permission state.
 * start(): all granted (ContextCompat.checkSelfPermission) → onGranted; otherwise, when the context
 * is (or wraps) a ComponentActivity, the missing ones are requested through its ActivityResultRegistry
 * and the answer is checked again: all granted → onGranted, else onDenied (with the denied ones).
 * Without an activity to ask through → onDenied.
 */
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.option.Option;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AndPermission {

    private static final AtomicInteger KEYS = new AtomicInteger();

    public static Option with(final Context context) {
        return new Option() {
            @Override
            public RuntimeOption runtime() {
                return new RuntimeOption() {
                    @Override
                    public PermissionRequest permission(String... permissions) {
                        return new Request(context, permissions);
                    }
                };
            }
        };
    }

    private static class Request implements PermissionRequest {
        private final Context context;
        private final String[] permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions != null ? permissions : new String[0];
        }

        @Override
        public PermissionRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        @Override
        public PermissionRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        @Override
        public void start() {
            List<String> missing = missing();
            if (missing.isEmpty()) {
                deliver();
                return;
            }
            ComponentActivity activity = findActivity(context);
            // Without a ComponentActivity in the context chain, this stub reports the missing
            // permissions as denied without asking; the library starts its own transparent
            // activity to ask, so it can request from any Context.
            if (activity == null) {
                if (denied != null) {
                    denied.onAction(missing);
                }
                return;
            }
            final ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
            holder[0] = activity.getActivityResultRegistry().register("AndPermission#" + KEYS.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            holder[0].unregister();
                            deliver();
                        }
                    });
            holder[0].launch(missing.toArray(new String[0]));
        }

        private List<String> missing() {
            List<String> list = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    list.add(p);
                }
            }
            return list;
        }

        private void deliver() {
            List<String> missing = missing();
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
                }
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }

        private static ComponentActivity findActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof ComponentActivity) {
                    return (ComponentActivity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
