/*
 * A comment input bar built as a LinearLayout. It inflates an input row with a text box, an
 * emotion toggle button and a send button, plus a paged grid of emotion icons with a dot
 * indicator. Emotion lookup, insertion and deletion are delegated to the object returned by
 * EmotionUtil.getInstance(). The grid pages are built once in the constructor. Listeners are wired
 * in onAttachedToWindow and removed in onDetachedFromWindow, which also drops the caller's text,
 * focus and send callbacks. The toggle button swaps between the emotion panel and the soft
 * keyboard, and focusing the text box closes the panel.
 */
package com.ximalaya.ting.android.view.emotion;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.Attrs;
import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以用于显示及选取emotion
 * 可以对EditText中的文字进行处理, 以适当的图片资源替换字符
 */
public class EmotionSelector extends LinearLayout {
    /**
     * 7 columns by 4 rows gives 28 cells per page. The pager keeps the last cell for the delete
     * key, so a page holds at most 27 emotions.
     */
    private static final int EMOTION_COL_NUBMER = 7;
    private static final int EMOTION_ROW_NUMBER= 4;
    LinearLayout mEmotionBar;/* 整个emotion的区域 */
    /**
     * mEditText and mEmotionUtil are package-visible so that EmotionItemClickListener can read
     * them when a cell is clicked.
     */
    EditText mEditText;
    ImageView mSendBtn;
    private ImageView mEmotionSelector;
    /* emotion区域初始是否可见 */
    private boolean mShowEmotionBar = false;
    /**
     * Read from attribute index 1 in parseXML and applied to the text box in initUI. This is why
     * both constructors call parseXML before initUI.
     */
    private int mMaxLines = 1;
    int mMaxChars = 100;/* 评论最大字数 */
    /* inflate得到的整个区域 */
    private View mContent;
    /* 各项UI */
    private LinearLayout mInputBar;/* 输入栏 */
    private ViewPager mViewPager;/* emotion滑动页面 */
    private CirclePageIndicator mIndicator;/* 滑动页面指示器 */
    EmotionUtil mEmotionUtil;/* 负责对emotion进行存取 和 对文字进行处理 */
    InputMethodManager mMethodManager;/* 键盘软键盘管理器 */

    private EmotionPagerAdapter mPagerAdapter;
    /**
     * Set to the direct parent on attach and cleared on detach. While it is null,
     * onInterceptTouchEvent makes no disallow request.
     */
    private ViewGroup mParent;

    /**
     * Holds one GridView per page, filled by the EmotionPagerAdapter constructor. registerListener
     * and unregisterListener walk this list, and the pager adds and removes these same views
     * instead of creating new ones.
     */
    private List<View> mPages = new ArrayList<View>();//所有的gridview 为每一页数据
    private TextWatcher mTextWatcher;
    public EmotionSelector(Context context) {
        this(context, null);
    }

    /**
     * Order matters here. parseXML must run before initUI so the attribute values reach the views.
     * mEmotionUtil must be set before initUI because the pager adapter constructor asks it for the
     * emotion count.
     */
    public EmotionSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseXML(getContext(), attrs, 0);
        mEmotionUtil = EmotionUtil.getInstance();
        initUI();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected EmotionSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseXML(getContext(), attrs, defStyle);
        mEmotionUtil = EmotionUtil.getInstance();
        initUI();
    }

    /**
     * On a down or move event, the direct parent is asked not to intercept, so a swipe in the
     * emotion pager stays with this view. On up or cancel, interception is handed back. The return
     * value is LinearLayout's own decision, unchanged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //父布局不拦截子布局的事件
        if(mParent != null) {
             switch (ev.getAction()){
                 case MotionEvent.ACTION_MOVE:
                 case MotionEvent.ACTION_DOWN:
                     mParent.requestDisallowInterceptTouchEvent(true);
                     break;
                 case MotionEvent.ACTION_CANCEL:
                 case MotionEvent.ACTION_UP:
                     mParent.requestDisallowInterceptTouchEvent(false);
             }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 获取目前emotion的显示的状态
     */
    public int getEmotionPanelStatus() {
        // Returns the panel's View visibility constant. The toggle button and the focus listener
        // switch it only between VISIBLE and GONE.
        return mEmotionBar.getVisibility();
    }

    /**
     * Sets only the panel's visibility and the text box's focus. The toggle icon and the soft
     * keyboard are left as they are.
     */
    public void hideEmotionPanel() {
        mEmotionBar.setVisibility(View.GONE);
        mEditText.clearFocus();
    }

    public void showEmotionPanel() {
        mEmotionBar.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
    }

    /**
     * Styleable indices 0, 1 and 2 are the initial panel visibility, the text box's maximum lines
     * and the maximum comment length. Each default is the field's current value, so a missing
     * attribute keeps the field initializer. The TypedArray is recycled once all three are read.
     */
    private void parseXML(Context context, AttributeSet attrs, int defStyle) {
        TypedArray mTypeArray = context.getResources().obtainAttributes(attrs, Attrs.Styleable.EmotionSelector);
        mShowEmotionBar = mTypeArray.getBoolean(0, mShowEmotionBar);
        // editText的默认最大行数
        mMaxLines = mTypeArray.getInt(1, mMaxLines);
        // 评论的最大字数
        mMaxChars =  mTypeArray.getInt(2, mMaxChars);
        mTypeArray.recycle();
    }

    /**
     * 提供给外部的API
     * 负责删除一个emotion
     */
    final synchronized boolean deleteEmotion(EditText editText) {
        return mEmotionUtil.deleteEmotion(editText);
    }

    /**
     * 提供给外部的API
     * 判断这个位置的字符(包括中括号)是不是处于一个emotion之中
     */
    public boolean isPositionInEmotion(String content, int position, int[] positions) {
        return mEmotionUtil.isPositionInEmotion(content, position, positions);
    }

    @Deprecated
    public boolean isEmotionName(String name) {
        return mEmotionUtil.isEmotionName(name);
    }

    @Deprecated
    private int getEmotionIndex(String name) {
        return mEmotionUtil.getEmotionIndex(name);
    }

    /**
     * 获取emotion的资源Id
     * @param name emotion的资源名字
     * @return 对应的emotionId
     */
    public int getEmotionId(String name) {
        return mEmotionUtil.getEmotionIconId(name);
    }

    /**
     * 设置评论图标
     */
    public void setEmotionSelectorIcon(int id) {
        // 0 is never a valid Android resource id, so passing 0 leaves the current toggle icon in
        // place.
        if(id!=0 && mEmotionSelector != null) {
            mEmotionSelector.setImageResource(id);
        }
    }

    /**
     * Runs on every attach. It sets the grid click listeners again because unregisterListener
     * cleared them on the previous detach.
     */
    private void registerListener() {
        for (int i = 0; i < mPages.size(); ++i) {
            ((GridView) mPages.get(i)).setOnItemClickListener(mEmotionClickListener);
        }
        mEmotionSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle icon always shows the input the user can switch to. While the panel
                // is open it shows the keyboard icon; while the keyboard is in use it shows the
                // emotion icon.
                if (mEmotionBar.getVisibility() == View.VISIBLE) {
                    mEmotionSelector.setImageResource(R.drawable.emotion);
                    mEmotionBar.setVisibility(View.GONE);
                    // After the panel closes, the keyboard is shown and focus is returned so
                    // typing can resume. The other branch hides the keyboard so the panel takes
                    // its place.
                    mMethodManager.showSoftInput(mEditText, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    mEditText.requestFocus();
                } else {
                    mEmotionSelector.setImageResource(R.drawable.key_board);
                    mEmotionBar.setVisibility(View.VISIBLE);
                    mMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }

            }
        });


        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Tapping into the text box closes the panel and resets the icon, so the keyboard
                // and the panel are not open together. The caller's listener is called on both
                // focus gain and focus loss.
                if (hasFocus) {
                    mEmotionSelector.setImageResource(R.drawable.emotion);
                    mEmotionBar.setVisibility(View.GONE);
                }
                if (mOnFocusChangeListener != null)
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);

            }
        });

        // The watcher is kept in mTextWatcher because removeTextChangedListener needs the same
        // instance on detach. Each method forwards to the caller's listener only if one is set.
        mEditText.addTextChangedListener(mTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnTextChangeListener != null)
                    mOnTextChangeListener.onTextChanged(s, start, before, count);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mOnTextChangeListener != null)
                    mOnTextChangeListener.beforeTextChanged(s, start, count, after);

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnTextChangeListener != null)
                    mOnTextChangeListener.afterTextChanged(s);
            }
        });

        mEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every delete key event is consumed, so EditText's own backspace handling never
                // runs. The deletion happens once per press, on ACTION_DOWN, through
                // deleteEmotion. Any other key returns false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                        deleteEmotion(mEditText);
                    }
                    return true;
                }
                return false;
            }
        });

        mSendBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback receives the text box's current Editable from getText(), together
                // with the clicked view.
                if (mOnSendButtonClickListener != null)
                    mOnSendButtonClickListener.onClick(v, mEditText.getText());
            }
        });
    }


    /**
     * Undoes registerListener and also nulls the three caller callbacks. A caller that needs
     * callbacks after a detach and reattach must set them again.
     */
    private void unregisterListener(){
       for( int i = 0; i < mPages.size(); ++i) {
           GridView gridView = (GridView)mPages.get(i);
           gridView.setOnItemClickListener(null);
       }
        mEmotionSelector.setOnClickListener(null);
        mSendBtn.setOnClickListener(null);
        mEditText.setOnFocusChangeListener(null);
        mEditText.removeTextChangedListener(mTextWatcher);
        mEditText.setOnKeyListener(null);
        mOnSendButtonClickListener = null;
        mOnFocusChangeListener = null;
        mOnTextChangeListener = null;
    }

    /**
     * 设置评论区域可见性, 会进行软键盘弹出和取消操作; 结合起来，以控制完整的评论栏
     */
    @Override
    public void setVisibility(int visibility) {
        // Showing the bar focuses the text box and opens the soft keyboard. Any other value
        // (INVISIBLE or GONE) hides the keyboard first, then the visibility is applied.
        if (visibility == View.VISIBLE) {
            mEditText.requestFocus();
            mMethodManager.showSoftInput(mEditText, 0);
        } else {
            mMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        super.setVisibility(visibility);
    }

    /**
     * May be null; each TextWatcher method checks it before forwarding.
     */
    OnTextChangeListener mOnTextChangeListener;

    /**
     * 该回调只是简单地将EditText文字变化事件回调
     */
    public void setOnEmotionTextChange(OnTextChangeListener onTextChange) {
        mOnTextChangeListener = onTextChange;
    }



    OnFocusChangeListener mOnFocusChangeListener;

    /**
     * 焦点改变时的监听器
     */
    public void setOnInputBoxFocusChangeListener(OnFocusChangeListener onFocusChange) {
        mOnFocusChangeListener = onFocusChange;
    }

    OnSendButtonClickListener mOnSendButtonClickListener;

    public void setOnSendButtonClickListener(OnSendButtonClickListener onSendButtonClick) {
        mOnSendButtonClickListener = onSendButtonClick;
    }

    /**
     * 获取按键的回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Adds nothing to the superclass. Delete keys in the text box are handled by the text
        // box's own OnKeyListener.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        // Listeners are wired only while attached. The parent is recorded here for the
        // touch-intercept requests.
        registerListener();
        //用于请求父布局不拦截触摸事件
        mParent = (ViewGroup) this.getParent();
    }

    @Override
    protected void onDetachedFromWindow(){
        // The parent reference is cleared and every listener removed before the superclass
        // finishes detaching.
        mParent = null;
        unregisterListener();
        super.onDetachedFromWindow();
    }

    private void initUI() {
        mMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflating with this view as the root attaches the layout's children to it, and the
        // findViewById lookups below search that tree.
        mContent = View.inflate(getContext(), R.layout.emotion_selector_bar, this);
        mInputBar = (LinearLayout) mContent.findViewById(R.id.input_comment);
        mEmotionBar = (LinearLayout) mContent.findViewById(R.id.expression);
        mEmotionSelector = (ImageView) mContent.findViewById(R.id.select_expression);
        mEditText = (EditText) mContent.findViewById(R.id.comment_body);
        mSendBtn = (ImageView) mContent.findViewById(R.id.send_comment);
        mViewPager = (ViewPager) mContent.findViewById(R.id.expression_selector);
        mIndicator = (CirclePageIndicator) mContent.findViewById(R.id.indicator_dot);
        if (mShowEmotionBar) {
            mEmotionBar.setVisibility(View.VISIBLE);
        } else {
            mEmotionBar.setVisibility(View.GONE);
        }
        mEditText.setMaxLines(mMaxLines);
        mEditText.setHint("");
        // The adapter constructor builds every page at once. The indicator is bound only after the
        // pager has an adapter.
        mPagerAdapter = new EmotionPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * 设置输入栏的文字
     * 并将光标移到末尾
     */
    public void setText(CharSequence s) {
        // The cursor is placed after the last character of the new text. For example, "abc" leaves
        // the cursor at 3.
        mEditText.requestFocus();
        mEditText.setText(s);
        mEditText.setSelection(mEditText.getEditableText().length());
    }

    public void setHint(String hint) {
        // A null or empty hint is ignored, which keeps the previous hint (initially the empty
        // string set in initUI).
        if (mEditText != null && !TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }
    }


    public synchronized void appendText(CharSequence s) {
        // Text goes in at the selection start, and the cursor moves just past it. For example,
        // with the cursor at 2, inserting "xy" leaves the cursor at 4.
        int selectionEnd = mEditText.getSelectionStart();
        /* 需获取光标焦点, 跟setText方法相区分 */
        mEditText.requestFocus();
        mEditText.getEditableText().insert(selectionEnd, s);
        mEditText.setSelection(selectionEnd + s.length());
    }

    /**
     * 供emotion点击监听器进行emotion的插入
     */
    @Deprecated
    final synchronized void insertEmotion(EditText edittext, String content, Drawable drawable) {
        // Called by EmotionItemClickListener with the clicked emotion's name and icon; the
        // insertion itself is done by EmotionUtil.
        mEmotionUtil.insertEmotion(edittext, content, drawable);
    }

    /**
     * 代表EmotionSelector中emotion滑动框的适配器
     * 具体的预览图像设置, 可以在这套框架下对适配器进行修改来实现
     */
    class EmotionGridAdapter extends BaseAdapter {

        /**
         * start (inclusive) and end (exclusive) are indices into the full emotion list for this
         * page. For pages built by the pager, end minus start is between 1 and 27.
         */
        private int start;//从这个图形开始到结束
        private int end;
        private int page;
        public EmotionGridAdapter(int page, int start, int end) {
            this.page = page;
            this.start = start;
            this.end = end;
        }

        /**
         * 每页4*7格, 最后一格为删除键
         */
        @Override
        public int getCount() {
            // Always 28, however full the page is. A short last page is padded with blank cells so
            // the delete key stays in the last cell.
            return EMOTION_COL_NUBMER * EMOTION_ROW_NUMBER;
        }

        public int getPageItemCount() {
            // Cells below this count are emotions. For example, start 54 and end 60 gives 6
            // emotion cells.
            return this.end - this.start;
        }

        public int toEmotionIndex(int position) {
            // Maps a page-local cell to a global emotion index. For example, cell 3 on a page
            // starting at 27 is emotion 30.
            return this.start + position;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A 35dp square ImageView is created only when the grid has no recycled view to reuse.
            if (convertView == null) {
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ToolUtil.dp2px(getContext(), 35), ToolUtil.dp2px(getContext(), 35)));
                convertView = imageView;
            } else {
                imageView = (ImageView) convertView;
            }
            // There are three cases: emotion icon, delete icon in the last cell, or no drawable.
            // Clearing the drawable keeps a recycled view from showing an old icon in a padding
            // cell.
            if(position < getPageItemCount())
                imageView.setImageResource(mEmotionUtil.getEmotionIconIdAt(toEmotionIndex(position)));
            else if(position == getCount()-1) {
                imageView.setImageResource(R.drawable.delete_selector);
            } else {
                imageView.setImageDrawable(null);
            }
            return convertView;
        }
    }

    /**
     * 代表EmotionSelector中viewPager的适配器
     */
    class EmotionPagerAdapter extends PagerAdapter {


        public EmotionPagerAdapter() {
            // The list is cleared first so that building a new adapter replaces the pages rather
            // than adding to them.
            mPages.clear();
            int count = mEmotionUtil.getEmotionCount();
            int pageItem = EMOTION_COL_NUBMER*EMOTION_ROW_NUMBER-1;
            int pageCount;
            // Page count is count divided by 27, rounded up. For example, 60 emotions gives 2
            // remainder 6, so 3 pages; 54 gives exactly 2; 0 gives no pages.
            if (count % pageItem == 0) {
                pageCount = count / pageItem;
            } else {
                pageCount = count / pageItem + 1;
            }
            for (int i = 0; i <pageCount; i++) {
                // Page i covers indices 27i up to 27i+27, with end clamped to count. For example,
                // the last page of 60 emotions covers 54 to 60.
                int start = i*pageItem;
                int end = (i+1)*pageItem;
                if (end > count)
                    end = count;
                GridView gridView = new GridView(getContext());
                gridView.setGravity(Gravity.CENTER);
                gridView.setNumColumns(EMOTION_COL_NUBMER); //此处默认为7列
                gridView.setVerticalSpacing(ToolUtil.dp2px(getContext(), 5));
                gridView.setHorizontalSpacing(ToolUtil.dp2px(getContext(), 5));
                gridView.setPadding(ToolUtil.dp2px(getContext(), 3), ToolUtil.dp2px(getContext(), 3), ToolUtil.dp2px(getContext(), 3), ToolUtil.dp2px(getContext(), 3));
                gridView.setSelector(R.color.transparent);
                gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                gridView.setAdapter(new EmotionGridAdapter(i, start, end));
                // Field initializers run before the constructor body, so mEmotionClickListener is
                // already set when initUI builds this adapter.
                gridView.setOnItemClickListener(mEmotionClickListener);
                mPages.add(gridView);
            }
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the view from the pager; it stays in mPages for reuse when the page
            // comes back.
            container.removeView(mPages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mPages.get(position);
            container.addView(view);
            return view;
        }
    }


    /**
     * A single listener is shared by all grid pages; it reaches the text box and emotion data
     * through this selector.
     */
    private AdapterView.OnItemClickListener mEmotionClickListener = new EmotionItemClickListener(this);

    /**
     * 焦点改变回调
     */
    public static interface OnFocusChangeListener {
        public void onFocusChange(View view, boolean hasFocus);
    }

    /**
     * 输入栏文字改变回调
     */
    public static interface OnTextChangeListener {
        public void beforeTextChanged(CharSequence s, int start, int count, int after);

        public void onTextChanged(CharSequence s, int start, int before, int count);

        public void afterTextChanged(Editable s);

    }

    /**
     * Send按钮点击回调
     */
    public static interface OnSendButtonClickListener {
        /**
         * text is the text box's current Editable at the moment Send is clicked.
         */
        public void onClick(View v, CharSequence text);
    }




}
