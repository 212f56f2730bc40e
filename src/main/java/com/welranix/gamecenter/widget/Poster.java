/*
 * Shows one game from a Cursor row inside a card whose child views are looked up by id. findViews
 * must run once those child views exist, because bindCursor writes to the icon, name, download
 * count and star views it finds. bindCursor reads the serverid, large_icon, name, downloadTimes
 * and stars columns, loads the icon through the Universal Image Loader and fills the text and star
 * row. Sizes read from the LayerImager attributes are kept in public fields.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.StyleableAttrs;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Poster extends FrameLayout {

    public static final String TAG = PosterView.class.getSimpleName();

    private String largeIconUrl = "";
    public int iconWidth;
    public int bottomSpacing;
    private TextView downloadTimesText;
    private LinearLayout starsContainer;
    private TextView descText;

    private View subjectIcon;
    private ImageView refIcon;
    View detailView;
    View rankingClam;

    public int iconHeight;

    public int sideSpacing;

    private ImageView icon;

    private boolean bound = false;

    public Poster(final Context context) {
        super(context);
    }

    public Poster(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Only this constructor reads attributes; the one-argument constructor leaves all four
            // sizes at 0.
            final TypedArray typedarray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.LayerImager);
            iconWidth = typedarray.getDimensionPixelSize(0, 0);
            iconHeight = typedarray.getDimensionPixelSize(2, 0);
            bottomSpacing = typedarray.getDimensionPixelSize(1, 0);
            sideSpacing = typedarray.getDimensionPixelSize(3, 0);
            typedarray.recycle();
        }

    }

    /**
     * -1 until bindCursor stores the row's id; returned by getIconId.
     */
    private long serverId = -1;

    /**
     * Counts under 10000 print as they are. Larger ones are cut to ten-thousands with two decimals
     * by integer division: 123456 gives 1234, then 12.34, followed by number_format_w. A result
     * above 10000 is cut again the same way: 1234567890 gives 123456.78, then 12.34, followed by
     * number_format_y. Float printing shows 10000 as 1.0.
     */
    public String formatDownloadCount(final int downloadCount) {
        String format="";
        if (downloadCount < 10000) {
            format = String.valueOf(downloadCount);
        } else {
            float downloadCountF = (float) (downloadCount / 100) / 100f;
            String formatStr = getContext().getResources() .getString(R.string.number_format_w);
            if (downloadCountF > 10000) {
                downloadCountF = (int) (downloadCountF / 100) / 100f;
                formatStr =  getContext().getResources() .getString(R.string.number_format_y);
            }
            format = downloadCountF + formatStr;
        }
        return format;
    }

    /**
     * Always adds five images, after the row's earlier ones are removed. A star is full while at
     * least 1 remains and half only for exactly 0.5; otherwise it is empty. For example, 3.5 gives
     * 3 full, 1 half and 1 empty, while 3.7 gives 3 full and 2 empty.
     */
    private void showStars(final Cursor cursor) {
        // Read as a float, so 3.5 minus 3 is exactly 0.5 and matches the half-star test.
        final float stars = cursor.getFloat(cursor.getColumnIndex("stars"));
        starsContainer.removeAllViews();
        for (int i = 0; i < 5; i++) {
            final ImageView imageView = new ImageView(getContext());
            float current = stars - i;
            if (current >= 1) {
                imageView.setImageResource(R.drawable.star_all);
            } else if (current == 0.5) {
                imageView.setImageResource(R.drawable.star_half);
            } else {
                imageView.setImageResource(R.drawable.star_empty);
            }
            // Each star is a dp_10 by dp_10 image.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    getContext().getResources().getDimensionPixelSize(R.dimen.dp_10),
                    getContext().getResources().getDimensionPixelSize(R.dimen.dp_10));
            starsContainer.addView(imageView, layoutParams);
        }
    }

    /**
     * Call after the child views exist; only the icon gets the PosterFocusListener.
     */
    public void findViews() {
        icon = (ImageView) findViewById(R.id.inno_play_icon_img);
        subjectIcon = findViewById(R.id.inno_icon_subject);
        refIcon = (ImageView) findViewById(R.id.inno_play_icon_ref_img);

        rankingClam = findViewById(R.id.inno_ranking_clam);


        detailView = findViewById(R.id.inno_play_icon_detail);
        starsContainer = (LinearLayout) findViewById(R.id.inno_play_icon_game_stars);
        downloadTimesText = (TextView) findViewById(R.id.inno_play_icon_game_downloadtimes);
        descText = (TextView) findViewById(R.id.inno_play_icon_game_desc);

        icon.setOnFocusChangeListener(new PosterFocusListener(this));
    }

    public void bindCursor(final Cursor cursor) {
        // Columns are looked up by name on each bind, so the cursor must contain every column read
        // here.
        serverId = cursor.getLong(cursor.getColumnIndex("serverid"));
        largeIconUrl = cursor.getString(cursor.getColumnIndex("large_icon"));

        // pick the display options depending on whether the icon is already in the disk cache
        if (ImageLoader.getInstance().getDiskCache().get(largeIconUrl).exists()) {
            ImageLoader.getInstance().displayImage(largeIconUrl, icon, WelraNix.getCachedImageOptions());
        } else {
            ImageLoader.getInstance().displayImage(largeIconUrl, icon, WelraNix.getNetworkImageOptions());
        }

        // With an empty URL the loading_l placeholder is set after the displayImage call.
        if (TextUtils.isEmpty(largeIconUrl)) {
            icon.setImageResource(R.drawable.loading_l);
        }
        final String gameName = cursor.getString(cursor.getColumnIndex("name"));
        descText.setText(gameName);
        final int downloadTimes = cursor.getInt(cursor.getColumnIndex("downloadTimes"));
        // The formatted count fills the detailed_game_downloadtimes string as its format argument.
        downloadTimesText.setText(getContext().getResources().getString(R.string.detailed_game_downloadtimes, formatDownloadCount(downloadTimes)));
        showStars(cursor);
    }

    public long getIconId() {
        return serverId;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    }

    @Override
    protected synchronized void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        // A focused poster is measured a second time with both sizes forced to EXACTLY at the spec
        // sizes, so it fills the space offered; an unfocused one keeps the normal FrameLayout
        // measure.
        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        if (isFocused()) {
            final int width = MeasureSpec.getSize(pWidthMeasureSpec);
            final int height = MeasureSpec.getSize(pHeightMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

    }

}
