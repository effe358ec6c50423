/*
 * Holds settings for a media player, filled in through the nested Builder. The Builder's fluent
 * setters each return the builder so calls can be chained, and build() copies every value field by
 * field into private fields that only have getters. The MediaInfo list is stored by reference, so
 * later changes to that list stay visible through getMediaInfo().
 */
package com.lorvavik.mediaplayersdk.player;

import java.util.List;

/**
 * 视频配置对象。
 */
public class MediaPlayerOption {
    private boolean mHcodeEnable;
    private List<MediaInfo> mInfoList;
    private boolean mUseMediaDataSource;
    private boolean mIsLooping;
    private boolean mSpeedEnable;
    private boolean mOrientationEnable;
    private boolean mFullScreenEnable;
    private String mFrom;

    public boolean getHcodeEnable(){
        return mHcodeEnable;
    }

    public List<MediaInfo> getMediaInfo(){
        return mInfoList;
    }

    public boolean getUseMediaDataSource(){
        return mUseMediaDataSource;
    }

    public boolean getIsLooping(){
        return mIsLooping;
    }

    public boolean getSpeedEnable(){
        return mSpeedEnable;
    }

    public boolean getOrientationEnable(){
        return mOrientationEnable;
    }

    public boolean getFullScreenEnable(){
        return mFullScreenEnable;
    }

    public String getFrom(){
        return mFrom;
    }

    /**
     * The private constructor forces creation through Builder. It copies the builder's values as
     * they stand when build() is called, so later setter calls on the same builder affect only
     * later builds.
     */
    private MediaPlayerOption(Builder builder){
        mHcodeEnable = builder.hcodeEnable;
        mInfoList = builder.infoList;
        mUseMediaDataSource = builder.useMediaDataSource;
        mIsLooping = builder.isLooping;
        mSpeedEnable = builder.speedEnable;
        mOrientationEnable = builder.orientationEnable;
        mFullScreenEnable = builder.fullScreenEnable;
        mFrom = builder.from;
    }



    /**
     * 视频配置类的构造者。
     */
    public static class Builder{
        /**
         * The defaults leave every flag false except fullScreenEnable, and leave infoList and from
         * null until set. For example, new Builder().build() gives getFullScreenEnable() true,
         * getIsLooping() false and getMediaInfo() null.
         */
        private boolean hcodeEnable = false;
        private List<MediaInfo> infoList;
        private boolean useMediaDataSource = false;
        private boolean isLooping = false;
        private boolean speedEnable = false;
        private boolean orientationEnable = false;
        private boolean fullScreenEnable = true;
        private String from;

        public Builder setHcodeEnable(boolean hcodeEnable){
            this.hcodeEnable = hcodeEnable;
            return this;
        }

        public Builder setMediaInfoList(List<MediaInfo> infoList){
            this.infoList = infoList;
            return this;
        }

        public Builder setUseMediaDataSource(boolean useMediaDataSource){
            this.useMediaDataSource = useMediaDataSource;
            return this;
        }

        public Builder setIsLooping(boolean isLooping){
            this.isLooping = isLooping;
            return this;
        }

        public Builder setSpeedEnable(boolean speedEnable){
            this.speedEnable = speedEnable;
            return this;
        }

        public Builder setOrientationEnable(boolean orientationEnable){
            this.orientationEnable = orientationEnable;
            return this;
        }

        public Builder setFullScreenEnable(boolean fullScreenEnable){
            this.fullScreenEnable = fullScreenEnable;
            return this;
        }

        public Builder setFrom(String from){
            this.from = from;
            return this;
        }

        /**
         * 构造一个配置对象。
         * @return  视频配置对象。
         */
        public MediaPlayerOption build(){
            // Each call returns a new option object, so one builder can produce several options,
            // each with the values it holds at that moment.
            return new MediaPlayerOption(this);
        }
    }
}
