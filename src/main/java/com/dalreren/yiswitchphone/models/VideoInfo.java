/*
 * Video item carrying a duration on top of the base fields.
 */
package com.dalreren.yiswitchphone.models;

public class VideoInfo extends BaseModel {
    public long duration;
}
