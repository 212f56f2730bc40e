package com.welranix.gamecenter.metro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items for MetroLayout. Subclasses create a card in onCreateView and fill it
 * in onBindView; getView calls the first only when there is no view to reuse.
 */
public abstract class MetroAdapter<T> extends BaseAdapter {
    private List<T> items = new ArrayList<T>();

    public abstract View onCreateView(int type, ViewGroup parent);

    public abstract void onBindView(View convertView, int position);

    /**
     * The list itself, not a copy: MetroLayout sorts it in place.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the items and notifies the observers, so an attached MetroLayout lays its cards out
     * again.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = onCreateView(getItemViewType(position), parent);
        }
        onBindView(convertView, position);
        return convertView;
    }
}
