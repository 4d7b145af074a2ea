/*
 * Runs a search screen made of an edit box, a scope radio group (all, album, user, sound), a sort
 * bar and one list that shows hot keywords, search history, suggestions or results in turn. Every
 * mode shares the one mDataList. Each loader puts a new adapter over that list, so clearing
 * mDataList and notifying mAdapter empties whatever is on screen. The listeners and HTTP callbacks
 * are each built with this fragment and can reach its package-visible methods, such as search,
 * loadSearch, loadSuggestData and the parse methods. History is kept newest first in mHistoryList
 * and is saved to shared preferences, together with the scope, on pause. Player events redraw the
 * rows of the result adapters that show sounds.
 */
package com.ximalaya.ting.android.fragment.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.AssocicateAdapter;
import com.ximalaya.ting.android.adapter.KeyWordAdapter;
import com.ximalaya.ting.android.adapter.SearchAlbumAdapterNew;
import com.ximalaya.ting.android.adapter.SearchAllAdapterNew;
import com.ximalaya.ting.android.adapter.SearchPersonAdapter;
import com.ximalaya.ting.android.adapter.SearchSoundAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.search.AssociateModel;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both player listener interfaces so that the result lists holding sounds can be
 * redrawn. Of the callbacks at the end of the class, only those that change play state notify the
 * adapter.
 */
public class WordAssociatedFragment extends BaseActivityLikeFragment implements View.OnClickListener,
        LocalMediaService.OnPlayServiceUpdateListener, TingMediaPlayer.OnPlayerStatusUpdateListener {
    /**
     * Header row that parseSearchAll puts before each non-empty group. type is the scope string
     * ("album", "user" or "sound") that onSearchResultClick passes to search to open that group on
     * its own. count is the group's numFound total, not the number of rows that follow.
     */
    public static class SearchModelDivider {
        public String type;
        public int count;
    }

    EditText mSearchText;
    Button mSearchButton;
    RadioGroup mScopeGroup;
    ListView mListView;
    TextView mFooterView;
    private View mClearSearchText;
    RadioGroup mSortHeader;
    private RadioButton mSortBtn1;
    private RadioButton mSortBtn2;
    private RadioButton mSortBtn3;

    BaseAdapter mAdapter;
    /**
     * Backing list for every adapter this fragment creates, so its element type depends on the
     * current adapter. It holds Strings for hot keywords, AssociateModel for history and
     * suggestions, and search models plus SearchModelDivider rows for results.
     */
    List<Object> mDataList = new ArrayList<Object>();
    /**
     * History entries with the newest at index 0. search moves a repeated word to the front
     * instead of adding a duplicate. loadHistoryWord may replace this object with the list parsed
     * from preferences.
     */
    List<AssociateModel> mHistoryList = new ArrayList<AssociateModel>();
    /**
     * When non-empty, loadHotKeyWord shows these words directly instead of sending a request.
     */
    List<String> mHotKeyWords;

    /**
     * One-based page number sent as "page". search resets it to 1, and each scoped parse method
     * increments it after it accepts a page.
     */
    int mPageId = 1;
    /**
     * loadSearch overwrites this before every request, with 3 for scope "all" and 20 otherwise, so
     * 15 holds only before the first search.
     */
    int mPageSize = 15;
    /**
     * Sent as "sort" only when non-empty. The first sort button maps to "" in every getSortFor
     * method, so choosing it sends no sort parameter at all.
     */
    String mSort = null;

    /**
     * numFound from the last scoped response. The scoped parse methods set it; parseSearchAll does
     * not.
     */
    int mTotal;
    boolean mHasSearched;
    boolean mIsLoading;
    boolean mFromUser;
    /** Set while search() checks the scope button itself, so the scope listener does not search again. */
    boolean mCheckingScope;
    /**
     * The word of the last search call. A divider click searches this word again, because the edit
     * box may hold different text by then.
     */
    private String mKeyWord;

    /**
     * The order matters: initUi finds the views that loadHotKeyWord and initListener use.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initUi restores the saved scope with check() before initListener attaches the scope
        // listener, so the restore cannot reach that listener.
        initUi();

        loadHotKeyWord();
        registePlayerCallback();
        initListener();
    }
    
    /**
     * Returns without registering when no service instance exists yet. Registration happens only
     * here, so in that case player events never refresh this view's rows.
     */
    private void registePlayerCallback() {
        LocalMediaService service = LocalMediaService.getInstance();
        if (service == null)
            return;
        service.setOnPlayerStatusUpdateListener(this);
        service.setOnPlayServiceUpdateListener(this);
    }
    
    /**
     * Undoes registePlayerCallback. onDestroyView calls it before the view is torn down.
     */
    private void unregistePlayerCallback() {
        LocalMediaService service = LocalMediaService.getInstance();
        if (service == null)
            return;
        service.removeOnPlayerUpdateListener(this);
        service.removeOnPlayServiceUpdateListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is stored in the inherited fragmentBaseContainerView field and also returned.
        fragmentBaseContainerView = inflater.inflate(R.layout.act_word_associated,
                null);
        return fragmentBaseContainerView;
    }

    /**
     * Writes mHistoryList as a JSON array under the key that loadHistoryWord reads. It writes the
     * scope string under the key that initUi passes to getRadioButtonId.
     */
    @Override
    public void onPause() {
        hideSoftInput();

        // 保存历史搜索记录
        SharedPreferencesUtil spf = SharedPreferencesUtil.getInstance(mCon);
        if (mHistoryList != null) {
            spf.saveString("history_search_word",
                    JSON.toJSONString(mHistoryList));
        }

        //保存默认搜索范围
        spf.saveString("history_search_scope", getSearchScope());
        
        super.onPause();
    }

    private void initUi() {

        mListView = (ListView) findViewById(R.id.list);

        mFooterView = (TextView) View.inflate(mCon, R.layout.simple_list_item_1,
                null);
        mFooterView.setGravity(Gravity.CENTER);
        // The footer is one clickable TextView reused for status messages: clear history, no
        // history, or nothing found. The third argument makes it selectable, so taps on it reach
        // the click listener set in initListener.
        mListView.addFooterView(mFooterView, null, true);

        mSearchButton = (Button) findViewById(R.id.search_button);
        mSearchText = (EditText) findViewById(R.id.search_et);

        mScopeGroup = (RadioGroup) findViewById(R.id.radiogroup);
        mClearSearchText = findViewById(R.id.clear_search_text);
        
        // A missing or unknown saved scope falls through getRadioButtonId to tag "0", so the "all"
        // button is checked.
        String scope = SharedPreferencesUtil.getInstance(mCon).getString("history_search_scope");
        mScopeGroup.check(getRadioButtonId(scope));

        // 取得顶部menu
        mSortHeader = (RadioGroup) findViewById(R.id.sort_bar);
        // initSortHeader later rewrites the labels and visibility of these three buttons for each
        // scope. Here they only get a shared oval background and a text color selector.
        mSortBtn1 = (RadioButton) mSortHeader.findViewById(R.id.radio_01);
        mSortBtn2 = (RadioButton) mSortHeader.findViewById(R.id.radio_02);
        mSortBtn3 = (RadioButton) mSortHeader.findViewById(R.id.radio_03);
        mSortBtn1.setBackgroundResource(R.drawable.radio_group_style_oval);
        mSortBtn2.setBackgroundResource(R.drawable.radio_group_style_oval);
        mSortBtn3.setBackgroundResource(R.drawable.radio_group_style_oval);
        ColorStateList colorList = getResources().getColorStateList(R.drawable.text_white_black_selector);
        mSortBtn1.setTextColor(colorList);
        mSortBtn2.setTextColor(colorList);
        mSortBtn3.setTextColor(colorList);
    }

    /**
     * Switches the list into hot-keyword mode with a new KeyWordAdapter over the cleared
     * mDataList. Cached words appear at once. Otherwise a request to "m/hot_search_keys" goes out,
     * and the list stays empty for now.
     */
    private void loadHotKeyWord() {
        mDataList.clear();
        mAdapter = new KeyWordAdapter(mActivity, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(getResources().getDrawable(R.drawable.divider));
        mListView.setDividerHeight(1);

        if (mHotKeyWords != null && mHotKeyWords.size() > 0) {
            mDataList.addAll(mHotKeyWords);
            mAdapter.notifyDataSetChanged();
        } else {
            RequestParams params = new RequestParams();
            HttpClientManager.getInstance().get(
                    "m/hot_search_keys", params, new WordAssociatedHotKeyCallback(this));
        }
    }

    /**
     * Shows history through an AssocicateAdapter in history mode. Preferences are read only when
     * the history in memory is empty, so after the first load the list in memory is the source. If
     * parsing throws, mHistoryList is left as it was. The footer text depends on the final row
     * count: with 3 entries it offers to clear history, with 0 it says there is none.
     */
    final void loadHistoryWord() {
        mDataList.clear();
        mAdapter = new AssocicateAdapter(mActivity, mDataList,
                AssocicateAdapter.KEYWORD_TYPE_HISTORY);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(getResources().getDrawable(R.drawable.divider));
        mListView.setDividerHeight(1);

        if (mHistoryList == null || mHistoryList.size() == 0) {
            SharedPreferencesUtil spf = SharedPreferencesUtil.getInstance(mCon);
            String str = spf.getString("history_search_word");
            if (!TextUtils.isEmpty(str)) {
                try {
                    mHistoryList = JSON.parseArray(str, AssociateModel.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // The null check matters because parseArray replaces mHistoryList with whatever it
        // returns.
        if (mHistoryList != null && mHistoryList.size() > 0) {
            mDataList.addAll(mHistoryList);
            mAdapter.notifyDataSetChanged();
        }
        mFooterView.setVisibility(View.VISIBLE);
        if (mDataList.size() != 0)
            mFooterView.setText("清除历史记录");
        else
            mFooterView.setText("无历史记录");
    }

    /**
     * An empty word returns at once, so the list and adapter stay as they were and no request is
     * sent. A non-empty word empties the list right away and then sends one "s/search/suggest"
     * request with the word and scope.
     */
    final void loadSuggestData(String word, String scope) {

        if (!TextUtils.isEmpty(word)) {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            // The suggest adapter is reused across keystrokes and only created when another
            // adapter type is showing. Because it holds mDataList, clearing the list and
            // notifying the adapter resets it.
            if (!(mAdapter instanceof AssocicateAdapter) || ((AssocicateAdapter) mAdapter).getAdapterType() != AssocicateAdapter.KEYWORD_TYPE_SUGGEST) {
            	 mAdapter = new AssocicateAdapter(mActivity, mDataList,
                         AssocicateAdapter.KEYWORD_TYPE_SUGGEST);
            	mListView.setAdapter(mAdapter);
            }
            // Set again on each call because search() removes the divider and uses a 15dp gap
            // instead.
            mListView.setDivider(getResources().getDrawable(R.drawable.divider));
            mListView.setDividerHeight(1);

            RequestParams params = new RequestParams();
            params.add("keywords", word);
            params.add("scope", scope);
            HttpClientManager.getInstance().get(
                    "s/search/suggest", params, new SuggestCallback(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each listener is its own class built with this fragment. The scope and sort group listeners
     * are attached last, after initUi has already restored the checked scope.
     */
    private void initListener() {
        mSearchButton.setOnClickListener(this);
        mClearSearchText.setOnClickListener(this);

        mSearchText.setOnFocusChangeListener(new SearchFocusListener(this));
        mSearchText.setOnKeyListener(new WordAssociatedKeyListener(this));
        mSearchText.addTextChangedListener(new WordAssociatedTextWatcher(this));
        mFooterView.setOnClickListener(new WordAssociatedClearHistoryListener(this));
        mListView.setOnTouchListener(new WordAssociatedTouchListener(this));

        mListView.setOnScrollListener(new WordAssociatedScrollListener(this));

        mListView.setOnItemClickListener(new WordAssociatedItemClickListener(this));

        mScopeGroup.setOnCheckedChangeListener(new WordAssociatedScopeChangeListener(this));

        mSortHeader.setOnCheckedChangeListener(new WordAssociatedSortChangeListener(this));
    }

    /**
     * Sets the sort bar for the current scope. For "all" it hides the bar and turns off header
     * dividers. For "album" it hides the middle button, so album sorting uses only buttons 1 and
     * 3, as getSortForAlbum expects. "user" and "sound" show all three buttons with their own
     * labels. The later branches do not turn header dividers back on.
     */
    final void initSortHeader() {
        String spf = getSearchScope();
        if ("all".equals(spf)) {
            mSortHeader.setVisibility(View.GONE);
            mListView.setHeaderDividersEnabled(false);
        }
        if ("album".equals(spf)) {
            mSortBtn1.setText("相关度");
            mSortBtn2.setVisibility(View.GONE);
            mSortBtn3.setText("最新上传");
            mSortHeader.setVisibility(View.VISIBLE);
        }
        if ("user".equals(spf)) {
            mSortBtn1.setText("相关度");
            mSortBtn2.setText("最多粉丝");
            mSortBtn2.setVisibility(View.VISIBLE);
            mSortBtn3.setText("最多声音");
            mSortHeader.setVisibility(View.VISIBLE);
        }
        if ("sound".equals(spf)) {
            mSortBtn1.setText("相关度");
            mSortBtn2.setText("最新上传");
            mSortBtn2.setVisibility(View.VISIBLE);
            mSortBtn3.setText("最多播放");
            mSortHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the checked scope button's tag as an integer (1 album, 2 user, 3 sound) and maps the
     * sort button id to a server sort key. Tag 0 matches no case and returns null. For example,
     * tag 3 with radio_02 returns "recent" and logs an event.
     */
    final String getSortStr(int tabId) {
        String type = mScopeGroup.findViewById(mScopeGroup.getCheckedRadioButtonId()).getTag().toString();

        int iType = Integer.parseInt(type);

        String sortStr = null;
        switch (iType) {
            case 1:
                sortStr = getSortForAlbum(tabId);
                break;
            case 2:
                sortStr = getSortForPerson(tabId);
                break;
            case 3:
                sortStr = getSortForSound(tabId);
                break;
        }
        return sortStr;
    }

    /**
     * radio_01 gives "" (no sort parameter) and radio_03 gives "recent". radio_02 is hidden for
     * albums and would fall through to "".
     */
    private String getSortForAlbum(int tabId) {
        String sort = "";
        switch (tabId) {
            case R.id.radio_01:
                sort = "";
                break;
            case R.id.radio_03:
                ToolUtil.onEvent(mCon, "CLICK_SEARCH_ALBUM_NEW");
                sort = "recent";
                break;
        }
        return sort;
    }

    /**
     * Returns "fans" or "voice" for the second and third buttons and logs an analytics event for
     * each. The first button, or any other id, gives "".
     */
    private String getSortForPerson(int tabId) {
        String sort = "";
        switch (tabId) {
            case R.id.radio_01:
                sort = "";
                break;
            case R.id.radio_02:
                ToolUtil.onEvent(mCon, "CLICK_SEARCH_USER_FUNS");
                sort = "fans";
                break;
            case R.id.radio_03:
                ToolUtil.onEvent(mCon, "CLICK_SEARCH_USER_SOUNDS");
                sort = "voice";
                break;
        }
        return sort;
    }

    /**
     * Returns "recent" or "play" for the second and third buttons and logs an event for each. The
     * first button gives "".
     */
    private String getSortForSound(int tabId) {
        String sort = "";
        switch (tabId) {
            case R.id.radio_01:
                sort = "";
                break;
            case R.id.radio_02:
                ToolUtil.onEvent(mCon, "CLICK_SEARCH_SOUND_NEW");
                sort = "recent";
                break;
            case R.id.radio_03:
                ToolUtil.onEvent(mCon, "CLICK_SEARCH_SOUND_PLAY");
                sort = "play";
                break;
        }
        return sort;
    }

    final String getSearchWord() {
        // Trimmed, so input made only of whitespace becomes "" and search rejects it with a toast.
        return mSearchText.getEditableText().toString().trim();
    }

    /**
     * Acts on the runtime type of the clicked row. An album opens AlbumFragment with a JSON
     * AlbumModel that carries only the id. A sound starts playback from a SoundInfo that holds
     * only trackId. A user opens OtherSpaceFragment by uid. A divider runs a full search again for
     * mKeyWord in that divider's scope, which also switches the scope button and the adapter. A
     * null row or any other type is ignored.
     */
    final void onSearchResultClick(Object itemObj) {
        if (itemObj != null) {
            if (itemObj instanceof SearchAlbum) {
                SearchAlbum album = (SearchAlbum) itemObj;
                AlbumModel model = new AlbumModel();
                model.albumId = album.id;
                
                Bundle bundle = new Bundle();
                String json = JSON.toJSONString(model);
                bundle.putString("album", json);
                startFragment(AlbumFragment.class, bundle);
            } else if (itemObj instanceof SearchSound) {
                SearchSound sound = (SearchSound) itemObj;
                SoundInfo play = new SoundInfo();
                play.trackId = sound.id;
                PlayTools.gotoPlayWithoutUrl(0, play, mActivity, true);
            } else if (itemObj instanceof SearchPerson) {
                SearchPerson person = (SearchPerson) itemObj;
                Bundle bundle = new Bundle();
                bundle.putLong("toUid", person.uid);
                startFragment(OtherSpaceFragment.class, bundle);
            } else if (itemObj instanceof SearchModelDivider) {
                SearchModelDivider divider = (SearchModelDivider) itemObj;
                search(mKeyWord, divider.type, true);
            }
        }
    }

    /**
     * Maps the checked button's tag 0–3 to "all", "album", "user" or "sound". It returns "all"
     * while mScopeGroup is null, and any other numeric tag also gives "all". The tag must parse as
     * an integer.
     */
    final String getSearchScope() {
        String scope = "all";

        if (mScopeGroup == null)
            return scope;

        String scopeId = mScopeGroup.findViewById(mScopeGroup.getCheckedRadioButtonId())
                .getTag().toString();
        switch (Integer.parseInt(scopeId)) {
            case 0:
                scope = "all";
                break;
            case 1:
                scope = "album";
                break;
            case 2:
                scope = "user";
                break;
            case 3:
                scope = "sound";
                break;
        }
        return scope;
    }

    /**
     * The reverse of getSearchScope: a scope string becomes a tag, and the tag finds its button.
     * For example, "user" gives "2". null or an unknown scope gives "0", the "all" button.
     */
    private int getRadioButtonId(String scope) {
        String tag = "all".equals(scope) ? "0" : "album".equals(scope) ? "1" : "user".equals(scope) ? "2" : "sound".equals(scope) ? "3" : "0";

        return mScopeGroup.findViewWithTag(tag).getId();
    }
    
    /**
     * Hot keywords always lead to a full result list.
     */
    final void onHotKeyWordItemClick(String word, String scope) {
        search(word, scope, true);
    }

    /**
     * For sound, album and user suggestions, opens the item directly and then calls search with
     * showResult false. That call records the title and type in history, hides the keyboard and
     * sets mKeyWord, but leaves the list alone. Any other type is a plain keyword suggestion and
     * runs a full search. search turns an empty type into "all".
     */
    final void onSuggestItemClick(AssociateModel associate) {
        if ("sound".equals(associate.type)) {
            SoundInfo play = new SoundInfo();
            play.trackId = associate.id;
            PlayTools.gotoPlayWithoutUrl(13, play, mActivity, true);
            search(associate.title, associate.type, false);
        } else if ("album".equals(associate.type)) {
            AlbumModel album = new AlbumModel();
            album.albumId = associate.id;

            Bundle bundle = new Bundle();
            String json = JSON.toJSONString(album);
            bundle.putString("album", json);
            startFragment(AlbumFragment.class, bundle);
            search(associate.title, associate.type, false);
        } else if ("user".equals(associate.type)) {
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", associate.id);
            startFragment(OtherSpaceFragment.class, bundle);
            search(associate.title, associate.type, false);
        } else {
            // 点击下拉
            search(associate.title, associate.type, true);
        }
    }

    /**
     * Focus is requested before the context check, so the edit box takes focus even when the
     * keyboard cannot be shown.
     */
    private void openSoftInput() {
        mSearchText.requestFocus();
        InputMethodManager imm = null;
        if (mCon == null) {
            return;
        } else {
            imm = (InputMethodManager) mCon.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.showSoftInput(mSearchText, 0);
    }

    /**
     * Focus is cleared even when mCon is null. The keyboard is hidden only when a context is
     * available, using the edit box's window token.
     */
    final void hideSoftInput() {
        if (mSearchText != null)
            mSearchText.clearFocus();
        InputMethodManager imm = null;
        if (mCon == null) {
            return;
        } else {
            imm = (InputMethodManager) mCon.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
    }

    /**
     * The search button uses the trimmed text and the checked scope. The clear button empties the
     * text, hides the sort bar and switches to history. setText also notifies the TextWatcher from
     * initListener before loadHistoryWord runs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_button) {
            mHasSearched = true;
            search(getSearchWord(), getSearchScope(), true);
        } else if (v.getId() == R.id.clear_search_text) {
            mSearchText.setText("");
            mSortHeader.setVisibility(View.GONE);
            loadHistoryWord();
        }
    }

    /**
     * Rejects an empty word with a toast. Otherwise it hides the keyboard and moves the word to
     * the front of history with its scope. For example, history [b, a] and a search for "a" in
     * sound gives [a(sound), b]. The earlier entry is removed by title alone, whatever its scope
     * was. With showResult false it stops after updating history. With showResult true it also
     * selects the scope button, puts in a fresh result adapter and requests page 1.
     */
    final void search(String word, String scope, boolean showResult) {
        if (TextUtils.isEmpty(word)) {
            showToast("请输入搜索关键词！");
            return;
        }
        this.mHasSearched = true;
        hideSoftInput();

        // 记录搜索历史记录
        for (AssociateModel associate : mHistoryList) {
            if (word.equals(associate.title)) {
                mHistoryList.remove(associate);
                break;
            }
        }

        // An empty scope is saved and searched as "all", so history never stores an empty type
        // from here.
        if(TextUtils.isEmpty(scope))
            scope = "all";
        
        AssociateModel associate = new AssociateModel();
        associate.type = scope;
        associate.title = word;

        mHistoryList.add(0, associate);
        mKeyWord = word;
        if (showResult) {
            // When the selection changes, check() also notifies the scope listener set in
            // initListener; it only resets the sort, as this search loads the results itself.
            mCheckingScope = true;
            mScopeGroup.check(getRadioButtonId(scope));
            mCheckingScope = false;
            
            // "all" and any unknown scope fall through to SearchAllAdapterNew.
            BaseAdapter adapter = null;
            if ("album".equals(scope))
                adapter = new SearchAlbumAdapterNew(mActivity, mDataList);
            else if ("user".equals(scope))
                adapter = new SearchPersonAdapter(mActivity, mDataList);
            else if ("sound".equals(scope))
                adapter = new SearchSoundAdapter(mActivity, mDataList);
            else
                adapter = new SearchAllAdapterNew(mActivity, mDataList);

            // The page is reset and the list cleared before the new adapter is set, so it starts
            // empty. mSort is left as it is, so a sort chosen earlier still goes with this
            // request.
            mPageId = 1;
            mDataList.clear();
            mListView.setAdapter(adapter);
            mAdapter = adapter;
            mListView.setDivider(null);
            mListView.setDividerHeight(ToolUtil.dp2px(mActivity, 15.0F));
            loadSearch(associate);
        }
    }

    /**
     * Does nothing for a null model or an empty title. The scope "sound" is sent as "voice". "all"
     * uses a page size of 3 and other scopes use 20. For example, title "x", type "sound", mPageId
     * 2 and mSort "play" send condition=x, scope=voice, page=2, per_page=20, sort=play. The
     * callback gets the searched AssociateModel.
     */
    final void loadSearch(AssociateModel associate) {
        if (associate == null || TextUtils.isEmpty(associate.title))
            return;
        String keyWord = associate.title;
        String scope = associate.type;

        if("sound".equals(associate.type))
            scope = "voice";

        if ("all".equals(associate.type))
            mPageSize = 3;
        else
            mPageSize = 20;

        RequestParams params = new RequestParams();
        params.add("condition", keyWord);
        params.add("scope", scope);
        params.add("page", mPageId + "");
        params.add("per_page", mPageSize + "");
        if (!TextUtils.isEmpty(mSort)) {
            params.add("sort", mSort);
        }

        HttpClientManager.getInstance().get(
                "s/mobile/search", params, new WordAssociatedSearchCallback(this, associate));
    }

    // 没用到
    private void gotoActivity(String searchWord) {
        String type = mScopeGroup.findViewById(mScopeGroup.getCheckedRadioButtonId()).getTag().toString();
        int iType = Integer.parseInt(type);
        if (iType == 0) {
            // 全部
            ToolUtil.onEvent(mCon, "Search_All");
            Bundle bundle = new Bundle();
            bundle.putString("search_word", searchWord);
            startFragment(SearchAllFragment.class, bundle);
        } else if (iType == 1) {
            // 声音
            ToolUtil.onEvent(mCon, "Serch_Sound");

            Bundle bundle = new Bundle();
            bundle.putString("search_word", searchWord);
            startFragment(SearchSoundFragment.class, bundle);
        } else if (iType == 2) {
            // 专辑
            ToolUtil.onEvent(mCon, "Serch_Album");
            Bundle bundle = new Bundle();
            bundle.putString("search_word", searchWord);
            startFragment(SearchAlbumFragment.class, bundle);
        } else if (iType == 3) {
            // 用户
            ToolUtil.onEvent(mCon, "Serch_Account");
            Bundle bundle = new Bundle();
            bundle.putString("search_word", searchWord);
            startFragment(SearchPersonalRadioFragment.class, bundle);
        }
    }

    /**
     * Player listeners are removed before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
    	unregistePlayerCallback();
        super.onDestroyView();
    }

    /**
     * Expects a "response" object holding numFound, start and a "docs" array. Each failure path
     * ends by showing the nothing-found footer and leaves mDataList and mPageId unchanged: an
     * empty body, bad JSON, no response, empty docs, or a list that fails to parse or is empty. On
     * success, rows replace the list when mPageId is 1 or start is 0 and are appended otherwise,
     * then mPageId advances. For example, mPageId 2 and start 20 append, and mPageId becomes 3.
     */
    final void parseSearchAlbum(String json) {
        if (TextUtils.isEmpty(json)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        JSONObject res = null;
        try {
            res = JSON.parseObject(json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (res == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        JSONObject response = res.getJSONObject("response");
        if (response == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        mTotal = response.getIntValue("numFound");
        int start = response.getIntValue("start");
        String docs = response.getString("docs");
        if (TextUtils.isEmpty(docs)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        List<SearchAlbum> dataList = null;
        try {
            dataList = JSON.parseArray(docs, SearchAlbum.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (dataList == null || dataList.size() == 0) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        // The footer hides once a page has been accepted. Footer dividers are turned off so no
        // line shows under the last row.
        mFooterView.setVisibility(View.GONE);
        mListView.setFooterDividersEnabled(false);

        if (mPageId == 1 || start == 0)
            mDataList.clear();
        mDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();

        mPageId++;
    }

    /**
     * Same response shape and rules as parseSearchAlbum, but docs become SearchPerson rows.
     */
    final void parseSearchPerson(String json) {
        if (TextUtils.isEmpty(json)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        JSONObject res = null;
        try {
            res = JSON.parseObject(json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (res == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        JSONObject response = res.getJSONObject("response");
        if (response == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        mTotal = response.getIntValue("numFound");
        int start = response.getIntValue("start");
        String docs = response.getString("docs");
        if (TextUtils.isEmpty(docs)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        List<SearchPerson> dataList = null;
        try {
            dataList = JSON.parseArray(docs, SearchPerson.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (dataList == null || dataList.size() == 0) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        mFooterView.setVisibility(View.GONE);
        mListView.setFooterDividersEnabled(false);

        // When a page arrives with start 0, the list is replaced even if mPageId is past 1.
        if (mPageId == 1 || start == 0)
            mDataList.clear();
        mDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();

        mPageId++;
    }

    /**
     * Same response shape and rules as parseSearchAlbum, but docs become SearchSound rows.
     */
    final void parseSearchSound(String json) {
        if (TextUtils.isEmpty(json)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        JSONObject res = null;
        try {
            res = JSON.parseObject(json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (res == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        JSONObject response = res.getJSONObject("response");
        if (response == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        mTotal = response.getIntValue("numFound");
        int start = response.getIntValue("start");
        String docs = response.getString("docs");
        if (TextUtils.isEmpty(docs)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        List<SearchSound> dataList = null;
        try {
            dataList = JSON.parseArray(docs, SearchSound.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (dataList == null || dataList.size() == 0) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        mFooterView.setVisibility(View.GONE);
        mListView.setFooterDividersEnabled(false);

        if (mPageId == 1 || start == 0)
            mDataList.clear();
        mDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
        mPageId++;
    }

    /**
     * Expects top-level "track", "album" and "user" objects, each holding numFound and docs. A
     * group that is missing or fails to parse is skipped, and the other groups still show. The
     * list is rebuilt in the order album, user, sound, with a divider before each non-empty group.
     * For example, 3 albums (numFound 40), no users and 2 sounds (numFound 7) give [album divider
     * 40, 3 albums, sound divider 7, 2 sounds], 7 rows in all. mPageId and mTotal are not changed
     * here.
     */
    final void parseSearchAll(String json) {
        if (TextUtils.isEmpty(json)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        JSONObject res = null;
        try {
            res = JSON.parseObject(json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (res == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        int soundCount = 0;
        List<SearchSound> soundList = null;
        JSONObject trackObj = res.getJSONObject("track");
        if (trackObj != null) {
            soundCount = trackObj.getIntValue("numFound");
            String docs = trackObj.getString("docs");
            if (!TextUtils.isEmpty(docs)) {
                try {
                    soundList = JSON.parseArray(docs, SearchSound.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        int albumCount = 0;
        List<SearchAlbum> albumList = null;
        JSONObject albumObj = res.getJSONObject("album");
        if (albumObj != null) {
            albumCount = albumObj.getIntValue("numFound");
            String docs = albumObj.getString("docs");
            if (!TextUtils.isEmpty(docs)) {
                try {
                    albumList = JSON.parseArray(docs, SearchAlbum.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        int userCount = 0;
        List<SearchPerson> userList = null;
        JSONObject userObj = res.getJSONObject("user");
        if (userObj != null) {
            userCount = userObj.getIntValue("numFound");
            String docs = userObj.getString("docs");
            if (!TextUtils.isEmpty(docs)) {
                try {
                    userList = JSON.parseArray(docs, SearchPerson.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Unlike the scoped parsers, this one clears the list every time, because a combined
        // response is always one full page.
        mDataList.clear();

        if (albumList != null && albumList.size() > 0) {
            SearchModelDivider divider = new SearchModelDivider();
            divider.type = "album";
            divider.count = albumCount;
            mDataList.add(divider);
            mDataList.addAll(albumList);
        }
        if (userList != null && userList.size() > 0) {
            SearchModelDivider divider = new SearchModelDivider();
            divider.type = "user";
            divider.count = userCount;
            mDataList.add(divider);
            mDataList.addAll(userList);
        }
        if (soundList != null && soundList.size() > 0) {
            SearchModelDivider divider = new SearchModelDivider();
            divider.type = "sound";
            divider.count = soundCount;
            mDataList.add(divider);
            mDataList.addAll(soundList);
        }

        // The footer appears only when all three groups came back empty or failed to parse.
        if (mDataList.size() == 0) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
        } else {
            mFooterView.setVisibility(View.GONE);
            mListView.setFooterDividersEnabled(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the logged-in user's uid and the given uids string to "m/follow_status". It reads the
     * user's uid directly, so a logged-in user must exist when it is called.
     */
    private void loadFollowStatus(String uids) {
        LoginInfoModel info = UserInfoMannage.getInstance().getUser();
        RequestParams params = new RequestParams();
        params.put("uid", info.uid + "");
        params.put("uids", uids);
        HttpClientManager.getInstance().get(
                "m/follow_status", params, new FollowStatusCallback(this));
    }

    /**
     * Play state changes redraw only the adapters that show sounds, the combined one and the sound
     * one. Other modes ignore these events.
     */
    @Override
    public void onSoundChanged(int index) {
        if (mAdapter instanceof SearchAllAdapterNew || mAdapter instanceof SearchSoundAdapter)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSoundInfoChanged(int index, SoundInfo sound) {
        if (mAdapter instanceof SearchAllAdapterNew || mAdapter instanceof SearchSoundAdapter)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayCanceled() {
        if (mAdapter instanceof SearchAllAdapterNew || mAdapter instanceof SearchSoundAdapter)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Preparation, buffering, progress and logo events are all ignored, so rows are not redrawn on
     * each progress tick.
     */
    @Override
    public void onSoundPrepared(int index) {}

    @Override
    public void onPlayStarted() {
        if (mAdapter instanceof SearchAllAdapterNew || mAdapter instanceof SearchSoundAdapter)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayPaused() {
        if (mAdapter instanceof SearchAllAdapterNew || mAdapter instanceof SearchSoundAdapter)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayCompleted() {
        if (mAdapter instanceof SearchAllAdapterNew || mAdapter instanceof SearchSoundAdapter)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBufferUpdated(int percent) {}

    @Override
    public void onPlayProgressUpdate(int progress, int total) {}

    @Override
    public void onPlayerBuffering(boolean isBuffering) {}

    @Override
    public void onStartPlayLogo() {}

    @Override
    public void onLogoPlayFinished() {}
}
