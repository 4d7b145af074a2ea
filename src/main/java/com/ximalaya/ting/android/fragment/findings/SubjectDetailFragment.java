package com.ximalaya.ting.android.fragment.findings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.homepage.TalkViewAct;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.adapter.SubjectDetailAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.model.subject.SubjectModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.CommonRequestNew;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A subject: its intro and its albums (contentType 1) or sounds (2), from
 * m/subjects/{specialId}/contents ({ret, subject, list}). Opening a content counts the click; the
 * author can be written to about the subject. Arg: specialId (long).
 */
public class SubjectDetailFragment extends BaseActivityLikeFragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private final List<Object> mItems = new ArrayList<Object>();
	private SubjectModel mSubject;
	private ListView mListView;
	private TextView mIntro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fragment_subject_detail, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListView = (ListView) findViewById(R.id.subject_list);
		View header = LayoutInflater.from(mActivity).inflate(R.layout.subject_detail_header, mListView, false);
		mIntro = (TextView) header.findViewById(R.id.subject_intro);
		header.findViewById(R.id.subject_letter).setOnClickListener(this);
		mListView.addHeaderView(header, null, false);
		mListView.setOnItemClickListener(this);
		long id = getArguments() == null ? 0 : getArguments().getLong("specialId");
		HttpClientManager.getInstance().get("m/subjects/" + id + "/contents", null, new ApiResponseHandler() {
			@Override
			public void onResponseText(String responseText) {
				JSONObject json = JSON.parseObject(responseText);
				if (!isAdded() || json == null || json.getIntValue("ret") != 0) {
					return;
				}
				mSubject = JSON.parseObject(json.getString("subject"), SubjectModel.class);
				setTitleText(mSubject.title);
				mIntro.setText(mSubject.intro);
				if (mSubject.contentType == 1) {
					mItems.addAll(JSON.parseArray(json.getString("list"), AlbumModelNew.class));
				} else {
					mItems.addAll(JSON.parseArray(json.getString("list"), SoundInfoNew.class));
				}
				mListView.setAdapter(new SubjectDetailAdapter(mActivity, mListView, mSubject.contentType, mItems));
			}

			@Override
			public void onErrorMessage(int statusCode, String errorMsg) {
				showToast("亲，网络错误啦，请稍后再试！");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - mListView.getHeaderViewsCount();
		if (index < 0 || index >= mItems.size()) {
			return;
		}
		Object item = mItems.get(index);
		if (item instanceof AlbumModelNew) {
			CommonRequestNew.subjectClickCount(mSubject.specialId, ((AlbumModelNew) item).id);
			AlbumModel album = new AlbumModel();
			album.albumId = ((AlbumModelNew) item).id;
			Bundle bundle = new Bundle();
			bundle.putString("album", JSON.toJSONString(album));
			startFragment(AlbumFragment.class, bundle);
		} else {
			CommonRequestNew.subjectClickCount(mSubject.specialId, ((SoundInfoNew) item).id);
			List<SoundInfoNew> sounds = new ArrayList<SoundInfoNew>();
			for (Object o : mItems) {
				sounds.add((SoundInfoNew) o);
			}
			PlayTools.gotoPlay(0, ModelHelper.toSoundInfo(sounds), index, mActivity);
		}
	}

	/** Writes to the subject's author, the letter carrying the subject. */
	@Override
	public void onClick(View v) {
		if (mSubject == null) {
			return;
		}
		if (!UserInfoMannage.hasLogined()) {
			startActivity(new Intent(mActivity, LoginActivity.class));
			return;
		}
		Intent intent = new Intent(mActivity, TalkViewAct.class);
		intent.putExtra("title", mSubject.nickname);
		intent.putExtra("toUid", mSubject.uid);
		intent.putExtra("meHeadUrl", loginInfoModel == null ? "" : loginInfoModel.smallLogo);
		intent.putExtra("specialId", mSubject.specialId);
		startActivity(intent);
	}
}
