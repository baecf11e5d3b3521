/*
 * Holds an access key id and secret pair, each passed through a not-null assertion before it is
 * stored. Also offers static helpers: four look up slide animation resource ids by name through
 * ResourceHelper, and one builds a Parcelable creator chosen by the running SDK level.
 */
package android.support.v4.os;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;

public class Credentials {
    private String accessKeyId;

    private String accessKeySecret;

    /**
     * The no-argument constructor leaves both fields null until the setters are called.
     */
    public Credentials() {
    }

    /**
     * Goes through the setters so their not-null assertions also guard construction.
     */
    public Credentials(String accessKeyId, String accessKeySecret) {
        setAccessKeyId(accessKeyId);
        setAccessKeySecret(accessKeySecret);
    }

    public static int getSlideInFromLeftResId(Context context) {
        return com.umeng.common.ResourceHelper.getInstance(context).getAnimId("umeng_fb_slide_in_from_left");
    }

    public static Parcelable.Creator newCreator(ParcelableCompatCreatorCallbacks factory) {
        // Honeycomb MR2 or newer gets the MR2 creator, and older versions fall back to
        // CompatCreator; both wrap the same factory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return new ParcelableCompatCreatorHoneycombMR2(factory);
        }
        return new ParcelableCompat.CompatCreator(factory);
    }

    public static int getSlideInFromRightResId(Context context) {
        return com.umeng.common.ResourceHelper.getInstance(context).getAnimId("umeng_fb_slide_in_from_right");
    }

    public static int getSlideOutToLeftResId(Context context) {
        return com.umeng.common.ResourceHelper.getInstance(context).getAnimId("umeng_fb_slide_out_from_left");
    }

    public static int getSlideOutToRightResId(Context context) {
        return com.umeng.common.ResourceHelper.getInstance(context).getAnimId("umeng_fb_slide_out_from_right");
    }

    public String getAccessKeyId() {
        return this.accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
    	com.aliyun.common.utils.CodingUtils.assertParameterNotNull(accessKeyId, "accessKeyId");
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return this.accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
    	com.aliyun.common.utils.CodingUtils.assertParameterNotNull(accessKeySecret, "accessKeySecret");
        this.accessKeySecret = accessKeySecret;
    }
}
