/*
 * Callback interface with a completion event and a float progress update.
 */
package com.synetro.progressviews.util;

public interface ProgressListener {

    void onFinished();

    void onProgressChanged(float progress);
}
