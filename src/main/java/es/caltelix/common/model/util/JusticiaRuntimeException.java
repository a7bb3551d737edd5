/*
 * Unchecked counterpart of JusticiaException that keeps its own ExceptionDetails field, since
 * RuntimeException has none. The four-argument constructor maps type "1", "2" and "3" to CLIENT,
 * BUSINESS and DATAACCESS and anything else, blank or null to UNDEFINED, then records the raw type
 * and message as "tipus" and "missatge". The shorter constructors default to empty strings and
 * null params.
 */
package es.caltelix.common.model.util;

import java.util.HashMap;
import java.util.Map;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.Layer;
import net.opentrends.openframe.services.exceptions.Subsystem;

/**
 * Classe base de les excepcions generiques no comprovades que es pot produir a l'aplicació
 * 
 */
public class JusticiaRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	protected ExceptionDetails exDetails;

	public JusticiaRuntimeException(String key) {
		this(key, "", "", null);
	}
	
	public JusticiaRuntimeException(String key, String type) {
		this(key, type, "", null);
	}
	
	public JusticiaRuntimeException(String key, String type, String message) {
		this(key, type, message, null);
	}
	
	/**
	 * No cause is recorded on this path, so getCause stays null.
	 */
	public JusticiaRuntimeException(String key, String type, String message, 
							 Object[] params) {
		ExceptionDetails exDetails = null;
		if (type != null && !type.trim().equals("")) {
			if (type.equals("3")) {
				exDetails = new ExceptionDetails(key, params, 
										Layer.DATAACCESS, 
										Subsystem.UNDEFINED);
			}
			else if (type.equals("2")) {
				exDetails = new ExceptionDetails(key, params, 
										Layer.BUSINESS, 
										Subsystem.UNDEFINED);
			}
			else if (type.equals("1")) {
				exDetails = new ExceptionDetails(key, params, 
										Layer.CLIENT, 
										Subsystem.UNDEFINED);
			}
			else {
				exDetails = new ExceptionDetails(key, params, 
										Layer.UNDEFINED, 
										Subsystem.UNDEFINED);
			}
		}
		else {
			exDetails = new ExceptionDetails(key, params, 
										Layer.UNDEFINED, 
										Subsystem.UNDEFINED);
		}
		Map<String, Object> propietats = new HashMap<String, Object>();
		propietats.put("tipus", type);
		propietats.put("missatge", message);
		exDetails.setProperties(propietats);
		// Goes through the public setter, so a subclass overriding it is also invoked during
		// construction.
		setExceptionDetails(exDetails);
	}
	
	
	/**
	 * Constructor with the root exception and its details.
	 * @param ex The root exception
	 * @param exDetails The exception details
	 */
	public JusticiaRuntimeException(Throwable ex, ExceptionDetails exDetails) {
		// initCause is allowed here because the implicit super() call set no cause; exDetails must
		// be non-null or setBaseException throws NullPointerException.
		initCause(ex);
	    exDetails.setBaseException(ex);
	    this.exDetails = exDetails;
	}

	public ExceptionDetails getExceptionDetails()
	{
	  return exDetails;
	}

	public void setExceptionDetails(ExceptionDetails exDetails)
	{
	  this.exDetails = exDetails;
	}

}
