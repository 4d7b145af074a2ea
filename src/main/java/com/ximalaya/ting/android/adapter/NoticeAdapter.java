/*
 * Binds comment-notice items from a CommentListInCommentNotice to list rows, showing a loading
 * placeholder for items whose flag is false and the full notice otherwise. For a full row,
 * messageType picks an HTML sentence: 2 is a comment on a sound, 3 a reply to a comment, 8 a
 * repost, and 4 an @-mention. The sentence shows the sender's name, the target's name and the
 * track title or parent comment. The static curType, copied from cicn.sendType by the constructor
 * and setCicn, decides which side of the sentence is written as "me". The application context
 * inflates views, loads images and shows toasts, while the caller's own context is handed to
 * PlayTools when goPlaySound starts playback.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.message.BaseCommentModel;
import com.ximalaya.ting.android.model.message.CommentListInCommentNotice;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.Utilities;

public class NoticeAdapter extends BaseAdapter{

	/**
	 * Application context, used so that inflation, image loading and toasts do not hold the
	 * caller's context.
	 */
	private Context act;
	/**
	 * The context exactly as passed in, kept only for PlayTools.gotoPlayWithoutUrl.
	 */
	private Context realAct;
	private CommentListInCommentNotice cicn;

	public static final String SendType = "发出的";
	public static final String ReceiveType = "收到的";

	/**
	 * Static, so every NoticeAdapter shares one value; whichever instance last ran its constructor
	 * or setCicn with non-null data decides the wording for all of them.
	 */
	public static String curType = ReceiveType;

	public CommentListInCommentNotice getCicn() {
		return cicn;
	}
	
	/**
	 * After this, getView and goPlaySound must not run, since both pass act to the inflater, image
	 * loader or Toast.
	 */
	public void setDataNull(){
		act = null;
		realAct = null; 
	}

	public void setCicn(CommentListInCommentNotice cicnMain) {
		this.cicn = cicnMain;
		// A null model keeps the previous curType, and getCount then reports 0.
		if (cicnMain != null) {
			curType = cicn.sendType;
		}
	}

	public NoticeAdapter(Context act, CommentListInCommentNotice cicn) {
		this.act = act.getApplicationContext();
		this.realAct = act;

		this.cicn = cicn;
		if (cicn != null)
			curType = cicn.sendType;
	}

	@Override
	public int getCount() {
		if (this.cicn == null || this.cicn.list == null)
			return 0;
		else {
			return this.cicn.list.size();
		}
	}

	@Override
	public BaseCommentModel getItem(int position) {

		// There is no null guard; the list framework only asks for positions below getCount, which
		// is 0 when cicn or its list is null.
		return this.cicn.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder comment = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(
					R.layout.comment_item, parent, false);
			comment = new CommentViewHolder();

			comment.headImage = ((ImageView) convertView
					.findViewById(R.id.img_comment_head));
			comment.tempLayout = convertView.findViewById(R.id.ll_tempId3);
			comment.mvImage = (ImageView) convertView
					.findViewById(R.id.img_comment_mv_img);
			comment.realContentLayout = convertView
					.findViewById(R.id.ll_comment_real_content);
			comment.progressLayout = convertView
					.findViewById(R.id.ll_progress_false);
			comment.commentText = ((TextView) convertView
					.findViewById(R.id.txt_comment));
			comment.commentTimeText = ((TextView) convertView
					.findViewById(R.id.txt_comment_time));
			comment.contentText = ((TextView) convertView
					.findViewById(R.id.txt_content));
			convertView.setTag(comment);
		} else {
			comment = (CommentViewHolder) convertView.getTag();
		}

		BaseCommentModel bcm = this.cicn.list.get(position);

		// A false flag marks an item that is still loading, so only the progress layout is shown.
		if (bcm.isFlag()) {
			comment.tempLayout.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.drawable.bg_feed_list_seletor);
			comment.progressLayout.setVisibility(View.GONE);
			comment.realContentLayout.setVisibility(View.VISIBLE);

			ImageManager2.from(act).displayImage(comment.headImage,
					bcm.avatarPath, R.drawable.image_default_01);

			comment.mvImage
					.setOnClickListener(new NoticePlayClickListener(this, bcm));

			// A recycled row whose previous item had blank content lost this background at the
			// blank-content check below, so it is restored here.
			if (comment.tempLayout.getBackground() == null) {
				comment.tempLayout
						.setBackgroundResource(R.drawable.have_arrow_bg);
			}
			switch (bcm.messageType) {
			case 2:
				// mv
				comment.mvImage.setVisibility(View.VISIBLE);
				String commonLeft = "";
				if (curType.equals(SendType)) {
					commonLeft += "我";
				} else {
					commonLeft += "<font color='#2ab5db'>" + bcm.nickname
							+ "</font>";
				}
				commonLeft += "评论了";

				String common = commonLeft;
				if (curType.equals(ReceiveType)) {
					common += "我";
				} else {
					common += "<font color='#2ab5db'>" + bcm.getToNickname()
							+ "</font>";
				}
				common += "的声音：";

				String commentTxt = common
						+ (bcm.getSicm() == null ? "" : bcm.getSicm()
								.trackTitle);
				comment.contentText.setText(Html.fromHtml(commentTxt));

				comment.mvImage.setTag(R.id.show_in_backGround, true);
				ImageManager2.from(act).displayImage(
						comment.mvImage,
						(bcm.getSicm() == null ? "" : bcm.getSicm()
								.getTrackCoverPath()), R.drawable.image_default);
				break;
			case 3:
				// comment reply!
				comment.mvImage.setVisibility(View.GONE);
				String commonLeft2 = "";
				if (curType.equals(SendType)) {
					commonLeft2 += "我";
				} else {
					commonLeft2 += "<font color='#2ab5db'>" + bcm.getNickname()
							+ "</font>";
				}
				commonLeft2 += "回复了";

				String common2 = commonLeft2;
				if (curType.equals(SendType)) {
					common2 += "<font color='#2ab5db'>" + bcm.getToNickname()
							+ "</font>";
				} else {
					common2 += "我";
				}
				common2 += "的评论：";

				String commentTxt2 = common2
						+ (bcm.getSicm() == null ? "" : bcm.getSicm()
								.getPcommentContent());
				comment.contentText.setText(Html.fromHtml(commentTxt2));
				break;
			case 8:
				// 转采了
				comment.mvImage.setVisibility(View.VISIBLE);
				// Types 8 and 4 ignore curType and are always worded from the receiving side.
				String aa = "<font color='#2ab5db'>" + bcm.getNickname()
						+ "</font>" + "转采了我的声音:";
				aa += (bcm.getSicm() == null ? "" : bcm.getSicm()
						.getTrackTitle());
				comment.contentText.setText(Html.fromHtml(aa));

				comment.mvImage.setTag(R.id.show_in_backGround, true);
				ImageManager2.from(act).displayImage(
						comment.mvImage,
						(bcm.getSicm() == null ? "" : bcm.getSicm()
								.getTrackCoverPath()), R.drawable.image_default);
				break;
			case 4:
				// at了
				comment.mvImage.setVisibility(View.VISIBLE);
				String html = "<font color='#2ab5db'>"
						+ bcm.getNickname()
						+ "</font>"
						+ "在"
						+ "<font color='#2ab5db'>"
						+ bcm.getToNickname()
						+ "</font>" + "的声音里@了我：";
				html += (bcm.getSicm() == null ? "" : bcm.getSicm()
						.getTrackTitle());
				comment.contentText.setText(Html.fromHtml(html));
				comment.mvImage.setTag(R.id.show_in_backGround, true);
				ImageManager2.from(act).displayImage(
						comment.mvImage,
						(bcm.getSicm() == null ? "" : bcm.getSicm()
								.getTrackCoverPath()), R.drawable.image_default);

				break;
			// Other message types leave contentText and mvImage as the recycled row last set them.
			default:
				break;
			}

			// A blank comment drops the arrow bubble and hides its text view.
			if (Utilities.isBlank(bcm.getContent())) {
				comment.tempLayout.setBackgroundDrawable(null);
				comment.commentText.setVisibility(View.GONE);
			} else {
				comment.commentText.setVisibility(View.VISIBLE);
				comment.commentText.setText(bcm.getContent());
			}
			// createdAt is turned into a string before TimeHelper.CountTime formats it.
			comment.commentTimeText.setText(TimeHelper.CountTime(""
					+ bcm.getCreatedAt()));
		} else { 
			comment.realContentLayout.setVisibility(View.GONE);
			comment.progressLayout.setVisibility(View.VISIBLE);
			convertView.setBackgroundDrawable(null);
		}
		return convertView;
	}

	/**
	 * With no sound model, this shows a short toast and does not play. Otherwise it converts the
	 * model to sound info and plays it with the caller's context.
	 */
	final void goPlaySound(BaseCommentModel bcm) {
		if (bcm.getSicm() == null) {
			Toast.makeText(act, "声音数据不存在~", Toast.LENGTH_SHORT).show();
		} else { 
			PlayTools.gotoPlayWithoutUrl(8, ModelHelper.toSoundInfo(bcm.getSicm()),
				realAct, true);
		}

	}

	/**
	 * Cached child views, stored as the row's tag so recycled rows skip findViewById.
	 */
	static class CommentViewHolder {
		ImageView headImage, mvImage;
		View progressLayout, realContentLayout, tempLayout;
		TextView commentText, commentTimeText, contentText;
	}
}
