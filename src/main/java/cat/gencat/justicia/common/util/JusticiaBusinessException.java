/*
 * Defines the application's business error, which keeps its error key, arguments and extra text
 * inside an openframe ExceptionDetails. Most constructors funnel into the six-argument one, which
 * builds the details in the data-access layer along with a properties map. The accessors then read
 * and write the key and the informacioAddicional and errorPath entries of that map.
 */
package cat.gencat.justicia.common.util;

import java.util.HashMap;
import java.util.Map;

import net.opentrends.openframe.services.exceptions.BusinessException;
import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.Layer;
import net.opentrends.openframe.services.exceptions.Subsystem;

public class JusticiaBusinessException extends BusinessException {

    private static final long serialVersionUID = 1L;

    public String getInformacioAddicional() {
        // Returns null when there are no details or no properties map, instead of failing.
        if (this.getExceptionDetails() != null && this.getExceptionDetails().getProperties() != null) {
            return (String) this.getExceptionDetails().getProperties().get("informacioAddicional");
        } else {
            return null;
        }
    }

    public void setInformacioAddicional(String informacioAddicional) {
        // Creates the properties map on first use; the details object itself must already exist.
        if (this.getExceptionDetails().getProperties() == null)
            this.getExceptionDetails().setProperties(new HashMap<String, String>());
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
        if (this.getExceptionDetails().getProperties() == null)
            this.getExceptionDetails().setProperties(new HashMap<String, String>());
        this.getExceptionDetails().getProperties().put("errorPath", errorPath);
    }

    /**
     * The key is stored as the details' error code, so getKey and setKey read and replace that
     * code.
     */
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

    public JusticiaBusinessException() {
        super();
    }

    public JusticiaBusinessException(Throwable cause, String key, String type, String message, Object[] params) {
        this(cause, key, type, message, params, null);
    }

    @SuppressWarnings("unchecked")
    public JusticiaBusinessException(Throwable cause, String key, String type, String message, Object[] params, String errorPath) {
        // Passes null details to the parent, then replaces them below once the key, params and
        // properties are built.
        super(cause, (ExceptionDetails) null);
        ExceptionDetails exDetails = new ExceptionDetails(key, params, Layer.DATAACCESS, Subsystem.UNDEFINED);
        Map propietats = new HashMap();
        // Only type "1" is recorded, as the tipus property; any other type leaves tipus absent,
        // and a null type makes equals throw NullPointerException.
        if (type.equals("1")) {
            propietats.put("tipus", "1");
        }
        propietats.put("missatge", message);
        // missatge and errorPath are always put, even when null; for example new
        // JusticiaBusinessException("k") yields missatge "" and errorPath null, with no tipus.
        propietats.put("errorPath", errorPath);
        exDetails.setProperties(propietats);
        super.setExceptionDetails(exDetails);

    }

    public JusticiaBusinessException(String key) {
        // Key-only form: no cause, type "4", an empty message and no params.
        this(null, key, "4", "", null);
    }

    public JusticiaBusinessException(String key, String type, String message) {
        this(null, key, type, message, null);
    }

    public JusticiaBusinessException(String key, String type, String message, Object[] params) {
        this(null, key, type, message, params);
    }

    public JusticiaBusinessException(Throwable cause, String key) {
        this(cause, key, "4", "", null);
    }

    public JusticiaBusinessException(Throwable cause, String key, String type) {
        this(cause, key, type, "", null);
    }

    public JusticiaBusinessException(Throwable cause, String key, String type, String message) {
        this(cause, key, type, message, null);
    }

    public JusticiaBusinessException(String key, String type) {
        this(null, key, type, "", null);
    }

    public JusticiaBusinessException(String key, String type, Object[] params) {
        this(null, key, type, "", params);
    }

    /**
     * Uses the given details as they are, without the properties map that the other constructors
     * build.
     */
    public JusticiaBusinessException(Throwable ex, ExceptionDetails exDetails) {
        super(ex, exDetails);
    }
}
