/*
 * Holds one building's details: the status fields errno, lapse and errmsg, a name, a display type,
 * and media in three shapes (a list of images with descriptions, a list of audio URLs, and a
 * single movie). The nested holder classes are static, so each can be created without a
 * BuildDataBean instance.
 */
package com.meldarix.sekimuracampus.model.gson.bean;

import java.util.List;

/**
 * Details of one building. displayType: 0 nothing to show, 1 one image with text and audio,
 * 2 several images with audio, 3 a video. Every URL is a relative path without a leading "/",
 * since callers put the domain in front.
 */
public class BuildDataBean {

    /**
     * errno and displayType are plain ints, so they read 0 when never set.
     */
    private int errno;
    private String lapse;
    private String errmsg;
    /**
     * An int code left to whoever shows the building; this class puts no range on it.
     */
    private int displayType;
    private String buildingName;
    /**
     * The lists and movie stay null, not empty, when never set, so a null check comes before
     * iterating.
     */
    private List<ImageListBean> imagelist;
    private List<VoiceDataBean> voice;
    private MovieDataBean movie;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getLapse() {
        return lapse;
    }

    public void setLapse(String lapse) {
        this.lapse = lapse;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public List<ImageListBean> getImagelist() {
        return imagelist;
    }

    public void setImagelist(List<ImageListBean> imagelist) {
        this.imagelist = imagelist;
    }

    public List<VoiceDataBean> getVoice() {
        return voice;
    }

    public void setVoice(List<VoiceDataBean> voice) {
        this.voice = voice;
    }

    public MovieDataBean getMovie() {
        return movie;
    }

    public void setMovie(MovieDataBean movie) {
        this.movie = movie;
    }

    /**
     * Pairs each image URL with its own description text.
     */
    public static class ImageListBean {

        private String imageUrl;
        private String imageDesc;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageDesc() {
            return imageDesc;
        }

        public void setImageDesc(String imageDesc) {
            this.imageDesc = imageDesc;
        }
    }

    /**
     * Wraps one audio URL for each entry of the voice list.
     */
    public static class VoiceDataBean {

        private String voiceUrl;

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }
    }

    /**
     * Wraps the single URL held by the movie field.
     */
    public static class MovieDataBean {

        private String movieUrl;

        public String getMovieUrl() {
            return movieUrl;
        }

        public void setMovieUrl(String movieUrl) {
            this.movieUrl = movieUrl;
        }
    }
}
