/*
 * Carries an integer event type, an optional string payload and an optional object payload.
 * Callers compare the type against the public constants to tell events apart, and each constructor
 * fills only the fields it takes.
 */
package im.wink.app.messenger.bean;

public class CommonEventBean {
    public static final int TYPE_RELOAD_USER = 1;
    public static final int TYPE_THEME_CHANGE = 2;
    public static final int TYPE_SHOW_MAX_UPLOAD = 3;
    public static final int TYPE_GROUP_LIMIT_CHANGED = 4;
    public static final int TYPE_GROUP_LIMIT_TIPS = 5;
    public static final int SHOW_DIALOG_TIPS = 6;
    public static final int SHOW_undoView = 99;
    private int type;
    /**
     * This field is public and also has getObject and setObject, so callers can write it either
     * directly or through the setter.
     */
    public Object object;

    /**
     * Leaves type at 0, which matches none of the declared constants, until setType is called.
     */
    public CommonEventBean() {
    }

    public CommonEventBean(int type) {
        this.type = type;
    }

    public CommonEventBean(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public CommonEventBean(int type, String data, Object object) {
        this.type = type;
        this.data = data;
        this.object = object;
    }

    public String getData() {
        return data;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setData(String data) {
        this.data = data;
    }

    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
