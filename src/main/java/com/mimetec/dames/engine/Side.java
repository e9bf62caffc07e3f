package com.mimetec.dames.engine;

/**
 * Side holding a square
 */
public enum Side { WHITE, BLACK};
