/*
 * Stand-in for openFrame's ExceptionDetails, which no registry serves: the data an exception
 * carries to the layer that shows it.
 */
package net.opentrends.openframe.services.exceptions;

import java.io.Serializable;
import java.util.Map;

public class ExceptionDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String errorCode;
    private Object[] arguments;
    private Layer layer;
    private Subsystem subsystem;
    private String errorMessage;
    private Map properties;
    private Throwable baseException;

    public ExceptionDetails(String errorCode, Object[] arguments, Layer layer, Subsystem subsystem) {
        this.errorCode = errorCode;
        this.arguments = arguments;
        this.layer = layer;
        this.subsystem = subsystem;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Object[] getArguments() {
        return arguments;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    public Layer getLayer() {
        return layer;
    }

    public Subsystem getSubsystem() {
        return subsystem;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Map getProperties() {
        return properties;
    }

    public void setProperties(Map properties) {
        this.properties = properties;
    }

    public Throwable getBaseException() {
        return baseException;
    }

    public void setBaseException(Throwable baseException) {
        this.baseException = baseException;
    }
}
