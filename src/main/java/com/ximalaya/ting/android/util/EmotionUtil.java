/*
 * Singleton built from two parallel resource arrays: emotion names and icon resource ids, looked
 * up by index or by name. In an EditText an emotion is its bracketed name text covered by an
 * ImageSpan. insertEmotion adds one at the cursor. deleteEmotion removes the whole name when the
 * cursor sits just after its closing bracket, and uses isPositionInEmotion to find the name's
 * bounds.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;

import java.util.Arrays;
import java.util.List;

/**
 * 表情: 名字形如 "[微笑]" (R.array.emotion_names), 图标在 R.array.emotion_icons 的同一位置。
 * 输入框里的表情是带图片的名字文字。
 */
public class EmotionUtil {

	private static EmotionUtil instance;

	private final Context mContext;
	private final List<String> mNames;
	private final int[] mIcons;

	private EmotionUtil() {
		mContext = MyApplication.getAppContext();
		// The list is fixed-size and backed by the array; it is used only for size, get and
		// indexOf.
		mNames = Arrays.asList(mContext.getResources().getStringArray(R.array.emotion_names));
		TypedArray icons = mContext.getResources().obtainTypedArray(R.array.emotion_icons);
		mIcons = new int[icons.length()];
		// An entry that is not a resource reads as 0. Name lookups index into mIcons, so icon i
		// must belong to name i and the icon array must be at least as long as the name array.
		for (int i = 0; i < mIcons.length; i++)
			mIcons[i] = icons.getResourceId(i, 0);
		// A TypedArray must be recycled once its values have been read.
		icons.recycle();
	}

	public static synchronized EmotionUtil getInstance() {
		if (instance == null)
			instance = new EmotionUtil();
		return instance;
	}

	public int getEmotionCount() {
		return mNames.size();
	}

	public String getEmotionNameAt(int index) {
		return mNames.get(index);
	}

	public int getEmotionIconIdAt(int index) {
		return mIcons[index];
	}

	public Drawable getEmotionIconAt(int index) {
		return mContext.getResources().getDrawable(mIcons[index]);
	}

	/** 不是表情名时返回-1 */
	public int getEmotionIndex(String name) {
		return mNames.indexOf(name);
	}

	public boolean isEmotionName(String name) {
		return getEmotionIndex(name) != -1;
	}

	/** 表情图标的资源id, 不是表情名时返回0 */
	public int getEmotionIconId(String name) {
		int index = getEmotionIndex(name);
		return index == -1 ? 0 : mIcons[index];
	}

	/**
	 * position处的字符(包括中括号)是否在一个表情名里; 是的话positions[0]、positions[1]为表情的起止位置(不含止)
	 */
	public boolean isPositionInEmotion(String content, int position, int[] positions) {
		// Example: content "ab[微笑]c", position 5 (the ']'). lastIndexOf gives 2 and indexOf gives
		// 5, so the substring from 2 to 6 is "[微笑]" and positions become 2 and 6. A position on
		// the '[' itself also works, because both searches include the position.
		int start = content.lastIndexOf('[', position);
		int end = content.indexOf(']', position);
		// Only the nearest bracket on each side is checked. If the text between them is not a
		// known name, the result is false.
		if (start == -1 || end == -1 || !isEmotionName(content.substring(start, end + 1)))
			return false;
		positions[0] = start;
		positions[1] = end + 1;
		return true;
	}

	/**
	 * 在光标处插入表情名, 显示为35dp的图标
	 */
	public synchronized void insertEmotion(EditText edittext, String content, Drawable drawable) {
		// The 35dp size is converted to pixels so the icon tracks screen density.
		int size = ToolUtil.dp2px(mContext, 35);
		SpannableString spannable = new SpannableString(content);
		spannable.setSpan(new ImageSpan(mContext, BitmapUtils.getBitmap(drawable, size, size)), 0,
				content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start = edittext.getSelectionStart();
		// The text is inserted at the selection start; any selected text is kept, not replaced.
		edittext.getEditableText().insert(start, spannable);
		edittext.setSelection(start + content.length());
	}

	/**
	 * 删除光标前的一个表情或字符; 光标在开头时返回false
	 */
	public synchronized boolean deleteEmotion(EditText editText) {
		int end = editText.getSelectionStart();
		if (end == 0)
			return false;
		Editable text = editText.getEditableText();
		int[] positions = new int[2];
		int start = end - 1;
		// A name is looked for only when the character before the cursor is ']'. Example: "hi[微笑]"
		// with the cursor at 6 finds start 2 and deletes 2 to 6, removing the whole name.
		// Otherwise a single character is deleted.
		if (text.charAt(start) == ']' && isPositionInEmotion(text.toString(), start, positions))
			start = positions[0];
		text.delete(start, end);
		return true;
	}
}
