package es.caltelix.common.model.util;

import java.sql.BatchUpdateException;
import java.util.HashMap;
import java.util.Map;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.Layer;
import net.opentrends.openframe.services.exceptions.Subsystem;
import net.opentrends.openframe.services.exceptions.handlers.ExceptionHandlerAdapter;

import org.hibernate.PropertyValueException;

/**
 * Tractar les excepcions al model
 */
public class DAOExceptionHandler extends ExceptionHandlerAdapter {
	
	/* 
	 * handleException(Throwable ex)
	 */
	public void handleException(final Throwable ex) throws Throwable {

		String missatge = "error.BBDD";
		Throwable wCause;
		BatchUpdateException wBatchUpdateException;
		int iErrorCode = 0;
        
		// ex must be a DAOException, because the cast below fails for any other type.
		LogUtil.debug(this, "(LOGUTIL) Estem a DAOExceptionHandler");
		
		// Ens trobem en el nivell de persistencia amb un DAOException
		// Agafem l'excepcio que s'ha llençat, que sera la causa
		wCause = ((DAOException)ex).getException();
        // The whole cause chain is walked, and each recognised cause overwrites the message. The
        // deepest match therefore wins, and the last BatchUpdateException code is the one
        // reported.
        while (wCause != null) {
        	//Comprobem el tipus de l'excepcio encapsulada
            LogUtil.debug(this, "La causa es: " + wCause.getMessage() + " y el tipo: " + wCause.getClass().getName());
            if (wCause instanceof BatchUpdateException) {
            	//Agafem el error_code de l'excepcio
                wBatchUpdateException = (BatchUpdateException) wCause;
                iErrorCode = wBatchUpdateException.getErrorCode();
                LogUtil.debug(this, "El codigo de error: " + iErrorCode);

                if (iErrorCode == 1) {
                	//el registre ja existeix
                    missatge = "error.regExist";
                } else if (iErrorCode == 2292) {
                	//violació de clau forana
                    missatge = "error.violacioClauForanea";
                } else if ((iErrorCode == 1401) || (iErrorCode == 1438) || (iErrorCode == 12899)) {
                	//la quantitat de caràcters introduits es massa gran
                    missatge = "error.campsMassaLlarg";
                } else if ((iErrorCode == 1400) || (iErrorCode == 1407)) {
                	//el camp que ha quedat buit o el camp es naure null
                    missatge = "error.campsObligatoris";
                }
            } else if (wCause instanceof PropertyValueException) {
            	// camp obligatori sense valor
            	LogUtil.debug(this, "Hi ha camps obligatoris");
            	missatge = "error.campsObligatoris";
            }
            wCause = wCause.getCause();
        }

		
		//Creem l'objecte ExceptionDetails amb el missatge d'error que l'usuari es capaç d'entendre i el posem dins de la capçalera
		ExceptionDetails wDetails = new ExceptionDetails(missatge, null, Layer.DATAACCESS, Subsystem.PERSISTENCE_SERVICES);
		wDetails.setErrorMessage(missatge);
		
		// Crear la propietat i posem el tipus de missatge al qual pertanyeix
		Map propietats = new HashMap();
		propietats.put("tipus", "3");
		// iErrorCode stays 0 when no BatchUpdateException was found, even if the message came from
		// a PropertyValueException.
		propietats.put("missatge", "Error a la base de dades: " + Integer.toString(iErrorCode));
        
        // Asignem al camp Properties de l'objecte ExceptionDetails el mapa creat
		wDetails.setProperties(propietats);
       
        //Una vegada creat, fem un "throw" amb l'ExceptionDetails
		throw new JusticiaException(ex, wDetails);
    }
}
