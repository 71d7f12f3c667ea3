package org.telegram.newchange;

import im.wink.app.messenger.bean.CommonEventBean;
import im.wink.app.messenger.utils.EventBusUtils;

public  class ThemeUtils {
    /**
     * Only posts a CommonEventBean with code 2.
     */
    public static void saveTheme(String path){
        EventBusUtils.post(new CommonEventBean(2));
    }
}
