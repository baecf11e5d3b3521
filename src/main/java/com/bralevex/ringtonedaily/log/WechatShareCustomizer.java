/*
 * Customizes share content only for the Wechat and WechatMoments platforms; other platforms keep
 * what RingtoneUtils.shareRingtone set. The slug builds the play link and the icon URL, and the
 * share type picks ringtone or collection content.
 */
package com.bralevex.ringtonedaily.log;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.onekeyshare.ShareContentCustomizeCallback;

final class WechatShareCustomizer implements ShareContentCustomizeCallback {
    private String musicUrl, slug, title;
    private Context context;
    private int shareType;

    public WechatShareCustomizer(Context context, String url, String title, String musicUrl, String slug, int shareType) {
        this.context = context;
        this.title = title;
        this.musicUrl = musicUrl;
        this.slug = slug;
        this.shareType = shareType;
    }

    @Override
    public final void onShare(Platform platform, Platform.ShareParams shareParams) {
        if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName())) {
            String url = "";
            // Type 1 shares a ringtone as music (share type 5 with musicUrl), and type 2 a
            // collection without music; any other type sets no title and leaves the link empty.
            switch (shareType) {
                case 1:
                    url = String.format("http://ringtone.example/en-US/firefox/ringtone/%s/play", slug);
                    shareParams.setShareType(5);
                    shareParams.setMusicUrl(musicUrl);
                    shareParams.setTitle(context.getString(R.string.share_title) + "\"" + title + "\"");
                    break;
                case 2:
                    url = String.format("http://ringtone.example/en-US/firefox/collection/%s/play", slug);
                    shareParams.setTitle(context.getString(R.string.share_title_collection) + "\"" + title + "\"");
                    break;
            }
            shareParams.setText(context.getString(R.string.share_text));
            // The icon is fetched by slug: slug "abc" gives .../icons/abc.jpg.
            shareParams.setImageUrl("http://assets.example/ringtone/icons/" + slug + ".jpg");
            shareParams.setUrl(url);
        }
    }
}
