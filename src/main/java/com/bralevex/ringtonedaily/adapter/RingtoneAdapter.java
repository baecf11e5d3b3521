/*
 * Feeds a list view with ringtone rows and tracks the one row that shows live download or playback
 * progress. getView inflates or recycles a row, binds it through RingtoneItemViewHolder and
 * attaches click listeners that report to the outer RingtoneListener. A holder registers itself in
 * mCurrentViewHolder when it binds a ringtone in an active state, and updateProgress then pushes
 * progress into that row only. setRingtones clears that reference. setSelectedRingtone makes bind
 * reset every ringtone whose track_id differs from the selected one.
 */
package com.bralevex.ringtonedaily.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.AppUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.view.AdminView;
import com.bralevex.ringtonedaily.view.UserView;
import com.bralevex.ringtonedaily.widget.RoundProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public final class RingtoneAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity activity;
	private List ringtones = null;
	/**
	 * When non-null, bind resets any ringtone with a different track_id to STATE_INIT, progress 0
	 * and no operation panel, changing the shared Ringtone objects themselves.
	 */
	Ringtone selectedRingtone;
	RingtoneListener listener;
	Context context;
	/**
	 * bindTags reads this to decide whether a rejected ringtone still gets its tag.
	 */
	boolean enabled = false;
	/**
	 * Shared fade animations, started by holders when a row switches between the user panel and
	 * the info panel.
	 */
	Animation fadeIn;
	Animation fadeOut;

	/**
	 * 当前显示进度的holder
	 */
	RingtoneItemViewHolder mCurrentViewHolder = null;

	/**
	 * The list starts null, so getCount is 0 until setRingtones supplies one. enabled reads AppUtils.isAdminMode
	 * once here, and later changes are not picked up.
	 */
	public RingtoneAdapter(Context context, List ringtones) {
		this.inflater = LayoutInflater.from(context);
		this.ringtones = null;
		this.context = context;
		fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		enabled = AppUtils.isAdminMode(context);
	}

	/**
	 * Returns null while no list is set. Otherwise position must lie inside the list.
	 */
	private Ringtone getRingtone(int position) {
		if (ringtones == null) {
			return null;
		}

		return (Ringtone) ringtones.get(position);
	}

	public final Activity getActivity() {
		return activity;
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 外层listener
	 * 
	 * @param listener
	 */
	public final void setListener(RingtoneListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置选中的ringtone
	 * 
	 * @param selectedRingtone
	 */
	public final void setSelectedRingtone(Ringtone selectedRingtone) {
		this.selectedRingtone = selectedRingtone;
	}

	/**
	 * Clears the progress holder because recycled rows may now show other ringtones. ringtones must not be
	 * null, since its size is logged first.
	 */
	public final void setRingtones(List ringtones) {
		Logger.debug("DATA", "setRingtones :" + ringtones.size());
		this.ringtones = ringtones;
		mCurrentViewHolder = null;
	}

	/**
	 * 判断该ringtone是否为当前holder的ringtone，且处于给定的状态
	 * 
	 * @param ringtone
	 * @param state
	 * @return
	 */
	public final boolean isPlayingState(Ringtone ringtone, int state) {
		// Example: a ringtone with _state equal to state matches only if its track_id equals that
		// of the tracked holder's ringtone and that ringtone shows its operation panel. A matching
		// state on any other row gives false.
		return mCurrentViewHolder != null && ringtone._state == state
				&& ringtone.track_id.equals(mCurrentViewHolder.ringtone.track_id)
				&& mCurrentViewHolder.ringtone.mShowOperation;
	}

	public final List getRingtones() {
		return this.ringtones;
	}

	/**
	 * 更新当前holder的进度和状态
	 * 
	 * @param ringtone
	 */
	public final void updateProgress(Ringtone ringtone) {
		// Progress outside 0..100 is ignored entirely. The state mapping must match
		// RingtoneItemViewHolder.updateData: 0 and 1 give button state 1, 2 gives 2 (pause), and 4 gives 3
		// (resume). Other states keep the button state but still set the progress.
		if (mCurrentViewHolder != null && ringtone._progress >= 0 && ringtone._progress <= 100) {
			Logger.debug("DATA", "RingtoneAdapter--updateProgress--" + ringtone.toLocalString());
			switch (ringtone._state) {
			case Ringtone.STATE_DOWNLOADING:
			case Ringtone.STATE_DOWNLOADED:
				mCurrentViewHolder.roundProgress.setStyle(1);
				break;
			case Ringtone.STATE_PLAYING:
				mCurrentViewHolder.roundProgress.setStyle(2);
				break;
			case Ringtone.STATE_PAUSE:
				mCurrentViewHolder.roundProgress.setStyle(3);
				break;
			default:
				break;
			}
			mCurrentViewHolder.roundProgress.setProgress(ringtone._progress);
		}
	}

	@Override
	public final int getCount() {
		return ringtones != null ? ringtones.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getRingtone(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is the list index of the item found at position, or 0 when no list is set.
		return ringtones == null ? 0 : ringtones.indexOf(getRingtone(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RingtoneItemViewHolder holder;
		// Only a fresh row needs view lookups and a progress listener. A recycled row already
		// carries its holder as its tag.
		if (convertView == null) { // if it's not recycled, initialize some attributes
			convertView = inflater.inflate(R.layout.ringtone_item, null);

			holder = new RingtoneItemViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
			holder.durationView = (TextView) convertView.findViewById(R.id.duration);
			holder.voteCountView = (TextView) convertView.findViewById(R.id.vote_count);
			holder.downloadsView = (TextView) convertView.findViewById(R.id.downloads);
			holder.voteLayout = convertView.findViewById(R.id.vote_layout);
			holder.voteIcon = (ImageView) holder.voteLayout.findViewById(R.id.vote_icon);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
			holder.roundProgress = (RoundProgressBar) convertView.findViewById(R.id.round_progress);
			holder.roundProgress.setOnClickListener(new ProgressClickListener(holder, convertView));
			holder.favoriteLayout = convertView.findViewById(R.id.favorite_layout);
			holder.favoriteIcon = (ImageView) holder.favoriteLayout.findViewById(R.id.favorite_icon);
			holder.adminView = (AdminView) convertView.findViewById(R.id.admin_view);
			// The admin view gets the activity set at inflation time, so setActivity must come
			// before the first rows are created.
			holder.adminView.setActivity(holder.adapter.getActivity());
			holder.userView = (UserView) convertView.findViewById(R.id.user_view);
			holder.userView.setAdapter(holder.adapter);
			holder.coverImage = (RoundedImageView) convertView.findViewById(R.id.cover);
			holder.coverImage.setEnabled(false);
			holder.coverImage.setClickable(false);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.tag_user_info);
			holder.tagsContainer = (LinearLayout) convertView.findViewById(R.id.tags_container);
			// The click listeners read the holder back from the row's tag.
			convertView.setTag(holder);
			View actionsContainer = convertView.findViewById(R.id.ringtoneActionsContainer);
			actionsContainer.setTag(holder);
		} else
			holder = (RingtoneItemViewHolder) convertView.getTag();

		Ringtone ringtone = (Ringtone) ringtones.get(position);
		ringtone.itemIndex = position;
		holder.bind(ringtone);
		// A new click listener is attached on every bind and replaces the previous one on a
		// recycled row.
		convertView.setOnClickListener(new RingtoneClickListener(this));
		return convertView;
	}
}
