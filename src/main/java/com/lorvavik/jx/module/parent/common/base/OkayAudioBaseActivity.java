package com.lorvavik.jx.module.parent.common.base;

import com.lorvavik.jx.libmiddle.share.view.ShareActivity;

/**
 * Base of the parent module's audio pages: a share-capable page (title bar, share board, talk id
 * for the share report). Playback itself runs through player.v2's AudioPlayManager, which the
 * pages listen to on their own.
 */
public class OkayAudioBaseActivity extends ShareActivity {
}
