package com.ximalaya.ting.android.model.sound;

/**
 * 录音推荐标签.
 */
public class RecordingTagsModel {
}
