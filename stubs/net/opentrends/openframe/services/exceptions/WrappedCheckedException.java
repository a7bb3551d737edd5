/*
 * Stand-in for openFrame's WrappedCheckedException, which no registry serves: an unchecked
 * exception with ExceptionDetails.
 */
package net.opentrends.openframe.services.exceptions;

public class WrappedCheckedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private ExceptionDetails exceptionDetails;

    public WrappedCheckedException(Throwable cause, ExceptionDetails exceptionDetails) {
        super(cause);
        this.exceptionDetails = exceptionDetails;
    }

    public ExceptionDetails getExceptionDetails() {
        return exceptionDetails;
    }

    public void setExceptionDetails(ExceptionDetails exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }
}
