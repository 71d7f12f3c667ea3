/*
 * Holds a list of UsersnewBean results behind one getter and setter pair.
 */
package im.wink.app.messenger.bean;

import java.util.List;

public class SearchUserBean {
    private List<UsersnewBean> users;

    public List<UsersnewBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersnewBean> users) {
        this.users = users;
    }
}
