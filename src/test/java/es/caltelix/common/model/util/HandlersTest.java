/*
 * Checks that three exception handlers turn an exception into the framework's types while keeping
 * the original as cause. tracta hands an exception to a handler and returns whatever it throws,
 * failing the test if the handler returns normally. The database cases show the error code chosen
 * from the SQL error's vendor code and the tipus and missatge properties built from it.
 */
package es.caltelix.common.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.rmi.RemoteException;
import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.util.Map;

import net.opentrends.openframe.services.exceptions.BusinessException;
import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.Layer;
import net.opentrends.openframe.services.exceptions.Subsystem;
import net.opentrends.openframe.services.exceptions.WrappedCheckedException;
import net.opentrends.openframe.services.exceptions.handlers.ExceptionHandlerAdapter;

import org.junit.Test;

public class HandlersTest {

    private static Throwable tracta(ExceptionHandlerAdapter handler, Throwable ex) {
        try {
            handler.handleException(ex);
        } catch (Throwable t) {
            return t;
        }
        fail();
        return null;
    }

    @Test
    public void elsHandlersTradueixenLesExcepcions() {
        // The batch error with vendor code 1 sits two levels below the DAOException and still
        // selects error.regExist, so the handler reaches through the cause chain.
        DAOException dao = new DAOException(new RuntimeException(new BatchUpdateException("lot", "23000", 1, new int[0])));
        JusticiaException deDao = (JusticiaException) tracta(new DAOExceptionHandler(), dao);
        assertSame(dao, deDao.getCause());
        assertEquals("error.regExist", deDao.getExceptionDetails().getErrorCode());
        Map propietats = deDao.getExceptionDetails().getProperties();
        assertEquals("3", propietats.get("tipus"));
        assertEquals("Error a la base de dades: 1", propietats.get("missatge"));
        assertEquals(Layer.DATAACCESS, deDao.getExceptionDetails().getLayer());

        ExceptionDetails details = new ExceptionDetails("clau", null, Layer.BUSINESS, Subsystem.UNDEFINED);
        BusinessException negoci = new BusinessException(null, details);
        // A BusinessException is wrapped with its own details object reused.
        WrappedCheckedException embolcall = (WrappedCheckedException) tracta(new JusticiaExceptionHandler(), negoci);
        assertSame(negoci, embolcall.getCause());
        assertSame(details, embolcall.getExceptionDetails());

        // Vendor code 2292 selects error.violacioClauForanea, and the message is the prefix
        // followed by that code.
        RemoteException remota = new RemoteException("remot", new SQLException("fk", "23000", 2292));
        JusticiaException deRemota = (JusticiaException) tracta(new RemoteExceptionHandler(), remota);
        assertSame(remota, deRemota.getCause());
        assertEquals("error.violacioClauForanea", deRemota.getExceptionDetails().getErrorCode());
        assertEquals("3", deRemota.getExceptionDetails().getProperties().get("tipus"));
        assertEquals("Error a la base de dades: 2292", deRemota.getExceptionDetails().getProperties().get("missatge"));
    }
}
