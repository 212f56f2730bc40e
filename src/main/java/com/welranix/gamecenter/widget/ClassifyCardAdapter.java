/*
 * Cursor-backed adapter for category cards. newView inflates a card holding a rotated text label
 * and a network image, installs a redraw listener on the image, and stores both child views in a
 * ClassifyViewHolder tag. bindView then fills that holder from the "id", "name" and "url" columns
 * of the current row. getItemId reads the same "id" column, so item ids and view ids agree.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.welranix.gamecenter.R;

public class ClassifyCardAdapter extends CursorAdapter
{

    public ClassifyCardAdapter ( Context context , Cursor c , boolean autoRequery )
    {
        super( context, c, autoRequery );
    }

    @Override
    public void bindView ( View view , Context context , Cursor cursor )
    {
        int idIndex = cursor.getColumnIndex( "id" );
        // The view id becomes the row id. Code that reads view.getId(), such as TVGridView's MENU
        // handling for views that are not InnoIcon, therefore gets the row id.
        view.setId( cursor.getInt( idIndex ) );
        // The tag exists because CursorAdapter creates views through newView before binding them.
        ClassifyViewHolder holder = (ClassifyViewHolder) view.getTag();
        String nameStr = cursor.getString( cursor.getColumnIndex( "name" ) );

        // 短名称的字符之间加空格
        if ( nameStr != null && nameStr.length() < 4 )
        {
            // Names of zero to three characters get a space between characters, so "ABC" becomes
            // "A B C" and an empty name stays empty. Longer or null names take the else branch
            // unchanged.
            String str = "";

            if ( nameStr != null)
            {
                for ( int i = 0 ; i < nameStr.length() ; i++ )
                {
                    if ( i == nameStr.length() - 1 )
                    {
                        str += nameStr.substring( i, i + 1 );
                    }
                    else
                    {
                        str += nameStr.substring( i, i + 1 ) + " ";
                    }
                }
            }

            holder.text.setShadowLayer( 7f, 1f, 1f, Color.BLACK );
            holder.text.setText( str );
        }
        else
        {
            holder.text.setShadowLayer( 7f, 1f, 1f, Color.BLACK );
            holder.text.setText( nameStr );
        }

        // The placeholder is reset on every bind because views are recycled and may still hold the
        // previous row's image.
        holder.image.setImageResource( R.drawable.load_normal );
        holder.image.a( cursor.getString( cursor.getColumnIndex( "url" ) ),
                com.android.volley.toolbox.o.a().b() );
    }

    @Override
    public long getItemId ( int position )
    {
        // This moves the adapter's shared cursor as a side effect. The id comes from the "id"
        // column rather than CursorAdapter's default row-id column.
        Cursor cursor = getCursor();
        cursor.moveToPosition( position );
        return cursor.getLong( cursor.getColumnIndex( "id" ) );
    }

    @Override
    public View newView ( Context context , Cursor cursor , ViewGroup parent )
    {
        // Inflated without a parent, so the root's XML layout parameters are not applied.
        FrameLayout layout = (FrameLayout) LayoutInflater.from( context ).inflate(
                R.layout.classify_image, null );
        RotateTextView textView = (RotateTextView) layout
                .findViewById( R.id.fm_classify_text );
        NetworkImageView imageView = (NetworkImageView) layout
                .findViewById( R.id.fm_classify_image );
        imageView.setUseAnimation( false );
        imageView.setImageViewChangedListener( new ClassifyCardImageListener(
                this, layout ) );
        ClassifyViewHolder holder = new ClassifyViewHolder( this );
        holder.image = imageView;
        holder.text = textView;
        layout.setTag( holder );
        return layout;
    }
}
