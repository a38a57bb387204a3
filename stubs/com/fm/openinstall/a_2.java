package com.fm.openinstall;

import android.content.Context;

import com.fm.openinstall.model.AppData;

/** Stand-in for the install-tracking SDK's (shrunk-name) entry: no service is asked; the callback gets empty install data. */
public class a_2 {
    public static void a(Context context, com.fm.openinstall.c.a_2 callback) {
        callback.a(new AppData(), null);
    }
}
