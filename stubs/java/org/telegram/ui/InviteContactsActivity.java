/** Stand-in for the base app's InviteContactsActivity: a plain titled screen (phone contacts are a device). */
package org.telegram.ui;

public class InviteContactsActivity extends PlainFragment {

    public InviteContactsActivity() {
        super();
    }

    @Override
    protected String screenTitle() {
        return "Invite Friends";
    }
}
