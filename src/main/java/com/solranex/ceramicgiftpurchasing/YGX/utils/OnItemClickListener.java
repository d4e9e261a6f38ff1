/*
 * Callback that hands a clicked view and its position to a listener.
 */
package com.solranex.ceramicgiftpurchasing.YGX.utils;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
