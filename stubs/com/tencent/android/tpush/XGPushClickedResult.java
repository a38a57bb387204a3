package com.tencent.android.tpush;

/** Stand-in for the push SDK's notification click result (none is ever made here). */
public class XGPushClickedResult {
}
