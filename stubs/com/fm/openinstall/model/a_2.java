package com.fm.openinstall.model;

/** Stand-in for the install-tracking SDK's (shrunk-name) error; never made here. */
public class a_2 {
}
