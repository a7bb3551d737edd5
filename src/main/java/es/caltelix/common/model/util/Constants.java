package es.caltelix.common.model.util;

/**
 * <p>
 * Fitxer de constants.
 * </p>
 *
 */
public class Constants {

    /**
     * <p>
     * Grandària màxima d'un fitxer en memòria. Mida en bytes.
     * </p>
     * <p>
     * Per defecte: 100kb
     * </p>
     *
     */
    public static final int DISPATCH_ACTION_SUPPORT_FILE_UPLOAD_SIZE = 100 * 1024;

    /**
     * <p>
     * Directori temporal per l'emmagatzematge del fitxers a enviar al servidor que excedixen la mida mínima.
     * </p>
     *
     */
    public static final String DISPATCH_ACTION_SUPPORT_FILE_UPLOAD_PATH = "/tmp";

    /**
     * <p>
     * Tamany màxim d'enviament total de fitxers al servidor.
     * </p>
     *
     */
    public static final int DISPATCH_ACTION_SUPPORT_FILE_UPLOAD_TOTAL_SIZE = 20 * 1024 * 1024;

    /**
     * <p>
     * Valor de l'idioma per defecte.
     * </p>
     *
     */
    public static final String IDIOMA = "CAT";
    
    /**
     * <p>
     * Prefix de paquet del motor ECMA.
     * <p>
     */
    public static final String CONTEXT = "org.mozilla.javascript.";

    /**
     * <p>
     * Valor de l'idioma de presentació de la pàgina.
     * </p>
     *
     */
    public static final String IDIOMA_PRESENTACIO = "CAT";

    /**
     * Indica S (Sí).
     */
    public static final String SI = "S";

    /**
     * Indica N (No).
     */
    public static final String NO = "N";

    /**
     * Número de registres esperats en un alta d'una pàgina de manteniment.
     */
    public static final int NUM_REGISTRES = 5;

    /**
     * Número màxim d'assumptes.
     */
    public static final int NUM_MAX_ASSUMPTES = 100;

    /**
     * Indica tipus de persona fisica.
     */
    public static final String PERSONA_FISICA = "002";

    /**
     * Indica tipus de persona jurídica.
     */
    public static final String PERSONA_JURIDICA = "001";

    /**
     * String amb el paràmetre idioma.
     */
    public static final String PARAM_IDIOMA = "codiIdioma";

    /**
     * String amb el missatge genèric d'error del PL/SQL.
     */
    public static final String PLSQL_ERROR_MSG = "Error en crida PL/SQL";

    /**
     * Paramètre del grup UREP para las diferentes cridas.
     */
    public static final String PARAM_GUREP = "grupUREP";

    /**
     * Paramètre de la unitat UREP para las diferentes cridas.
     */
    public static final String PARAM_UREP = "unitatREP";

    /**
     * Paràmetre de l'usuari.
     */
    public static final String PARAM_USUARI = "codiUsuari";

    /**
     * Paràmetre de perfil.
     */
    public static final String PARAM_PERFIL = "perfilJurEsp";

    /**
     * Tipus de document 'Dni' del Ssreg.
     */
    public static final String DOCUMENT_DNI = "D";

    /**
     * Tipus de document 'CIF' del Ssreg.
     */
    public static final String DOCUMENT_CIF = "C";

    /**
     * Tipus de document 'NIF' del Ssreg.
     */
    public static final String DOCUMENT_NIF = "N";

    /**
     * Tipus de document 'NIE' del Ssreg.
     */
    public static final String DOCUMENT_NIE = "X";
 
    /**
     * Tipus de document 'No identificat'.
     */
    public static final String DOCUMENT_NO_IDENTIFICAT = "8";
    
    /**
     * Tipus de document advocat.
     */
    public static final String DOCUMENT_ADVOCAT = "A";

    /**
     * Tipus de document procurador.
     */
    public static final String DOCUMENT_PROCURADOR = "P";

    /**
     * Constant que identifica una alta.
     */
    public static final String ALTA = "A";

    /**
     * Constant que identifica una modificació.
     */
    public static final String MODIFICACIO = "M";

    /**
     * Identificador de la colaboració despatx advocat.
     * 
     */
    public static final String IDENTIFICADOR_N_ADVOCAT = "A";
    
    /**
     * Identificador de la colaboració despatx procurador.
     * 
     */
    public static final String IDENTIFICADOR_N_PROCURADOR = "P";

    
    /**
     * Longitud del identificador de la colaboració.
     * 
     */
    public static final int IDENTIFICADOR_COLABORADOR_LONGITUD = 5;
}
