/*
 * Shows the signed-in user's profile as a list of rows built by getList, where each row's integer
 * tag decides both how its value is filled and what a tap does. updateData fills row values from
 * the cached user and full-user records plus the gender, birthday and country held in a bean
 * fetched over HTTP by getData, and runs again whenever a user-info notification arrives. Taps
 * open editors or pickers, and picker results update the row, the bean and the server directly.
 * Avatar changes go through dodidUploadPhoto, which first shows local thumbnails and later, after
 * the upload response, stores the server photo and moves the cached files to server names.
 * Observers are added in onFragmentCreate and removed in onFragmentDestroy.
 */
package org.telegram.newchange.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import im.wink.app.messenger.bean.UserInfo2Bean;
import im.wink.app.messenger.utils.CountryUtils;
import im.wink.app.messenger.utils.DateUtils;
import im.wink.app.messenger.utils.PickViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.ImageLoader;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionIntroActivity;
import org.telegram.ui.ChangeBioActivity;
import org.telegram.ui.ChangeNameActivity;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.ImageUpdater;
import org.telegram.ui.CountrySelectActivity;

/**
 * Row behaviour is chosen by each row's tag rather than its position, so reordering getList does
 * not change what a row shows or does.
 */
public class UserInfoActivity extends BaseListViewActivity implements NotificationCenter.NotificationCenterDelegate {


    @Override
    public View createView(Context context) {
        // Back button and title are set before super.createView builds fragmentView, and getData
        // runs only after the base view exists.
        addBack();
        setBarTitle(LocaleController.getString("userinfo", R.string.userinfo));
        super.createView(context);
        getData();
        return fragmentView;
    }

    private void getData() {
        // The request is keyed by classGuid. On success the bean is stored and the rows are
        // refreshed. Failure is ignored, so the bean stays null and the bean-backed rows keep
        // their not-set-up text.
        FriendUtils.getUserInfo2(classGuid, new HttpUtils.OnHttpResultListener<UserInfo2Bean>() {
            @Override
            public void onSuccess(int code, UserInfo2Bean userInfo2Bean, int requestTimes) {
                UserInfoActivity.this.userInfo2Bean = userInfo2Bean;
                updateData();
            }

            @Override
            public void onFailure(int code, String message, int requestTimes) {

            }
        });
        // Runs at once, before any HTTP reply, so name, username, phone and bio appear from the
        // cache without waiting for the request.
        updateData();
    }

    /**
     * Reloaded from MessagesController on every updateData and on notifications, and its photo is
     * replaced in place by the avatar flow.
     */
    TLRPC.User user;
    /**
     * Hold the local thumbnail locations from the preview call until the upload response; the
     * response uses them to move the cached files, and the UI-thread block then clears both.
     */
    private TLRPC.FileLocation avatar;
    private TLRPC.FileLocation avatarBig;

    /**
     * Walks every row and sets its value by tag. Rows with tags 1, 5 and 10, and the dividers, are
     * left untouched, and the whole list is redrawn at the end.
     */
    private void updateData() {
        TLRPC.UserFull userFull = getMessagesController().getUserFull(getUserConfig().getClientUserId());
        user = getMessagesController().getUser(getUserConfig().getClientUserId());
        for (Item item : mBaselist) {
            switch (item.tag) {
                case 2:
                    item.value = UserObject.getUserName(user);
                    break;
                case 3:
                    item.value = user.username;
                     break;
                case 4:
                    item.value = user.phone;
                    break;
                case 6:
                    // Gender code 0 means unset, 1 means man and any other value means women. The
                    // picker stores index plus one, so index 0 gives 1 and index 1 gives 2.
                    if (userInfo2Bean == null || userInfo2Bean.getGender() == 0) {
                        item.value = LocaleController.getString("not_set_up", R.string.not_set_up);
                    } else {
                        if (userInfo2Bean.getGender() == 1) {
                            item.value = LocaleController.getString("man", R.string.man);
                        } else {
                            item.value = LocaleController.getString("women", R.string.women);
                        }
                    }

                    break;
                case 7:
                    if (userInfo2Bean == null || TextUtils.isEmpty(userInfo2Bean.getBd())) {
                        item.value = LocaleController.getString("not_set_up", R.string.not_set_up);
                    } else {
                        item.value = userInfo2Bean.getBd();
                    }
                    break;
                case 8:
                    // The country is stored as an integer code, with 0 meaning unset. It is turned
                    // into a string for the lookup, so a code of 44 is looked up as "44".
                    if (userInfo2Bean == null || userInfo2Bean.getCc() == 0) {
                        item.value = LocaleController.getString("not_set_up", R.string.not_set_up);
                    } else {
                        CountrySelectActivity.Country country = CountryUtils.getCountryByCode(userInfo2Bean.getCc()+"");
                        item.value = country.name ;
                    }

                    break;
                case  9:
                    // Uses the same hint text as getList when the full user is not cached yet or
                    // its about text is empty.
                    if (userFull == null||TextUtils.isEmpty(userFull.about)) {
                        item.value = LocaleController.getString("UserBioDetail", R.string.UserBioDetail);
                    } else {
                        item.value = userFull.about;
                    }
                    break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A call with neither file nor video counts as a preview and only swaps in the local
     * thumbnails. A call with either one sends the upload request.
     */
    private void dodidUploadPhoto(int position, TLRPC.InputFile file, TLRPC.InputFile video, double videoStartTimestamp, String videoPath, TLRPC.PhotoSize bigSize, TLRPC.PhotoSize smallSize) {
        // The whole body runs on the UI thread, so the fields and the list are changed there.
        AndroidUtilities.runOnUIThread(() -> {
            if (file != null || video != null) {
                TLRPC.TL_photos_uploadProfilePhoto req = new TLRPC.TL_photos_uploadProfilePhoto();
                if (file != null) {
                    req.file = file;
                    // Flag bits mark the optional fields: 1 for the photo file, 2 for the video,
                    // and 4 for its start timestamp, which is always set together with the video.
                    req.flags |= 1;
                }
                if (video != null) {
                    req.video = video;
                    req.flags |= 2;
                    req.video_start_ts = videoStartTimestamp;
                    req.flags |= 4;
                }
                getConnectionsManager().sendRequest(req, (response, error) -> {
                    if (error == null) {
                        // With no held user, the current user from config is used and stored in
                        // the controller. If that is also null the callback returns before the
                        // UI-thread block, so the avatar fields stay set and no notification is
                        // posted. Otherwise the held user is written back to config.
                        if (user == null) {
                            user = getUserConfig().getCurrentUser();
                            if (user == null) {
                                return;
                            }
                            getMessagesController().putUser(user, false);
                        } else {
                            getUserConfig().setCurrentUser(user);
                        }
                        TLRPC.TL_photos_photo photo = (TLRPC.TL_photos_photo) response;
                        ArrayList<TLRPC.PhotoSize> sizes = photo.photo.sizes;
                        // Picks the server sizes closest to 150 and 800 pixels for the small and
                        // big avatar.
                        TLRPC.PhotoSize serverSmallSize = FileLoader.getClosestPhotoSizeWithSize(sizes, 150);
                        TLRPC.PhotoSize serverBigSize = FileLoader.getClosestPhotoSizeWithSize(sizes, 800);
                        TLRPC.VideoSize videoSize;
                        // Only the first video size is used.
                        if (photo.photo.video_sizes.isEmpty()) {
                            videoSize = null;
                        } else {
                            videoSize = photo.photo.video_sizes.get(0);
                        }
                        user.photo = new TLRPC.TL_userProfilePhoto();
                        user.photo.photo_id = photo.photo.id;
                        if (serverSmallSize != null) {
                            user.photo.photo_small = serverSmallSize.location;
                        }
                        // When no big size is found, photo_big is left unset on the new photo.
                        if (serverBigSize != null) {
                            user.photo.photo_big = serverBigSize.location;
                        } else if (serverSmallSize != null) {
                            user.photo.photo_small = serverSmallSize.location;
                        }
                        if (file != null || video != null) {
                            //没有使用网络，使用了本地缓存
                            if (serverSmallSize != null && avatar != null) {
                                // Renames the preview files to the paths of the server sizes so
                                // they are not downloaded again. The memory-cache key moves too:
                                // volume_id 5 and local_id 7 give the old key "5_7@50_50".
                                File destFile = FileLoader.getPathToAttach(serverSmallSize, true);
                                File src = FileLoader.getPathToAttach(avatar, true);
                                src.renameTo(destFile);
                                String oldKey = avatar.volume_id + "_" + avatar.local_id + "@50_50";
                                String newKey = serverSmallSize.location.volume_id + "_" + serverSmallSize.location.local_id + "@50_50";
                                ImageLoader.getInstance().replaceImageInCache(oldKey, newKey, ImageLocation.getForUser(user, false), true);
                            }
                            if (serverBigSize != null && avatarBig != null) {
                                File destFile = FileLoader.getPathToAttach(serverBigSize, true);
                                File src = FileLoader.getPathToAttach(avatarBig, true);
                                src.renameTo(destFile);
                            }
                            // The recorded video file is moved to the mp4 path of the first server
                            // video size.
                            if (videoSize != null && videoPath != null) {
                                File destFile = FileLoader.getPathToAttach(videoSize, "mp4", true);
                                File src = new File(videoPath);
                                src.renameTo(destFile);
                            }
                        }
                        // Clears the stored photo list for the user before saving the updated user
                        // to storage.
                        getMessagesStorage().clearUserPhotos(user.id);
                        ArrayList<TLRPC.User> users = new ArrayList<>();
                        users.add(user);
                        getMessagesStorage().putUsersAndChats(users, null, false, true);


                    }
                    // Runs on success and on error. It clears the preview fields and posts
                    // updateInterfaces and mainUserInfoChanged, which this screen observes, so
                    // didReceivedNotification reloads the user and the rows before the config is
                    // saved.
                    AndroidUtilities.runOnUIThread(() -> {
                        avatar = null;
                        avatarBig = null;
                        getNotificationCenter().postNotificationName(NotificationCenter.updateInterfaces, MessagesController.UPDATE_MASK_ALL);
                        getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
                        getUserConfig().saveConfig(true);
                    });
                });
            } else {
                // The preview branch points the user's photo at the local locations so the avatar
                // row can be redrawn on its own right away.
                avatar = smallSize.location;
                avatarBig = bigSize.location;
                user.photo = new TLRPC.TL_userProfilePhoto();
                user.photo.photo_small = avatar;
                user.photo.photo_big = avatarBig;

                notifyDataSetChanged(position);
            }
        });
    }

    @Override
    public void doOnItemClickListener(View view, int position) {
        // Dispatches on the tapped row's tag. Tag 3 and unmatched tags such as dividers do
        // nothing.
        switch (mBaselist.get(position).tag) {
            case 1:
                imageSelectUtils.show(new ImageUpdater.ImageUpdaterDelegate() {
                    @Override
                    public void didUploadPhoto(TLRPC.InputFile file, TLRPC.InputFile video, double videoStartTimestamp, String videoPath, TLRPC.PhotoSize bigSize, TLRPC.PhotoSize smallSize) {
                        // Passes the tapped position so the preview branch redraws only the avatar
                        // row.
                        dodidUploadPhoto(position, file, video, videoStartTimestamp, videoPath, bigSize, smallSize);
                    }
                });
                break;
            case 2:
                presentFragment(new ChangeNameActivity());
                break;
            case 3:
                break;
            case 4:
                presentFragment(new ActionIntroActivity(ActionIntroActivity.ACTION_TYPE_CHANGE_PHONE_NUMBER));
                break;
            case 5:
                presentFragment(new UserQrCodeActivity(null));
                break;
            case 6:
                PickViewUtils.showSex(getParentActivity(), new PickViewUtils.OnSelectListener() {
                    @Override
                    public void onSingleSelect(String text, int gender) {
                        // The row changes first and the bean only if it has loaded. The request
                        // then goes out with no listeners, so a failure is not reported and the
                        // row keeps the new value.
                        mBaselist.get(position).value = text;
                        if (userInfo2Bean != null) {
                            userInfo2Bean.setGender(gender + 1);
                        }
                        notifyDataSetChanged(position);
                        HttpUtils.request(new TLRPCNew.TL_SetUserGender(gender+1), null, null);
                    }
                });
                break;
            case 7:
                PickViewUtils.showTime(getParentActivity(), new PickViewUtils.OnSelectListener() {
                    @Override
                    public void onDateSelect(Date date) {
                        // The DateUtils string is stored in the bean and the row and sent to the
                        // server under the key "birthday".
                        String text = DateUtils.getDateString(date.getTime());
                        if (userInfo2Bean != null) {
                            userInfo2Bean.setBd(text);
                        }
                        mBaselist.get(position).value = text;
                        notifyDataSetChanged(position);
                        HttpUtils.request(new TLRPCNew.TL_SetUserInfo("birthday",text), null, null);
                    }
                });
                break;
            case 8:
                CountrySelectActivity countrySelectActivity = new CountrySelectActivity(true);
                countrySelectActivity.setCountrySelectActivityDelegate(new CountrySelectActivity.CountrySelectActivityDelegate() {
                    @Override
                    public void didSelectCountry(String name,String shortName) {

                        // Looks the country up by its short name and parses its numeric code into
                        // an int, which is stored in the bean and sent as "country". An unknown
                        // short name leaves everything unchanged.
                        CountrySelectActivity.Country country = CountryUtils.getCountryByShortName(shortName);
                        if (country != null) {
                            String text = country.name;
                            if (userInfo2Bean != null) {
                                userInfo2Bean.setCc(Integer.parseInt(country.code));
                            }
                            mBaselist.get(position).value = text;
                            notifyDataSetChanged(position);
                            HttpUtils.request(new TLRPCNew.TL_SetUserInfo("country",Integer.parseInt(country.code)), null, null);
                        }

                    }
                });
                presentFragment(countrySelectActivity);
                break;
            case 9:
                // The bio editor opens only when the full user record is cached.
                TLRPC.UserFull userFull = getMessagesController().getUserFull(getUserConfig().getClientUserId());
                if (userFull != null) {
                presentFragment(new ChangeBioActivity());
                }
                break;
            case 10:
                // With no parent activity nothing is shown. The confirm button logs out through
                // MessagesController. After showDialog the positive button is coloured red if its
                // view exists; otherwise the default colour stays.
                if (getParentActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                builder.setMessage(LocaleController.getString("AreYouSureLogout", R.string.AreYouSureLogout));
                builder.setTitle(LocaleController.getString("LogOut", R.string.LogOut));
                builder.setPositiveButton(LocaleController.getString("LogOut", R.string.LogOut), (dialogInterface, i) -> MessagesController.getInstance(currentAccount).performLogout(1));
                builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                AlertDialog alertDialog = builder.create();
                showDialog(alertDialog);
                TextView button = (TextView) alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(Theme.getColor(Theme.key_dialogTextRed2));
                }
                break;
        }
    }

    @Override
    public View getCustomView(Context context, ViewGroup parent, int viewtype) {
        // View type 101 inflates the header-style row (title, divider, avatar, QR icon), and 102
        // creates a plain TextView for the logout row. Other types go to the base class.
        if (viewtype == 101) {
            return LayoutInflater.from(context).inflate(R.layout.item_userinfo_head, parent, false);
        } else if (viewtype == 102) {
            return new TextView(context);
        }
        return super.getCustomView(context, parent, viewtype);
    }


    private UserInfo2Bean userInfo2Bean;


    @Override
    public void doDataCustomView(View view, int position) {
        // Type 101 rows show or hide the divider from item.diver. Tag 1 shows the avatar loaded at
        // size 44 and tag 5 shows the QR icon. The type 102 view is styled entirely in code: red
        // centred 15dp text in a 44dp tall row.
        Item item = mBaselist.get(position);
        if (item.type == 101) {
            View v_line = view.findViewById(R.id.v_line);
            TextView tv_title = view.findViewById(R.id.tv_title);
            BackupImageView iv_header = view.findViewById(R.id.iv_header);
            ImageView iv_qr = view.findViewById(R.id.iv_qr);
            tv_title.setText(item.title);
            if (item.diver) {
                v_line.setVisibility(View.VISIBLE);
            } else {
                v_line.setVisibility(View.GONE);
            }
            if (item.tag == 1) {
                iv_header.setVisibility(View.VISIBLE);
                iv_qr.setVisibility(View.GONE);
                ImageByteLoader.loadImage(iv_header, user, 44);
            } else if (item.tag == 5) {
                iv_header.setVisibility(View.GONE);
                iv_qr.setVisibility(View.VISIBLE);
            }
        } else if (item.type == 102) {
            TextView textView= (TextView) view;
            textView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            textView.setTextColor(Color.RED);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setText(LocaleController.getString("logout", R.string.logout));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(44)));
        }
    }

    @Override
    public List<Item> getList() {
        // The first argument is the view type, the title comes next, then the tag, with the
        // divider flag last. Tags 1 to 10 each appear once and match the cases in updateData and
        // doOnItemClickListener. The bio row, type 4, gets its starting value here.
        List<Item> itemList = new ArrayList<>();
        itemList.add(Item.getDiver());
        itemList.add(new Item(101, LocaleController.getString("user_photo", R.string.user_photo), 1, true));
        itemList.add(new Item(2, LocaleController.getString("nick_name", R.string.nick_name), 2, true));
        itemList.add(new Item(2, "Pop ID", 3, true));
        itemList.add(new Item(2, LocaleController.getString("phone_num", R.string.phone_num), 4, true));
        itemList.add(new Item(101, LocaleController.getString("my_qr_code", R.string.my_qr_code), 5, false));
        itemList.add(Item.getDiver());
        itemList.add(new Item(2, LocaleController.getString("Gender", R.string.Gender), 6, true));
        itemList.add(new Item(2, LocaleController.getString("birthday", R.string.birthday), 7, true));
        itemList.add(new Item(2, LocaleController.getString("region", R.string.region), 8, true));
        TLRPC.UserFull userFull = getMessagesController().getUserFull(getUserConfig().getClientUserId());
        Item item = new Item(4, LocaleController.getString("UserBio", R.string.UserBio), userFull != null && !TextUtils.isEmpty(userFull.about) ? userFull.about : LocaleController.getString("UserBioDetail", R.string.UserBioDetail), 9, false);
        itemList.add(item);
        itemList.add(Item.getDiver());
        itemList.add(new Item(102, LocaleController.getString("logout", R.string.logout), 10, false));
        return itemList;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Reacts to userInfoDidLoad only when args[0] is the signed-in user's id.
        if (id == NotificationCenter.userInfoDidLoad) {
            int uid = (Integer) args[0];
            if (uid == getUserConfig().getClientUserId()) {
                updateData();
            }
        } else if (id == NotificationCenter.updateInterfaces) {
            // Reloads the user by user.id, which relies on user having been set by the updateData
            // run from createView.
            user = getMessagesController().getUser(user.id);
            updateData();
        } else if (id == NotificationCenter.mainUserInfoChanged) {
            user = getMessagesController().getUser(user.id);
            updateData();
        }
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        // The three observers registered here must match the three removed in onFragmentDestroy,
        // or this screen stays registered after it is destroyed.
        getNotificationCenter().addObserver(this, NotificationCenter.userInfoDidLoad);
        getNotificationCenter().addObserver(this, NotificationCenter.mainUserInfoChanged);
        getNotificationCenter().addObserver(this, NotificationCenter.updateInterfaces);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        getNotificationCenter().removeObserver(this, NotificationCenter.userInfoDidLoad);
        getNotificationCenter().removeObserver(this, NotificationCenter.mainUserInfoChanged);
        getNotificationCenter().removeObserver(this, NotificationCenter.updateInterfaces);
    }

    @Override
    public boolean useSelectPhoto() {
        return true;
    }
}
