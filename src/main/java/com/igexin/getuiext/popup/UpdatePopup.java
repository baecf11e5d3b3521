/*
 * Builds and drives one static update dialog. createView inflates the layout by resource name,
 * fills it from the intent extras and from appInfoMap, wires the click listeners, and gives each
 * of up to four recommended apps a RecommendHolder. All widgets, the dialog's own downloadId and
 * its state code are static fields, so only one dialog is tracked at a time, and each createView
 * call replaces what the previous one set. Download callbacks arrive through updateProgress,
 * updateState and showOpenState, which change either the main button or the recommendation whose
 * package or download id matches. updateState can only find a recommendation after updateProgress
 * has stored that holder's download id, and the broadcasts and asset reads here use the context
 * that createView assigns.
 */
package com.igexin.getuiext.popup;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.download.DownloadManager;
import com.igexin.getuiext.data.AppInfo;
import com.igexin.getuiext.data.Config;
import com.igexin.getuiext.data.DownloadTask;
import com.igexin.getuiext.db.DownloadDao;
import com.igexin.getuiext.service.GetuiExtService;
import com.igexin.getuiext.util.HashUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UpdatePopup {
	/**
	 * Assigned to the activity by createView. The broadcasts, asset reads, package lookups and
	 * DownloadManager lookup in this class go through it, so createView has to run before them.
	 */
	public static Context context;
	public static ImageView clickUploadImage;
	public static TextView statusText;
	private static TextView updateMsg2View;
	private static ImageView closeImage;
	private static TextView manageAppButton;
	private static TextView wifiDownloadButton;
	private static TextView nextTimeButton;
	private static LinearLayout clickDownLayout;
	public static ImageView appLogoImage;
	public static ImageView clickDownImage;
	public static ImageView recommendLogo1;
	public static ImageView recommendLogo2;
	public static ImageView recommendLogo3;
	public static ImageView recommendLogo4;
	private static TextView recommendStatus1View;
	private static TextView recommendStatus2View;
	private static TextView recommendStatus3View;
	private static TextView recommendStatus4View;
	private static TextView recommendInstall1View;
	private static TextView recommendInstall2View;
	private static TextView recommendInstall3View;
	private static TextView recommendInstall4View;
	private static TextView recommendName1View;
	private static TextView recommendName2View;
	private static TextView recommendName3View;
	private static TextView recommendName4View;
	public static LinearLayout downClickLayout;
	private static ProgressBar recommendProgress1;
	private static ProgressBar recommendProgress2;
	private static ProgressBar recommendProgress3;
	private static ProgressBar recommendProgress4;
	
	private static TextView appNameTitleView;
	private static TextView appNameView;
	private static TextView appVersionView;
	private static TextView appSizeView;
	private static TextView appNeedSizeView;
	private static TextView updateMsgView;
	private static TextView updateMsg1View;
	private static ProgressBar appProgress;
	/**
	 * The intent the current dialog was built from, stored by createView. updateProgress and
	 * showOpenState do nothing while it is null, and its "name" extra is how updateProgress
	 * recognises the main app's download.
	 */
	private static Intent updateIntent ;
	static boolean popupShown = false;
	/**
	 * Package name of the app being updated, read from the "pkgname" extra. It is the key for the
	 * appInfoMap lookup in createView and the value showOpenState compares against.
	 */
	static String pkgName = "";
	
	/**
	 * 0:正常状态 1:下载状态  2:暂停状态 3:安装 4:打开
	 */
	static int state = 0; 
	
	/**
	 * Recommended apps, filled from outside this class. createView shows at most the first four
	 * entries and writes a slot position from 1 to 4 into each entry it shows.
	 */
	public static List recommendList = new ArrayList();
	/**
	 * One RecommendHolder per shown recommendation, in slot order. It is cleared at the start of
	 * createView, so holders from an earlier dialog are never matched by the progress, state or
	 * open callbacks.
	 */
	static List recommendHolders = new ArrayList();
	/**
	 * Download id of the main app, as passed to createView, and -1 before that. updateState
	 * compares incoming ids against it to choose between the main button and the recommendations.
	 */
	public static int downloadId = -1;
	
	/**
	 * The last file path that updateProgress reported for the main app's download.
	 */
	public static String installPath;
	public static Handler imageHandler = null;
	static Activity activity;
	
	/**
	 * A single listener instance shared by all four recommendation logos.
	 */
	private static View.OnClickListener recommendClickListener = new RecommendClickListener();
	
	/**
	 * Looks a resource up by name and type in the host application's own package instead of
	 * through R constants. The layout and view ids therefore come from whichever app bundles this
	 * code. getIdentifier returns 0 when no such resource exists.
	 */
	private static int getResourceId(Context context, String name, String type) {
		ApplicationInfo appInfo = context.getApplicationInfo();
		return context.getResources().getIdentifier(name, type, appInfo.packageName);
	}
	
	/**
	 * Queues a download for resource and records it twice: once in the service's in-memory
	 * downloading list, and once as a DownloadDao row keyed by the returned task id when the
	 * service's database helper exists. A null updateType is set to "full" first, so the stored
	 * record always has one. isFromWifi is passed unchanged to enqueue.
	 */
	public static int startDownload(AppInfo resource, boolean isFromWifi) {
		if (resource.updateType == null) {
			resource.updateType = "full";
		}
		String title = resource.title;
		String iconUrl = resource.iconUrl;
		String downloadUrl = resource.downloadUrl;
		
		DownloadManager downloadManager = DownloadManager.getInstance(context);
		// The temp directory is set on the shared manager before every enqueue.
		DownloadManager.setTempDir("/libs/tmp/");
		DownloadTask taskInfo = new DownloadTask(downloadUrl, title, iconUrl);
		int taskId = downloadManager.enqueue(taskInfo.getUrl(), taskInfo.getTitle(), taskInfo.getIconUrl(), isFromWifi, "GETUI_INC");
		GetuiExtService.addDownloading(resource);
		if (GetuiExtService.dbHelper != null) {
			DownloadDao downloadDao = new DownloadDao(GetuiExtService.dbHelper);
			downloadDao.add(taskId, resource);
		}
		return taskId;
	}
	
	/**
	 * Builds the dialog view for intent and resets the shared static state for it. Returns null
	 * when the layout resource is missing. When autoDownloading is true, the main button starts as
	 * a pause button with state 1, for a download already running under downloadId. Besides
	 * building views, it registers the shown recommendations in appInfoMap and sends one report
	 * listing them.
	 */
	public static View createView(Intent intent, boolean autoDownloading, Activity activity, int  downloadId) {
		// These resets must come first. They tie the static state to this dialog before any
		// listener or callback can read it.
		state = 0;
		UpdatePopup.downloadId = downloadId;
		imageHandler = new ImageHandler();
		recommendHolders.clear();
		
		UpdatePopup.activity = activity;
		UpdatePopup.context = activity;
		
		TextView maybeLikeView = null;
		BitmapDrawable setUpBitmapDrawable = null;
		UpdatePopup.pkgName = intent.getStringExtra("pkgname");
		
		updateIntent = intent;
		LayoutInflater inflater = LayoutInflater.from(context);
		// A missing layout gives id 0. Returning early here means no widget field is reassigned
		// for this call.
		int layoutId = UpdatePopup.getResourceId(context, "increment_popup_dialog", "layout");
		if (layoutId == 0) {
			return null;
		}
		View view = inflater.inflate(layoutId, null);
		
		View background = view.findViewById(UpdatePopup.getResourceId(context, "m_background", "id"));
        // A .9.png read from assets only carries a nine-patch chunk if it was compiled as one.
        // When the chunk is missing or not valid, the background stays as the layout defined it,
        // and an IO error is only logged.
        try {
                InputStream is = context.getAssets().open("inc_bg.9.png");
                Bitmap bm = BitmapFactory.decodeStream(is);
                is.close();
                byte[] chunk = bm.getNinePatchChunk(); 
                if (NinePatch.isNinePatchChunk(chunk)) {
                	   NinePatchDrawable ninePatch = new NinePatchDrawable(bm, chunk, new Rect(), null);
                	   background.setBackgroundDrawable(ninePatch);
                } 
        } catch (IOException e) {
                e.printStackTrace();
        }
		
		// Can be null when this package was never put into appInfoMap. The same reference is
		// passed to every listener below.
		AppInfo resource = (AppInfo)GetuiExtService.appInfoMap.get(pkgName);
		
		appNameTitleView = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "app_name_title", "id"));
		appNameTitleView.setText(String.format("%1$s正在升级...", intent.getStringExtra("name")));
		
		appNameView = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "app_name", "id"));
		appNameView.setText(intent.getStringExtra("name"));
		
		appVersionView = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "app_version", "id"));
		appVersionView.setText(String.format("版本:%1$s", intent.getStringExtra("versionName")));
		
		statusText = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "upload_status", "id"));
		statusText.setText("更新");
		// Sizes arrive in bytes and are shown in megabytes with two decimals. For example, a
		// fullSize of 5242880 gives "5.00M", and a missing extra gives "0.00M".
		long fullSize = intent.getLongExtra("fullSize", 0);
		long diffSize = intent.getLongExtra("diffSize", 0);
		appSizeView = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "app_size", "id"));
		appSizeView.setText(String.format("大小:%1$s", String.format("%.2f", fullSize / 1024f/1024f)+"M"));
		// A positive diffSize means a smaller incremental package is available. The full size is
		// then struck through, and the needed size and the province badge are shown. A failure
		// loading the badge image is ignored.
		if (diffSize > 0) {
			appSizeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
			appNeedSizeView = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "app_need_size", "id"));
			appNeedSizeView.setVisibility(View.VISIBLE);
			appNeedSizeView.setText(String.format("只需:%1$s", String.format("%.2f",
							(float) diffSize / 1024 / 1024) + "M"));
			
			try {
				ImageView provinceLogo = (ImageView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "app_logo_province", "id"));
				provinceLogo.setVisibility(View.VISIBLE);
				provinceLogo.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("inc_province.png")));
			} catch (IOException e) {
			}
			
		}
		
		// Only the first two "<br>"-separated parts are shown. For example, "Fix crash<br>Faster
		// start<br>New icon" fills update_msg1 and update_msg2, and the third part is not
		// displayed.
		String[] desc = intent.getStringExtra("description").split("<br>");
		if (desc != null && desc.length > 0) {
        	updateMsgView = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "update_msg", "id"));
			updateMsgView.setText("更新说明:");
			
        	updateMsg1View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "update_msg1", "id"));
			updateMsg1View.setText(desc[0]);
			
        	updateMsg2View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "update_msg2", "id"));
        	// update_msg2 keeps its layout text when the description has no "<br>".
        	if (desc.length > 1) {
            	updateMsg2View.setText(desc[1]);
        	}
        }
		
		appLogoImage = (ImageView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "app_logo", "id"));
		// The default logo comes from the service and falls back to the system app icon.
		// loadIconAsync with slot 0 then fetches the real icon from the "appIcon" URL.
		Bitmap defaultAppLogo = GetuiExtService.getInstance().getBitmap("inc-default.png");
		if (defaultAppLogo != null) {
			appLogoImage.setImageBitmap(defaultAppLogo);
		} else {
			appLogoImage.setImageResource(android.R.drawable.sym_def_app_icon);
		}
		loadIconAsync(0, intent.getStringExtra("appIcon"));
		// All five images are loaded in one try block, so the first asset that fails to open skips
		// every image after it in the block.
		try {
			clickUploadImage = (ImageView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "click_upload", "id"));
			clickUploadImage.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("inc_update.png")));
			
			closeImage = (ImageView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "close", "id"));
			closeImage.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("inc_icon_close.png")));
			
			clickDownImage = (ImageView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "click_down_img", "id"));
			clickDownImage.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("inc_click_down.png")));
			
			clickDownLayout = (LinearLayout)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "click_down", "id"));
			clickDownLayout.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("inc_more.png"), null));

			downClickLayout = (LinearLayout)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "down_click_linearLayout", "id"));
			downClickLayout.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("inc_bg2.png"), null));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		TextView moreOperation = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "other_operation", "id"));
		moreOperation.setText("还可以进行以下操作：");
		
		manageAppButton = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "manage_app", "id"));
		try {
			// The normal and focus images are decoded into separate BitmapDrawables for the two
			// buttons, and each stream is closed once its bitmap is decoded.
			InputStream stream = context.getAssets().open("inc_btn_normal.png");
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			manageAppButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} catch (IOException e) {
			e.printStackTrace();
		}
		manageAppButton.setText("管理此应用");
		
		wifiDownloadButton = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "wifi_download", "id"));
		try {
			InputStream stream = context.getAssets().open("inc_btn_focus.png");
			Bitmap focusBitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			wifiDownloadButton.setBackgroundDrawable(new BitmapDrawable(focusBitmap));
		} catch (IOException e) {
			e.printStackTrace();
		} 
		wifiDownloadButton.setText("WiFi下下载");
		
		nextTimeButton = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "next_time", "id"));
		nextTimeButton.setText("下次再说");
		nextTimeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		appProgress = (ProgressBar)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "app_progress", "id"));
		
        // An already-running download starts the dialog showing the pause icon and text with state
        // 1. If the pause image can't be opened, the button keeps the "更新" setup and state stays
        // 0.
        if (autoDownloading) {
        	try {
				clickUploadImage.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("inc_pause.png")));
				statusText.setText("暂停");
				state = 1;
			} catch (IOException e) {
			}
        }
		
		// Every listener gets the same resource looked up above. autoDownloading also goes to the
		// main button's listener, so it knows whether a download is already running.
		clickUploadImage.setOnClickListener(new ClickUploadListener(autoDownloading, resource));
		closeImage.setOnClickListener(new CloseListener(resource));
		manageAppButton.setOnClickListener(new ManageAppListener(resource));
		wifiDownloadButton.setOnClickListener(new WifiDownloadListener(resource));
		clickDownLayout.setOnClickListener(new ClickDownListener());
		nextTimeButton.setOnClickListener(new NextTimeListener(resource));
		
		// With no recommendations, the "maybe" header is hidden and no report is sent.
		int recommendCount = UpdatePopup.recommendList.size();
		if (recommendCount > 0) {
			maybeLikeView = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "maybe", "id"));
			if (maybeLikeView != null) {
				maybeLikeView.setVisibility(View.VISIBLE);
				maybeLikeView.setText("您可能还喜欢如下应用：");
			}
			// The install-button background is optional. If the asset fails, setUpBitmapDrawable
			// stays null and the install labels keep their layout background.
			try {
				InputStream stream = context.getAssets().open("inc_setup_bg.png");
				Bitmap setupBitmap = BitmapFactory.decodeStream(stream);
				setUpBitmapDrawable = new BitmapDrawable(setupBitmap);
			} catch (IOException e) {
			}
			// shownCount is the smaller of the list size and 4. For example, six recommendations
			// give 4, and two give 2.
			int shownCount = 4;
			if (recommendCount <= 4) {
				shownCount = recommendCount;
			} 
			String reportLines = "";
			// Each slot repeats the same steps with view ids numbered 1 to 4: show the row, set
			// the default logo, start the icon load, fill the name and install labels, then record
			// a holder.
			for (int i=0;i<shownCount;i++){ 
				switch (i) {
					case 0:{
						view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend_lin1", "id")).setVisibility(View.VISIBLE);
						recommendLogo1 = (ImageView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend_logo1", "id"));
						if (defaultAppLogo != null) {
							recommendLogo1.setImageBitmap(defaultAppLogo);
						} else {
							recommendLogo1.setImageResource(android.R.drawable.sym_def_app_icon);
						}
						// The slot number passed here matches the position stored on the AppInfo
						// below, so slot 1 is recommendList.get(0).
						loadIconAsync((i + 1), ((AppInfo)recommendList.get(i)).iconUrl);
						
						recommendName1View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend1", "id"));
						recommendName1View.setText(((AppInfo)recommendList.get(i)).title);
						
						recommendStatus1View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "status1", "id"));
						
						recommendInstall1View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "rec_install1", "id"));
						if (setUpBitmapDrawable != null) {
							recommendInstall1View.setBackgroundDrawable(setUpBitmapDrawable);
						}
						recommendInstall1View.setText("点击安装");
						
						recommendProgress1 = (ProgressBar)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend_pro1", "id"));
						
						// The holder links the AppInfo to its row's views, so later callbacks can
						// update the right row by package name or download id.
						RecommendHolder holder = new RecommendHolder();
						holder.appInfo = ((AppInfo)recommendList.get(i));
						holder.logoView =  recommendLogo1;
						holder.statusView = recommendStatus1View;
						holder.installView = recommendInstall1View;
						holder.progressBar = recommendProgress1;
						recommendHolders.add(holder);
						
						// The logo is the clickable part of each row, and it uses the shared
						// recommendation listener.
						recommendLogo1.setOnClickListener(UpdatePopup.recommendClickListener);
						((AppInfo)recommendList.get(i)).position = (i+1);
					} break;
					case 1:{
						view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend_lin2", "id")).setVisibility(View.VISIBLE);
						recommendLogo2 = (ImageView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend_logo2", "id"));
						if (defaultAppLogo != null) {
							recommendLogo2.setImageBitmap(defaultAppLogo);
						} else {
							recommendLogo2.setImageResource(android.R.drawable.sym_def_app_icon);
						}
						
						loadIconAsync((i + 1), ((AppInfo)recommendList.get(i)).iconUrl);
						
						recommendName2View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend2", "id"));
						recommendName2View.setText(((AppInfo)recommendList.get(i)).title);
						
						recommendStatus2View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "status2", "id"));
						
						recommendInstall2View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "rec_install2", "id"));
						if (setUpBitmapDrawable != null) {
							recommendInstall2View.setBackgroundDrawable(setUpBitmapDrawable);
						}
						recommendInstall2View.setText("点击安装");
						
						recommendProgress2 = (ProgressBar)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend_pro2", "id"));
						
						RecommendHolder holder = new RecommendHolder();
						holder.appInfo = ((AppInfo)recommendList.get(i));
						holder.logoView = recommendLogo2;
						holder.statusView = recommendStatus2View;
						holder.installView = recommendInstall2View;
						holder.progressBar = recommendProgress2;
						recommendHolders.add(holder);
						
						recommendLogo2.setOnClickListener(UpdatePopup.recommendClickListener);
						((AppInfo)recommendList.get(i)).position = (i+1);
					} break;
					case 2:{
						view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend_lin3", "id")).setVisibility(View.VISIBLE);
						recommendLogo3 = (ImageView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend_logo3", "id"));
						if (defaultAppLogo != null) {
							recommendLogo3.setImageBitmap(defaultAppLogo);
						} else {
							recommendLogo3.setImageResource(android.R.drawable.sym_def_app_icon);
						}
						
						loadIconAsync((i+1), ((AppInfo)recommendList.get(i)).iconUrl);
						
						recommendName3View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend3", "id"));
						recommendName3View.setText(((AppInfo)recommendList.get(i)).title);
						
						recommendStatus3View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "status3", "id"));
						
						recommendInstall3View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "rec_install3", "id"));
						if (setUpBitmapDrawable != null) {
							recommendInstall3View.setBackgroundDrawable(setUpBitmapDrawable);
						}
						recommendInstall3View.setText("点击安装");
						
						recommendProgress3 = (ProgressBar)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend_pro3", "id"));
						
						RecommendHolder holder = new RecommendHolder();
						holder.appInfo = ((AppInfo)recommendList.get(i));
						holder.logoView =  recommendLogo3;
						holder.statusView = recommendStatus3View;
						holder.installView = recommendInstall3View;
						holder.progressBar = recommendProgress3;
						recommendHolders.add(holder);
						
						recommendLogo3.setOnClickListener(UpdatePopup.recommendClickListener);
						((AppInfo)recommendList.get(i)).position = (i+1);
					} break;
					case 3:{
						view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend_lin4", "id")).setVisibility(View.VISIBLE);
						recommendLogo4 = (ImageView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend_logo4", "id"));
						if (defaultAppLogo != null) {
							recommendLogo4.setImageBitmap(defaultAppLogo);
						} else {
							recommendLogo4.setImageResource(android.R.drawable.sym_def_app_icon);
						}
						
						loadIconAsync((i+1), ((AppInfo)recommendList.get(i)).iconUrl);
						
						recommendName4View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend4", "id"));
						recommendName4View.setText(((AppInfo)recommendList.get(i)).title);
						
						recommendStatus4View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "status4", "id"));
						
						recommendInstall4View = (TextView)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "rec_install4", "id"));
						if (setUpBitmapDrawable != null) {
							recommendInstall4View.setBackgroundDrawable(setUpBitmapDrawable);
						}
						recommendInstall4View.setText("点击安装");
						
						recommendProgress4 = (ProgressBar)view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "recommend_pro4", "id"));
						
						RecommendHolder holder = new RecommendHolder();
						holder.appInfo = ((AppInfo)recommendList.get(i));
						holder.logoView =  recommendLogo4;
						holder.statusView = recommendStatus4View;
						holder.installView = recommendInstall4View;
						holder.progressBar = recommendProgress4;
						recommendHolders.add(holder);
						
						recommendLogo4.setOnClickListener(UpdatePopup.recommendClickListener);
						((AppInfo)recommendList.get(i)).position = (i+1);
					} break;
				}
				
				// Entries with an empty or null packageName are shown but not registered or
				// reported. Registering them in appInfoMap under their package name lets them be
				// looked up by package later.
				if (i < 4 && ((AppInfo)recommendList.get(i)).packageName != null && !((AppInfo)recommendList.get(i)).packageName.equals("")) {
					GetuiExtService.appInfoMap.put(((AppInfo)recommendList.get(i)).packageName, recommendList.get(i));
					// Report lines are joined with newlines. For example, two registered apps give
					// "lineA\nlineB".
					if (reportLines.equals("")) {
						reportLines =  GetuiExtService.buildReportLine((AppInfo)recommendList.get(i), 1, false);
					} else {
						reportLines += "\n" + GetuiExtService.buildReportLine((AppInfo)recommendList.get(i), 1, false);
					}
				}
				
			}
			// One report is sent for all shown apps, and only when at least one of them had a
			// package name.
			if (!reportLines.equals("")) {
				GetuiExtService.sendReport(reportLines, "3");
			}
		} else {
			view.findViewById(UpdatePopup.getResourceId(UpdatePopup.context, "maybe", "id")).setVisibility(View.GONE);
		}

		return view;
	}
	
	/**
	 * update progress
	 */
	public static void updateProgress(int downloadId, int progress, String filePath) {
		// Routes a progress callback. The download's AppInfo from downloadMap counts as the main
		// app when its title equals the intent's "name" extra. Otherwise the first holder with the
		// same package name is updated. Nothing happens before createView, or for an id that is
		// missing from downloadMap.
		if (updateIntent != null) {
			AppInfo resource = (AppInfo)GetuiExtService.downloadMap.get(downloadId);
			String appName = updateIntent.getStringExtra("name");
			if (resource != null) {
				if (resource.title.equals(appName)) {
					appProgress.setProgress(progress);
					installPath = filePath;
					// At 100 percent, the main button switches to install (state 3), and
					// installPath holds the file for the install step.
					if (progress == 100) {
						try {
							clickUploadImage.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("inc_setup.png")));
							statusText.setText("安装");
							state = 3;
						} catch (IOException e) {
						}
					}
				} else {
					Iterator it = recommendHolders.iterator();
					while(it.hasNext()){
						RecommendHolder holder = (RecommendHolder)it.next();
						if (resource.packageName.equals(holder.appInfo.packageName)) {
							holder.progressBar.setProgress(progress);
							// Storing the id here is what lets updateState later find this holder.
							// A holder that has never received progress can't be matched by id.
							holder.downloadId = downloadId;
							// A finished recommendation switches to install (state 3) and keeps
							// its own file path, separate from installPath.
							if (progress == 100) {
								holder.state = 3;
								holder.filePath = filePath;
								holder.statusView.setText("安装");
							} 
							break;
						}
					}
				}
			}
		}
	}
	

	/**
	 * pause download
	 */
	public static void pauseDownload(int downloadId, AppInfo resource, boolean isFromWifi) {
		// Pausing is requested by broadcasting the download's notification-click action with
		// action "pause" and the id, instead of calling the download manager directly. A non-null
		// resource is reported with a different code on the Wi-Fi path than on the normal one.
		Intent intent = new Intent("com.igexin.download.action.notify.click");
    	intent.putExtra("action", "pause");
    	intent.putExtra("id", downloadId);
    	context.sendBroadcast(intent);
    	if (resource != null) {
			if (isFromWifi) {
				GetuiExtService.report(resource, 8, isFromWifi);
			} else {
				GetuiExtService.report(resource, 6, isFromWifi);
			}
    	}
	}

	/**
	 * updates the main button when downloadId is the popup's own download, else the matching recommendation
	 */
	public static void updateState(int downloadId, String action) {
		// For the main download, "pause" switches the button to continue (state 2). Any other
		// action switches it back to pause (state 1). An asset that can't be opened stops the
		// button update but keeps the state already set.
		if (UpdatePopup.downloadId == downloadId) {
			try {
				if ("pause".equals(action)) {
					state = 2;
					clickUploadImage.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("inc_start.png")));
					statusText.setText("继续");
				} else {
					state = 1;
					statusText.setText("暂停");
					clickUploadImage.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("inc_pause.png")));
				}
			} catch (IOException e) {
			}
		} else {
			// All holders are checked with no early exit, so every holder that has this download
			// id gets the new status text and state.
			Iterator it = recommendHolders.iterator();
			while(it.hasNext()){
				RecommendHolder holder = (RecommendHolder)it.next();
				if (holder.downloadId == downloadId) {
					if ("pause".equals(action)) {
						holder.state = 2;
						holder.statusView.setText("暂停");
					} else {
						holder.state = 1;
						holder.statusView.setText("正在下载");
					}
				}
			}
		}
	}
	
	/**
	 * send install broadcast
	 */
	private static void sendInstallBroadcast(int downloadId, String filePath, AppInfo resource, boolean isFromWifi) { 
		// Installing is delegated by broadcast. Config.verifyCode goes along with the file path
		// and download id.
		Intent broadcast = new Intent("com.igexin.increment");
		broadcast.putExtra("action", "install");
		broadcast.putExtra("filepath", filePath);
		broadcast.putExtra("downloadId", downloadId);
		broadcast.putExtra("verifyCode", Config.verifyCode);
    	context.sendBroadcast(broadcast);
    	// As in pauseDownload, the report code depends on isFromWifi and is skipped when resource
    	// is null.
    	if (resource != null) {
			if (isFromWifi) {
				GetuiExtService.report(resource, 6, isFromWifi);
			} else {
				GetuiExtService.report(resource, 5, isFromWifi);
			}
    	}
	}

	/**
	 * install the downloaded file; its hash must match one of the app's hashes first
	 */
	static void installApk(Context context, int downloadId, String filePath, AppInfo resource, boolean isFromWifi) {
		// The file's hash must equal either resource.diffHash or resource.fullHash. A null
		// resource, a null hash or a mismatch shows a toast instead of sending the install
		// broadcast. The download's notification is cancelled either way. For example, download id
		// 3 gives notification id 6144.
		String fileHash = HashUtil.fileHash(filePath);
		if (resource == null || fileHash == null
				|| (!fileHash.equals(resource.diffHash) && !fileHash.equals(resource.fullHash))) {
			Toast.makeText(context, "安装包信息缺失，下次再试试！", Toast.LENGTH_LONG).show();
		} else {
			sendInstallBroadcast(downloadId, filePath, resource, isFromWifi);
		}
		// the download's notification id is its download id shifted left by 11
		int notificationId = downloadId << 11;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
	}

	/**
	 *launch app 
	 */
	public static void launchApp(String pkgName) {
		// Starts the app through the launch intent that the package manager returns for pkgName,
		// using the shared context.
		PackageManager packageManager = context.getPackageManager();  
	    Intent intent = packageManager.getLaunchIntentForPackage(pkgName); 
	    context.startActivity(intent);
	}
	
	/**
	 * download Bitmap
	 */
	public static Bitmap downloadBitmap(String imageURL) { 
	    // The connection timeout is 6000 ms. Any exception, including a malformed URL or an
	    // undecodable image, returns null, so callers must handle a null bitmap.
	    final int TIME_OUT = 6 * 1000;  
	    Bitmap bitmap = null;  
	    
	    try {  
	        URL url = new URL(imageURL);  
	        final HttpURLConnection conn = (HttpURLConnection)url  
	                .openConnection();  
	        conn.setConnectTimeout(TIME_OUT);  
	        conn.setDoInput(true);  
	        conn.setUseCaches(false);  
	        final InputStream is = conn.getInputStream();  
	        bitmap = BitmapFactory.decodeStream(is);  
	        is.close();  
	    } catch (Exception e) {
	    }
	    
	    return bitmap;
	}
	
	/**
	 * run app
	 */
	public static void runApp(int downloadId, AppInfo resource, boolean isFromWifi) {
		// Asks the download component to run the downloaded app by the same notification-click
		// broadcast that pauseDownload uses, with action "run". The report code again depends on
		// isFromWifi.
		Intent intent = new Intent("com.igexin.download.action.notify.click");
    	intent.putExtra("action", "run");
    	intent.putExtra("id", downloadId);
    	context.sendBroadcast(intent);
    	
    	if (resource != null) {
			if (isFromWifi) {
				GetuiExtService.report(resource, 9, isFromWifi);
			} else {
				GetuiExtService.report(resource, 7, isFromWifi);
			}
    	}
	}
	
	/**
	 * The what argument identifies the image slot: 0 is the main app logo, and 1 to 4 are the
	 * recommendation logos in position order.
	 */
	private static void loadIconAsync(int what, String iconUrl) {
		IconLoadTask task = new IconLoadTask(iconUrl, what);
		task.execute();
	}
	
	/**
	 * Sets the open state (4) on the main button when pkgName is the updated app. Otherwise it
	 * sets it on every holder with that package. It does nothing before createView has stored an
	 * intent.
	 */
	public static void showOpenState(String pkgName) {
		if (updateIntent != null) {
			try {
				if (pkgName.equals(UpdatePopup.pkgName)) {
					clickUploadImage.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("inc_open.png")));
					statusText.setText("打开");
					state = 4;
				} else {
					Iterator it = recommendHolders.iterator();
					while(it.hasNext()){
						RecommendHolder holder = (RecommendHolder)it.next();
						if (pkgName.equals(holder.appInfo.packageName)) {
							holder.statusView.setText("打开");
							holder.state = 4;
						}
					}
				}
			} catch (IOException e) {
			}
		}
	}
}
