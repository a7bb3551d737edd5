/*
 * Stand-in for openFrame's BusinessException, which no registry serves: a checked exception
 * with ExceptionDetails.
 */
package net.opentrends.openframe.services.exceptions;

public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    private ExceptionDetails exceptionDetails;

    public BusinessException() {
        super();
    }

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(Throwable cause, ExceptionDetails exceptionDetails) {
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
