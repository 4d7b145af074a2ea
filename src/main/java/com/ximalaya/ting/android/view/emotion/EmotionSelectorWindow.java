/*
 * A dialog version of the emotion input bar that keeps its own emotion table instead of using
 * EmotionUtil. Names and icons come from two typed-array resources, whose ids are copied into
 * parallel int arrays. The same layout is inflated, one 7x4 GridView page is built per 27
 * emotions, and clicking a cell either inserts the emotion name covered by an ImageSpan or deletes
 * before the cursor. Data must be loaded, by the three-argument constructor or by setEmotionRes,
 * before any pages exist and before showAt, which throws otherwise. Deletion recognises a known
 * bracketed name just before the cursor and removes it whole.
 */
package com.ximalaya.ting.android.view.emotion;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.BitmapUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EmotionSelectorWindow extends Dialog {
    private static final int EMOTION_COL_NUBMER = 7;
    private static final int EMOTION_ROW_NUMBER= 4;
    /* emotion区域初始是否可见 */
    private boolean mShowEmotionBar = true;
    /**
     * Set only by initData. showAt checks it before showing.
     */
    private boolean mInit = false;
    private int mMaxLines = 1;
    private int mMaxChars = 100;/* 评论最大字数 */
    /* inflate得到的整个区域 */
    private View mContent;
    /* 各项UI */
    private LinearLayout mInputBar;      /*输入栏*/
    private LinearLayout mEmotionBar;   /*整个emotion的区域*/
    EditText mEditText;
    private ImageView mEmotionSelector;
    private ImageView mSendBtn;

    private ViewPager mViewPager;                //emotion滑动页面
    private CirclePageIndicator mIndicator;     //滑动页面指示器
    /**
     * Parallel arrays of drawable ids and string ids: the same index refers to the same emotion.
     * initData gives both the same length.
     */
    int[] mEmotionIcons = null;
    int[] mEmotionNames = null;
    private InputMethodManager mMethodManager;//键盘软键盘管理器
    private OnSendButtonClickListener mOnSendButtonClick;
    private OnTextChangeListener mOnTextChangeListener;
    Context mContext;
    private EmotionPagerAdapter mPagerAdapter;
    private List<View> mPages = new ArrayList<View>();//所有的gridview 为每一页数据

    private PopupWindow mWindow;

    /**
     * No data is loaded and no pager adapter is set here, so mInit stays false. setEmotionRes must
     * be called before showAt.
     */
    public EmotionSelectorWindow(Context context) {
        super(context);
        mContext = context;
        initUI();
        setContentView(mContent);
    }

    public EmotionSelectorWindow(Context context, int emotionNamesRes, int emotionIconsRes) {
        super(context);
        mContext = context;
        // Data is loaded before initAdapter because EmotionPagerAdapter sizes its pages from
        // mEmotionIcons. The dialog window then pans for the soft keyboard and sits at the bottom
        // of the screen.
        initData(emotionNamesRes, emotionIconsRes);
        initUI();
        initAdapter();
        setContentView(mContent);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().getAttributes();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initData(int emotionNamesRes, int emotionIconsRes) {
        // If either id is 0, both arrays are left empty, so the pager builds no pages. The object
        // is still marked initialized.
        if(emotionIconsRes == 0 || emotionNamesRes == 0) {
            mEmotionIcons = new int[0];
            mEmotionNames = new int[0];
        } else {
            TypedArray tempIconsArray = mContext.getResources().obtainTypedArray(emotionIconsRes);
            TypedArray tempNamesArray = mContext.getResources().obtainTypedArray(emotionNamesRes);

            // The shorter array sets the length so every index is valid in both. For example, 30
            // icons and 28 names give 28 emotions.
            int length = Math.min(tempIconsArray.length(), tempNamesArray.length());
            mEmotionIcons = new int[length];
            mEmotionNames = new int[length];
            for (int i = 0; i < length; i++) {
                // Entries that are not resource references read as 0.
                mEmotionIcons[i] = tempIconsArray.getResourceId(i, 0);
                mEmotionNames[i] = tempNamesArray.getResourceId(i, 0);
            }
            tempIconsArray.recycle();
            tempNamesArray.recycle();
        }
        mInit = true;
    }

    public void show(View ref) {
        int screenWidth = ToolUtil.getScreenWidth(mContext);
        int screenHeight = ToolUtil.getScreenHeight(mContext);
        // Centring offsets. For example, a 1080x1920 screen and 1080x600 content give (0, 660).
        // Before the content is laid out, its width and height are 0, so the offsets are half the
        // screen size.
        showAt(ref, (screenWidth-mContent.getWidth())/2, (screenHeight-mContent.getHeight())/2);
    }

    public void showAt(View ref, int x, int y) {
        // Throws a RuntimeException until initData has run. After that, the popup is shown against
        // ref's window with CENTER_HORIZONTAL gravity at the given offsets.
        if(!mInit)
            throw new RuntimeException("You might not have been initialized before call show method");
        mWindow.showAtLocation(ref, Gravity.CENTER_HORIZONTAL, x, y);
    }


    private void initUI() {
        mMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflated with no parent; the detached tree is passed to setContentView by the
        // constructors.
        mContent = View.inflate(mContext, R.layout.emotion_selector_bar, null);
        mInputBar = (LinearLayout) mContent.findViewById(R.id.input_comment);
        mEmotionBar = (LinearLayout) mContent.findViewById(R.id.expression);
        mEmotionSelector = (ImageView) mContent.findViewById(R.id.select_expression);
        mEditText = (EditText) mContent.findViewById(R.id.comment_body);
        mSendBtn = (ImageView) mContent.findViewById(R.id.send_comment);
        mViewPager = (ViewPager) mContent.findViewById(R.id.expression_selector);
        mIndicator = (CirclePageIndicator) mContent.findViewById(R.id.indicator_dot);
        // mShowEmotionBar starts true here, so the panel is visible from the start.
        if (mShowEmotionBar) {
            mEmotionBar.setVisibility(View.VISIBLE);
        } else {
            mEmotionBar.setVisibility(View.GONE);
        }
        mEditText.setMaxLines(mMaxLines);
        mEditText.setHint("");

    }

    private void initAdapter() {
        // Each new adapter rebuilds mPages from the current arrays, and the indicator is then
        // bound to the pager again.
        mPagerAdapter = new EmotionPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
    }

    public void setEmotionRes(int emotionNamesRes, int emotionIconsRes) {
        // Replaces the emotion data and rebuilds every page; it may be called more than once.
        initData(emotionNamesRes, emotionIconsRes);
        initAdapter();
    }


    final synchronized void insertEmotion(EditText edittext, String content, Drawable drawable) {
        // The name is inserted at the selection start with a 35dp image span over all of it, and
        // the cursor moves past it. For example, a 4-character name inserted at 3 leaves the
        // cursor at 7.
        int selectionStart = edittext.getSelectionStart();

        //一个emotion的长宽
        int size = ToolUtil.dp2px(mContext, 35);
        Bitmap bitmap =  BitmapUtils.getBitmap(drawable, size, size);

        ImageSpan span = new ImageSpan(mContext, bitmap);
        SpannableString spannableStr = new SpannableString(content);

        // SPAN_EXCLUSIVE_EXCLUSIVE means text typed right next to the emotion does not extend the
        // image span.
        spannableStr.setSpan(span, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        edittext.getEditableText().insert(selectionStart, spannableStr);
        edittext.setSelection(selectionStart + content.length());

    }

    /**
     * 提供给外部的API
     * 负责删除一个emotion
     */
    final synchronized boolean deleteEmotion(EditText editText) {
        int selectionEnd = editText.getSelectionStart();
        if (selectionEnd == 0) {
            return false;
        } else {
            String content = editText.getEditableText().toString();

            String endTemp = content.substring(selectionEnd - 1, selectionEnd);
            int startIndex = selectionEnd - 1;
            int endIndex = selectionEnd;
            //删除表情或一个字符
            if (content.contains("[") && content.contains("]") && "]".equals(endTemp)) {
                //光标前最后一个"["的位置
                int index = content.lastIndexOf("[", endIndex - 1);
                // For example, with "hi[ab]" and the cursor at 6, the "[" is at 2 and "[ab]" is
                // checked. If it is known, indices 2 to 6 are deleted, leaving "hi". If not, only
                // "]" goes.
                if (index != -1 && isEmotionName(content.substring(index, endIndex))) {
                    startIndex = index;
                }
            }
            editText.getEditableText().delete(startIndex, endIndex);
        }
        return true;
    }

    public boolean isEmotionName(String name) {
        // A name is an emotion exactly when getEmotionIndex finds it.
        return getEmotionIndex(name) != -1;
    }

    private int getEmotionIndex(String name) {
        // Null or empty names give -1. Otherwise each string resource is resolved and compared in
        // order, and the first match's index is returned.
        if(TextUtils.isEmpty(name)) {
            return -1;
        }
        for(int i = 0; i < mEmotionNames.length; i++) {
            if(name.equals(mContext.getResources().getString(mEmotionNames[i])))
                return i;
        }
        return -1;
    }

    /**
     * 代表EmotionSelector中emotion滑动框的适配器
     * 具体的预览图像设置, 可以在这套框架下对适配器进行修改来实现
     */
    class EmotionGridAdapter extends BaseAdapter {

        /**
         * start (inclusive) and end (exclusive) index into mEmotionIcons and mEmotionNames for
         * this page.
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
            // Always 28 cells; a short page is padded with blanks so the delete key stays in the
            // last cell.
            return EMOTION_COL_NUBMER * EMOTION_ROW_NUMBER;
        }

        public int getPageItemCount() {
            return this.end - this.start;
        }

        public int toEmotionIndex(int position) {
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
            if (convertView == null) {
                imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ToolUtil.dp2px(mContext, 35), ToolUtil.dp2px(mContext, 35)));
                convertView = imageView;
            } else {
                imageView = (ImageView) convertView;
            }
            // There are three cases: this page's icon, the delete icon in the last cell, or a
            // cleared drawable so a recycled view shows nothing in a padding cell.
            if(position < getPageItemCount())
                imageView.setImageResource(mEmotionIcons[toEmotionIndex(position)]);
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
            // The page list is cleared and rebuilt from mEmotionIcons, rounding the page count up.
            // For example, 28 emotions give 1 remainder 1, so 2 pages, the second holding one
            // emotion.
            mPages.clear();
            int count = mEmotionIcons.length;
            int pageItem = EMOTION_COL_NUBMER*EMOTION_ROW_NUMBER-1;
            int pageCount;
            if (count % pageItem == 0) {
                pageCount = count / pageItem;
            } else {
                pageCount = count / pageItem + 1;
            }
            for (int i = 0; i <pageCount; i++) {
                int start = i*pageItem;
                int end = (i+1)*pageItem;
                if (end > count)
                    end = count;
                GridView gridView = new GridView(mContext);
                gridView.setGravity(Gravity.CENTER);
                gridView.setNumColumns(EMOTION_COL_NUBMER); //此处默认为7列
                gridView.setVerticalSpacing(ToolUtil.dp2px(mContext, 5));
                gridView.setHorizontalSpacing(ToolUtil.dp2px(mContext, 5));
                gridView.setPadding(ToolUtil.dp2px(mContext, 3), ToolUtil.dp2px(mContext, 3), ToolUtil.dp2px(mContext, 3), ToolUtil.dp2px(mContext, 3));
                gridView.setSelector(R.color.transparent);
                gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                gridView.setAdapter(new EmotionGridAdapter(i, start, end));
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
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view passed in, which is the page view instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mPages.get(position);
            container.addView(view);
            return view;
        }
    }


    /**
     * Shared by every page. The index is always below the array length because each page's end is
     * clamped to the emotion count, and both the name string and the drawable are resolved from
     * the parallel arrays.
     */
    private AdapterView.OnItemClickListener mEmotionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EmotionGridAdapter adapter = (EmotionGridAdapter) parent.getAdapter();
            if(position < adapter.getPageItemCount()) {
                int index = adapter.toEmotionIndex(position);
                String emotionName = mContext.getResources().getString(mEmotionNames[index]);
                Drawable emotionIcon = mContext.getResources().getDrawable(mEmotionIcons[index]);
                insertEmotion(mEditText, emotionName, emotionIcon);
            } else if(position == adapter.getCount()-1) {
                deleteEmotion(mEditText);
            }
        }
    };

    /**
     * Send按钮点击回调
     */
    public static interface OnSendButtonClickListener {
        /**
         * text is the content of the input box when Send is clicked.
         */
        public void onClick(View v, CharSequence text);
    }

    /**
     * 输入栏文字改变回调
     */
    public static interface OnTextChangeListener {
        /**
         * These methods follow Android's TextWatcher signatures for the input box.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after);

        public void onTextChanged(CharSequence s, int start, int before, int count);

        public void afterTextChanged(Editable s);
    }

}
