/*
 * Converts a RemoteException into a JusticiaException: its cause is classified by
 * JusticiaExceptionUtil.getInfo, and the resulting error key becomes a DATAACCESS,
 * PERSISTENCE_SERVICES detail with tipus "3".
 */
package es.caltelix.common.model.util;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.Layer;
import net.opentrends.openframe.services.exceptions.Subsystem;
import net.opentrends.openframe.services.exceptions.handlers.ExceptionHandlerAdapter;

public class RemoteExceptionHandler extends ExceptionHandlerAdapter {

	public void handleException(Throwable ex) throws Throwable {
		LogUtil.debug(this, "(LOGUTIL) Estem a RemoteExceptionHandler");
		//Utilitzem la informacio de l'excepcio.
		Throwable wCause = ((RemoteException)ex).getCause();
		// info holds key, error code, message and class name; for an SQLException with code 1 this
		// yields key "error.regExist" and missatge "Error a la base de dades: 1".
		String[] info = JusticiaExceptionUtil.getInfo(wCause);
		LogUtil.debug(this, "Missatge d'error [" + info[0] + "] codi d'error [" + info[1] + "]");		
		// Utilitzem la informacio de l'excepcio.
		ExceptionDetails wDetails = new ExceptionDetails(info[0], null, Layer.DATAACCESS,
				Subsystem.PERSISTENCE_SERVICES);
		wDetails.setErrorMessage(info[0]);
		// Afegim les propietats adicionals
		Map propietats = new HashMap();
		propietats.put("tipus", "3");
		propietats.put("missatge", "Error a la base de dades: " + info[1]);
		wDetails.setProperties(propietats);
		
		throw new JusticiaException(ex, wDetails);
	}
}
