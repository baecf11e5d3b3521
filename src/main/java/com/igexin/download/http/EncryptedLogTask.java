package com.igexin.download.http;

import android.support.v4.app.AppUtils;

import com.igexin.core.CoreManager;
import com.igexin.core.DataUtils;
import com.igexin.net.HttpRequest;

import org.json.JSONObject;

public final class EncryptedLogTask extends HttpRequest {
  // 是否压缩
  private boolean isCompressed = true;
  // 是否加密
  private boolean isEncrypted = true;

  public EncryptedLogTask(String url, byte[] data) {
    super(url);
    if (isCompressed) {
      data = DataUtils.compress(data);
    }

    if (isEncrypted) {
        data = AppUtils.rc4(data, CoreManager.getInstance().getEncryptKey());
    }

    JSONObject jsonObject = new JSONObject();

    try {

    	String key = new String(DataUtils.encode(CoreManager.getInstance().getDeviceKey(), 0), "UTF-8");
        jsonObject.put("Key", key);
        // 日志数据经过压缩
        jsonObject.put("isCompressed", isCompressed);
        // 日志数据经过加密
        jsonObject.put("isEncrypted", isEncrypted);
        // 日志数据
        jsonObject.put("logData", new String(DataUtils.encode(data, 0), "UTF-8"));
		setBody(jsonObject.toString().getBytes());
	} catch (Exception e) {
	}

  }

  @Override
  public void onResponse(byte[] responseData) {
    super.onResponse(responseData);
  }

  @Override
  public int getRequestType() {
    return 0;
  }
}
