/*
 * Checked business exception that turns an error key, a one-character type code, a message and
 * optional parameters into framework ExceptionDetails. Every convenience constructor funnels into
 * the five-argument one, filling absent values with empty strings and null params. The last
 * constructor instead takes ready-made details, as RemoteExceptionHandler does.
 */
package es.caltelix.common.model.util;

import java.util.HashMap;
import java.util.Map;

import net.opentrends.openframe.services.exceptions.BusinessException;
import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.Layer;
import net.opentrends.openframe.services.exceptions.Subsystem;

/**
 * Classe base de les excepcions de negoci de l'aplicació
 * 
 */
public class JusticiaException extends BusinessException {

	private static final long serialVersionUID = 1L;

	public JusticiaException(String key) {
		this(null, key, "", "", null);
	}
	
	public JusticiaException(String key, String type) {
		this(null, key, type, "", null);
	}
	
	public JusticiaException(String key, String type, String message) {
		this(null, key, type, message, null);
	}
	
	public JusticiaException(String key, String type, String message, 
							 Object[] params) {
		this(null, key, type, message, params);
	}

	public JusticiaException(Throwable ex, String key) {
		this(ex, key, "", "", null);
	}
	
	public JusticiaException(Throwable ex, String key, String type) {
		this(ex, key, type, "", null);
	}
	
	public JusticiaException(Throwable ex, String key, String type, 
							 String message) {
		this(ex, key, type, message, null);
	}
	
	public JusticiaException(Throwable ex, String key, String type, 
							 String message, Object[] params) {
		// Details are passed as null here and attached at the end, once the layer has been chosen
		// from type.
		super(ex, (ExceptionDetails)null);
		
		ExceptionDetails exDetails = null;
		// The blank check trims but the comparisons below do not, so " 3" passes this test,
		// matches none of them and ends up UNDEFINED; "1", "2" and "3" map to CLIENT, BUSINESS and
		// DATAACCESS.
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
		// Type and message are stored as given, so a null type puts null under "tipus", and
		// constructors without a message argument store an empty string under "missatge".
		Map propietats = new HashMap();
		propietats.put("tipus", type);
		propietats.put("missatge", message);
		exDetails.setProperties(propietats);
		super.setExceptionDetails(exDetails);
	}
	
	
	/**
	 * Constructor with the root exception and its details.
	 * @param ex The root exception
	 * @param exDetails The exception details
	 */
	public JusticiaException(Throwable ex, ExceptionDetails exDetails) {
		super(ex, exDetails);
	}

}
