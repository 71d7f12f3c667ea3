package im.wink.app.messenger.bean;

/**
 * EventBus event for a red point: type says which point (1 = new friend applications), show whether
 * it is now shown.
 */
public class PointBean {
    private int type;
    private boolean show;

    /**
     * Only type 1 is acted on in MainTabsActivity, which ignores show and asks FriendUtils again.
     */
    public PointBean(int type, boolean show) {
        this.type = type;
        this.show = show;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }
}
