/*
 * Holds one video's id, title and thumbnail URL, built either from explicit values or from a JSON
 * object.
 */
package com.telmerix.model;

import org.json.JSONObject;

public class VideoItem {
    public String videoId      = "";
    public String title        = "";
    public String thumbnailUrl = "";

    public VideoItem(String videoId, String title, String thumbnailUrl) {
        this.videoId = videoId;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * optString returns an empty string for a missing key, so an absent field does not throw here.
     * The thumbnail comes from the thumbnail_480_url key.
     */
    public VideoItem(JSONObject json) {
        this.videoId = json.optString("id");
        this.title = json.optString("title");
        this.thumbnailUrl = json.optString("thumbnail_480_url");
    }
}
