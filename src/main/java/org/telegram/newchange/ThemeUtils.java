/*
 * Gives callers one static point to notify event-bus subscribers that the theme changed; no theme
 * data is stored here.
 */
package org.telegram.newchange;

import im.wink.app.messenger.bean.CommonEventBean;
import im.wink.app.messenger.utils.EventBusUtils;

public  class ThemeUtils {
    /**
     * Only posts a CommonEventBean of TYPE_THEME_CHANGE.
     */
    public static void saveTheme(String path){
        EventBusUtils.post(new CommonEventBean(CommonEventBean.TYPE_THEME_CHANGE));
    }
}
