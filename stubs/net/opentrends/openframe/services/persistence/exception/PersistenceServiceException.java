/*
 * Stand-in for openFrame's PersistenceServiceException, which no registry serves: the unchecked
 * failure of a persistence call, keeping its cause.
 */
package net.opentrends.openframe.services.persistence.exception;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.Layer;
import net.opentrends.openframe.services.exceptions.Subsystem;
import net.opentrends.openframe.services.exceptions.WrappedCheckedException;

public class PersistenceServiceException extends WrappedCheckedException {

    private static final long serialVersionUID = 1L;

    public PersistenceServiceException(Throwable cause, String errorCode, Object[] arguments, Layer layer, Subsystem subsystem) {
        super(cause, new ExceptionDetails(errorCode, arguments, layer, subsystem));
    }
}
