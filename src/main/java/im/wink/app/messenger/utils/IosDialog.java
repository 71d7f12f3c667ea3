/*
 * Wraps an MMLoading spinner dialog configured from a message, a message-visibility flag and a
 * cancel flag. The setters change the flags and return this for chaining. Each loading call
 * dismisses any earlier spinner, builds a fresh one from the current fields and shows it unless
 * the context's activity is finishing or destroyed. hideLoading dismisses the spinner only if it
 * is showing. The message is always "loading..." because nothing here changes it.
 */
package im.wink.app.messenger.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.mumu.dialog.MMLoading;

public class IosDialog {
    private String msg;
    private Context context;

    private boolean showMsg;
    /**
     * When true, the back key and a touch outside the spinner can both dismiss it, since both
     * builder settings read this one flag.
     */
    private boolean autoCancle;

    private MMLoading mmLoading;

    public IosDialog(Context context) {
        this.context = context;
        msg = "loading...";
        autoCancle = true;
        showMsg = true;
    }

    public IosDialog setAutoCancle(boolean autoCancle) {
        this.autoCancle = autoCancle;
        return this;
    }

    public IosDialog setShowMsg(boolean showMsg) {
        this.showMsg = showMsg;
        return this;
    }

    /**
     * Flag changes made after a call take effect only on the next loading call, because every call
     * rebuilds the dialog from the current fields.
     */
    public void loading() {
        if(mmLoading==null){
            MMLoading.Builder builder = new MMLoading.Builder(context);
            builder.setMessage(msg);
            builder.setShowMessage(showMsg);
            builder.setCancelable(autoCancle);
            builder.setCancelOutside(autoCancle);
            mmLoading = builder.create();
        }else{
            mmLoading.dismiss();
            MMLoading.Builder builder = new MMLoading.Builder(context);
            builder.setMessage(msg);
            builder.setShowMessage(showMsg);
            builder.setCancelable(autoCancle);
            builder.setCancelOutside(autoCancle);
            mmLoading = builder.create();
        }

        // Showing a window on a finishing or destroyed activity is not allowed, so in that case
        // the new spinner is built but left hidden.
        if(!isDestroy(context)){
            mmLoading.show();
        }
    }

    public void hideLoading() {
        if(mmLoading!=null && mmLoading.isShowing()){
            mmLoading.dismiss();
        }
    }

    /**
     * Returns true for a null context. It returns false for an Application or any other
     * non-activity context. On API 17 and up, an activity counts as destroyed when it is finishing
     * or destroyed; below API 17 activities are reported as live because isDestroyed is
     * unavailable there.
     */
    public static boolean isDestroy(Context context){

        if(context==null){
            return true;
        }

        if(context instanceof Application){
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(context instanceof FragmentActivity){
                FragmentActivity activity = (FragmentActivity) context;
                return activity.isFinishing()||activity .isDestroyed();
            }else if(context instanceof Activity){
                Activity activity = (Activity)context;
                return activity.isFinishing()||activity .isDestroyed();
            }
        }
        return false;
    }

}
