/*
 * Fills each row of a comment list from a CommentBean: the avatar through the image loader from an
 * OSS url, then nickname, time, text, a picture grid backed by PictrueAdapter, and nested replies
 * built as plain text views. The reply button sends a message with what 10 and the row position to
 * the handler given in the constructor. getReplyComment only changes the data; the list shows the
 * new reply after the adapter is notified.
 */
package com.velmenex.activity.momtopic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.R;
import com.velmenex.adapter.PictrueAdapter;
import com.velmenex.bean.CommentBean;
import com.velmenex.bean.ReplyBean;
import com.velmenex.view.CircleImageView;
import com.velmenex.utils.OSSClient;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.tandong.sa.zUImageLoader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情里的回复列表：头像、昵称、时间、内容、图片和楼中的回复。
 * 点“回复”把行号（what 10）发给帖子页的 handler。
 */
public class CommentAdapter extends BaseAdapter {

	private final Context context;
	private final List<CommentBean> list;
	private final int layoutId;
	private final Handler handler;
	/**
	 * Empty or failed avatars show morentouxiang. RGB_565 uses 2 bytes per pixel instead of 4 for
	 * ARGB_8888, and NONE leaves images unscaled.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(null).showImageForEmptyUri(R.drawable.morentouxiang)
			.showImageOnFail(R.drawable.morentouxiang).cacheInMemory(true)
			.cacheOnDisc(true).imageScaleType(ImageScaleType.NONE)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * context must be an Activity, since it is cast for PictrueAdapter.
	 */
	public CommentAdapter(Context context, List<CommentBean> list, int layoutId, Handler handler) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		CommentBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(
				OSSClient.getInstance().imageUrl(bean.getCommentImgId()),
				(CircleImageView) convertView.findViewById(R.id.iv_comment_avator), options);
		((TextView) convertView.findViewById(R.id.tv_comment_nickname)).setText(bean.getCommentNickname());
		((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(bean.getCommentTime());
		((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(bean.getCommentContent());

		GridView gv_pics = (GridView) convertView.findViewById(R.id.gv_comment_pics);
		// Visibility is set in both branches because a reused row may still carry the previous
		// comment's state.
		if (bean.getCommentimaList() == null || bean.getCommentimaList().isEmpty()) {
			gv_pics.setVisibility(View.GONE);
		} else {
			gv_pics.setVisibility(View.VISIBLE);
			gv_pics.setAdapter(new PictrueAdapter(context, (Activity) context, bean.getCommentimaList()));
		}

		LinearLayout ll_replies = (LinearLayout) convertView.findViewById(R.id.ll_comment_replies);
		// Clearing first stops a reused row from keeping the replies of an earlier comment.
		ll_replies.removeAllViews();
		if (bean.getReplyList() != null) {
			for (ReplyBean reply : bean.getReplyList()) {
				TextView tv = new TextView(context);
				tv.setTextColor(context.getResources().getColor(R.color.screens_text));
				// e.g. nickname "A" with content "hi" gives "A：hi".
				tv.setText(reply.getReplyNickname() + "：" + reply.getReplyContent());
				ll_replies.addView(tv);
			}
		}
		ll_replies.setVisibility(ll_replies.getChildCount() > 0 ? View.VISIBLE : View.GONE);

		convertView.findViewById(R.id.tv_comment_reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set again on every bind, so a reused row sends its current
				// position, boxed as the message obj.
				Message.obtain(handler, 10, position).sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * 把一条新回复加到第 position 条评论下面
	 */
	public void getReplyComment(ReplyBean bean, int position) {
		// position must be a valid index; the reply list is created on first use.
		CommentBean comment = list.get(position);
		if (comment.getReplyList() == null) {
			comment.setReplyList(new ArrayList<ReplyBean>());
		}
		comment.getReplyList().add(bean);
	}
}
