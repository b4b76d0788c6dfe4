package org.xbill.DNS;

/**
 * Exception for too many threads.
 * 
 */
public class NxTooManyThreadException extends Exception
{
    /**
     * launch reports a full pool by returning false, not by throwing this.
     */
    public NxTooManyThreadException() { super(); }
    public NxTooManyThreadException(String s) { super(s); }
}
