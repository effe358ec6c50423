/*
 * Audio-mode panel that inflates its own layout, shows track metadata from a MediaInfo, and drives
 * a rotating cover image. Every constructor routes through init, which inflates the layout into
 * this view and looks up the child views used by setInfo and the animation methods. The animation
 * methods only forward to the rotation image and skip it when it is absent.
 */
package com.lorvavik.mediaplayersdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavik.mediaplayersdk.R;
import com.lorvavik.mediaplayersdk.player.MediaInfo;

/**
 * OkAudioView
 * 媒体播放器音频样式视图
 */
public class OkAudioView extends RelativeLayout {

    private TextView audioNameTv, musicNameTv, singerNameTv, albumNameTv;
    private OkRotationImageView audioImage;
    private View mAudioLine;

    public OkAudioView(Context context) {
        super(context);
        init(context);
    }

    public OkAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OkAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly to this view.
        inflate.inflate(R.layout.v_ok_audio_view, this);

        audioNameTv = findViewById(R.id.audio_name_tv);
        musicNameTv = findViewById(R.id.audio_music_tv);
        singerNameTv = findViewById(R.id.audio_singer_tv);
        albumNameTv = findViewById(R.id.audio_album_tv);
        audioImage = findViewById(R.id.audio_image);
        mAudioLine = findViewById(R.id.audio_line);
    }

    /**
     * Only non-empty fields overwrite their text view, so empty fields leave whatever text was
     * there before; music, singer and album values go through format string resources.
     */
    public void setInfo(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            if (null != audioNameTv && !TextUtils.isEmpty(mediaInfo.audioName))
                audioNameTv.setText(mediaInfo.audioName);
            if (null != musicNameTv && !TextUtils.isEmpty(mediaInfo.musicName))
                musicNameTv.setText(getResources().getString(R.string.player_music_name, mediaInfo.musicName));
            if (null != singerNameTv && !TextUtils.isEmpty(mediaInfo.singerName))
                singerNameTv.setText(getResources().getString(R.string.player_singer_name, mediaInfo.singerName));
            if (null != albumNameTv && !TextUtils.isEmpty(mediaInfo.albumName))
                albumNameTv.setText(getResources().getString(R.string.player_album_name, mediaInfo.albumName));
            // The divider is hidden when all three detail fields are empty; no branch sets it
            // visible again, so it stays hidden for later calls on this view.
            if (TextUtils.isEmpty(mediaInfo.musicName) && TextUtils.isEmpty(mediaInfo.singerName) && TextUtils.isEmpty(mediaInfo.albumName))
                mAudioLine.setVisibility(View.GONE);
        }
    }

    /**
     * 开始旋转动画
     */
    public void startRotationAnimation() {
        // Each animation method does nothing if the layout had no audio_image view.
        if (null != audioImage)
            audioImage.startRotation();
    }

    /**
     * 暂停旋转动画
     */
    public void pauseRotationAnimation() {
        if (null != audioImage)
            audioImage.pauseRotation();
    }

    /**
     * 设置音频旋转动画速率
     */
    public void setAnimationSpeedRate(float speedRate) {
        if (null != audioImage)
            audioImage.setSpeedRata(speedRate);
    }

    /**
     * 释放旋转动画
     */
    public void release() {
        if (null != audioImage)
            audioImage.release();
    }

}
