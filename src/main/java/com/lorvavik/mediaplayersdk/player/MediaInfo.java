package com.lorvavik.mediaplayersdk.player;

/**
 * 简要多媒体信息类。
 */
public class MediaInfo {
    /**
     * 视频链接。
     */
    public String url;

    /**
     * 视频备注名
     */
    public String des;

    /**
     * 视频大小(字节B)
     */
    public long fileSize;

    /**
     * 清晰度名称。
     */
    public String audioName;

    /**
     * 显示的文件大小文本。
     */
    public String fileSizeText;

    /**
     * 音频本身的标题。
     */
    public String musicName;

    /**
     * 歌手名称。
     */
    public String singerName;

    /**
     * 所属专辑名称。
     */
    public String albumName;
}
