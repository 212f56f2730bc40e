/*
 * Items are equal when their keys are equal. compareItems returns 0 by default, so all Items
 * compare as equal unless a subclass overrides it.
 */
package com.welranix.gamecenter.model;

public class Item implements Comparable {

    public String key;

    @Override
    public int compareTo(Object obj) {
        return compareItems((Item) obj);
    }

    public int compareItems(Item item) {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof Item) {
            Item t = (Item) o;
            result = key.equals(t.key);
        }
        return result;
    }

}
