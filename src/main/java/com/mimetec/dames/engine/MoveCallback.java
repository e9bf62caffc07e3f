package com.mimetec.dames.engine;

public interface MoveCallback {

    void onMoveProduced(BestPosition bestPosition, SearchContext searchContext);

}
