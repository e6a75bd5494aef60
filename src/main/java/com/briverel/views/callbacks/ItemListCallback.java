/*
 * Single-method hook that hands a raw, untyped item list to its implementor.
 */
package com.briverel.views.callbacks;

import java.util.List;

public interface ItemListCallback {
    void onItemsLoaded(List items);
}
