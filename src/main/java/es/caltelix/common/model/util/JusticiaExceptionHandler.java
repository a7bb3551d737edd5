/*
 * Exception handler that rethrows a BusinessException as a WrappedCheckedException carrying the
 * same cause and ExceptionDetails; it never returns normally.
 */
package es.caltelix.common.model.util;

import net.opentrends.openframe.services.exceptions.BusinessException;
import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.WrappedCheckedException;
import net.opentrends.openframe.services.exceptions.handlers.ExceptionHandlerAdapter;

public class JusticiaExceptionHandler extends ExceptionHandlerAdapter {

	/**
	 * Expects a BusinessException; any other throwable fails the cast below with
	 * ClassCastException.
	 */
	public void handleException(Throwable ex) throws Throwable {
		LogUtil.debug(this, "(LOGUTIL) Estem a JusticiaExceptionHandler");
		
		// Utilitzem la informacio de l'excepcio.
		ExceptionDetails exDetails = ((BusinessException)ex).getExceptionDetails();

		throw new WrappedCheckedException(ex, exDetails);
	}
}
