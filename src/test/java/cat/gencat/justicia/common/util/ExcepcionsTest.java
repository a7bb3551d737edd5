/*
 * Checks the Justicia exception types and the helpers that turn failures into message keys.
 * Covered are constructor and accessor round trips, the mapping from a tipus string to a Layer,
 * and the translation of database vendor codes into user keys. Also covered are
 * JusticiaExceptionUtil.getInfo and how DAOException picks its type from its cause. lot and
 * persistencia build the nested cause chains those translations walk through.
 */
package cat.gencat.justicia.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import es.caltelix.common.model.util.DAOException;
import es.caltelix.common.model.util.DAOExceptionType;
import es.caltelix.common.model.util.JusticiaException;
import es.caltelix.common.model.util.JusticiaExceptionUtil;
import es.caltelix.common.model.util.JusticiaRuntimeException;

import java.io.IOException;
import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.util.Map;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.Layer;
import net.opentrends.openframe.services.exceptions.Subsystem;
import net.opentrends.openframe.services.persistence.exception.PersistenceServiceException;

import org.hibernate.HibernateException;
import org.hibernate.PropertyValueException;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.exception.JDBCConnectionException;
import org.hibernate.exception.LockAcquisitionException;
import org.hibernate.exception.SQLGrammarException;
import org.junit.Test;

public class ExcepcionsTest {

    /**
     * Builds a batch failure with SQL state 23000 and the given vendor code. It can be chained to
     * an inner cause to make deeper chains.
     */
    private static BatchUpdateException lot(int codi, Throwable causa) {
        BatchUpdateException e = new BatchUpdateException("lot", "23000", codi, new int[0]);
        e.initCause(causa);
        return e;
    }

    private static PersistenceServiceException persistencia(Throwable causa) {
        // Wraps the cause as a services-layer persistence failure, the shape whose cause chain
        // JusticiaSystemException searches for a database code.
        return new PersistenceServiceException(causa, "error", null, Layer.SERVICES, Subsystem.PERSISTENCE_SERVICES);
    }

    private static Map propietats(ExceptionDetails details) {
        return details.getProperties();
    }

    @Test
    public void lesExcepcionsPortenClauTipusCamiIInformacio() {
        Object[] args = { "a" };
        // The arguments are cause, key, tipus, message, message arguments and error path. The
        // business exception is expected to report the data access layer even with tipus "1".
        JusticiaBusinessException negoci = new JusticiaBusinessException(new IOException("disc"), "clau", "1", "missatge", args, "cami");
        assertEquals("clau", negoci.getKey());
        assertEquals("1", propietats(negoci.getExceptionDetails()).get("tipus"));
        assertEquals("missatge", propietats(negoci.getExceptionDetails()).get("missatge"));
        assertEquals("cami", negoci.getErrorPath());
        assertEquals(Layer.DATAACCESS, negoci.getExceptionDetails().getLayer());
        negoci.setInformacioAddicional("info");
        assertEquals("info", negoci.getInformacioAddicional());
        negoci.setKey("altra", new Object[] { "b" });
        assertEquals("altra", negoci.getKey());
        assertArrayEquals(new Object[] { "b" }, negoci.getExceptionDetails().getArguments());
        // The two-argument constructor stores no tipus property.
        assertFalse(propietats(new JusticiaBusinessException("clau", "2").getExceptionDetails()).containsKey("tipus"));
        assertNull(new JusticiaBusinessException().getInformacioAddicional());

        // A system exception keeps no tipus property even when given one, and it reports the
        // business layer.
        JusticiaSystemException sistema = new JusticiaSystemException(null, "clau", "1", "missatge", args, "cami");
        assertEquals("clau", sistema.getKey());
        assertFalse(propietats(sistema.getExceptionDetails()).containsKey("tipus"));
        assertEquals(Layer.BUSINESS, sistema.getExceptionDetails().getLayer());
        assertEquals("cami", sistema.getErrorPath());
        sistema.setInformacioAddicional("info");
        assertEquals("info", sistema.getInformacioAddicional());
        sistema.setKey("altra", args);
        assertEquals("altra", sistema.getKey());

        // Wrapping another Justicia exception reuses its ExceptionDetails object and keeps that
        // exception as the cause.
        JusticiaSystemException embolcall = new JusticiaSystemException(negoci);
        assertSame(negoci, embolcall.getCause());
        assertSame(negoci.getExceptionDetails(), embolcall.getExceptionDetails());
    }

    @Test
    public void elTipusDonaLaCapa() {
        // Only an exact "3", "2" or "1" maps to data access, business or client. Anything else,
        // including null and a padded " 3", gives UNDEFINED. The tipus value is stored unchanged,
        // null included.
        String[] tipus = { "3", "2", "1", "4", null, " 3" };
        Layer[] capes = { Layer.DATAACCESS, Layer.BUSINESS, Layer.CLIENT, Layer.UNDEFINED, Layer.UNDEFINED, Layer.UNDEFINED };
        for (int i = 0; i < tipus.length; i++) {
            JusticiaException checked = new JusticiaException("clau", tipus[i], "m", null);
            assertEquals(capes[i], checked.getExceptionDetails().getLayer());
            assertEquals(tipus[i], propietats(checked.getExceptionDetails()).get("tipus"));
            assertEquals(capes[i], new JusticiaRuntimeException("clau", tipus[i], "m", null).getExceptionDetails().getLayer());
        }
        IOException causa = new IOException();
        ExceptionDetails details = new ExceptionDetails("clau", null, Layer.CLIENT, Subsystem.UNDEFINED);
        // Besides setting the cause, this constructor records it as the base exception of the
        // given details.
        JusticiaRuntimeException runtime = new JusticiaRuntimeException(causa, details);
        assertSame(causa, runtime.getCause());
        assertSame(causa, details.getBaseException());
    }

    @Test
    public void unaFallaDeBaseDeDadesEsTornaLaClauQueVeuLUsuari() {
        // The keys by vendor code are: 1 for an existing record, 2292 for a foreign key, 12899 for
        // too long, 1407 for mandatory, and any other code, such as 999, for the generic key. The
        // message carries the code, and tipus is "3".
        String[] claus = { "error.regExist", "error.violacioClauForanea", "error.campsMassaLlarg", "error.campsObligatoris", "error.BBDD" };
        int[] codis = { 1, 2292, 12899, 1407, 999 };
        for (int i = 0; i < codis.length; i++) {
            // The batch failure sits under an extra RuntimeException, so the code is found by
            // walking down the cause chain.
            JusticiaSystemException e = new JusticiaSystemException(persistencia(new RuntimeException(lot(codis[i], null))));
            assertEquals(claus[i], e.getKey());
            assertEquals("Error a la base de dades: " + codis[i], propietats(e.getExceptionDetails()).get("missatge"));
            assertEquals("3", propietats(e.getExceptionDetails()).get("tipus"));
            assertEquals(Subsystem.PERSISTENCE_SERVICES, e.getExceptionDetails().getSubsystem());
        }
        // A Hibernate missing-value failure carries no SQL code, so it maps to the mandatory-field
        // key with 0 in the message.
        JusticiaSystemException obligatori = new JusticiaSystemException(persistencia(new PropertyValueException("buit", "Param", "valor")));
        assertEquals("error.campsObligatoris", obligatori.getKey());
        assertEquals("Error a la base de dades: 0", propietats(obligatori.getExceptionDetails()).get("missatge"));
        // Outer code 1 wraps inner code 2292, and the foreign-key key is expected, so the deeper
        // code decides.
        JusticiaSystemException profunda = new JusticiaSystemException(persistencia(lot(1, lot(2292, null))));
        assertEquals("error.violacioClauForanea", profunda.getKey());
        assertEquals("error.BBDD", new JusticiaSystemException(persistencia(null)).getKey());

        IOException original = new IOException("temps esgotat");
        // An exception that is not a persistence failure gets error.general, a message built from
        // its own text, and its stack trace copied over.
        JusticiaSystemException general = new JusticiaSystemException(original);
        assertEquals("error.general", general.getKey());
        assertEquals("Error general: temps esgotat", propietats(general.getExceptionDetails()).get("missatge"));
        assertArrayEquals(original.getStackTrace(), general.getStackTrace());

        // getInfo returns the key, the code as text, the SQL message and the exception class name.
        // Here 2291, 1438 and 1400 are the mapped codes, and an unknown code such as 999 is
        // reported as "0".
        String[] codisSql = { "1", "2291", "1438", "1400", "0" };
        String[] clausSql = { "error.regExist", "error.violacioClauForanea", "error.campsMassaLlarg", "error.campsObligatoris", "error.BBDD" };
        for (int i = 0; i < codisSql.length; i++) {
            SQLException sql = new SQLException("sql", "23000", i == 4 ? 999 : Integer.parseInt(codisSql[i]));
            String[] info = JusticiaExceptionUtil.getInfo(new DAOException(new HibernateException(sql)));
            assertArrayEquals(new String[] { clausSql[i], codisSql[i], "sql", SQLException.class.getName() }, info);
        }
        // With no SQLException in the chain, a missing-value failure still gives the mandatory
        // key, and anything else gives the generic database key.
        assertEquals("error.campsObligatoris", JusticiaExceptionUtil.getInfo(new PropertyValueException("buit", "Param", "valor"))[0]);
        assertEquals("error.BBDD", JusticiaExceptionUtil.getInfo(new IOException("io"))[0]);
    }

    /**
     * getTipo follows the cause. A constraint violation is split by the vendor codes 2292, 1, 1400
     * and 1438, with other codes left generic. A bare Hibernate or SQL failure is generic JDBC, an
     * IOException is the CLOB type, and anything else, or no cause, gives -1.
     */
    @Test
    public void elTipusDeDAOExceptionSegonsLaCausa() {
        SQLException sql = new SQLException("sql");
        assertEquals(DAOExceptionType.JDBC_CONNECTION_EXCEPTION, new DAOException(new JDBCConnectionException("c", sql)).getTipo());
        assertEquals(DAOExceptionType.SQL_GRAMAR_EXCEPTION, new DAOException(new SQLGrammarException("g", sql)).getTipo());
        int[] codis = { 2292, 1, 1400, 1438, 999 };
        int[] tipus = { DAOExceptionType.FOREIGN_KEY_EXCEPTION, DAOExceptionType.UNIQUE_KEY_EXCEPTION, DAOExceptionType.NOT_NULL_EXCEPTION,
                DAOExceptionType.TOO_LONG_EXCEPTION, DAOExceptionType.CONSTRAINT_VIOLATION_EXCEPTION };
        for (int i = 0; i < codis.length; i++) {
            ConstraintViolationException violacio = new ConstraintViolationException("v", new SQLException("v", "23000", codis[i]), "restriccio");
            assertEquals(tipus[i], new DAOException(violacio).getTipo());
        }
        assertEquals(DAOExceptionType.LOCK_ACQUISITION_EXCEPTION, new DAOException(new LockAcquisitionException("l", sql)).getTipo());
        assertEquals(DAOExceptionType.GENERIC_JDBC_EXCEPTION, new DAOException(new HibernateException("h")).getTipo());
        assertEquals(DAOExceptionType.GENERIC_JDBC_EXCEPTION, new DAOException(sql).getTipo());
        assertEquals(DAOExceptionType.CLOB_EXCEPTION, new DAOException(new IOException()).getTipo());
        assertEquals(-1, new DAOException(new IllegalStateException()).getTipo());
        assertEquals(-1, new DAOException("sense causa").getTipo());
    }
}
