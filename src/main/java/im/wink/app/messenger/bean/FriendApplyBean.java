/*
 * A mutable holder for a display count, a refresh flag and a uid. Four constructors fill different
 * subsets of these, and any field a constructor skips keeps its default of 0 or false.
 */
package im.wink.app.messenger.bean;

public class FriendApplyBean {
    private int show_num;
    private int pass_uid;
    private boolean refresh;

    /**
     * The argument order is count, then flag, then uid. Because both ints are plain int
     * parameters, passing them in the wrong positions still compiles.
     */
    public FriendApplyBean(int show_num, boolean refresh, int pass_uid) {
        this.show_num = show_num;
        this.refresh = refresh;
        this.pass_uid = pass_uid;
    }

    public int getShow_num() {
        return show_num;
    }

    public void setShow_num(int show_num) {
        this.show_num = show_num;
    }

    public int getPass_uid() {
        return pass_uid;
    }

    public void setPass_uid(int pass_uid) {
        this.pass_uid = pass_uid;
    }

    public FriendApplyBean() {
    }

    public FriendApplyBean(int show_num) {
        this.show_num = show_num;
    }

    public FriendApplyBean(int show_num, boolean refresh) {
        this.show_num = show_num;
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
