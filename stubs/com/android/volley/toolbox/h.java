// Stands in for the volley fork's "toolbox.h" (not served): a persistent store of raw replies,
// one file per url under the app's files directory, read back through Gson.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welranix.gamecenter.WelraNix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class h {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static h sInstance;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static synchronized h a() {
		if (sInstance == null) {
			sInstance = new h();
		}
		return sInstance;
	}

	/** Stores the raw reply under this url, replacing an earlier one. */
	public void a(final String url, final String raw) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				File file = file(url);
				File tmp = new File(file.getPath() + ".tmp");
				try {
					OutputStream out = new FileOutputStream(tmp);
					try {
						out.write(raw.getBytes(UTF_8));
					} finally {
						out.close();
					}
					tmp.renameTo(file);
				} catch (IOException e) {
					tmp.delete();
				}
			}
		});
	}

	/** Whether a reply is stored for this url. */
	public boolean a(String url) {
		return file(url).exists();
	}

	/** Reads the stored reply for url as type; onResult or onFailure run on the main thread. */
	public <T> void a(final String url, final Class<T> type, final ResultListener<T> listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				try {
					result = new Gson().fromJson(read(file(url)), type);
				} catch (Exception e) {
					// missing, unreadable or not parseable: reported as a failure
				}
				final T value = result;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (value != null) {
							listener.onResult(value);
						} else {
							listener.onFailure();
						}
					}
				});
			}
		});
	}

	/** Deletes every stored reply. */
	public void clear() {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				File[] files = dir().listFiles();
				if (files != null) {
					for (File f : files) {
						f.delete();
					}
				}
			}
		});
	}

	private static File dir() {
		File dir = new File(WelraNix.getContext().getFilesDir(), "replies");
		dir.mkdirs();
		return dir;
	}

	private static File file(String url) {
		return new File(dir(), md5(url));
	}

	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(data, 0, n, UTF_8);
		} finally {
			in.close();
		}
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
