/*
 * Lazily creates one shared NetWorkApi instance using double-checked locking over a volatile
 * field; the private constructor fixes the base address handed to NetWorkApi.
 */
package org.telegram.newchange.messanger;

import com.stone.network.api.NetWorkApi;

/**
 * 描    述：获取ip的网络请求
 */
public class IPGetApi extends NetWorkApi {

    private static volatile IPGetApi mInstance;

    public static IPGetApi getInstance() {
        if (mInstance == null) {
            synchronized (IPGetApi.class) {
                if (mInstance == null) {
                    mInstance = new IPGetApi();
                }
            }
        }
        return mInstance;
    }

    private IPGetApi() {
        super("https://www.taobao.com/");
    }

}
