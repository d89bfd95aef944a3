/*
 * Contact item holding its display name, a primary number, a lookup key and a list of phones.
 */
package com.dalreren.yiswitchphone.models;

import java.util.ArrayList;

public class ContactInfo extends BaseModel {
    public String number;
    public String displayName;
    public String lookupKey;
    public ArrayList phones;
}
