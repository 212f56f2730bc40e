/*
 * Process-wide singleton that queues game downloads by id and tracks them in lists of active
 * handlers, paused handlers and active ids, keeping the mine rows and the listener handlers
 * informed. start records the id; then fetchAndStart either builds the HTTP download at once from
 * a URL stored in the row, or requests the game's details and leaves MineInfoCallback to build it.
 * DownloadCallBack then reports progress and the outcome and removes the task. A worker thread
 * with its own Looper hosts ProgressHandler for progress writes; start launches it when needed and
 * cancelAll stops it. Files are written to a .td temp name and renamed by finishTempFile on
 * success.
 */
package com.welranix.gamecenter.download;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.toolbox.aj;
import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.helper.DeviceUtils;
import com.welranix.gamecenter.helper.FileUtils;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.widget.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.task.Priority;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
	
	/**
	 * Created by the first getInstance call.
	 */
	private static DownloadManager instance;
    private HttpUtils httpUtils;
    // default save directory of downloaded file.
    private static final String storageRoot = Environment
            .getExternalStorageDirectory().getAbsolutePath() + '/';
    public static final String DOWNLOAD_DIR = (storageRoot
            + "/WelraNix/Download/");
    
    /**
     * Runs DownloadThread; null until startThread and set back to null by cancelAll.
     */
    private Thread workerThread;
    
    private Boolean running = false;
    
    /**
     * Each listener gets events posted to the thread it was created on.
     */
    List<DownloadEventHandler> listeners = new ArrayList<DownloadEventHandler>();
    
    private String downloadDir = "";
    
    /**
     * Handlers downloading now; with pausedHandlers their total is held below 100 by start.
     * Callers of newHttpHandler add to it, since that method does not.
     */
    List<HttpHandler<?>> activeHandlers;
    
    /**
     * Filled by start before any handler exists, so a second start for an id whose details are
     * still being fetched is ignored.
     */
    private List<Long> activeIds;
    
    private List<HttpHandler<?>> pausedHandlers;
    ProgressHandler progressHandler;
    // true for tvHelper, otherwise lobby
    Map<Long, Boolean> tvHelperFlags = new HashMap<Long, Boolean>();
    
    private DownloadManager() {
        this(DOWNLOAD_DIR);
    }
    
    /**
     * Without emulated external storage, files go to the app's internal files directory instead of
     * the given one. Both choices end in a separator, which finishTempFile relies on.
     */
    private DownloadManager(String downloadDir) {
        if (!Environment.isExternalStorageEmulated()) {
            this.downloadDir = WelraNix.getContext().getFilesDir().getAbsolutePath() + File.separator;
        } else {
            this.downloadDir = downloadDir;
        }
        activeHandlers = new ArrayList<HttpHandler<?>>();
        pausedHandlers = new ArrayList<HttpHandler<?>>();
        activeIds = new ArrayList<Long>();
        httpUtils = new HttpUtils(WelraNix.userAgent);
        // At most three requests are run at once by the library's thread pool.
        httpUtils.configRequestThreadPoolSize(3);
        if (!TextUtils.isEmpty(downloadDir)) {
            File _downloadDir = new File(downloadDir);
            if (!_downloadDir.exists()) {
                _downloadDir.mkdirs();
            }
        }
    }
    
    /**
     * 通过此单例模式，建立下载记录类，并且返回实例
     *
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager(DOWNLOAD_DIR);
        }
        return instance;
    }
    
    /**
     * Posts MSG_STATE with false to every listener.
     */
    private void notifyStateChanged(long id, boolean state) {
        for (DownloadEventHandler l : listeners) {
            l.notifyStateChanged(id, false);
        }
    }
    
    private void onHandlerAdded(HttpHandler<?> handler) {
        onIdAdded(handler.getDownloadId());
    }
    
    private void onIdAdded(long id) {
        notifyStateChanged(id, false);
    }
    
    /**
     * A row with a URL starts at once: checkSpace gives true when space is short and has then
     * already deleted the row and cancelled. A missing row or empty URL sends two requests
     * instead, the second answered by MineInfoCallback, which creates the handler itself.
     */
    private void fetchAndStart(long id) {
        String detailUrl = WelraNix.getConfig().detail(id);
        
        String selection = "id=?";
        String[] selectionArgs = { String.valueOf(id) };
        Mine game = cupboard().withContext(WelraNix.getContext())
                .query(GameContract.MINE_URI, Mine.class)
                .withSelection(selection, selectionArgs).get();
        if (game != null && !TextUtils.isEmpty(game.url)) {
            boolean overSize = checkSpace(id, game.size);
            if (!overSize) {
                activeHandlers.add(newHttpHandler(id, game.url));
                Intent broadcast = new Intent("com.android.welranix.DOWNLOAD_CHANGED");
                broadcast.putExtra("com.android.welranix.EXTRA_ID", id);
                broadcast.putExtra("com.android.welranix.EXTRA_NAME", game.name);
                broadcast.putExtra("com.android.welranix.EXTRA_STATE", 1);
                WelraNix.getContext().sendBroadcast(broadcast);
            }
        } else {
            MineInfoCallback callback = new MineInfoCallback(this, id);
            aj.a().a(WelraNix.getConfig().download(id), null);
			aj.a().a(detailUrl, callback).setTag(detailUrl);
        }
    }
    
    /**
     * setDownloadId lets the id-based lookups here find the handler; the state notice goes out
     * before the handler is returned and added to a list.
     */
    public HttpHandler<?> newHttpHandler(long id, String url) {
        RequestParams params = new RequestParams();
        HttpHandler<File> handler = httpUtils.download(HttpMethod.GET, url,
                createTempFile(url).getAbsolutePath(), params, true, true, new DownloadCallBack(this, 500, id, url));
        handler.setDownloadId(id);
        onHandlerAdded(handler);
        handler.setPriority(Priority.BG_LOW);
        return handler;
    }
    
    /**
     * Builds downloadDir plus the name FileUtils.getFileName gives for the url plus .td, creating
     * the directory if needed and an empty file only when none exists, so an earlier partial file
     * is kept.
     */
    protected File createTempFile(String url) {
        File target = new File(downloadDir);
        File tempFile = new File(target + File.separator
                + FileUtils.getFileName(url) + ".td");
        if (!target.exists()) {
            target.mkdirs();
        }
        try {
            if (!tempFile.exists())
                tempFile.createNewFile();
            return tempFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Not created: the download's own write fails and reports it as a failed download.
        return tempFile;
    }
    
    /**
     * No name and no tvHelper flag, so the game's row must already exist or be filled by the
     * details request.
     */
    public void start(long id) {
        start(id, null, false);
    }
    
    /**
     * The 100 cap counts active and paused handlers, not ids still waiting for details. The worker
     * thread is started first so ProgressHandler can exist by the time progress arrives.
     */
    public void start(long id, String name, boolean tvHelperFlag) {
        if (totalCount() >= 100) {
        	for (DownloadEventHandler l : listeners) {
                l.notifyError(id, "任务列表已满");
            }
            return;
        }
        if (workerThread == null) {
            startThread();
        }
        if (!workerThread.isAlive()) {
            startThread();
        }
        if (!isActiveId(id) && !isActiveHandler(id)) {
        	// With a name, a row holding only id and name is saved and broadcast as state 1, so
        	// the game is shown before its details arrive.
        	if (!TextUtils.isEmpty(name)) {
        		Mine game = new Mine();
        		game.name = name;
        		game.id = id;
                cupboard().withContext(WelraNix.getContext())
                        .put(GameContract.MINE_URI, game);
                Intent broadcast = new Intent("com.android.welranix.DOWNLOAD_CHANGED");
                broadcast.putExtra("com.android.welranix.EXTRA_ID", game.id);
                broadcast.putExtra("com.android.welranix.EXTRA_NAME", game.name);
                broadcast.putExtra("com.android.welranix.EXTRA_STATE", 1);
                WelraNix.getContext().sendBroadcast(broadcast);
        	}
            activeIds.add(id);
            fetchAndStart(id);
            onIdAdded(id);
            tvHelperFlags.put(id, tvHelperFlag);
        }
    }
    
    public void addListener(DownloadEventHandler l) {
        listeners.add(l);
    }
    
    /**
     * Moves the handler from active to paused; Long.valueOf makes remove drop the id value rather
     * than the element at that index.
     */
    public synchronized void pause(HttpHandler<?> handler) {
        if (handler != null) {
            activeHandlers.remove(handler);
            handler.pause();
            pausedHandlers.add(handler);
            activeIds.remove(Long.valueOf(handler.getDownloadId()));
        }
    }
    
    /**
     * Returns true when space is short for totalSize, after notifying listeners, deleting the row,
     * cancelling the task and showing a toast; returns false and changes nothing otherwise.
     */
    public boolean checkSpace(long id, long totalSize) {
        boolean overMaxSize = false;
        boolean enoughSpace = DeviceUtils
                .hasEnoughSpace(totalSize);
        if (!enoughSpace) {
            // notify
            for (DownloadEventHandler l : listeners) {
                l.notifyError(id, "SD卡空间不足");
            }
            // clear
            overMaxSize = true;
            String selection = "id=?";
            String[] selectionArgs = { String.valueOf(id) };
            cupboard().withContext(WelraNix.getContext())
                    .delete(GameContract.MINE_URI, selection, selectionArgs);
            cancelById(id);
            ToastUtil.showResToast(WelraNix.getContext(), R.string.toast_download_memory_full, Toast.LENGTH_LONG);
        }
        return overMaxSize;
    }
    
    /**
     * Joins downloadDir and the name without a separator, matching createTempFile only because
     * downloadDir ends in one. For example a name a.apk turns a.apk.td into a.apk.
     */
    protected String finishTempFile(String url) {
        File tempFile = new File(downloadDir + FileUtils.getFileName(url)
                + ".td");
        File targetFile = new File(downloadDir + FileUtils.getFileName(url));
        if (tempFile.exists()) {
            tempFile.renameTo(targetFile);
        }
        return targetFile.getAbsolutePath();
    }
    
    /**
     * Cancels every handler in both lists, clears all three lists and sends MSG_ALL_CLEAR to each
     * listener.
     */
    public void cancelAll() {
        running = false;
        for (int i = 0; i < activeHandlers.size(); i++) {
            HttpHandler<?> handler = activeHandlers.get(i);
            if (handler != null) {
                handler.resume();
                handler.cancel();
            }
        }
        for (int i = 0; i < pausedHandlers.size(); i++) {
            HttpHandler<?> handler = pausedHandlers.get(i);
            if (handler != null) {
                handler.resume();
                handler.cancel();
            }
        }
        activeHandlers.clear();
        activeIds.clear();
        pausedHandlers.clear();
        for (DownloadEventHandler l : listeners) {
            l.clearAll();
        }
        // MSG_ALL_CLEAR quits the worker's Looper; nulling both fields makes the next start create
        // a fresh thread and handler.
        if (progressHandler != null) {
            progressHandler.sendEmptyMessage(ProgressHandler.MSG_ALL_CLEAR);
            workerThread = null;
            progressHandler = null;
        }
    }
    
    /**
     * _id == id unboxes the Long to compare values; only the first match is removed.
     */
    public void removeActiveId(long id) {
        for (int i = 0; i < activeIds.size(); i++) {
            Long _id = activeIds.get(i);
            if (_id == id) {
                activeIds.remove(_id);
                break;
            }
        }
    }
    
    public void removeListener(DownloadEventHandler l) {
        listeners.remove(l);
    }
    
    public synchronized void resume(HttpHandler<?> handler) {
        if (handler != null) {
            pausedHandlers.remove(handler);
            handler.resume();
            activeHandlers.add(handler);
            activeIds.add(handler.getDownloadId());
        }
    }
    
    /**
     * Each call makes a new thread; its Looper and ProgressHandler are set up inside
     * DownloadThread.run.
     */
    public void startThread() {
    	
    	DownloadThread runnable = new DownloadThread(this);
        workerThread = new Thread(runnable);
        workerThread.setName("welranix-download-thread");
        workerThread.setPriority(Thread.MIN_PRIORITY);
        workerThread.start();
    }
    
    public boolean isActiveId(long id) {
        boolean active = false;
        for (int i = 0; i < activeIds.size(); i++) {
            if (activeIds.get(i) == id) {
                active = true;
                break;
            }
        }
        return active;
    }
    
    public int activeCount() {
        return activeHandlers.size();
    }
    
    public boolean isActiveHandler(long id) {
        boolean active = false;
        for (int i = 0; i < activeHandlers.size(); i++) {
            HttpHandler<?> _handler = activeHandlers.get(i);
            if (_handler.getDownloadId() == id) {
                active = true;
                break;
            }
        }
        return active;
    }
    
    public int pausedCount() {
        return pausedHandlers.size();
    }
    
    /**
     * Each matching active handler goes through pause.
     */
    public synchronized void pauseById(long id) {
        for (int i = 0; i < activeHandlers.size(); i++) {
            HttpHandler<?> handler = activeHandlers.get(i);
            if (handler != null && handler.getDownloadId() == id) {
                pause(handler);
            }
        }
    }
    
    /**
     * Counts handlers only, so ids waiting for details are left out.
     */
    public int totalCount() {
        return (activeCount() + pausedCount());
    }
    
    /**
     * An active task is cancelled, its partial file deleted and its listeners told through
     * removeById; a paused one is cancelled and dropped without deleting the file. removeActiveId
     * also covers an id that has no handler yet.
     */
    public synchronized void cancelById(long id) {
        for (int i = 0; i < activeHandlers.size(); i++) {
            HttpHandler<?> handler = activeHandlers.get(i);
            if (handler != null && handler.getDownloadId() == id) {
                handler.cancel();
                FileUtils.deleteFile(handler.getFilePath());
                removeById(id);
                aj.a().c().remove(WelraNix.getConfig().detail(id));
                return;
            }
        }
        for (int i = 0; i < pausedHandlers.size(); i++) {
            HttpHandler<?> handler = pausedHandlers.get(i);
            if (handler != null && handler.getDownloadId() == id) {
                pausedHandlers.remove(handler);
                handler.cancel();
            }
        }
        removeActiveId(id);
        aj.a().c().remove(WelraNix.getConfig().detail(id));
    }
    
    /**
     * Moves every active handler to paused and clears the active ids, without listener notices.
     */
    public synchronized void pauseAll() {
        for (int i = 0; i < activeHandlers.size(); i++) {
            HttpHandler<?> handler = activeHandlers.get(i);
            if (handler != null) {
                handler.pause();
                pausedHandlers.add(handler);
            }
        }
        activeHandlers.clear();
        activeIds.clear();
    }
    
    /**
     * Each matching paused handler goes through resume, which adds its id back.
     */
    public synchronized void resumeById(long id) {
        for (int i = 0; i < pausedHandlers.size(); i++) {
            HttpHandler<?> handler = pausedHandlers.get(i);
            if (handler != null && handler.getDownloadId() == id) {
                resume(handler);
            }
        }
    }
    
    public boolean isPausedHandler(long id) {
        boolean paused = false;
        for (int i = 0; i < pausedHandlers.size(); i++) {
            HttpHandler<?> _handler = pausedHandlers.get(i);
            if (_handler != null && _handler.getDownloadId() == id) {
                paused = true;
                break;
            }
        }
        return paused;
    }
    
    /**
     * Forgets the task without cancelling it. The listeners are notified inside the loop, but the
     * handler is removed only after it, since removing during the for-each would throw
     * ConcurrentModificationException.
     */
    public synchronized void removeById(long id) {
        HttpHandler<?> active = null;
        for (HttpHandler<?> _handler : activeHandlers) {
            if (_handler.getDownloadId() == id) {
                active = _handler;
                for (DownloadEventHandler l : listeners) {
                    l.notifyCancel(active.getDownloadId());
                }
            }
        }
        if (active != null) {
            activeHandlers.remove(active);
        }
        for (int i = 0; i < pausedHandlers.size(); i++) {
            HttpHandler<?> _handler = pausedHandlers.get(i);
            if (_handler != null && _handler.getDownloadId() == id) {
                pausedHandlers.remove(_handler);
            }
        }
        removeActiveId(id);
    }
}
