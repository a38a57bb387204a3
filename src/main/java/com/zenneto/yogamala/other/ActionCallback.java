/*
 * Single no-argument callback that implementers fill with the action to run.
 */
package com.zenneto.yogamala.other;

public interface ActionCallback {
    void onAction();
}
