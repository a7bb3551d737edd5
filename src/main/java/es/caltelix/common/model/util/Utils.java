package es.caltelix.common.model.util;

import cat.gencat.justicia.common.validation.EJCATValidations;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utilitats de text, números, dates i NIG que fan servir la validació i el log.
 */
public class Utils {

    /**
     * Formats acceptats per string2DateGeneral, del més llarg al més curt.
     */
    private static final String[] FORMATS_DATA = { "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy" };

    /**
     * Uneix el text de cada element sense res entre ells.
     */
    public static String toString(Object... objectes) {
        StringBuilder resultat = new StringBuilder();
        for (Object objecte : objectes) {
            resultat.append(String.valueOf(objecte));
        }
        return resultat.toString();
    }

    /**
     * Cert per una seqüència no buida de dígits decimals, de qualsevol longitud ("0" inclòs).
     */
    public static boolean isEnteroPositivo(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /**
     * Mateixa regla que isEnteroPositivo.
     */
    public static boolean isNumero(String text) {
        return isEnteroPositivo(text);
    }

    /**
     * Cert per una data real escrita dd/MM/yyyy.
     */
    public static boolean isData(String text) {
        return text != null && text.matches("[0-9]{2}/[0-9]{2}/[0-9]{4}") && parseData(text, "dd/MM/yyyy") != null;
    }

    /**
     * Valida un NIG escrit ddddd-dd-d-dddd-ddddddd.
     * 
     * @return EJCATValidations.VALIDACIO_CORRECTA, LONGITUD_INCORRECTA o PART_NUMERICA_INCORRECTA
     */
    public static int validarNig(String nig) {
        if (nig.matches("[0-9]{5}-[0-9]{2}-[0-9]-[0-9]{4}-[0-9]{7}")) {
            return EJCATValidations.VALIDACIO_CORRECTA;
        }
        return nig.length() != 23 ? EJCATValidations.LONGITUD_INCORRECTA : EJCATValidations.PART_NUMERICA_INCORRECTA;
    }

    /**
     * Data de dd/MM/yyyy, seguida o no de " HH:mm" o " HH:mm:ss"; null per qualsevol altre text.
     */
    public static Date string2DateGeneral(String text) {
        for (String format : FORMATS_DATA) {
            Date data = parseData(text, format);
            if (data != null) {
                return data;
            }
        }
        return null;
    }

    private static Date parseData(String text, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        ParsePosition posicio = new ParsePosition(0);
        Date data = sdf.parse(text, posicio);
        return posicio.getIndex() == text.length() ? data : null;
    }
}
