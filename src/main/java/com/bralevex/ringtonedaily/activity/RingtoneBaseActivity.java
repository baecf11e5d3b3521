/*
 * Admin screen for one ringtone. It loads the ringtone by the KEY_SLUG_ID intent extra, shows its
 * details, saves an edited name, and searches operator songs by the ringtone's name to match or
 * reject. startLoading must run once the view fields are assigned, because it creates the message
 * handler and progress dialog that every later step uses, then starts the fetch. Network steps
 * report back through messageHandler with integer codes: 1 loaded, 2 error, 3 edit result, 4
 * search results, and 8 or 9 for the polyphonic add. context is set in onCreate and used for
 * toasts and dialog strings.
 */
package com.bralevex.ringtonedaily.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.StoragePaths;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.data.RingtoneJson;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RingtoneBaseActivity extends ActionBarActivity {
    /**
     * Created in onCreate and filled by searchCrbtSongs. It is cleared and refilled, never
     * replaced, so anything holding this list keeps seeing the same object.
     */
    List searchResults;
    EditText nameInput;
    TextView downloadsView;
    TextView votesView;
    TextView favoritesView;
    TextView durationView;
    TextView descriptionView;
    TextView categoryView;
    TextView trackIdView;
    TextView slugView;
    TextView statusView;
    ListView resultsList;
    TextView alreadySetView;
    TextView alreadyRejectedView;
    Button playButton;
    Button stopButton;
    Button rejectButton;
    LinearLayout rejectLayout;
    LinearLayout resultsLayout;
    ProgressDialog progressDialog;
    /**
     * The ringtone being edited. fetchRingtoneInfo and the edit reply replace it, and the edit,
     * add and bind steps read it.
     */
    Ringtone ringtone;
    RingtoneListAdapter resultsAdapter;
    String pendingSlug;
    /**
     * Created in startLoading. Every result code in this file and its tasks is posted here.
     */
    ActivityMessageHandler messageHandler;
    Context context;

    final void startLoading() {
        messageHandler = new ActivityMessageHandler(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the dialog stays up until code dismisses it.
        progressDialog.setCancelable(false);
        // A missing extra gives null, which String.format writes into the URL as "null".
        String slug = getIntent().getStringExtra("KEY_SLUG_ID");
        progressDialog.setMessage(getString(R.string.oper_admin_more_fetching));
        progressDialog.show();

        // The subclass queues this call. On a plain instance it would run the blocking request on
        // the calling thread.
        fetchRingtoneInfo(slug);

        playButton.setOnClickListener(new EmptyClickListener(this));
        stopButton.setOnClickListener(new EmptyClickListener(this));
        rejectButton.setOnClickListener(new RejectClickListener(this));

    }

    final void addPolyphonicRingtone(Ringtone ringtone) {
        // Reuses the dialog from startLoading. show is skipped when the dialog is already up.
        progressDialog.setMessage((context.getString(R.string.oper_admin_cate_opering)));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        new Thread(new PolyphonicAddTask(this, ringtone)).start();
    }

    void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    final void saveRingtoneName() {
        String name = nameInput.getText().toString();
        // Whitespace-only input is refused and the field is reset to the current name. For
        // example, "  " gives the error toast, while " Rain " is stored as "Rain".
        if ("".equals(name.trim())) {
            showToast(getString(R.string.oper_admin_submit_err));
            nameInput.setText(ringtone.name);
        } else {
            // The name is changed locally before the request, so the edit sends it even though the
            // server has not yet accepted it.
            ringtone.name = name.trim();
            progressDialog.setMessage(getString(R.string.oper_admin_submitting));
            progressDialog.show();

            sendAdminEdit();
        }
    }

    /**
     * Starts the match task on a new thread without showing the dialog.
     */
    final void recordPolyphonicMatch(final Ringtone ringtone) {
        new Thread(new PolyphonicMatchTask(this, ringtone)).start();
    }

    /**
     * Blocks until the request returns. A reply without a ringtone sends code 2 with the reply.
     * Any exception, including a null parse result, sends code 2 with the exception text.
     */
    void fetchRingtoneInfo(final String slug) {
        try {
            String url = String.format("http://api.example/en-US/firefox/api/1.5/ringtone/%s/info", slug);
            Logger.debug("ringtone", "request:" + url);
            String responseString = android.support.v4.app.AppUtils.httpGet(this, url, 2);
            Gson gson = new Gson();
            RingtoneJson ringtoneJson = gson.fromJson(responseString, RingtoneJson.class);
            if (ringtoneJson.ringtone != null) {
                this.ringtone = ringtoneJson.ringtone;
                // Converts seconds to milliseconds as a long. For example, 30 s gives 30000.
                this.ringtone.durationInMs = this.ringtone.getDurationInS() * 1000L;
                // Code 1 carries no object; the receiver reads the new ringtone from the field.
                messageHandler.sendMessage(messageHandler.obtainMessage(1, null));
            } else {
                messageHandler.sendMessage(messageHandler.obtainMessage(2, responseString));
            }

        } catch (Exception e) {
            Logger.debug("ringtone", "Exception :" + e.toString());
            messageHandler.sendMessage(messageHandler.obtainMessage(2, e.toString()));
        }

    }

    void sendAdminEdit() {
        progressDialog.setMessage((context.getString(R.string.oper_admin_cate_opering)));
        // saveRingtoneName has usually shown the dialog already, so it is shown here only if
        // hidden.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        new Thread(new AdminEditTask(this)).start();
    }

    /**
     * Null input is a no-op. crbtPrelistenurl changes only for a non-null result whose code equals
     * StoragePaths.defaultCode.
     */
    public void loadPrelistenUrl(Ringtone ringtone) {
        if (ringtone == null) {
            return;
        }
        com.cmsc.cmmusic.common.model.PreListenResult result;
        result = com.cmsc.cmmusic.common.CrbtApi.queryPreListen(context, ringtone.crbtSongid);
        if (result != null && result.getResCode().equals(StoragePaths.defaultCode)) {
            // Writes into the given ringtone in place. Nothing is sent to the handler, so callers
            // read crbtPrelistenurl afterwards.
            ringtone.crbtPrelistenurl = result.getStreamUrl();
        }
    }

    final void rejectPolyphonic() {
        progressDialog.setMessage((context.getString(R.string.oper_admin_cate_opering)));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // The progress dialog stays up here; dismissing it is left to the task's result path.
        new Thread(new RejectPolyphonicTask(this)).start();
    }

    /**
     * Must run on the UI thread after ringtone is set. Each value is joined to an empty string, so
     * a null field shows as "null".
     */
    final void bindRingtoneInfo() {
        nameInput.setText(ringtone.name);
        downloadsView.setText(getString(R.string.oper_admin_ring_downloads, "" + ringtone.downloads));
        votesView.setText(getString(R.string.oper_admin_ring_vote, "" + ringtone.vote));
        favoritesView.setText(getString(R.string.oper_admin_ring_favorites, "" + ringtone.favorites));
        // durationInMs was set from seconds in fetchRingtoneInfo.
        durationView.setText(getString(R.string.oper_admin_ring_duration, RingtoneUtils.formatDuration(ringtone.durationInMs)));
        descriptionView.setText(getString(R.string.oper_admin_ring_desc, "" + ringtone.description));
        categoryView.setText(getString(R.string.oper_admin_ring_cate, "" + ringtone.category));
        trackIdView.setText(getString(R.string.oper_admin_ring_trackid, "" + ringtone.track_id));
        slugView.setText(getString(R.string.oper_admin_ring_slug, "" + ringtone.slug));
        statusView.setText(getString(R.string.oper_admin_ring_status, "" + ringtone.status));
    }


    void searchCrbtSongs() {
        // Searches by the current ringtone name. If UTF-8 encoding throws, the raw name is used.
        String query = ringtone.name;
        try {
            query = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The search answers null when the operator's server cannot be reached.
        com.cmsc.cmmusic.common.model.SearchResult result = com.cmsc.cmmusic.common.MusicApi.searchMusic(context, query, "2", 1, 20);
        // A null result and an empty list both leave searchResults as it was and send no message.
        List songs = result == null ? null : result.getMusicInfoList();

        if (null != songs && (songs.size() > 0)) {
            // Old results are dropped only once there are new songs to replace them.
            searchResults.clear();
            for (int i = 0; i < songs.size(); i++) {
                com.cmsc.cmmusic.common.model.MusicInfo song = (com.cmsc.cmmusic.common.model.MusicInfo) songs.get(i);
                Ringtone crbtRingtone = new Ringtone();
                // Each hit becomes a Ringtone flagged isCrbtItem, with the album picture path
                // stored in location.
                crbtRingtone.isCrbtItem = true;
                crbtRingtone.name = song.getSongName();
                crbtRingtone.crbtSongid = song.getMusicId();
                crbtRingtone.crbtSingername = song.getSingerName();
                crbtRingtone.crbtSingerid = song.getSingerId();
                crbtRingtone.location = song.getAlbumPicDir();
                crbtRingtone.crbtPrice = song.getPrice();
                searchResults.add(crbtRingtone);
            }
            // Code 4 tells the handler that searchResults changed.
            messageHandler.sendEmptyMessage(4);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        // Created here, before any search can add to it.
        searchResults = new ArrayList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Page names use the runtime class, so RingtoneActivity_ is logged under that name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
