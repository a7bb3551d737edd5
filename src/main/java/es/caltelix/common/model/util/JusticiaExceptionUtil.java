package es.caltelix.common.model.util;

import java.sql.SQLException;

import org.hibernate.PropertyValueException;

/**
 * Helper class que encapsula les diferents excepcions que ens podem trobar al service de dades.
 * A partir de l'excepcio, determinarem la naturalesa del problema i en retornarem la informació
 * necessaria.
 * 
 */
public final class JusticiaExceptionUtil {
	
	// missatges d'error comuns de les restriccions de les tables.
	public static final String ERROR_BBDD = "error.BBDD";
	public static final String ERROR_REGISTRE_EXISTEIX = "error.regExist";
	public static final String ERROR_CLAU_FORANA = "error.violacioClauForanea";
	public static final String ERROR_TAMANY_LLARG = "error.campsMassaLlarg";
	public static final String ERROR_CAMPS_OBLIGATORIS = "error.campsObligatoris";
	
	/*
	 * Retorna la clau d'error, el codi d'error, el missatge i el nom de la classe de la causa última de l'excepcio.
	 */
	public static final String[] getInfo(Throwable throwable) {
		Throwable actualException = throwable;

		// Si és del tipus DAOException, obtenim el vertader error.
		if (actualException instanceof DAOException) {
			// A DAOException is unwrapped first, then the cause chain of the wrapped exception is
			// followed.
			actualException = ((DAOException)actualException).getException();
		}
		
		// Acabem d'obtenir la causa última de l'error.
		while (actualException.getCause() != null) {
			actualException = actualException.getCause();
		}
		
		LogUtil.debug(JusticiaExceptionType.class, actualException.getClass().getName() + ": " + actualException.getMessage());
		
		// Only the codes listed below get a specific key. Any other SQLException falls through to
		// ERROR_BBDD with code "0", so its real code is not returned.
		if (actualException instanceof SQLException) {
			int errorCode = ((SQLException)actualException).getErrorCode();
			if (errorCode == 1) { // ORA-00001: registre ja existent.
				return new String[]{ERROR_REGISTRE_EXISTEIX,
										String.valueOf(errorCode), 
										actualException.getMessage(), 
										actualException.getClass().getName()};
			}
			// Es viola una restriccio de clau foranea
			else if (errorCode == 2292 || errorCode == 2291 ) {
				return new String[]{ERROR_CLAU_FORANA,
										String.valueOf(errorCode), 
										actualException.getMessage(), 
										actualException.getClass().getName()};
			}
			// Tamany excessiu d'un camp	
			else if (errorCode == 1401 || errorCode == 1438 ) {
				return new String[]{ERROR_TAMANY_LLARG,
										String.valueOf(errorCode), 
										actualException.getMessage(), 
										actualException.getClass().getName()};
			}
			else if (errorCode == 1400 || errorCode == 1407 ) {
				return new String[]{ERROR_CAMPS_OBLIGATORIS,
										String.valueOf(errorCode), 
										actualException.getMessage(), 
										actualException.getClass().getName()};
			}
		}
		else if ((actualException instanceof PropertyValueException)) {
			// Hibernate not-null property failures share the required-fields key but carry code
			// "0".
			return new String[]{ERROR_CAMPS_OBLIGATORIS,
									"0",
									actualException.getMessage(), 
									actualException.getClass().getName()};
		}
		
		return new String[]{ERROR_BBDD,
								"0",
								actualException.getMessage(), 
								actualException.getClass().getName()};
	}

}
