/*
 * Swaps a list for one of three state views (loading, empty or error). It hides the other two,
 * attaches the chosen one to the list's parent at full size if it has no parent yet, and passes it
 * to AdapterView.setEmptyView. AdapterView then shows that view only while its adapter is empty,
 * so the list returns without any call here. The setters must run first: each show method
 * dereferences its view, and showError also looks up the retry ids inside the error view.
 */
package com.zenneto.yogamala.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Shows a loading, empty or error view in place of a list while the list has no rows; the list
 * comes back by itself once its adapter holds data again.
 */
public class StateLayoutManager {
    private final AdapterView<?> listView;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private int retryRootId;
    private int retryButtonId;
    private boolean retryEnabled;
    private View.OnClickListener retryListener;

    public StateLayoutManager(Context context, AdapterView<?> listView) {
        this.listView = listView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setRetryRootId(int retryRootId) {
        this.retryRootId = retryRootId;
    }

    public void setRetryButtonId(int retryButtonId) {
        this.retryButtonId = retryButtonId;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public void setOnRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setErrorText(String text, int textViewId) {
        ((TextView) errorView.findViewById(textViewId)).setText(text);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        if (retryEnabled) {
            // The root and the button get the same listener, so a tap on either one runs it.
            errorView.findViewById(retryRootId).setOnClickListener(retryListener);
            errorView.findViewById(retryButtonId).setOnClickListener(retryListener);
        }
        show(errorView);
    }

    private void show(View stateView) {
        for (View view : new View[]{loadingView, errorView, emptyView}) {
            if (view != null && view != stateView) {
                view.setVisibility(View.GONE);
            }
        }
        // The view is attached only once. A state view that already has a parent is left where it
        // is, so repeated shows add no copies.
        if (stateView.getParent() == null) {
            ((ViewGroup) listView.getParent()).addView(stateView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listView.setEmptyView(stateView);
    }
}
