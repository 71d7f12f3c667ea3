/*
 * Holds a list of UsersnewBean entries behind one getter and setter pair.
 */
package im.wink.app.messenger.bean;

import java.util.List;

public class ApplyUserBean {
    private List<UsersnewBean> list;

    public List<UsersnewBean> getList() {
        return list;
    }

    public void setList(List<UsersnewBean> list) {
        this.list = list;
    }
}
