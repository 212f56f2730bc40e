/*
 * A focusable game tile that shows one game's icon, name, download count, star rating, ranking
 * badge and download progress, filled from database cursor rows. initViews must run first: it
 * looks up the child views, stores them in an IconViewHolder set as this view's tag, and fills the
 * stars array, and the other methods read that tag. bind fills the browsing display and
 * bindDownloadState fills the download display; both record gameId, which toggleDownload passes to
 * the DownloadManager singleton. The selected flag set by updateSelection decides whether the
 * download callbacks also request a redraw of the whole root view.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.download.DownloadManager;
import com.welranix.gamecenter.helper.Logger;

public class InnoIcon extends FrameLayout{
	//游戏id
	private long gameId = -1;	
	//游戏名字
	private String gameName;
	//游戏图标url
	private String iconUrl;
	//是否被选中...	
	private boolean selected = false;
	
	/**
	 * Filled in initViews from star_1 to star_5 and read by updateStars; index i is star number i
	 * + 1.
	 */
	private ImageView[] stars = new ImageView[5];
	
	public InnoIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnoIcon(Context context) {
		super(context);
	}
	
	/**
	 * Below 10000 the count is shown as is. Otherwise it is divided by 10000 with two decimals,
	 * truncating first: 123456 / 100 = 1234, then 12.34 with the number_format_w unit. If that
	 * still exceeds 10000 it is divided by 10000 again the same way: 1500000000 gives 150000.0,
	 * then (int) 1500 / 100f = 15.0 with number_format_y.
	 */
	public String formatDownloadCount(int downloadTimes){
		String result = null;
		if(downloadTimes < 10000){
			result = String.valueOf(downloadTimes);
		}else{
			float scaledCount = (float)(downloadTimes/100)/100;
			String unit = getContext().getResources().getString(R.string.number_format_w);
			if(scaledCount > 10000){
				scaledCount = (int)(scaledCount/100) / 100f;
				unit = getContext().getResources().getString(R.string.number_format_y);
			}
			result = scaledCount + unit;
		}
		return result;
	}
	
	/**
	 * Each of the five stars is chosen by the rating minus its index: a remainder of at least 1
	 * gives a full star, exactly 0.5 a half star, anything else an empty one. For 3.5 that is
	 * three full, one half, one empty; for 3.7 the fourth remainder is 0.7, so it shows three full
	 * and two empty.
	 */
	private void updateStars(Cursor cursor) {
		float count = cursor.getFloat(cursor.getColumnIndex("stars"));
		for(int i = 0;i < 5;i++){
			if(count - i >= 1){
				stars[i].setImageResource(R.drawable.star_all);
			}else if(count - i == 0.5){
				stars[i].setImageResource(R.drawable.star_half);
			}else{
				stars[i].setImageResource(R.drawable.star_empty);
			}			
		}
	}
	
	/**
	 * Must be called once after the child views exist and before any other method here, since they
	 * all cast getTag() to IconViewHolder and updateStars dereferences the stars array.
	 */
	public void initViews(){
		IconViewHolder holder = new IconViewHolder(this);
		
		holder.detailView = this.findViewById(R.id.inno_play_icon_detail);
		holder.image = (NetworkImageView)this.findViewById(R.id.inno_play_icon_img);
		holder.badge = (ImageView)this.findViewById(R.id.inno_ranking_icon);
		holder.nameView = (TextView) this.findViewById(R.id.inno_play_icon_game_desc); 
		holder.extraNameView = (TextView) this.findViewById(R.id.icon_name_extra);
		holder.progressBar =(InnoProgressBar) this.findViewById(R.id.inno_play_icon_progress);
		holder.countView = (TextView) this.findViewById(R.id.inno_play_icon_game_downloadtimes);
		holder.container = (LinearLayout) this.findViewById(R.id.inno_play_icon_game_stars);
		this.setTag(holder);		
		
		this.stars[0] = (ImageView)this.findViewById(R.id.star_1);
		this.stars[1] = (ImageView)this.findViewById(R.id.star_2);
		this.stars[2] = (ImageView)this.findViewById(R.id.star_3);
		this.stars[3] = (ImageView)this.findViewById(R.id.star_4);
		this.stars[4] = (ImageView)this.findViewById(R.id.star_5);
		
		// The same placeholder drawable is used while loading and when the load fails.
		holder.image.setDefaultImageResId(R.drawable.load_normal);
		holder.image.setErrorImageResId(R.drawable.load_normal);
		
		holder.image.setImageViewChangedListener(new IconInvalidateListener(this));
	}
	
	/**
	 * 进度变化回调
	 * 
	 * @param progress 下载进度
	 * 
	 */
	public void updateProgress(int progress){
		IconViewHolder holder = (IconViewHolder)getTag();
		holder.progressBar.setProgress(progress);
		// At 100 the percentage label is replaced by the detailed_game_waitinstall text, the same
		// end state as onDownloadCompleted.
		if(progress == 100){
			holder.progressBar.setText(this.getContext().getResources().getString(R.string.detailed_game_waitinstall));
		}
		// postInvalidate may be called from a non-UI thread; the whole root view is redrawn only
		// while this tile is selected.
		if(selected){			
			this.getRootView().postInvalidate();
		}
	}
	
	/**
	 * Fills the browsing display from the row the cursor is positioned on, reading the id, name,
	 * icon, downloadTimes and stars columns. gameId is updated last, after all views are set.
	 */
	public void bind(Cursor cursor){

		IconViewHolder holder = (IconViewHolder)this.getTag();
		
		long id = cursor.getLong(cursor.getColumnIndex("id"));
		this.gameName = cursor.getString(cursor.getColumnIndex("name"));
		holder.nameView.setText(gameName);
		this.iconUrl = cursor.getString(cursor.getColumnIndex("icon"));
		holder.image.a(iconUrl, com.android.volley.toolbox.o.a().b());
		
		int count = cursor.getInt(cursor.getColumnIndex("downloadTimes"));			
		// The formatted count is passed as the argument of the detailed_game_downloadtimes format
		// string.
		holder.countView.setText(this.getContext().getResources().getString(R.string.detailed_game_downloadtimes, formatDownloadCount(count)));

		updateStars(cursor);
		this.gameId = id;	
	}
	
	/**
	 * Ranking is zero-based: 0, 1 and 2 show the badges ranking_1 to ranking_3, and any other
	 * value removes the badge from the layout with GONE. The holder is passed in rather than read
	 * from the tag.
	 */
	public void setRankingIcon(IconViewHolder holder,int ranking){
		if(ranking == 0){
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setBackgroundResource(R.drawable.ranking_1);
		}else if(ranking == 1){
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setBackgroundResource(R.drawable.ranking_2);
		}else if(ranking == 2){
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setBackgroundResource(R.drawable.ranking_3);
		}else{
			holder.badge.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Selected tiles show the download count and the star row with a white name; unselected tiles
	 * collapse both with GONE and colour the name with icon_unselected_color.
	 */
	public void updateSelection(boolean selection){
		IconViewHolder holder = (IconViewHolder)this.getTag();
		this.selected = selection;
		
		if(selection){
			holder.countView.setVisibility(View.VISIBLE);
			holder.container.setVisibility(View.VISIBLE);	
			holder.nameView.setTextColor(Color.WHITE);
		} else {
			holder.countView.setVisibility(View.GONE);
			holder.container.setVisibility(View.GONE);
			holder.nameView.setTextColor(this.getContext().getResources().getColor(R.color.icon_unselected_color));
		}	
	}
	
	/**
	 * Reaches the same state as updateProgress(100): a full bar and the wait-install text.
	 */
	public void onDownloadCompleted(){
		Logger.debug("handleDownloadCompleted ..");
		IconViewHolder holder = (IconViewHolder)this.getTag();	
		holder.progressBar.setProgress(100);
		holder.progressBar.setText(this.getContext().getResources().getString(R.string.detailed_game_waitinstall));
		
		if(selected){
			this.getRootView().postInvalidate();
		}
	}
	
	/**
	 * Only the label changes; the bar keeps its last progress value.
	 */
	public void onDownloadFailed(){		
		IconViewHolder holder = (IconViewHolder)this.getTag();
		holder.progressBar.setText(this.getContext().getResources().getString(R.string.detailed_game_downloadfailed));
		if(selected){
			this.getRootView().postInvalidate();
		}
	}
	
	/**
	 * As in onDownloadFailed, only the label changes, here to the pause text.
	 */
	public void onDownloadPaused(){
		IconViewHolder holder = (IconViewHolder)this.getTag();
		holder.progressBar.setText(this.getContext().getResources().getString(R.string.detailed_game_downloadpause));
		if(selected){
			this.getRootView().postInvalidate();
		}
	}
	
	/**
	 * Three-way switch on the DownloadManager state for gameId. An active download is paused and
	 * the label becomes detailed_game_continuedownload. A paused one is resumed and any other id
	 * is started; both set the label to detailed_game_downloadpause, the same pair that
	 * bindDownloadState picks by isActiveId.
	 */
	public void toggleDownload(){
		IconViewHolder holder = (IconViewHolder)this.getTag();
		DownloadManager downloadManager = DownloadManager.getInstance();
		//当前游戏已经加入下载队列,下载暂停
		if(downloadManager.isActiveId(gameId)){
			Logger.debug("pauseHandler ...");
			downloadManager.pauseById(gameId);			
			holder.progressBar.setText(this.getResources().getString(R.string.detailed_game_continuedownload));			
		}else{			
			//游戏下载暂停,继续下载
			if(downloadManager.isPausedHandler(gameId)){
				//继续
				Logger.debug("continueHandler ...");
				downloadManager.resumeById(gameId);
			}else{
				//加入下载队列
				Logger.debug("addHandler ...");
				downloadManager.start(gameId);
			}
			holder.progressBar.setText(this.getResources().getString(R.string.detailed_game_downloadpause));			
		}
	}
	
	/**
	 * Returns -1 until a row has been bound.
	 */
	public long getIconId() {
		return gameId;
	}
	
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	/**
	 * When focused, the view is measured a second time with both specs forced to EXACTLY at the
	 * sizes the parent offered, so the focused tile fills the full offered size even if the parent
	 * allowed AT_MOST or UNSPECIFIED.
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(this.isFocused()){
			super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.EXACTLY), 
					MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),MeasureSpec.EXACTLY));
		}
	}
	
	public void onFocusChanged(boolean gainFocus, int direction,Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	/**
	 * Fills the download display from the current cursor row, and the is_installed column selects
	 * the state. 0 shows a partial bar, while 2 and -1 show a full bar with the wait-install or
	 * failed text. Any other value hides the bar with INVISIBLE, which keeps its space.
	 */
	public void bindDownloadState(Cursor cursor){	
		IconViewHolder holder = (IconViewHolder) this.getTag();
		this.gameId = cursor.getLong(cursor.getColumnIndex("id"));
		this.gameName = cursor.getString(cursor.getColumnIndex("name"));
		// The name is written to extraNameView here, while bind() writes it to nameView.
		holder.extraNameView.setText(gameName);
		
		this.iconUrl = cursor.getString(cursor.getColumnIndex("icon"));
		// A null or empty icon URL shows the placeholder directly instead of requesting an image.
		if (TextUtils.isEmpty(this.iconUrl)) {
			holder.image.setImageResource(R.drawable.load_normal);
		} else {	
			holder.image.a(this.iconUrl, com.android.volley.toolbox.o.a().b());
		}

		//是否已安装...
		int isInstalled = cursor.getInt(cursor.getColumnIndex("is_installed"));
		if (isInstalled == 0) { //未安装
			holder.detailView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);

			long currentSize = cursor.getLong(cursor.getColumnIndex("currentsize"));
			long totalSize = cursor.getLong(cursor.getColumnIndex("totalsize"));
			int progress = 0;
			// Guards against division by zero while the total size is unknown. The product is
			// computed in long, so 30000000 of 120000000 bytes gives 3000000000 / 120000000 = 25
			// without overflow.
			if (totalSize > 0) {
				progress = (int) (currentSize * 100 / totalSize);
			}
			holder.progressBar.setProgress(progress);

			DownloadManager downloadManager = DownloadManager.getInstance();
			// The pause text is shown while the id is active, and the continue text otherwise.
			if (downloadManager.isActiveId(gameId)) {
				holder.progressBar.setText(this.getResources().getString(R.string.detailed_game_downloadpause));
			} else {
				holder.progressBar.setText(this.getResources().getString(R.string.detailed_game_continuedownload));
			}

		} else if(isInstalled == 2){ //下载完毕
			holder.detailView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setProgress(100);
			holder.progressBar.setText(this.getContext().getResources().getString(R.string.detailed_game_waitinstall));			
		}else if(isInstalled == -1){ //下载失败
			holder.detailView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setProgress(100);
			holder.progressBar.setText(this.getContext().getResources().getString(R.string.detailed_game_downloadfailed));			
		}else { //已安装或者其他 
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.detailView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only the game name is included.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" [Name]:" + gameName);
		return sb.toString();
	}
}
