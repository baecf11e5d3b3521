/*
 * Holds the views of one ringtone row and fills them from a Ringtone. bind first resets ringtones
 * that are not the adapter's selected track. A ringtone bound again gets only its state-dependent
 * parts refreshed. A new one also gets its title, duration, panels, cover image and tags.
 * updateData switches between the user and info panels, sets icons and admin details, maps _state
 * to the round progress style, and registers or unregisters this holder as the adapter's progress
 * target. bindTags rebuilds the tag row on each full bind.
 */
package com.bralevex.ringtonedaily.adapter;

import android.content.res.ColorStateList;
import android.support.v4.app.AppUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.ImageLoaderHelper;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.service.APIManager;
import com.bralevex.ringtonedaily.view.AdminView;
import com.bralevex.ringtonedaily.view.UserView;
import com.bralevex.ringtonedaily.widget.RoundProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

final class RingtoneItemViewHolder {
	final RingtoneAdapter adapter;
	/**
	 * The ringtone last bound here. bind compares against it by reference to skip the static parts
	 * when the same object comes back.
	 */
	Ringtone ringtone;
	TextView titleView;
	TextView subtitleView;
	TextView durationView;
	TextView voteCountView;
	TextView downloadsView;
	View voteLayout;
	ImageView voteIcon;
	View favoriteLayout;
	ImageView favoriteIcon;
	AdminView adminView;
	UserView userView;
	RoundedImageView coverImage;
	LinearLayout infoLayout;

	/**
	 * 进度显示
	 */
	ProgressBar progressBar;
	/**
	 * 播放的圆形进度条，同时作为pause和resume按钮
	 */
	RoundProgressBar roundProgress;

	LinearLayout tagsContainer;

	RingtoneItemViewHolder(RingtoneAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Runs on every bind. It reads mShowAnimation, which RingtoneClickListener sets before a
	 * selection.
	 */
	private void updateData(Ringtone ringtone) {
		Logger.debug("DATA", "adapter updateData:" + ringtone.toLocalString());
		// The user panel's visibility only changes on a switch of mode; the info panel hides in
		// operation mode every time, as a recycled row may already show the user panel. The fade runs
		// only when mShowAnimation was set, and the flag is cleared below so a rebind does not replay it.
		if (ringtone.mShowOperation) {
			if (userView.getVisibility() != View.VISIBLE) {
				if (ringtone.mShowAnimation) {
					userView.startAnimation(adapter.fadeIn);
					infoLayout.startAnimation(adapter.fadeOut);
				} else {
					userView.clearAnimation();
					infoLayout.clearAnimation();
				}
				userView.setVisibility(View.VISIBLE);
			}
			infoLayout.setVisibility(View.GONE);
		} else {
			if (userView.getVisibility() != View.GONE) {
				if (ringtone.mShowAnimation) {
					userView.startAnimation(adapter.fadeOut);
					infoLayout.startAnimation(adapter.fadeIn);
				} else {
					userView.clearAnimation();
					infoLayout.clearAnimation();
				}
				userView.setVisibility(View.GONE);
				// 显示加载/播放次数/投票结果
				if (ringtone._showCountInfo) {
					infoLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		ringtone.mShowAnimation = false;

		// Admin details show only when AppUtils.isAdminMode is true and the row shows operations.
		if (AppUtils.isAdminMode(adapter.context) && ringtone.mShowOperation) {
			adminView.setVisibility(View.VISIBLE);
			TextView descriptionView = (TextView) adminView.findViewById(R.id.ringtone_des);
			descriptionView.setText(ringtone.description);
		} else {
			adminView.setVisibility(View.GONE);
		}

		// An isFavorite of 0 shows the plain thumb, and any other value shows the selected one.
		// Only VOTE_STATE_GOOD_CANCEL shows the unselected vote icon.
		int image = ringtone.isFavorite == 0 ? R.drawable.ic_thumb_up : R.drawable.ic_thumb_up_selected;
		favoriteIcon.setImageResource(image);
		image = ringtone.vote_state == Ringtone.VOTE_STATE_GOOD_CANCEL ? R.drawable.vote_unselected_icon : R.drawable.vote_selected_icon;
		voteIcon.setImageResource(image);

		// Any of the four active states makes this holder the progress target and replaces
		// whichever row held it. Other states unregister this holder only if it was the target, so
		// another row's registration survives.
		if (ringtone._state == Ringtone.STATE_DOWNLOADING || ringtone._state == Ringtone.STATE_PLAYING
				|| ringtone._state == Ringtone.STATE_DOWNLOADED || ringtone._state == Ringtone.STATE_PAUSE) {
			Logger.debug("DATA", "RingtoneAdapter-->updateData-->mCurrentViewHolder = this;--" + ringtone.name);
			adapter.mCurrentViewHolder = this;
		} else if (adapter.mCurrentViewHolder == this) {
			Logger.debug("DATA", "RingtoneAdapter-->updateData-->mCurrentViewHolder = null;--" + ringtone.name);
			adapter.mCurrentViewHolder = null;
		}
		// The style is reset first so a recycled row never keeps the previous ringtone's style.
		// States without a style case below stay at style 0.
		roundProgress.setStyle(0);

		switch (ringtone._state) {
		// Only STATE_INIT hides the round bar here. STATE_ERROR and STATE_PREVIEW leave its
		// visibility as the recycled row had it.
		case Ringtone.STATE_INIT:
			roundProgress.setVisibility(View.GONE);
			// 继续执行 -1 的处理
		case Ringtone.STATE_ERROR:
			progressBar.setVisibility(View.GONE);
			break;
		case Ringtone.STATE_DOWNLOADING:
		case Ringtone.STATE_DOWNLOADED:
			progressBar.setVisibility(View.GONE);
			roundProgress.setStyle(1);
			break;
		case Ringtone.STATE_PLAYING:
			progressBar.setVisibility(View.GONE);
			roundProgress.setStyle(2);
			break;
		case Ringtone.STATE_PAUSE:
			progressBar.setVisibility(View.GONE);
			roundProgress.setStyle(3);
			break;
		// Caching shows the plain progress bar instead of the round one.
		case Ringtone.STATE_CACHING:
			progressBar.setVisibility(View.VISIBLE);
			roundProgress.setVisibility(View.GONE);
			break;
		case Ringtone.STATE_PREVIEW:
			progressBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// 显示进度
		if ((ringtone._state == Ringtone.STATE_PLAYING || ringtone._state == Ringtone.STATE_DOWNLOADING
				|| ringtone._state == Ringtone.STATE_DOWNLOADED || ringtone._state == Ringtone.STATE_PAUSE)
				&& ringtone._progress >= 0 && ringtone._progress <= 100) {
			// A progress outside 0..100 leaves the round bar's value and visibility unchanged. For
			// example, a playing ringtone with _progress -1 keeps whatever the row showed before.
			roundProgress.setProgress(ringtone._progress);
			roundProgress.setVisibility(View.VISIBLE);
		}

		ColorStateList primaryColor = adapter.context.getResources().getColorStateList(R.color.ringtone_title_color);
		ColorStateList secondaryColor = adapter.context.getResources().getColorStateList(R.color.info_text_color);
		titleView.setTextColor(primaryColor);
		subtitleView.setTextColor(primaryColor);
		durationView.setTextColor(secondaryColor);
		voteCountView.setTextColor(secondaryColor);
		downloadsView.setTextColor(secondaryColor);

		downloadsView.setText(RingtoneUtils.formatPlayCount(adapter.context, ringtone.downloads));
		// The empty-string concatenation turns the int into text. setText with a bare int would
		// treat it as a resource id.
		voteCountView.setText("" + ringtone.vote);
		// The subtitle shows the admin status key only when AppUtils.isAdminMode is true.
		if (AppUtils.isAdminMode(adapter.context)) {
			subtitleView.setText(adminView.getStatusKey());
			subtitleView.setVisibility(View.VISIBLE);
		} else {
			subtitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds tags in this order: a polyphonic status tag (only when RingtoneUtils.isChinaMobile is
	 * true and polyphonic is set), then the category label, then at most three entries of
	 * ringtone.tags.
	 */
	private void bindTags(Ringtone ringtone) {
		int tagNum = 0;// 已显示个数
		// Old tags are cleared first because a recycled row still holds the tags of its previous
		// ringtone.
		tagsContainer.removeAllViews();
		// The user panel's layout is shown only for an approved polyphonic status under the same
		// check that adds the tag below.
		userView.setLayoutVisible(RingtoneUtils.isChinaMobile(adapter.context) && ringtone.polyphonic != null
				&& "approved".equals(ringtone.polyphonic.status));
		if (RingtoneUtils.isChinaMobile(adapter.context) && ringtone.polyphonic != null) {
			if ("approved".equals(ringtone.polyphonic.status)) {
				TextView textView = (TextView) LayoutInflater.from(adapter.context).inflate(R.layout.tag_text, null);
				textView.setText("彩铃");
				textView.setBackgroundResource(R.drawable.tag_background_primary_color);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 6;
				tagsContainer.addView(textView, params);
			} else if ("reject".equals(ringtone.polyphonic.status)) {
				// A rejected status gets a tag only when the adapter was created in admin mode.
				if (adapter.enabled) {
					TextView textView = (TextView) LayoutInflater.from(adapter.context).inflate(R.layout.tag_text,
							null);
					textView.setText("非彩铃");
					textView.setBackgroundResource(R.drawable.tag_background_primary_color);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.rightMargin = 6;
					tagsContainer.addView(textView, params);
				}
			}
		}

		// The category id is looked up through APIManager.queryData. A null or empty result adds
		// no tag.
		String category = APIManager.getInstance(adapter.context).queryData(ringtone.category);
		if (!TextUtils.isEmpty(category)) {
			TextView textView = (TextView) LayoutInflater.from(adapter.context).inflate(R.layout.tag_text, null);
			textView.setText(category);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 6;
			tagsContainer.addView(textView, params);
		}

		if (ringtone.tags != null && ringtone.tags.length > 0) {
			for (String tagName : ringtone.tags) {
				TextView textView = (TextView) LayoutInflater.from(adapter.context).inflate(R.layout.tag_text, null);
				textView.setText(tagName);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 6;
				tagsContainer.addView(textView, params);
				// tagNum counts only entries of ringtone.tags. For example, five tags plus a
				// category give four tag views, or five with the status tag.
				tagNum++;
				// 最多显示3个标签
				if (tagNum >= 3) {
					break;
				}
			}
		}
	}

	/**
	 * 绑定数据
	 * 
	 * @param ringtone
	 */
	public final void bind(Ringtone ringtone) {

		if (ringtone == null) {
			return;
		}

		// Only ringtones that share the selected track_id keep their state, progress and operation
		// panel.
		if (adapter.selectedRingtone != null && ringtone != null
				&& !adapter.selectedRingtone.track_id.equals(ringtone.track_id)) {
			ringtone._progress = 0;
			ringtone._state = Ringtone.STATE_INIT;
			ringtone.mShowOperation = false;
		}

		// This is a reference check. A different object with the same track_id still takes the
		// full path below.
		if (ringtone == this.ringtone) {
			updateData(ringtone);
		} else {
			this.ringtone = ringtone;

			if (RingtoneUtils.isWithinOneDay(ringtone.timestamp)) {
				// The suffix " NEW" is 4 characters including its space, so the spans cover
				// exactly that suffix. For example, name "Rain" gives "Rain NEW" of length 8, and
				// the spans run from 4 to 8, coloured and shrunk to 0.75 size.
				String newly = ringtone.name + " NEW";
				SpannableString spannableString = new SpannableString(newly);
				spannableString.setSpan(
						new ForegroundColorSpan(adapter.context.getResources().getColor(R.color.accent_color)),
						newly.length() - 4, newly.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				spannableString.setSpan(new RelativeSizeSpan(0.75f), newly.length() - 4, newly.length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				titleView.setText(spannableString);
			} else {
				titleView.setText(ringtone.name);
			}
			titleView.setSelected(true);

			durationView.setText(RingtoneUtils.formatDuration(ringtone.durationInMs));

			// The info panel is set from _showCountInfo before updateData, which hides it again
			// when the row is in operation mode.
			infoLayout.setVisibility(ringtone._showCountInfo ? View.VISIBLE : View.GONE);

			adminView.setRingtone(ringtone);
			userView.setRingtone(ringtone);
			if (ringtone.polyphonic != null && "approved".equals(ringtone.polyphonic.status)) {
				userView.findViewById(R.id.edit_caoling_icon_layout).setVisibility(View.VISIBLE);
			} else {
				userView.findViewById(R.id.edit_caoling_icon_layout).setVisibility(View.GONE);
			}
			updateData(ringtone);

			// The whole URL is lower-cased after the slug is inserted, so a slug with capitals
			// maps to a lower-case file name.
			String path = "http://cdn.example/ringtone/icons/" + this.ringtone.slug + ".jpg";
			path = path.toLowerCase();
			ImageLoaderHelper.displayImage(path, coverImage);

			// Tags are rebuilt only when a different ringtone is bound, not when the same ringtone
			// is rebound.
			bindTags(ringtone);
		}
	}
}
