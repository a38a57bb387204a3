package com.fm.openinstall.model;

/** Stand-in for the install-tracking SDK's install data (here always empty). */
public class AppData {
}
