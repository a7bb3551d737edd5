package cat.gencat.justicia.common.util;

/**
 * Fitxer que conté constants de la aplicació del jutjat.
 * 
 */
public class ConstantsJusticia {
    /** Constant en el llistats amb el nombre de la pàgina. */
    public static final String NUM_PAGINA = "numPagina";

    /**
     * Request key "numResultat" used in listings, next to the page number and sort keys.
     */
    public static final String NUM_RESULTAT = "numResultat";

    /** Constant en el llistats amb l'ordre de sortida. */
    public static final String SORT_DIRECTION = "sortDirection";

    /** Constant en el llistats amb la columna per la que s'ordena. */
    public static final String SORT_COLUMN = "sortColumn";
}
