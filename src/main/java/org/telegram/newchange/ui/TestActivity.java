/*
 * Debug screen for log export and message-sending tests. initView binds the views and hides
 * ll_debug, initEvent attaches every button listener and labels the backend switch, and initData
 * shows IP and device info on private debug builds. Buttons toggle MassMessageHelper.open, set the
 * current account's maxMassCount, clear or disable logs, switch backend, and start or stop a timer
 * that sends numbered messages to listed ids on each tick. timerUtils is the shared run state:
 * start refuses while it is non-null, and stop, onFinish and a bad time all reset it to null.
 * sendLogs zips the log folder on Utilities.globalQueue and posts the share chooser or an error
 * back to the UI thread.
 */
package org.telegram.newchange.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import im.wink.app.messenger.utils.ClipboardUtils;
import im.wink.app.messenger.utils.TimerUtils;
import im.wink.app.messenger.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.Utilities;
import org.telegram.newchange.messanger.IPGetUtils;
import org.telegram.newchange.messanger.MassMessageHelper;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

public class TestActivity extends BaseFragment {

    TextView tv_info;
    Button btn_send_log;
    Button btn_clear_log;
    Button btn_send_log_today;
    Button btn_switch_evn;
    Button btn_start_timer, btn_stop_timer;
    LinearLayout ll_debug;
    EditText et_timer, et_id;
    /**
     * Non-null only while a send run exists.
     */
    TimerUtils timerUtils;
    Button btn_close_log;
    /**
     * Counter embedded in each sent text. Reset to 0 when a run starts.
     */
    int msg_id;
    EditText et_max_mass;
    Button btn_max_mass;
    Button btn_close_slow, btn_open_slow;//慢速群发

    /**
     * A null fragment is ignored, so nothing is presented.
     */
    public static void toTestActivity(BaseFragment fragment) {
        if (fragment == null) return;
        fragment.presentFragment(new TestActivity());
    }

    @Override
    protected void initView(View view) {
        setBarTitle("Logs");
        tv_info = view.findViewById(R.id.tv_info);
        btn_close_log = view.findViewById(R.id.btn_close_log);
        btn_send_log = view.findViewById(R.id.btn_send_log);
        btn_clear_log = view.findViewById(R.id.btn_clear_log);
        btn_send_log_today = view.findViewById(R.id.btn_send_log_today);
        btn_switch_evn = view.findViewById(R.id.btn_switch_evn);
        btn_start_timer = view.findViewById(R.id.btn_start_timer);
        et_timer = view.findViewById(R.id.et_timer);
        et_id = view.findViewById(R.id.et_id);
        ll_debug = view.findViewById(R.id.ll_debug);
        btn_stop_timer = view.findViewById(R.id.btn_stop_timer);
        btn_max_mass = view.findViewById(R.id.btn_max_mass);
        et_max_mass = view.findViewById(R.id.et_max_mass);
        btn_close_slow = view.findViewById(R.id.btn_close_slow);
        btn_open_slow = view.findViewById(R.id.btn_open_slow);
        // Nothing in this class makes ll_debug visible again.
        ll_debug.setVisibility(View.GONE);

    }

    /**
     * Takes seconds since the epoch, not milliseconds, and multiplies by 1000. The pattern uses
     * the default locale and time zone, so 0 formats as "1970-01-01 00:00:00" only in a UTC zone.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time * 1000);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    @Override
    protected void initEvent() {
        btn_close_slow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open is a static field on MassMessageHelper, so the change is shared across the
                // whole process. These two buttons only set it.
                MassMessageHelper.open = false;
                ToastUtils.show(getParentActivity(), "close");
            }
        });
        btn_open_slow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MassMessageHelper.open = true;
                ToastUtils.show(getParentActivity(), "open");
            }
        });
        btn_max_mass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric input counts as 0. Values below 200 are rejected before
                // they are stored.
                int maxMass;
                try {
                    maxMass = Integer.parseInt(et_max_mass.getText().toString());
                } catch (NumberFormatException e) {
                    maxMass = 0;
                }
                if (maxMass < 200) {
                    ToastUtils.show(getParentActivity(), "最小200");
                    return;
                }
                // Stored only on the current account's MessagesController, so other accounts keep
                // their own value.
                MessagesController.getInstance(currentAccount).maxMassCount = maxMass;
                ToastUtils.show(getParentActivity(), "设置群发最大数:" + maxMass + "返回首页，新建群发吧");
            }
        });
        btn_start_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one run at a time. The user must press stop, or wait for onFinish, before
                // starting another.
                if (timerUtils != null) {
                    ToastUtils.show(getParentActivity(), "please stop");
                    return;
                }
                String timer = et_timer.getText().toString();
                String str_id = et_id.getText().toString();
                if (TextUtils.isEmpty(str_id)) {
                    ToastUtils.show(getParentActivity(), "id can not null");
                    return;
                }
                if (TextUtils.isEmpty(timer)) {
                    ToastUtils.show(getParentActivity(), "time can not null");
                    return;
                }
                // Ids are split without trimming, so "1, 2" yields " 2", which fails parseInt and
                // is skipped on every tick.
                String[] ids = str_id.split(",");
                if (timerUtils != null) {
                    timerUtils.stopTimer();
                    timerUtils = null;
                }
                timerUtils = new TimerUtils();
                msg_id = 0;
                timerUtils.setOnTimerListener(new TimerUtils.OnTimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // On each tick a numbered message is sent to every comma-separated id. An
                        // id with no known user is looked up as a chat and sent to the negative
                        // id. An id that is not a number, or neither a user nor a chat, is skipped.
                        for (String idText : ids) {
                            int id;
                            try {
                                id = Integer.parseInt(idText);
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            String title;
                            TLRPC.User user = getMessagesController().getUser(id);
                            // Held as a long so the negated chat id can be passed straight to
                            // sendMessage.
                            long dia_id = id;
                            if (user == null) {
                                TLRPC.Chat chat = getMessagesController().getChat(id);
                                if (chat == null) {
                                    continue;
                                }
                                title = chat.title;
                                dia_id = -id;
                            } else {
                                title = UserObject.getUserName(user);
                            }
                            // Seconds since the epoch. The same value is written raw and formatted
                            // with getDateToString.
                            int date = (int) (System.currentTimeMillis() / 1000);
                            String toSendStr = "msg:" + msg_id + "\n对话id:" + id + "\n" + "自动发消息:send to " + title + "\n 发送时间是" + getDateToString(date) + ",时间戳:" + date;
                            getAccountInstance().getSendMessagesHelper().sendMessage(toSendStr, dia_id);
                        }
                        // Incremented once per tick, not per message, so every id sent in one tick
                        // gets the same number.
                        msg_id++;
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the field here lets start be pressed again after a run ends on
                        // its own.
                        if (timerUtils != null) {
                            timerUtils = null;
                        }
                    }
                });
                // A time that is not a number drops the new timer, so start can be pressed again.
                try {
                    // A null view is passed, so the timer has no widget to update and is used only
                    // for its ticks.
                    timerUtils.startTimer(null, Integer.parseInt(timer));
                } catch (NumberFormatException e) {
                    timerUtils = null;
                    ToastUtils.show(getParentActivity(), "time error");
                    return;
                }
                ToastUtils.show(getParentActivity(), "start");
            }
        });
        btn_stop_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when no run exists.
                if (timerUtils != null) {
                    timerUtils.stopTimer();
                    timerUtils = null;
                }
            }
        });
        btn_send_log_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLogs(true);
            }
        });
        btn_send_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLogs(false);
            }
        });
        btn_clear_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileLog.cleanupLogs();
                ToastUtils.show(getParentActivity(), "clear success");
            }
        });
        btn_close_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is also written to the systemConfig preferences as logsEnabled. commit
                // writes synchronously, so the value is saved before the fragments are rebuilt.
                BuildVars.LOGS_ENABLED = false;
                ApplicationLoader.applicationContext.getSharedPreferences("systemConfig", Context.MODE_PRIVATE)
                        .edit().putBoolean("logsEnabled", BuildVars.LOGS_ENABLED).commit();
                // This screen is closed first, then the parent, cast to LaunchActivity, rebuilds
                // all its fragments.
                finishFragment();
                ((LaunchActivity) getParentActivity()).rebuildAllFragments(true);
            }
        });
        btn_switch_evn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionsManager.getInstance(currentAccount).switchBackend();
            }
        });
        tv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label copies nothing.
                if (!TextUtils.isEmpty(tv_info.getText())) {
                    ClipboardUtils.copy(getParentActivity(), tv_info.getText().toString());
                }
            }
        });
        changeEvn();
    }

    public void changeEvn() {
        // The native call returns 1 when the account is on the test backend. The label names the
        // current server and the one it switches to.
        if (ConnectionsManager.native_isTestBackend(getCurrentAccount()) == 1) {
            btn_switch_evn.setText("当前环境：测试服,切换到 正式服");
        } else {
            btn_switch_evn.setText("当前环境：正式服,切换到 测试服");
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Only private debug builds show the IP and device id.
        if (BuildVars.DEBUG_PRIVATE_VERSION) {
            tv_info.setText("current IP and DeviceId is " + IPGetUtils.getip_and_device());
        }
    }

    private void sendLogs(boolean today) {
        // Without an attached activity no dialog can be shown, so the export is skipped.
        if (getParentActivity() == null) {
            return;
        }
        // Type 3 dialog that cannot be cancelled. It is dismissed on the UI thread on both the
        // success and the failure path.
        final AlertDialog progressDialog = new AlertDialog(getParentActivity(), 3);
        progressDialog.setCanCacnel(false);
        progressDialog.show();
        Utilities.globalQueue.postRunnable(() -> {
            try {
                // Log files live in a "logs" folder under the app's external files directory.
                File dir = new File(ApplicationLoader.applicationContext.getExternalFilesDir(null).getAbsolutePath() + "/logs");
                File sendingFile = new File(dir, "logs.zip");
                // The old zip is deleted before listFiles runs, so the archive being written never
                // appears among its own entries.
                if (sendingFile.exists()) {
                    sendingFile.delete();
                }
                File[] files = dir.listFiles();

                // A one-element array lets the UI-thread lambda read a flag set inside this
                // lambda, because a plain local would have to be effectively final.
                boolean[] result = new boolean[1];
                ZipOutputStream zipOutputStream = null;
                BufferedInputStream origin = null;
                try {
                    FileOutputStream dest = new FileOutputStream(sendingFile);
                    zipOutputStream = new ZipOutputStream(new BufferedOutputStream(dest));
                    // A 64 KiB buffer is reused for every file.
                    byte[] data = new byte[65536];
                    // The loop ends with a NullPointerException if listFiles returns null, for
                    // example when the folder is missing. The catch below takes that exception, so
                    // the error result is posted.
                    for (int i = 0; i < files.length; i++) {
                        long date = files[i].lastModified();
                        long ageMillis = System.currentTimeMillis() - date;
                        // 86400000 ms is 24 hours, so "today" means the last rolling 24 hours, not
                        // the calendar day. A file modified 25 hours ago is skipped.
                        if (today && ageMillis > 86400000) {
                            continue;
                        }
                        FileInputStream fi = new FileInputStream(files[i]);
                        origin = new BufferedInputStream(fi, 65536);
                        ZipEntry entry = new ZipEntry(files[i].getName());
                        zipOutputStream.putNextEntry(entry);
                        int count;
                        while ((count = origin.read(data, 0, 65536)) != -1) {
                            zipOutputStream.write(data, 0, count);
                        }
                        // origin is set to null after closing so the finally block does not close
                        // the same stream again.
                        origin.close();
                        origin = null;
                    }
                    // Set only after every chosen file has been written, so any exception leaves
                    // it false and the toast is shown.
                    result[0] = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (origin != null) {
                        origin.close();
                    }
                    // Closing the stream also writes the zip's central directory. If a close
                    // throws, control passes to the outer catch, which only dismisses the dialog.
                    if (zipOutputStream != null) {
                        zipOutputStream.close();
                    }
                }

                AndroidUtilities.runOnUIThread(() -> {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        //don't prompt
                    }
                    if (result[0]) {
                        Uri uri;
                        // From Android N on, the zip is shared as a content URI from the
                        // FileProvider, with a read grant added below. Older versions use a plain
                        // file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(getParentActivity(), "im.popchat.app.messenger.provider", sendingFile);
                        } else {
                            uri = Uri.fromFile(sendingFile);
                        }
                        Intent i = new Intent(Intent.ACTION_SEND);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // The message/rfc822 type makes the chooser offer email apps, and
                        // EXTRA_STREAM attaches the zip.
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL, "");
                        i.putExtra(Intent.EXTRA_SUBJECT, "Logs from " + LocaleController.getInstance().formatterStats.format(System.currentTimeMillis()));
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        // The activity may have gone away while the zip was being built, so it is
                        // checked again before launching.
                        if (getParentActivity() != null) {
                            try {
                                // The request code is 500, and no result handling for it appears
                                // in this class.
                                getParentActivity().startActivityForResult(Intent.createChooser(i, "Select email application."), 500);
                            } catch (Exception e) {
                                FileLog.e(e);
                            }
                        }
                    } else {
                        Toast.makeText(getParentActivity(), LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // This path only closes the dialog and shows no error message.
                AndroidUtilities.runOnUIThread(progressDialog::dismiss);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }
}
