/*
 * Requests runtime permissions through AndPermission and reports the outcome to an OnResult
 * callback. camera and location pass fixed permission sets to request. request registers a granted
 * action and a denied action, then starts the request. Any exception while building or starting
 * the request is reported as a failure.
 */
package im.wink.app.messenger.utils;

import android.Manifest;
import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.List;

public class PermissionUtils {

    private static String[] PERMISSIONS_CAMERA_NEED = {
            Manifest.permission.CAMERA,
    };

    /**
     * Holds both coarse and fine location, which location requests together in one call.
     */
    private static String[] PERMISSIONS_LOCATION_NEED = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public static void camera(Context context, OnResult onResult) {
        request(context,PERMISSIONS_CAMERA_NEED,onResult);
    }
    public static void location(Context context, OnResult onResult) {
        request(context,PERMISSIONS_LOCATION_NEED,onResult);
    }
    public static void request(Context context, String[] permissions, OnResult onResult) {
        try{
            PermissionRequest request  = AndPermission.with(context)
                    .runtime()
                    .permission(permissions);
            // Both callbacks hand back the full requested array rather than the library's granted
            // or denied lists.
            request.onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> granted) {
                    if(onResult!=null){
                        onResult.onSuccess(permissions);
                    }
                }
            });
            request.onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> denied) {
                    if(onResult!=null){
                        onResult.onFail(permissions);
                    }
                }
            });
            request.start();
        }catch(Exception e){
            e.printStackTrace();
            if(onResult!=null){
                onResult.onFail(permissions);
            }
        }
    }

    /**
     * onFail does nothing unless overridden; callers subclass this and override the outcomes they
     * handle.
     */
    public static class OnResult{

        public void onSuccess(String[] permissions) {
            throw null;
        };

        public void onFail(String[] permissions) {

        };
    }

}
