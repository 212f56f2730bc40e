/*
 * Lists the user's local games (rows of Mine from GameContract.MINE_URI) in a TV grid and acts on
 * each game according to its is_installed state. A plain click acts at once. The grid's menu key
 * opens a MenuDialog whose items createMenu builds from the same state. onMenuClickListener then
 * carries out the chosen item. Each path re-reads the row by id instead of trusting the adapter.
 * LocalGameLoadTask reloads the list on resume, on package changes and after a delete. The
 * download listener is added in onCreate and removed in onDestroy, and the two calls must stay
 * paired.
 */
package com.welranix.gamecenter.ui;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.download.DownloadEventHandler;
import com.welranix.gamecenter.download.DownloadManager;
import com.welranix.gamecenter.helper.FileUtils;
import com.welranix.gamecenter.helper.PackageHelper;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.widget.IconAdapter;
import com.welranix.gamecenter.widget.MenuClickListener;
import com.welranix.gamecenter.widget.MenuDialogListener;
import com.welranix.gamecenter.widget.MenuDialog;
import com.welranix.gamecenter.widget.TVGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_game_list)
public class LocalGameActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		MenuClickListener, MenuDialogListener {
	public static final int ID_LOAD_MINE = 1;

	// Pop Menues
	public static final int MENU_START = 1001;
	/**
	 * Every id that createMenu adds needs a matching case in onMenuClickListener; an id without
	 * one falls to default and does nothing.
	 */
	public static final int MENU_UNINSTALL = 1002;
	public static final int MENU_UPDATE = 1003;
	public static final int MENU_CONTINUE = 1004;
	public static final int MENU_DELETE = 1005;
	public static final int MENU_INSTALL = 1006;
	public static final int MENU_PAUSE = 1007;

	@ViewInject(R.id.localgame_failed_button)
	Button mNullButton;

	@ViewInject(R.id.game_list_container)
	TVGridView mGameListView;

	@ViewInject(R.id.localgame_container)
	private View mBgView;

	@ViewInject(R.id.localgame_gamedetialview_failed)
	View mNullView;

	IconAdapter mGameAdapter;

	private MenuDialog mMenu;

	/**
	 * Built at field initialisation and holding this activity; the DownloadManager singleton keeps
	 * it only between addListener in onCreate and removeListener in onDestroy.
	 */
	private DownloadEventHandler mDownloadCallback = new LocalGameDownloadListener(
			this);

	/**
	 * Rebuilds the shared dialog's items from the game's current row. For example, state 0 with no
	 * active download gives Continue and Delete, state 2 gives Install and Delete, and state 1
	 * gives Start and Uninstall. A missing row, or a state outside -1, 0, 1 and 2, leaves the menu
	 * empty.
	 */
	public void createMenu(long gameId) {
		// One MenuDialog is reused for every game, so items from the previously opened game must
		// be removed first.
		mMenu.clearItems();
		String[] selectionArgs = { String.valueOf(gameId) };
		Mine mine = cupboard()
				.withContext(getApplicationContext())
				.query(GameContract.MINE_URI, Mine.class)
				.withSelection("id=?", selectionArgs)
				.get();
		if (mine != null) {
			// is_installed: 0 / -1 download states, 2 downloaded, 1 installed
			switch (mine.is_installed) {
			case 0:
			case -1:
				// A stored download that the manager is not currently running can only be resumed,
				// so Continue is offered; a running one gets Pause.
				if (!DownloadManager.getInstance().isActiveId(gameId)) {
					mMenu.addItem(MENU_CONTINUE, this.getResources().getString(
							R.string.detailed_game_continuedownload));
				} else {
					mMenu.addItem(MENU_PAUSE, this.getResources().getString(
							R.string.detailed_game_downloadpause));
				}
				mMenu.addItem(MENU_DELETE,
						this.getResources().getString(R.string.gamelist_delete));
				break;
			case 2:
				mMenu.addItem(MENU_INSTALL,
						this.getResources().getString(R.string.detailed_game_install));
				mMenu.addItem(MENU_DELETE,
						this.getResources().getString(R.string.gamelist_delete));
				break;
			case 1:
				mMenu.addItem(MENU_START,
						this.getResources().getString(R.string.gamelist_start));
				mMenu.addItem(MENU_UNINSTALL, this.getResources().getString(
						R.string.gamelist_uninstall));
				break;
			}
		}
	}

	@Override
	public void handlePackageChanged(Context context, Intent intent) {
		// Any install or removal may change a game's state, so the whole list is reloaded rather
		// than patched.
		new LocalGameLoadTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection fills the @ViewInject fields; every use of mGameListView below depends on it
		// running first.
		ViewUtils.inject(this);

		mMenu = new MenuDialog(this);

		mGameListView.setFocusedViewId(R.id.inno_icon_subject);
		mGameListView.setOnItemClickListener(this);
		mGameListView.setMenuItemClickListener(this);
		mMenu.setListener(this);
		mGameListView.setOnItemFocusListener(new LocalGameIconFocusListener(
				this));

		mGameAdapter = new IconAdapter(this, null, false);
		mGameListView.setAdapter(mGameAdapter);

		// Without the matching removeListener in onDestroy, the singleton would keep calling into
		// a destroyed activity.
		DownloadManager.getInstance().addListener(mDownloadCallback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DownloadManager.getInstance().removeListener(mDownloadCallback);
	}

	@OnClick(R.id.localgame_failed_button)
	public void onGameFailedClick(View v) {
		// The empty-state button leaves for HomeActivity with an ID extra of 0, and finish() keeps
		// Back from returning to an empty list.
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("ID", 0);
		startActivity(intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] selectionArgs = { String.valueOf(id) };
		Mine mine = cupboard()
				.withContext(getApplicationContext())
				.query(GameContract.MINE_URI, Mine.class)
				.withSelection("id=?", selectionArgs)
				.get();
		if (mine != null) {
			if (mine.is_installed == 1) {
				PackageHelper.startGameById(this, mine.id);
			} else if (mine.is_installed == 2) {
				PackageHelper.installDownloadedGame(getApplicationContext(),
						id);
			} else if (mine.is_installed == -1) {
				DownloadManager.getInstance().start(id);
			} else if (mine.is_installed == 0) {
				mGameListView.toggleDownloadById(id);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The grid sees every key first, but its result is ignored, so the default activity
		// handling, such as Back, still runs.
		mGameListView.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMenuClick(View prev, View v, int position, long id) {
		// While the menu is showing, further menu presses are ignored so its items are not rebuilt
		// under the user.
		if (mMenu != null && !mMenu.isShowing()) {
			createMenu(id);
			// Id and position are stored on the dialog before it is shown; the dialog's item
			// callback later supplies a gameId and position to onMenuClickListener.
			mMenu.setItemId(id);
			mMenu.setPosition(position);
			mMenu.showMenu();
		}
	}

	@Override
	public void onMenuClickListener(int what, int position, long gameId) {
		switch (what) {
		case MENU_START:
			PackageHelper.startGameById(this, gameId);
			break;
		case MENU_UNINSTALL:
			PackageHelper.uninstallGameById(this, gameId);
			break;
		case MENU_CONTINUE:
		case MENU_PAUSE:
			// Continue and Pause reach the same toggle call, so which label was chosen is not
			// passed on.
			mGameListView.toggleDownloadById(gameId);
			break;
		case MENU_DELETE:
			// The row is read before it is deleted because its file path is needed afterwards. If
			// no row exists, only the file step is skipped, and the cancel, row delete, broadcast
			// and reload still run.
			final String[] args = { String.valueOf(gameId) };
			Mine mine = cupboard()
					.withContext(getApplicationContext())
					.query(GameContract.MINE_URI, Mine.class)
					.withSelection("id=?", args)
					.get();
			if (mine != null) {
				FileUtils.deleteFile(mine.path);
			}
			DownloadManager.getInstance().cancelById(gameId);
			cupboard()
					.withContext(getApplicationContext())
					.delete(GameContract.MINE_URI, "id=?", args);
			// Announces the removal to other components with 1 as the CHANGED_TYPE extra, then
			// reloads so the deleted game leaves the grid.
			sendBroadcast(this, gameId, 1);
			new LocalGameLoadTask(this).execute();
			break;
		case MENU_INSTALL:
			PackageHelper.installDownloadedGame(getApplicationContext(), gameId);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up state changes made while another screen was in front,
		// and it also gives the first load after onCreate.
		new LocalGameLoadTask(this).execute();
	}

	/**
	 * Sends an implicit broadcast. Receivers must use the same action string and extra keys for
	 * the game id and the change type.
	 */
	public void sendBroadcast(Context context, long id, int action) {
		Intent intent = new Intent();
		intent.setAction("com.android.welranix.package.PACKAGE_CHANGED");
		intent.putExtra("com.android.welranix.package.GAME_ID", id);
		intent.putExtra("com.android.welranix.package.CHANGED_TYPE", action);
		context.sendBroadcast(intent);
	}

}
