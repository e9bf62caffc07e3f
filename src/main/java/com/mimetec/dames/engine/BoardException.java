/*
 * Checked exception whose only state is the message passed to Exception's constructor.
 */
package com.mimetec.dames.engine;

public final class BoardException extends Exception
{
    public BoardException(String s)
    {
        super(s);
    }
}
