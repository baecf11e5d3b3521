package com.igexin.download.http;

import java.io.ByteArrayInputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.igexin.core.CoreManager;
import com.igexin.net.HttpRequest;
import com.igexin.task.Task;

public final class HttpTask extends Task {
  private HttpRequest request;
  private HttpRequestBase httpRequest;
  private HttpClient httpClient;

  public HttpTask(HttpRequest request) {
    super(0);
    this.request = request;
  }

  @Override
  public final void prepare() {
    try {
      super.prepare();
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

      String url = request.getUrl();
      byte[] body = request.getBody();

      if ((request == null) || (url == null)) {
        return;
      }

      httpClient = new DefaultHttpClient();

      HttpResponse httpResponse;
      try {
        if (request.getBody() == null) {
          URI uri = URI.create(url);
          HttpGet httpGet = new HttpGet(uri);
          httpRequest = httpGet;

          httpResponse = httpClient.execute(httpGet);
        } else {
          URI uri = URI.create(url);
          HttpPost httpPost = new HttpPost(uri);
          httpRequest = httpPost;

          // the streamed branch is disabled, the body is always sent from memory
          if (0 != 0) {
            httpPost.setEntity(new InputStreamEntity(null, 0L));
          } else {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(body);

            long length = body.length;
            httpPost.setEntity(new InputStreamEntity(byteArrayInputStream, length));
          }

          httpResponse = httpClient.execute(httpPost);
        }

      } catch (Exception e)
      {
          request.onError(e);
          throw e;
      }

      if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
        Exception statusException = new Exception("Http response code is : " + httpResponse.getStatusLine().getStatusCode());
        request.onError(statusException);
        throw statusException;
      }

      byte[] responseData = EntityUtils.toByteArray(httpResponse.getEntity());

      request.onResponse(responseData);

      CoreManager.getInstance().addResult(request);
      CoreManager.getInstance().notifyResults();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public final int getTaskType() {
    return -2147483639;
  }

  @Override
  public final void cancel() {
    this.paused = true;
  }

  @Override
  public final void reset() {
    super.reset();
    if (httpRequest != null)
    {
      httpRequest.abort();
    }
    httpClient = null;
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
