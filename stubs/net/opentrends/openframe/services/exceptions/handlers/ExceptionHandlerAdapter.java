/*
 * Stand-in for openFrame's ExceptionHandlerAdapter, which no registry serves: a link of the
 * exception handler chain.
 */
package net.opentrends.openframe.services.exceptions.handlers;

public abstract class ExceptionHandlerAdapter {

    public abstract void handleException(Throwable ex) throws Throwable;
}
