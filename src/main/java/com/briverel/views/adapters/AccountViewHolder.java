package com.briverel.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder with public fields; it has no behaviour of its own.
 */
class AccountViewHolder {
    public ImageView avatar;
    public TextView name;
    public ImageView badge;
}
