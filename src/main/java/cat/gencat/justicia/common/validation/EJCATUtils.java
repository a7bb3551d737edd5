package cat.gencat.justicia.common.validation;

/**
 * Utilidades para la validación de los NIE, NIF y CIF.
 */
public class EJCATUtils {

    /**
     * Permite obtener la lletra per el NIE.
     * <p>
     * Obté la lletra del NIE.
     * @param nie NIE a formatejar
     * @return Retorna la lletra del NIE, o null si no es pot calcular.
     */
    public static String getLletraNIE(String nie) {
        String retorn = null;
        try {
            char[] c = nie.toCharArray();
            // X, Y and Z in either case become 0, 1 and 2, and the rest is kept. For example,
            // Y1234567 becomes 11234567, whose remainder 10 gives X.
            if (c[0] == 'X' || c[0] == 'x') {
                c[0] = '0';
            } else if (c[0] == 'Y' || c[0] == 'y') {
                c[0] = '1';
            } else if (c[0] == 'Z' || c[0] == 'z') {
                c[0] = '2';
            }
            retorn = getLletraNIF(String.valueOf(c));
        } catch (Exception e) {
        }
        return retorn;

    }

    /**
     * Permite calcular la lletra del DNI.
     * <p>
     * Obté la lletra del DNI.
     * @param dni DNI a formatejar
     * @return Retorna la lletra del DNI, o null si no es pot calcular.
     */
    public static String getLletraNIF(String dni) {
        String cadena = "TRWAGMYFPDXBNJZSQVHLCKE";
        int posicion;
        String resultat = null;
        try {
            // A trailing non-digit is dropped. A null, empty, non-numeric, negative or out-of-int
            // value throws, which is swallowed, leaving null.
            char ultimCaracter = dni.charAt(dni.length() - 1);
            String dniSenseLletra = null;
            if (ultimCaracter >= '0' &&
                    ultimCaracter <= '9') {
                dniSenseLletra = dni;
            } else {
                dniSenseLletra = dni.substring(0, dni.length() - 1);
            }
            posicion = Integer.parseInt(dniSenseLletra) % 23;
            resultat = cadena.substring(posicion,
                    posicion + 1);
        } catch (Exception e) {
        }
        return resultat;
    }

}
