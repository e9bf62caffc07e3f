/*
 * A single-method callback that takes no arguments and returns nothing, used to signal that
 * something finished.
 */
package com.mimetec.dames.engine;

public interface FinishListener {

    void onFinished();

}
