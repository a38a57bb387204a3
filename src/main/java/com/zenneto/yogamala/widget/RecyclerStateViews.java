/*
 * Same state-view construction for a plain RecyclerView. Here the retry listener is passed in on
 * each call, while the empty text is still the shared static emptyText. setEmptyText must run
 * before createStateViews, and the text stays in effect for all later calls until it is changed.
 */
package com.zenneto.yogamala.widget;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Builds the loading, empty and error views for a RecyclerView and passes them, with the adapter,
 * to com.stateview.core.adapter.StateAdapter.
 */
public class RecyclerStateViews {

    /**
     * The field is static, so one setEmptyText call affects every list built afterwards.
     */
    private static String emptyText;

    public static com.stateview.core.adapter.StateAdapter createStateViews(Activity mContext,
                                                   RecyclerView view,
                                                   RecyclerView.Adapter adapter,View.OnClickListener clickListener) {
        View loadingView = mContext.getLayoutInflater().inflate(R.layout.view_loading, view, false);
        View emptyView = mContext.getLayoutInflater().inflate(R.layout.view_empty, view, false);
        View errorView = mContext.getLayoutInflater().inflate(R.layout.view_error, view, false);
        SimpleDraweeView draweeView = (SimpleDraweeView) loadingView.findViewById(R.id.gif_view);

        Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/2130837698");
        DraweeController mDraweeController =
                Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(uri)
                        .build();
        draweeView.setController(mDraweeController);
        TextView tvBlank = (TextView) emptyView.findViewById(R.id.empty_text);

        // A null or empty emptyText shows the R.string.no_data resource instead.
        if (TextUtils.isEmpty(getEmptyText())) {
            tvBlank.setText(R.string.no_data);
        } else {
            tvBlank.setText(getEmptyText());
        }

        LinearLayout llRetryRoot= (LinearLayout) errorView.findViewById(R.id.retryRoot);
        ImageView ivIcon = (ImageView) errorView.findViewById(R.id.retry_iv);
        TextView tvRetry = (TextView) errorView.findViewById(R.id.retry_text);
        Button btnRetry = (Button) errorView.findViewById(R.id.retry_button);
        // A null listener leaves the error views without click handling.
        if (clickListener != null){
            llRetryRoot.setOnClickListener(clickListener);
            ivIcon.setOnClickListener(clickListener);
            tvRetry.setOnClickListener(clickListener);
            btnRetry.setOnClickListener(clickListener);
        }

        return new com.stateview.core.adapter.StateAdapter(adapter, loadingView, emptyView, errorView);
    }

    public static String getEmptyText() {
        return emptyText;
    }

    public static void setEmptyText(String empty) {
        emptyText = empty;
    }

}
