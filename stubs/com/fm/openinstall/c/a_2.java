package com.fm.openinstall.c;

import com.fm.openinstall.model.AppData;

/** Stand-in for the install-tracking SDK's (shrunk-name) install-data callback. */
public interface a_2 {
    void a(AppData appData, com.fm.openinstall.model.a_2 error);
}
