/*
 * Resolves each img source as a resource name while Html parses the text.
 */
package com.ximalaya.ting.android.activity.play;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.ximalaya.ting.android.util.ToolUtil;

/**
 * 评论里的表情: img 的 src 是图片资源的名字, 按给定的大小(dp)显示.
 */
public class HtmlImageGetter implements Html.ImageGetter {
	private final Context mContext;
	private final int mWidth;
	private final int mHeight;

	public HtmlImageGetter(Context context, int width, int height) {
		mContext = context;
		mWidth = width;
		mHeight = height;
	}

	@Override
	public Drawable getDrawable(String source) {
		// With no type or package given, getIdentifier needs the full name in the form
		// package:type/entry. An unknown name gives 0, and null is returned.
		int id = mContext.getResources().getIdentifier(source, null, null);
		if (id == 0)
			return null;
		Drawable drawable = mContext.getResources().getDrawable(id);
		// Width and height are dp values converted with dp2px, so every emoticon is drawn at the
		// same size whatever its bitmap.
		drawable.setBounds(0, 0, ToolUtil.dp2px(mContext, mWidth), ToolUtil.dp2px(mContext, mHeight));
		return drawable;
	}
}
