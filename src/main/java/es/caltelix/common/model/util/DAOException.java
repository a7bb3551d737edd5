package es.caltelix.common.model.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;

import net.opentrends.openframe.services.exceptions.BusinessException;

import org.hibernate.HibernateException;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.exception.JDBCConnectionException;
import org.hibernate.exception.LockAcquisitionException;
import org.hibernate.exception.SQLGrammarException;

/**
 * <p>
 * Excepcions a la BD.
 * </p>
 * 
 */
public class DAOException extends BusinessException {

    private static final long serialVersionUID = 1L;
 
    /**
     * Excepcio
     */
    protected Throwable exception;

    /**
     * Excepcio amb un missatge.
     * 
     * @param message
     */
    public DAOException(final String message) {
        super(message);
    }
    
    /**
     * Excepcio amb un Throwable.
     * 
     * @param exception
     */
    public DAOException(final Throwable exception) {
        // The exception must not be null, since its message becomes this one's message.
        super(exception.getMessage());
        this.exception = exception;
    }
    
    /**
     * Retorna el tipus (DAOExceptionType) corresponent a la HibernateException donada.
     * 
     * @param hibernateException
     * @return
     */
    public int getTipo(HibernateException hibernateException) {
        //Si ens trovem en un JDBCConnectionException
        if (hibernateException instanceof JDBCConnectionException) {
            return DAOExceptionType.JDBC_CONNECTION_EXCEPTION;
        } else if (hibernateException instanceof SQLGrammarException) { //Si ens trovem en un SQLGrammarException
            return DAOExceptionType.SQL_GRAMAR_EXCEPTION;
        } else if (hibernateException instanceof ConstraintViolationException) { //Si ens trovem en un ConstraintViolationException
            ConstraintViolationException constraintViolationException = (ConstraintViolationException) hibernateException;
            // Only ConstraintViolationException is split by error code. 2292, 1, 1400 and 1438 map
            // to the types shown, and any other code gives CONSTRAINT_VIOLATION_EXCEPTION.
            if (constraintViolationException.getErrorCode() == 2292) {
                return DAOExceptionType.FOREIGN_KEY_EXCEPTION; //FOREIGN KEY
            } else if (constraintViolationException.getErrorCode() == 1) {
                return DAOExceptionType.UNIQUE_KEY_EXCEPTION; //UNIQUE KEY
            } else if (constraintViolationException.getErrorCode() == 1400) {
                return DAOExceptionType.NOT_NULL_EXCEPTION; //NOT NULL
            } else if (constraintViolationException.getErrorCode() == 1438) { //Quan pas un valor + gran q la columna en un camp numèric
                return DAOExceptionType.TOO_LONG_EXCEPTION;
            } else
                return DAOExceptionType.CONSTRAINT_VIOLATION_EXCEPTION;
        } else if (hibernateException instanceof LockAcquisitionException) {
            return DAOExceptionType.LOCK_ACQUISITION_EXCEPTION;
        } else
            return DAOExceptionType.GENERIC_JDBC_EXCEPTION;
    }

    /**
     * Retorna el tipus d'excepcio que es
     * 
     * @return
     */
    public int getTipo() {
        // HibernateException is checked first. A null or unlisted cause gives -1, which is not one
        // of the DAOExceptionType values.
        if (this.exception instanceof HibernateException)
            return getTipo((HibernateException) exception);
        else if (this.exception instanceof SQLException)
            return DAOExceptionType.GENERIC_JDBC_EXCEPTION;
        else if (this.exception instanceof IOException)
            return DAOExceptionType.CLOB_EXCEPTION;
        else
            return -1;
    }

    /**
     * Escriu també la traça de la causa, si n'hi ha.
     * 
     * @param writer
     */
    @Override
    public void printStackTrace(final PrintWriter writer) {
        super.printStackTrace(writer);
        // The cause is kept in this class's own field rather than as the Throwable cause, so it is
        // printed here by hand. Only this PrintWriter overload adds it.
        if (exception != null) {
            writer.println("cause:");
            exception.printStackTrace(writer);
        }
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(final Throwable exception) {
        this.exception = exception;
    }
}
