/*
 * An item with display text, a tag and an image value that has no setters after construction.
 * Constructors that take a number pass the text and the number through
 * LocaleController.formatString and keep only the formatted result.
 */
package im.wink.app.messenger.bean;

import org.telegram.messenger.LocaleController;

public class PopListBean {
    private String text;
    private String tag;
    /**
     * Stays -1 in the constructors that take no image, so -1 marks an item built without one.
     */
    private int image = -1;

    public PopListBean(String text, String tag) {
        this.text = text;
        this.tag = tag;
    }

    public PopListBean(String text, int number, String tag) {
        this.text = LocaleController.formatString(text, number);
        this.tag = tag;
    }

    public PopListBean(String text, String tag, int image) {
        this.text = text;
        this.tag = tag;
        this.image = image;
    }

    public PopListBean(String text, int number, String tag, int image) {
        this.text = LocaleController.formatString(text, number);
        this.tag = tag;
        this.image = image;
    }

    /**
     * In this constructor, tag is both the formatString input and the stored tag.
     */
    public PopListBean(int number, String tag, int image) {
        this.text = LocaleController.formatString(tag, number);
        this.tag = tag;
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }

    public int getImage() {
        return image;
    }
}
