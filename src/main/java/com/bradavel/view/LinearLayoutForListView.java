/*
 * Lays out a comment adapter's rows directly as children of a LinearLayout, with a header view
 * first and an optional footer last. setAdapter clears and rebuilds all children in one pass.
 * setHeaderView must be called first, because addView rejects a null view.
 */
package com.bradavel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bradavel.ui.CommentAdapter;

public class LinearLayoutForListView extends LinearLayout {

    private CommentAdapter adapter;
    private View headerView;
    private View footerView;
    private OnClickListener itemClickListener = null;

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public final void setHeaderView( View view ) {
        headerView = view;
    }
    
    public final void setFooterView( View view ) {
        footerView = view;
    }

    public final void setAdapter(CommentAdapter adapter) {
        this.adapter = adapter;
        // Each call rebuilds from scratch, so the rows match the adapter's contents at call time
        // only.
        removeAllViews();
        addView(headerView, 0);
        final int count = adapter.getCount();
        // Child index i holds adapter row i-1 because index 0 is the header; for example, 3 rows
        // land at indices 1 to 3 and the footer at 4.
        for (int i = 1; i < count + 1; i++) {
            View v = adapter.getView(i-1, null, null);
            v.setOnClickListener( itemClickListener );
            addView(v, i);
        }
        if ( footerView != null ) {
	        addView(footerView);
        }
        
        Log.v( "countTAG",""+count );
    }
}
