/*
 * Integer codes that DAOException.getTipo returns to classify the cause of a database failure;
 * getTipo returns -1 when the cause fits none of them.
 */
package es.caltelix.common.model.util;

/**
 * <p>
 * Tipus d'excepcions a la BD.
 * </p>
 * 
 */
public class DAOExceptionType {

    public static final int GENERIC_JDBC_EXCEPTION = 1;
    public static final int JDBC_CONNECTION_EXCEPTION = 2;
    public static final int SQL_GRAMAR_EXCEPTION = 3;
    /**
     * Returned for a constraint violation whose error code is not 2292, 1, 1400 or 1438, which map
     * to codes 6 to 9.
     */
    public static final int CONSTRAINT_VIOLATION_EXCEPTION = 4;
    public static final int LOCK_ACQUISITION_EXCEPTION = 5;
    public static final int FOREIGN_KEY_EXCEPTION = 6;
    public static final int UNIQUE_KEY_EXCEPTION = 7;
    public static final int NOT_NULL_EXCEPTION = 8;
    public static final int TOO_LONG_EXCEPTION = 9;
    public static final int SECURITY_EXCEPTION = 10;
    public static final int CLOB_EXCEPTION = 11;
}
