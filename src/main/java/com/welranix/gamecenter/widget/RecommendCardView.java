/*
 * Card view that inflates the recommendcardview layout into itself and binds a Popular.Item to its
 * back image, optional corner image and optional name. On click it opens an ACTION_VIEW intent
 * whose custom-scheme URI carries the item's type, id and name. Every constructor runs initView,
 * so the child views exist before bindItem is called. A LoadImageListener set before bindItem
 * takes over the back image for that bind.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.data.Coordinate;
import com.welranix.gamecenter.data.Popular;

/**
 * Card built from a Popular.Item. A bound item is required before getCoordinate, onClick or
 * toString, which all dereference it.
 */
public class RecommendCardView extends RelativeLayout implements View.OnClickListener
{
    /**
     * Package-private so that RecommendCardImageListener can reach its root view.
     */
    NetworkImageView backImage;
    private NetworkImageView cornerImage;
    private RotateTextView nameText;
    private View contentView;

    /**
     * Null until bindItem is called.
     */
    private Popular.Item item;

    private LoadImageListener loadImageListener;

    public RecommendCardView ( Context context )
    {
        this( context, null );
    }

    public RecommendCardView ( Context context , AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    public RecommendCardView ( Context context , AttributeSet attrs , int defStyle )
    {
        super( context, attrs, defStyle );
        // Every constructor chains here, so initView runs once per instance.
        initView( getContext() );
    }

    public void showPlaceholder ()
    {
        backImage.setImageResource( R.drawable.load_normal );
    }

    public void initView ( Context context )
    {
        setOnClickListener( this );
        setClipChildren( true );
        // Inflating with this card as root attaches the layout's views as its children, and
        // inflate then returns the card itself.
        contentView = LayoutInflater.from( context )
                .inflate( R.layout.recommendcardview, this );
        backImage = (NetworkImageView) contentView
                .findViewById( R.id.recommendcard_back_image );
        cornerImage = (NetworkImageView) contentView
                .findViewById( R.id.recommendcard_back_corner );
        nameText = (RotateTextView) contentView.findViewById( R.id.recommendcard_text_name );

        backImage.setImageViewChangedListener( new RecommendCardImageListener( this ) );
    }

    public void bindItem ( Popular.Item item )
    {
        this.item = item;
        // The placeholder goes up first so a rebound card does not keep the previous item's back
        // image.
        showPlaceholder();

        // A listener set through setLoadImageListener replaces the built-in a call for the back
        // image only; the corner image is passed to a directly.
        if ( loadImageListener != null )
        {
            loadImageListener.onLoadImage( backImage, this.item.images.back );
        }
        else
        {
            backImage.a( this.item.images.back, com.android.volley.toolbox.o.a().b() );
        }

        // Without a corner url, cornerImage is left untouched.
        if ( this.item.images.corner != null )
        {
            cornerImage.a( this.item.images.corner, com.android.volley.toolbox.o.a().b() );
        }

        // The name is set only when text exists and display is true; otherwise nameText keeps what
        // it showed before.
        if ( this.item.text != null && this.item.text.display )
        {
            nameText.setText( this.item.text.name );
        }
    }

    public Coordinate getCoordinate ()
    {
        return item.ui;
    }

    @Override
    public void onClick ( View v )
    {
        try
        {
            // The URI uses the item's type as path, with id and name as query parameters. A null
            // text gives an empty name.
            Intent intent = new Intent( Intent.ACTION_VIEW );
            intent.setData( new Uri.Builder().scheme( "welranix" )
                    .authority( "com.welranix.gamecenter" ).path( item.type )
                    .appendQueryParameter( "id", String.valueOf( item.id ) )
                    .appendQueryParameter( "name",
                            item.text == null ? "" : item.text.name ).build() );
            getContext().startActivity( intent );
        }
        catch ( Exception e )
        {
            // Any exception is printed and the click is dropped, including the
            // ActivityNotFoundException thrown when nothing handles the URI.
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw ( Canvas canvas )
    {
        super.onDraw( canvas );
    }

    @Override
    protected void onFocusChanged ( boolean gainFocus , int direction ,
            Rect previouslyFocusedRect )
    {
        super.onFocusChanged( gainFocus, direction, previouslyFocusedRect );
    }

    /**
     * Must be set before bindItem to affect that bind's back image.
     */
    public void setLoadImageListener ( LoadImageListener loadImageListener )
    {
        this.loadImageListener = loadImageListener;
    }

    @Override
    public String toString ()
    {
        // The card is labelled by its name, or by its type when text is null.
        return item.text == null ? item.type : item.text.name;
    }

}
