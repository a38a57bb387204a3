package com.recyclerview.extras;

import android.support.v7.widget.DefaultItemAnimator;

/** Stand-in for the recycler helpers' item animator: items fade and move as they are added, removed or changed. */
public class ListItemAnimator extends DefaultItemAnimator {
}
