package app.contacts;

/**
 * One phone number of a contact, as read from the contacts provider; type is the provider's
 * Phone.TYPE value (for example 2 = mobile).
 */
public final class PhoneEntry {
    public final String number;
    public final int type;

    public PhoneEntry(String number, int type) {
        this.number = number;
        this.type = type;
    }
}
