/*
 * Lets the user pick a category and up to five tags for a recording before moving on. onCreate
 * builds the parent category list from a string array, starts a background request for each
 * category's child tags, takes the RecordingModel left in the Session, and lays out the category
 * grid with the last category selected. When the request succeeds, the child-tag grid of the
 * selected category is built. Picked tags appear as chips in a horizontal strip and their strings
 * are kept in cTag; with a blank input box, the DEL key first highlights the last chip and removes
 * it on the next press.
 */
package com.ximalaya.ting.android.activity.recording;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.constant.ApiUrls;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.sound.RecordingTagsModel;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存录音界面
 * 
 */
public class RecordingSaveActivity extends BaseActivity {

	private List<RecordingTagsModel> allChildsTag;
	/**
	 * Tag strings added so far, including empty ones, which get no chip; isHasTag and removeTag
	 * search this list.
	 */
	List<String> cTag;
	/**
	 * Count of chips added minus chips removed.
	 */
	int allTag=0;
	EditText cTagEditText;
	LinearLayout lltag;
	HorizontalScrollView horizontalScrollView;
	/**
	 * Child tag views from every initChildType call; onKeyDown walks them to clear the selection
	 * of a deleted chip.
	 */
	List<TextView> listTextViews= new ArrayList<TextView>();
	List<TextView> cListTextViews= new ArrayList<TextView>();
	LinearLayout.LayoutParams params,paramsTextView;
	LinearLayout childTagLayout;
	/**
	 * Index in plist of the selected parent category; initUI sets it to the last category, and the
	 * loader builds that category's child tags.
	 */
	int flag=-1;
	String defaultTagName;
	List<TagGroup> plist = null;
	RecordingModel soundsInfo;
	int mActivityId=-1;
	private int screenHeight;
	Handler myHandler = new RecordingSaveHandler(this);
	/**
	 * Next x offset the tag strip scrolls to; it starts at 150 and moves 150 per step, while move
	 * counts the steps taken so that move() can undo them.
	 */
	int left=150;
	int move=0;
	@SuppressLint("UseSparseArrays")
	Map<Integer,String>map=new HashMap<Integer, String>();
	int[]all=new int[5];
	int index=-1;
	int dleft=120;
	String pstr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recodingsave_layout);
		
		if (this.getIntent() != null) {
			mActivityId = this.getIntent().getIntExtra("activity_id", -1);
		}

		// Order matters: initData fills plist and getParentInfo sets soundsInfo before initUI
		// reads plist.get(0) and writes soundsInfo.categoryId.
		initData();
		getParentInfo();
		findViews();
		initViews();
		initUI();
	}

	private void findViews() {
		initCommon();
	}

	private void initViews() {
		RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) retButton.getLayoutParams();
		rLayoutParams.leftMargin = Utilities.dip2px(RecordingSaveActivity.this.getApplicationContext(), 10);
		top_bar.setBackgroundDrawable(null);

		initSorll();
	}
	
	/**
	 * Shows the next button with a 10dp right margin and attaches a new click listener on every
	 * resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		nextButton.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
		rLayoutParams.rightMargin = Utilities.dip2px(RecordingSaveActivity.this.getApplicationContext(), 10);
		nextButton.setOnClickListener(new NextClickListener(this));
	}

	/**
	 * Lets the scroll view be pulled both ways while its loading header and footer stay hidden.
	 */
	private void initSorll(){
		PullToRefreshScrollView scrollView =(PullToRefreshScrollView) findViewById(R.id.scrollview);
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.getLoadingLayoutProxy().hideAllViews();
	}
	
	private void initData() {
		initParentTag();//初始化父Tag栏
		new LoadChildTagsTask().myexec(new Void[0]);//初始化父Tag对应的子Tag栏
	}

	private void getParentInfo() {
		Session s=Session.getSession();
		//来自本地列表
		// A new recording ("soundInfo") comes first: the upload screen leaves its model under
		// "uploadSoundInfo" each time it goes to the background.
		if(s.containsKey("uploadSoundInfo") && !s.containsKey("soundInfo")){
			soundsInfo=(RecordingModel)s.remove("uploadSoundInfo");
			soundsInfo.userSource=1;
			// initUI runs later and overwrites this categoryId with the last category's id.
			soundsInfo.categoryId=11;
		}
		//来自录音
		else {
			soundsInfo = (RecordingModel)Session.getSession().remove("soundInfo");
		}
	}
	
	private void initUI(){
		retButton.setOnClickListener(new BackClickListener(this));
		topTextView=(TextView) findViewById(R.id.top_tv);
		topTextView.setText(getString(R.string.recoding_save_title));
		lltag=(LinearLayout) findViewById(R.id.tag);//已确定的标签
		horizontalScrollView= (HorizontalScrollView) findViewById(R.id.scrollview_tag);
		/*自定义标签输入框*/
		cTagEditText =(EditText)findViewById(R.id.recoding_type);
		cTagEditText.setOnEditorActionListener(new EditorActionListener(this));
		// plist must be non-empty here, so the tag string array needs at least one entry.
		defaultTagName = plist.get(0).getName();
		
		cTag=new ArrayList<String>();//存已添加的标签
		Display display=getWindowManager().getDefaultDisplay();
		screenHeight=display.getHeight();
		Bitmap bp = BitmapFactory.decodeResource(this.getResources(),R.drawable.bg_recodingtype_label_off);
		// Splits the spare width into four equal gaps around three badge-wide tags: a 720 px
		// screen and a 200 px badge give (720-600)/4 = 30 px, used both as the row gap and as the
		// tag's left gap.
		int margin = (display.getWidth() - bp.getWidth()*3)/4; //图片间距
		LinearLayout lp=(LinearLayout) findViewById(R.id.llp);
		
		params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
	            LayoutParams.WRAP_CONTENT);
		int j=0;
		params.setMargins(0,  margin, 0, 0); //行间距
		paramsTextView=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
	            LayoutParams.WRAP_CONTENT);
		paramsTextView.setMargins(margin, 0, 0, 0);//标签左间距
		//设置默认标签
		addTagToEditText("随手录",-1);
		// Builds rows 0 to size/3 inclusive, with the last row holding size%3 tags: 7 categories
		// give rows of 3, 3 and 1, while 6 give 3, 3 and an empty row.
		for(int k=0;k<=plist.size()/3;k++){
			//一行一行显示
			LinearLayout line=new LinearLayout(this);
			//每行显示个数
			int len=3;
			if(k==plist.size()/3){
				len=plist.size()%3;
			}
			for(int h=0;h<len;h++){
				TextView btn =new TextView(this);
				btn.setText(plist.get(j).getName());
				btn.setGravity(Gravity.CENTER);
				btn.setTextColor(getResources().getColor(R.color.recording_label));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				// The view id is the category's index in plist.
				btn.setId(j);
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag_selector));
				//默认选中
				if(j+1==plist.size()){
					btn.setSelected(true);
					btn.setTextColor(getResources().getColor(R.color.white));
					soundsInfo.categoryId=plist.get(j).getCategoryId();
					flag=j;
				}
				
				j=j+1;
				btn.setOnClickListener(new TagViewClickListener(this, btn));
				line.addView(btn,paramsTextView);
				cListTextViews.add(btn);
			}
			lp.addView(line,params);
		}
	}
	
	/**
	 * 初始化子标签
	 * 
	 * @param position
	 */
	public void initChildType(int position) {
		
		if(childTagLayout == null){
			childTagLayout = (LinearLayout)findViewById(R.id.llc);
		}
		
		// Clears the previous category's rows before building the new ones.
		if(childTagLayout.getChildCount()>0){
			childTagLayout.removeAllViews();
		}
		int j=0;
		// position must be a valid plist index. The loop stops at once if the group or its child
		// tags are null, so the grid stays empty until the loader fills childTags; rows follow the
		// same size/3 scheme as initUI.
		for (int k=0; plist!=null && plist.get(position)!=null&& plist.get(position).getChildTags()!=null &&k<=plist.get(position).getChildTags().length/3;k++) {
			// 一行一行显示
			LinearLayout line = new LinearLayout(RecordingSaveActivity.this);
			// 每行显示个数
			int len = 3;
			if (k == plist.get(position).getChildTags().length / 3) {
				len = plist.get(position).getChildTags().length % 3;
			}
			for (int h = 0; h < len; h++) {
				TextView btn = new TextView(RecordingSaveActivity.this);
				String tt=plist.get(position).getChildTags()[j];
				btn.setText(tt);
				j=j+1;
				btn.setGravity(Gravity.CENTER);
				btn.setTextColor(getResources().getColor(R.color.recording_label));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				//判断是否应该被选中
				if(isHasTag(tt)){
					btn.setSelected(true);
					btn.setTextColor(getResources().getColor(R.color.white));
				}
				// Ids are 1-based positions in the child array because j is already incremented;
				// an empty tag gets -1 instead.
				if(tt.equals("")){
					btn.setId(-1);
				}else{
					btn.setId(j);
				}
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag_selector));
				btn.setOnClickListener(new ChildTagClickListener(this, btn, position));
				line.addView(btn, paramsTextView);
				listTextViews.add(btn);
			}
			childTagLayout.addView(line, params);
		}
	}
	// 是否存在标签s
		private boolean isHasTag(String s) {
			boolean isHasTag = false;
			for (String tag : cTag) {
				if (s.equals(tag)) {
					isHasTag = true;
					break;
				}
			}

			return isHasTag;
		}
		
		/**
		 * Removes entries equal to tag from cTag only; chips in lltag are left untouched.
		 */
		final void removeTag(String tag){
			for (int i=0;i<cTag.size();i++) {
				if(cTag.get(i).equals(tag)){
					cTag.remove(i);
				}
			}
		}
	/**
	 * 初始化父Tag信息
	 */
	public void initParentTag() {
		// 父标签
		String[] tags = getResources().getStringArray(R.array.recordertags);
		if(plist == null){
			plist = new ArrayList<TagGroup>();
		}
		
		// Category ids are 1-based positions in the array, so the third entry gets 3, which is
		// also the JSON key that initChildTags reads.
		for (int i = 0; i < tags.length; i++) {
			TagGroup group = new TagGroup();
			group.setCategoryId(i+1);
			group.setName(tags[i]);
			plist.add(group);
		}
	}
	private void initChildTags(JSONObject jsonObject) {
		for (int i=0;i<plist.size();i++) {
			// Each category's child tags sit in an array keyed by the id as a string, for example
			// "3". Elements are cast to String, and any exception raised here ends with
			// loadChildTags returning 2.
			JSONArray array=jsonObject.getJSONArray(""+plist.get(i).categoryId);		
		
			String[]tagsChild=new String[array.size()];			
			for (int j=0;j<array.size();j++) {
				tagsChild[j]=(String) array.get(j);
			}
			
			plist.get(i).setChildTags(tagsChild);
		}
	}
	
	
	
	final void addTagToEditText(String tag,int id) {
		// Once five chips exist, the tag is refused with a toast and is not recorded in cTag.
		if(lltag.getChildCount()==5){
			Toast.makeText(this, "最多只能有5个标签", Toast.LENGTH_LONG).show();
			return;
		}
		
		// The tag is recorded even when empty, but an empty tag gets no chip and is not counted.
		cTag.add(tag);
		
		if (tag.length() == 0) {
			return;
		}
		

		// Once the strip is wider than a quarter of the screen height and more than two tags
		// exist, the strip scrolls to left and left advances; on a 1280 px high screen the
		// threshold is 320 px.
		if(lltag.getWidth()>(screenHeight/4)&&cTag.size()>2){
			horizontalScrollView.smoothScrollTo(left, 0);
			left=left+150;
			move++;
		}
		 
		LinearLayout.LayoutParams paramsTextView=new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		TextView b=new TextView(this);
		b.setGravity(Gravity.CENTER);
		b.setSingleLine(true);
		b.setText(tag);
		b.setId(id);
		b.setBackgroundResource(R.drawable.bg_tag_selector01);
		b.setTextColor(getResources().getColor(R.color.white));
		b.setOnClickListener(new SelectedTagClickListener(this));
	
		// Keeps a single space in the box whenever it is blank.
		if("".equals(cTagEditText.getText().toString())){
			cTagEditText.setText(" ");
		}
		paramsTextView.setMargins(10, 0, 0, 0);
		lltag.addView(b,paramsTextView);
		
		map.put(id, tag);
		if(cTagEditText.getText().toString().trim().length() == 0){
			cTagEditText.setText(" ");
		
		}
		allTag++;
		// The default tag (id -1) scrolls the strip back to its start.
		if(id==-1){
			horizontalScrollView.smoothScrollTo(0, 0);	
		}
	}
	
	final void deleteTagToEditText(View view) {
		int id = view.getId();
		String tag = ((TextView)view).getText().toString().trim();
		// Removes every chip that matches the view's id or its trimmed text; cTag is not changed
		// by this method.
		for (int i=0;i<lltag.getChildCount();i++) {
			if(lltag.getChildAt(i).getId()==id||
				tag.equals(((TextView)lltag.getChildAt(i)).getText().toString().trim())){
				lltag.removeViewAt(i);
			}
		}
		
		map.remove(id);
		move();
		all[0]=-1;
		allTag--;
	}
	
	/**
	 * 移动
	 */
	public void move(){
		// Scrolls back one 150 px step: with move at 2 and left at 450, it scrolls to 150, sets
		// left to 300 and sets move to 1.
		if(move>0){
			horizontalScrollView.smoothScrollTo((move-1)*150, 0);
			left=left-150;
			move--;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Text in the box gets normal DEL handling. Only with a blank box and at least one chip
		// does DEL act on the last chip.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (!"".equals(cTagEditText.getText().toString().trim())) {
				return super.onKeyDown(keyCode, event);
			}
			// 删除时先删除被选中的标签
			if (lltag.getChildCount() <= 0) {
				return super.onKeyDown(keyCode, event);
			}

			if("".equals(cTagEditText.getText().toString())){
				cTagEditText.setText(" ");
			}
			
			TextView child = ((TextView) lltag.getChildAt(lltag.getChildCount() - 1));
			int id=child.getId();
			// 是否已经被选中
			boolean isSection = child.isSelected();
			if (isSection) {
			
			// 是否删除子标签的选择标签
					if (id>=0) {
						for (int i = 0; i < listTextViews.size(); i++) {
							
							if (listTextViews.get(i).getId() == id) {
								listTextViews.get(i).setSelected(false);
							}
							listTextViews.get(i).setTextColor(getResources().getColor(R.color.recording_label));
						}
					
					}
				//删除选择标签
				lltag.removeView(child);
				removeTag(child.getText().toString());
				//删除被输入的标签
				map.remove(id);
				move();
				allTag--;
			} else {						
				child.setSelected(true);
				child.setBackgroundResource(R.drawable.bg_tag_off);
			}

			// Once a chip is handled, the method returns false without calling the default
			// handler.
			return  false;

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels the screen with RESULT_CANCELED.
			RecordingSaveActivity.this.setResult(RESULT_CANCELED);
			RecordingSaveActivity.this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 1 or 2 from the screen started with request code 0 is passed on to this
		// screen's caller, and this screen closes; other results leave it open.
		if (requestCode == 0) {
			if (resultCode == 1) {
				RecordingSaveActivity.this.setResult(1);
				RecordingSaveActivity.this.finish();
			} else if (resultCode == 2) {
				RecordingSaveActivity.this.setResult(2);
				RecordingSaveActivity.this.finish();
			}
		}
	}
	
	
	/**
	 * Picks a pixel width for a tag. Text whose char count differs from its default-charset byte
	 * count gets 70 for one char, stepping 30 up to 160 for four, and 190 otherwise; other text
	 * gets 100 up to 5 chars, 150 up to 10, 180 beyond that, and 190 when empty.
	 */
	private int getW(String tag){	
		
		int w=190;
		if(tag.length()!=tag.getBytes().length)//长度不同说明含有汉字
		{
			if(tag.length()!=5){
				if(tag.length()==4){
					w=160;
				}else if(tag.length()==3){
					w= 130;
				}else if(tag.length()==2){
					w=100;
				}
				else if(tag.length()==1){
					w=70;
				}
			}
	
		}else{
		
			if(tag.length()>10){
			w=180;
			}else if(tag.length()>5){
			w=150;
			}else if(tag.length()>0){
			w=100;
			}
		}
		
		return w;	
	}
	//父标签组
	class TagGroup{
		private String name;
		private long categoryId;
		private String []childTags;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public long getCategoryId() {
			return categoryId;
		}
		public void setCategoryId(long categoryId) {
			this.categoryId = categoryId;
		}
		public String[] getChildTags() {
			return childTags;
		}
		public void setChildTags(String[] childTags) {
			this.childTags = childTags;
		}
		
		
	}
	
	/**
	 * 取得各父标签下的子标签数据
	 * 
	 */
	class LoadChildTagsTask extends MyAsyncTask {

		/**
		 * Returns 3 when ret is 0 and the child tags are filled, 1 for any other ret, and 2 for
		 * any exception, such as a missing ret field.
		 */
		protected Integer loadChildTags(Void... params) {
			try {
				// 执行网络请求
				HttpUtil mHttpUtil = new HttpUtil(RecordingSaveActivity.this.getApplicationContext());
				String json = mHttpUtil.executeGet(ApiUrls.recommendTagsUrl);
				JSONObject jsonObject = JSON.parseObject(json);
				// 解析数据
				if (allChildsTag == null) {
					allChildsTag = new ArrayList<RecordingTagsModel>();
				}
				int ret = jsonObject.getInteger("ret");
				if (ret == 0) {
					initChildTags(jsonObject);
				
					return 3;
				} else {
					return 1;
				}
			} catch (Exception e) {
				Logger.e("解析json异常",
						"解析json异常：" + e.getMessage() + Logger.getLineInfo());
				return 2;
			}
		}

		protected void onChildTagsLoaded(Integer what) {
			if (RecordingSaveActivity.this == null
					|| RecordingSaveActivity.this.isFinishing()) {
				return;
			}

			// Only success rebuilds the child grid, for the category at index flag; other codes
			// leave the grid empty.
			if (what==3) {
				
				initChildType(flag);
			}
		}

		/**
		 * Forwards to loadChildTags; onPostExecute passes the resulting Integer code to
		 * onChildTagsLoaded.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return loadChildTags((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onChildTagsLoaded((Integer)result);
		}

	}
}
