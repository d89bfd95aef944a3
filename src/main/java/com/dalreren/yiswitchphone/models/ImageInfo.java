/*
 * Image item that also records the image's rotation.
 */
package com.dalreren.yiswitchphone.models;

public class ImageInfo extends BaseModel {
    public int rotation;
}
