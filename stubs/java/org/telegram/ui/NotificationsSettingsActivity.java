/** Stand-in for the base app's NotificationsSettingsActivity: a plain titled screen. */
package org.telegram.ui;

public class NotificationsSettingsActivity extends PlainFragment {

    /**
     * An empty page here, unlike the real settings list.
     */
    public NotificationsSettingsActivity() {
        super();
    }

    @Override
    protected String screenTitle() {
        return "Notifications and Sounds";
    }
}
