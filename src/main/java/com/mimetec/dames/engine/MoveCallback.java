/*
 * Callback that receives a best position together with a search context.
 */
package com.mimetec.dames.engine;

public interface MoveCallback {

    void accept(BestPosition bestPosition, SearchContext searchContext);

}
