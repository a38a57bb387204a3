/*
 * Builds the loading, empty and error views for a pull-to-refresh list and wraps them with the
 * list's adapter in a StateAdapter. Both overloads inflate the three layouts, take the empty text
 * from the static emptyText, and attach the stored retry listener to four views of the error
 * layout. Only the RefreshRecyclerView overload gives the loading image an animated controller.
 * Because the listener and the text are static, they must be set before createStateViews is
 * called, and they apply to every later call.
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

import java.lang.ref.WeakReference;

import com.zenneto.yogamala.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import space.sye.z.library.RefreshRecyclerView;

public class PullStateViews {

    /**
     * The listener is held weakly. Once nothing else holds it strongly it can be collected, and
     * later calls then attach no retry handler.
     */
    private static WeakReference<View.OnClickListener> clickListener;
    private static String emptyText;

    public static com.stateview.core.adapter.StateAdapter createStateViews(Activity mContext, RefreshRecyclerView  view,
                                                RecyclerView.Adapter adapter) {
        // Passing the list as parent with attachToRoot false lets the root's layout params be
        // resolved without adding the view to the list.
        View loadingView = mContext.getLayoutInflater().inflate(R.layout.view_loading, view, false);
        View emptyView = mContext.getLayoutInflater().inflate(R.layout.view_empty, view, false);
        View errorView = mContext.getLayoutInflater().inflate(R.layout.view_error, view, false);
        SimpleDraweeView draweeView = (SimpleDraweeView) loadingView.findViewById(R.id.gif_view);

        Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/2130837698");
        // With autoplay on, the animation starts as soon as the image is loaded, with no further
        // call needed.
        DraweeController mDraweeController =
                Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(uri)
                        .build();
        draweeView.setController(mDraweeController);
        TextView tvBlank = (TextView) emptyView.findViewById(R.id.empty_text);

        // Both null and "" fall back to the R.string.no_data resource.
        if (TextUtils.isEmpty(getEmptyText())) {
            tvBlank.setText(R.string.no_data);
        } else {
            tvBlank.setText(getEmptyText());
        }

        LinearLayout llRetryRoot= (LinearLayout) errorView.findViewById(R.id.retryRoot);
        ImageView ivIcon = (ImageView) errorView.findViewById(R.id.retry_iv);
        TextView tvRetry = (TextView) errorView.findViewById(R.id.retry_text);
        Button btnRetry = (Button) errorView.findViewById(R.id.retry_button);
        // The weak reference is read once into a local. The local is null if no listener was ever
        // set or if it has been collected.
        View.OnClickListener clickListener = PullStateViews.clickListener != null ? PullStateViews.clickListener.get() : null;
        if (clickListener != null){
            // The same listener goes on the container, the icon, the text and the button, so a tap
            // on any of them triggers a retry.
            llRetryRoot.setOnClickListener(clickListener);
            ivIcon.setOnClickListener(clickListener);
            tvRetry.setOnClickListener(clickListener);
            btnRetry.setOnClickListener(clickListener);
        }

        return new com.stateview.core.adapter.StateAdapter(adapter, loadingView, emptyView, errorView);
    }

    public static com.stateview.core.adapter.StateAdapter createStateViews(Activity mContext, PullableRecyclerView view,
                                            RecyclerView.Adapter adapter) {
        // This overload sets no controller on the loading view, so the loading image is whatever
        // the layout declares.
        View loadingView = mContext.getLayoutInflater().inflate(R.layout.view_loading, view, false);
        View emptyView = mContext.getLayoutInflater().inflate(R.layout.view_empty, view, false);
        View errorView = mContext.getLayoutInflater().inflate(R.layout.view_error, view, false);
        View.OnClickListener clickListener = PullStateViews.clickListener != null ? PullStateViews.clickListener.get() : null;

        TextView tvBlank = (TextView) emptyView.findViewById(R.id.empty_text);
        if (TextUtils.isEmpty(getEmptyText())) {
            tvBlank.setText(R.string.no_data);
        } else {
            tvBlank.setText(getEmptyText());
        }

        LinearLayout llRetryRoot= (LinearLayout) errorView.findViewById(R.id.retryRoot);
        ImageView ivIcon = (ImageView) errorView.findViewById(R.id.retry_iv);
        TextView tvRetry = (TextView) errorView.findViewById(R.id.retry_text);
        Button btnRetry = (Button) errorView.findViewById(R.id.retry_button);
        if (clickListener != null){
            llRetryRoot.setOnClickListener(clickListener);
            ivIcon.setOnClickListener(clickListener);
            tvRetry.setOnClickListener(clickListener);
            btnRetry.setOnClickListener(clickListener);
        }

        return new com.stateview.core.adapter.StateAdapter(adapter, loadingView, emptyView, errorView);
    }

    /**
     * Although this is an instance method, it replaces the static listener that every
     * createStateViews call reads.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        PullStateViews.clickListener = new WeakReference<View.OnClickListener>(clickListener);
    }

    public static String getEmptyText() {
        return emptyText;
    }

    public static void setEmptyText(String empty) {
        emptyText = empty;
    }

}
