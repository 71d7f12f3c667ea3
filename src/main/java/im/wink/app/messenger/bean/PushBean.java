/*
 * A public-field container for a push payload: top-level message fields plus nested body and extra
 * groups, each null until assigned.
 */
package im.wink.app.messenger.bean;

public class PushBean {

    public String msg_id;
    public int random_min;
    public String display_type;
    public BodyBean body;
    public ExtraBean extra;

    /**
     * Declared static, so instances can be created without an enclosing PushBean.
     */
    public static class BodyBean {

        public String after_open;
        public String title;
        public String text;
        public String ticker;
    }

    public static class ExtraBean {

        public String channel_id;
        public String from_id;
        public String secret_id;
        public String chat_id;
    }
}
