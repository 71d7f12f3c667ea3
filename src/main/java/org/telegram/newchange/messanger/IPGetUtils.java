/*
 * Fetches the device's public IP once per process, retrying on failure, and publishes it together
 * with the device id through ConnectionsManager.setRegIP. setIp guards against repeats and
 * schedules retries. getIP performs the request and extracts the ip field from the reply. The
 * combined string is built on the stage queue and also cached for getip_and_device. The static
 * flags are never reset, so after one success later calls do nothing.
 */
package org.telegram.newchange.messanger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.stone.network.api.BaseObservableTransformer;
import com.stone.network.api.OnHttpResponseListener;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.Utilities;
import org.telegram.newchange.utils.DeviceIdUtils;
import org.telegram.tgnet.ConnectionsManager;

public class IPGetUtils {

    /**
     * isGeting blocks overlapping requests; loaded stops all further requests after one success.
     */
    private static boolean isGeting;
    private static boolean loaded;
    private static String ip_and_device = "";
    /**
     * Counts finished attempts across retries and is never reset.
     */
    private static int current_req_count;

    public static String getip_and_device() {
        return ip_and_device;
    }

    public static void setIp() {
        if (isGeting) {
            return;
        }
        if (loaded) {
            return;
        }
        isGeting = true;

        getIP(new OnIpGetListener() {
            @Override
            public void onResult(String ip, String doneToken) {
                current_req_count++;
                isGeting = false;
                if (ip != null) {
                    loaded = true;
                } else {
                    // Retries 2 seconds later while the count is at most 3. Failures of attempts 1
                    // to 3 each schedule another attempt, and the fourth failure stops, so at most
                    // four requests are made.
                    if (current_req_count <= 3) {
                        ApplicationLoader.applicationHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setIp();
                            }
                        }, 2000);
                    }
                    ip = "0.0.0.0";
                }
                String finalIp = ip;
                Utilities.stageQueue.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        String deviceId = DeviceIdUtils.getDeviceId(ApplicationLoader.applicationContext);
                        ip_and_device = "\"ip\":" + "\"" + finalIp + "\"" + "," + "\"device_id\":" + "\"" + deviceId + "\"";
                        ConnectionsManager.setRegIP(ip_and_device);
                    }
                });

            }
        });
    }


    public static void getIP(final OnIpGetListener onIpGetListener) {
        IPGetApi.getInstance().getService(IPGetService.class)
                .getIP().compose(new BaseObservableTransformer<String>
                (new OnHttpResponseListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (onIpGetListener != null) {
                            String ip = null;
                            if (response != null) {
                                // 给未加引号的ip键补上引号，以便按JSON解析
                                if (response.contains("ip")) {
                                    if (!response.contains("\"ip\"")) {
                                        response = response.replaceAll("ip", "\"ip\"");
                                    }
                                }
                                int head = response.indexOf("{");
                                int tail = response.lastIndexOf("}");
                                if (head >= 0 && tail > 0 && tail > head) {
                                    String extract = response.substring(head, tail + 1);
                                    try {
                                        JSONObject jsonObject = JSON.parseObject(extract);
                                        ip = jsonObject.getString("ip");
                                    } catch (Exception e) {
                                        ip = null;
                                    }
                                }
                            }
                            onIpGetListener.onResult(ip, null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        if (onIpGetListener != null) {
                            // A network failure reports a null ip, so setIp treats it like an
                            // unparsable reply; doneToken is always null here.
                            onIpGetListener.onResult(null, null);
                        }
                    }
                }));
    }


    public interface OnIpGetListener {
        void onResult(String ip, String doneToken);
    }
}
