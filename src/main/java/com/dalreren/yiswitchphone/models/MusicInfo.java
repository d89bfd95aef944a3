/*
 * Music item carrying artist and duration on top of the base fields.
 */
package com.dalreren.yiswitchphone.models;

public class MusicInfo extends BaseModel {
    public String artist;
    public long duration;
}
