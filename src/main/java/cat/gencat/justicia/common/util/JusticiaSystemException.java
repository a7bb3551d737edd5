/*
 * Wraps failures as the application's system error, storing a key, a tipus code and a missatge in
 * an openframe ExceptionDetails. The constructor chosen decides those values. A business exception
 * passes its own details through, and a generic Exception becomes error.general. A persistence
 * exception is searched along its cause chain for a more specific database key. The accessors
 * handle the key, informacioAddicional and errorPath as the business exception does.
 */
package cat.gencat.justicia.common.util;

import es.caltelix.common.model.util.LogUtil;

import java.sql.BatchUpdateException;
import java.util.HashMap;
import java.util.Map;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.Layer;
import net.opentrends.openframe.services.exceptions.Subsystem;
import net.opentrends.openframe.services.exceptions.WrappedCheckedException;
import net.opentrends.openframe.services.persistence.exception.PersistenceServiceException;

import org.hibernate.PropertyValueException;

public class JusticiaSystemException extends WrappedCheckedException {

    private static final long serialVersionUID = 1L;

    public String getInformacioAddicional() {
        // Null-safe read: no details or no properties gives null.
        if (this.getExceptionDetails() != null && this.getExceptionDetails().getProperties() != null) {
            return (String) this.getExceptionDetails().getProperties().get("informacioAddicional");
        } else {
            return null;
        }
    }

    public void setInformacioAddicional(String informacioAddicional) {
        // Creates the properties map on demand; the details object must already exist.
        if (this.getExceptionDetails().getProperties() == null) {
            this.getExceptionDetails().setProperties(new HashMap<String, String>());
        }
        this.getExceptionDetails().getProperties().put("informacioAddicional", informacioAddicional);
    }

    public String getErrorPath() {
        if (this.getExceptionDetails() != null && this.getExceptionDetails().getProperties() != null) {
            return (String) this.getExceptionDetails().getProperties().get("errorPath");
        } else {
            return null;
        }
    }

    public void setErrorPath(String errorPath) {
        if (this.getExceptionDetails().getProperties() == null) {
            this.getExceptionDetails().setProperties(new HashMap<String, String>());
        }
        this.getExceptionDetails().getProperties().put("errorPath", errorPath);
    }

    public String getKey() {
        return this.getExceptionDetails().getErrorCode();
    }

    public void setKey(String key) {
        this.getExceptionDetails().setErrorCode(key);
    }

    public void setKey(String key, Object[] errorMessages) {
        this.getExceptionDetails().setErrorCode(key);
        this.getExceptionDetails().setArguments(errorMessages);
    }

    public JusticiaSystemException(JusticiaBusinessException jbe) {
        // Hands jbe's own details to the parent, so its key, arguments and properties are reported
        // as they were.
        super(jbe, jbe.getExceptionDetails());
    }

    @SuppressWarnings("unchecked")
    public JusticiaSystemException(Exception e) {
        // The details are built after the super call because they depend on e; the stack trace is
        // then replaced with e's, so logs point where the failure happened.
        super(e, (ExceptionDetails) null);
        String key = "error.general";
        ExceptionDetails wDetails = new ExceptionDetails(key, null, Layer.UNDEFINED, Subsystem.UNDEFINED);
        wDetails.setErrorMessage(key);
        Map<String, String> propietats = new HashMap<String, String>();
        propietats.put("tipus", "4");
        // A null message from e gives the text "Error general: null".
        propietats.put("missatge", "Error general: " + e.getMessage());
        wDetails.setProperties(propietats);
        super.setExceptionDetails(wDetails);
        super.setStackTrace(e.getStackTrace());
    }

    public JusticiaSystemException(PersistenceServiceException pse) {
        super(pse, (ExceptionDetails) null);
        String missatge = "error.BBDD";
        Throwable wCause = pse.getCause();
        // Stays 0 unless a BatchUpdateException is found, and ends up holding the code of the last
        // one in the chain.
        int iErrorCode = 0;
        // Walks every cause below pse; later matches overwrite earlier ones, so the deepest
        // recognised cause sets the key. Example: a BatchUpdateException with code 2292 gives
        // error.violacioClauForanea and missatge "Error a la base de dades: 2292".
        while (wCause != null) {
            LogUtil.debug(this, "La causa es: " + wCause.getMessage() + " y el tipo: " + wCause.getClass().getName());
            if (wCause instanceof BatchUpdateException) {
                iErrorCode = ((BatchUpdateException) wCause).getErrorCode();
                LogUtil.debug(this, "El codigo de error: " + iErrorCode);
                // Codes not listed here keep the key chosen so far, which is error.BBDD by
                // default.
                if (iErrorCode == 1) {
                    missatge = "error.regExist";
                } else if (iErrorCode == 2292) {
                    missatge = "error.violacioClauForanea";
                } else if (iErrorCode == 1401 || iErrorCode == 1438 || iErrorCode == 12899) {
                    missatge = "error.campsMassaLlarg";
                } else if (iErrorCode == 1400 || iErrorCode == 1407) {
                    missatge = "error.campsObligatoris";
                }
            } else if (wCause instanceof PropertyValueException) {
                LogUtil.debug(this, "Hi ha camps obligatoris");
                missatge = "error.campsObligatoris";
            }
            wCause = wCause.getCause();
        }
        ExceptionDetails wDetails = new ExceptionDetails(missatge, null, Layer.DATAACCESS, Subsystem.PERSISTENCE_SERVICES);
        wDetails.setErrorMessage(missatge);
        Map<String, String> propietats = new HashMap<String, String>();
        // Database failures get tipus "3", layer DATAACCESS and subsystem PERSISTENCE_SERVICES;
        // missatge carries the numeric code, or 0 when none was found.
        propietats.put("tipus", "3");
        propietats.put("missatge", "Error a la base de dades: " + Integer.toString(iErrorCode));
        wDetails.setProperties(propietats);
        super.setExceptionDetails(wDetails);
        super.setStackTrace(pse.getStackTrace());
    }

    public JusticiaSystemException(PersistenceServiceException pse, ExceptionDetails exDetails) {
        // Uses the caller's details as given, but still copies pse's stack trace.
        super(pse, exDetails);
        super.setStackTrace(pse.getStackTrace());
    }

    public JusticiaSystemException(Throwable cause, String key, String type, String message, Object[] params) {
        this(cause, key, type, message, params, null);
    }

    @SuppressWarnings("unchecked")
    public JusticiaSystemException(Throwable cause, String key, String type, String message, Object[] params, String errorPath) {
        // Works like the business exception's general constructor, but in the BUSINESS layer and
        // without a tipus property.
        super(cause, (ExceptionDetails) null);
        ExceptionDetails exDetails = new ExceptionDetails(key, params, Layer.BUSINESS, Subsystem.UNDEFINED);
        Map propietats = new HashMap();
        propietats.put("missatge", message);
        propietats.put("errorPath", errorPath);
        exDetails.setProperties(propietats);
        super.setExceptionDetails(exDetails);

    }

    public JusticiaSystemException(String key, String type, String message, Object[] params) {
        // No-cause shortcut to the five-argument form, with errorPath null.
        this(null, key, type, message, params);
    }

}
