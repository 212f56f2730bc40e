// Small stand-in for the xUtils 2 library (com.lidroid.xutils), written from this project's callers:
// one request or download run on a pool thread, with its callbacks posted to the main thread;
// pause() ends the request without a callback and frees its thread, resume() hands it to the pool
// again to go on by Range from the bytes on disk; cancel() ends it without a callback.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.task.Priority;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

public class HttpHandler<T> implements Runnable {

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	/** The download target, or null for a request whose result is a String. */
	private final String target;
	private final boolean autoResume;
	private final String userAgent;
	private final int connectTimeout;
	private final int soTimeout;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Executor executor;
	private long downloadId;
	private boolean paused;
	/** The request ended on a pause: resume() sends it again. */
	private boolean stopped;
	private volatile boolean cancelled;

	public HttpHandler(HttpMethod method, String url, RequestParams params,
			String target, boolean autoResume, String userAgent,
			int connectTimeout, int soTimeout, RequestCallBack<T> callBack, Executor executor) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.autoResume = autoResume;
		this.userAgent = userAgent;
		this.connectTimeout = connectTimeout;
		this.soTimeout = soTimeout;
		this.callBack = callBack;
		this.executor = executor;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public String getFilePath() {
		return target;
	}

	/** Tasks run in the order they were sent; the priority is not used. */
	public void setPriority(Priority priority) {
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		if (stopped) {
			stopped = false;
			executor.execute(this);
		}
	}

	public synchronized void cancel() {
		cancelled = true;
	}

	/** False once paused (the request then ends) or cancelled. */
	private synchronized boolean proceed() {
		stopped = paused && !cancelled;
		return !paused && !cancelled;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		if (!proceed()) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method.name());
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestProperty("User-Agent", userAgent);
			long existing = target != null && autoResume ? new File(target).length() : 0;
			if (existing > 0) {
				conn.setRequestProperty("Range", "bytes=" + existing + "-");
			}
			if (params != null) {
				for (String[] header : params.headers) {
					conn.addRequestProperty(header[0], header[1]);
				}
				HttpEntity entity = params.bodyEntity;
				if (entity != null) {
					if (entity.getContentType() != null) {
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					}
					if (entity.getContentEncoding() != null) {
						conn.setRequestProperty("Content-Encoding", entity.getContentEncoding().getValue());
					}
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				failure(new HttpException(code, conn.getResponseMessage()));
				return;
			}
			final ResponseInfo<T> info = new ResponseInfo<T>(target == null
					? (T) readString(conn.getInputStream())
					: (T) download(conn, code == 206 ? existing : 0));
			if (!cancelled && info.result != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(info);
					}
				});
			}
		} catch (IOException e) {
			if (!cancelled) {
				failure(new HttpException(e));
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void failure(final HttpException error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}

	private static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return new String(bytes.toByteArray(), "UTF-8");
	}

	/**
	 * Appends after start bytes on a 206 reply, else writes from 0; total is the full length. Null
	 * when a pause or cancel ended it.
	 */
	private File download(HttpURLConnection conn, long start) throws IOException {
		String length = conn.getHeaderField("Content-Length");
		final long total = length == null ? -1 : start + Long.parseLong(length);
		long current = start;
		long lastUpdate = 0;
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(target, start > 0);
		try {
			byte[] buffer = new byte[8192];
			int n = 0;
			while (proceed() && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				if (now - lastUpdate >= callBack.getRate() || current == total) {
					lastUpdate = now;
					final long loaded = current;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(total, loaded, false);
						}
					});
				}
			}
			return n == -1 ? new File(target) : null;
		} finally {
			out.close();
			in.close();
		}
	}
}
