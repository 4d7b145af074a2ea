// Stand-in for the GO launcher's widget frame, which the launcher (a separate host program)
// supplies at run time: a FrameLayout that the launcher places on its screen and drives through
// these callbacks. Only the members the app's widget uses.
package com.sytadex.go.launcherex.gowidget.framework;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class GoWidgetFrame extends FrameLayout {

	public GoWidgetFrame(Context context) {
		super(context);
	}

	public GoWidgetFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The launcher shows the widget. */
	public abstract void onStart(Bundle data);

	/** The widget is deleted from the launcher. */
	public abstract void onDelete(int actionId);

	/** The widget is removed from its screen. */
	public abstract void onRemove(int actionId);

	/** The launcher applies a theme; true when the widget took it. */
	public abstract boolean onApplyTheme(Bundle data);

	/** The user leaves the widget's screen. */
	public abstract void onLeave(int actionId);

	/** The user comes to the widget's screen. */
	public abstract void onEnter(int actionId);
}
