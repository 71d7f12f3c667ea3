/*
 * Wraps an ImageUpdater for picking the current user's photo from a fragment. The constructor
 * binds it to the fragment and the front camera, and show sets the result delegate and opens the
 * menu. The hosting fragment must forward permission and activity results to it and call onDestory
 * when done.
 */
package org.telegram.newchange.utils;

import android.content.Intent;

import org.telegram.messenger.AccountInstance;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.ImageUpdater;

public class ImageSelectUtils {

    ImageUpdater imageUpdater;
    private ImageUpdater.ImageUpdaterDelegate imageUpdaterDelegate;

    public ImageSelectUtils(BaseFragment mParentFragment){
        imageUpdater = new ImageUpdater(false);
        imageUpdater.setOpenWithFrontfaceCamera(true);
        imageUpdater.parentFragment = mParentFragment;
    }

    public void show(ImageUpdater.ImageUpdaterDelegate imageUpdaterDelegate) {
        this.imageUpdaterDelegate = imageUpdaterDelegate;
        imageUpdater.setDelegate(imageUpdaterDelegate);
        TLRPC.User user = AccountInstance.getInstance().getMessagesController()
                .getUser(AccountInstance.getInstance().getUserConfig().getClientUserId());
        // The menu's first argument is true only when the current user has a big photo that is not
        // the empty photo type.
        imageUpdater.openMenu(user.photo != null && user.photo.photo_big != null && !(user.photo instanceof TLRPC.TL_userProfilePhotoEmpty), null);
    }

    public void onDestory(){
        if(imageUpdater!=null){
            imageUpdater.clear();
        }
    }

    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
        if(imageUpdater!=null){
            imageUpdater.onRequestPermissionsResultFragment(requestCode,permissions,grantResults);
        }
    }

    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        if(imageUpdater!=null){
            imageUpdater.onActivityResult(requestCode,resultCode,data);
        }
    }
}
