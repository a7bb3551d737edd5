package cat.gencat.justicia.common.validation;

import es.caltelix.common.model.util.Utils;

/**
 * La clase {@code EJCATValidations} proporciona funcionalidades para
 * validar los números de identificación de personas fisicas (NIF, NIE) y
 * jurídicas (CIF).
 */
public class EJCATValidations {
    /**
     * Constant to &quot;Sin error en la comprobación&quot;.
     */
    public static final int VALIDACIO_CORRECTA = 0;
    /**
     * Constant to &quot;Longitud de la cadena no valida&quot;.
     */
    public static final int LONGITUD_INCORRECTA = 1;
    /**
     * Constant to &quot;Parte numérica no válida&quot;.
     */
    public static final int PART_NUMERICA_INCORRECTA = 2;
    /**
     * Constant to &quot;La letra de control no existe&quot;.
     */
    public static final int LLETRA_CONTROL_INEXISTENT = 3;
    /**
     * Constant to &quot;La letra de control NO es correcta&quot;.
     */
    public static final int LLETRA_CONTROL_INCORRECTA = 4;
    /**
     * Constant to &quot;El primer carácter no es válido&quot;.
     */
    public static final int INICI_INCORRECTE = 5;
    /** Digito de control CIF no encontrado. */
    public static final int CIF_DIGIT_DE_CONTROL_NO_TROBAT = -1;

    /**
     * A NIF letter is the one at the index given by the number modulo 23, the length of this
     * string. Both validateNif and getLletraNif rely on this.
     */
    private static final String NIF_STRING = "TRWAGMYFPDXBNJZSQVHLCKE";

    /**
     * Validar un NIF.
     * <p>
     * Valida la entrada parametrizando
     * @param nif NIF a validar.
     * @return Devuelve el tipo de error obtenido si el NIF no es valido. Si todo va bien devuelve
     *         {@code VALIDACIO_CORRECTA}
     */
    public static int validateNif(String nif) {
        // Resultado de la comprobación
        int resultat = VALIDACIO_CORRECTA;
        // The checks run in a fixed order, and the first one that fails decides the code. The
        // order is: fewer than 8 characters, non-numeric first eight, missing letter, more than 9
        // characters, unknown letter, wrong letter.
        int nifNum;
        int posicion;

        if (nif == null || nif.length() < 8) {
            resultat = LONGITUD_INCORRECTA;
        } else {
            // Comprobar que la parte alfanuimérica (primeros 8 carácteres) es numérica
            if (!Utils.isEnteroPositivo(nif.substring(0, 8))) {
                resultat = PART_NUMERICA_INCORRECTA;
            } else {

                // Obtenemos la parte numérica del nif
                if (nif.length() < 9) {
                    resultat = LLETRA_CONTROL_INEXISTENT;
                    return resultat;
                }
                nifNum = Integer.parseInt(nif.substring(0, 8));

                if (nif.length() > 9) {
                    // Nif más grande de la cuenta (más de 9 caracteres)
                    resultat = LONGITUD_INCORRECTA;
                } else {

                    // La letra de control debe ser una de las de NIF_STRING
                    if (NIF_STRING.indexOf((nif.substring(8)).toUpperCase()) < 0) {
                        resultat = LLETRA_CONTROL_INEXISTENT;
                        return resultat;
                    }

                    // La letra de control tiene una relación con el
                    // resto al dividir por 23 (indice dentro del string TRWAGMYFPDXBNJZSQVHLCKE):
                    // El resto de la división del número por 23, debe ser el índice de la letra.
                    posicion = nifNum % NIF_STRING.length();


                    if (!NIF_STRING.substring(posicion,
                            posicion + 1).equalsIgnoreCase(nif.substring(8))) {
                        resultat = LLETRA_CONTROL_INCORRECTA;
                        return resultat;
                    }

                }
            }
        }
        return resultat;
    }

    /**
     * Check validity of a DNI.
     * <p>
     * Valida el tipo de DNI.
     * @param nif NIF a validar.
     * @return {@code true} if the nif parameter is a valid NIF, {@code false} in otro caso.
     */
    public static boolean isValidateNif(String nif) {
        return (validateNif(nif) == VALIDACIO_CORRECTA);
    }

    /**
     * Validar un NIE.
     * <p>
     * Valida la entrada parametrizando.
     * @param nie NIE a validar.
     * @return Devuelve el tipo de error obtenido si el NIE no es valido. Si todo va bien devuelve
     *         {@code VALIDACIO_CORRECTA}
     */
    public static int validateNie(String nie) {
        // Resultado de la comprobación
        int resultat = VALIDACIO_CORRECTA;
        String nifRelacionat;

        // Only the lower bound is checked here. The remaining length rules come from validateNif
        // on the converted string.
        if (nie == null || nie.length() < 8) {
            resultat = LONGITUD_INCORRECTA;
        } else {
            // X, Y or Z in either case. Any other first character stops here, before any digit is
            // examined.
            if (!(nie.substring(0, 1).equalsIgnoreCase("x")
                    || nie.substring(0, 1).equalsIgnoreCase("y") || nie.substring(0,
                    1).equalsIgnoreCase("z"))) {
                resultat = INICI_INCORRECTE;
                return resultat;
            }

            // Obtenemos la primera lletra y por cada una diferente calculamos el nif relacionado.
            char[] c = nie.toCharArray();
            nifRelacionat = null;
            if ((String.valueOf(c[0])).equalsIgnoreCase("x")) {
                // X, Y and Z become 0, 1 and 2 in place, so the length stays the same.
                c[0] = '0';
                nifRelacionat = String.valueOf(c);
            } else if ((String.valueOf(c[0])).equalsIgnoreCase("y")) {
                c[0] = '1';
                nifRelacionat = String.valueOf(c);
            } else if ((String.valueOf(c[0])).equalsIgnoreCase("z")) {
                c[0] = '2';
                nifRelacionat = String.valueOf(c);
            }

            // The validateNif code is returned unchanged, so callers see the same constants as for
            // a NIF.
            resultat = validateNif(nifRelacionat);
        }
        return resultat;
    }

    /**
     * Comprueba una NIE.
     * <p>
     * Comprueba si el NIE es correcto parametrizando.
     * @param nie NIE a validar.
     * @return {@code true} if the nie parameter is a valid NIE, {@code false} in otro caso.
     */
    public static boolean isValidateNie(String nie) {
        return (validateNie(nie) == VALIDACIO_CORRECTA);
    }

    /**
     * Validar un CIF.
     * <p>
     * Valida la entrada parametrizando.
     * @param cif CIF a validar.
     * @return Devuelve el tipo de error obtenido si el CIF no es valido. Si todo va bien devuelve
     *         {@code VALIDACIO_CORRECTA}
     */
    public static int validateCif(String cif) {
        // Resultado de la comprobación
        String CIF_STRING = "ABCDEFGHJKLMNPQRSUVW";
        int resultat = VALIDACIO_CORRECTA;

        if (cif.length() != 9) {
            resultat = LONGITUD_INCORRECTA;
        } else {
            // Comprobar que la primera letra es correcta
            if (CIF_STRING.indexOf(cif.substring(0,
                    1)) < 0) {
                resultat = INICI_INCORRECTE;
                return resultat;
            }
            if (!Utils.isEnteroPositivo(cif.substring(1, 8))) {
                resultat = PART_NUMERICA_INCORRECTA;
                return resultat;
            }

            // Positions 2, 4 and 6 are added as they are, and positions 1, 3, 5 and 7 are doubled
            // in the loop below. For B1234567 this gives 2+4+6 = 12 and 2+6+1+5 = 14, so 26.
            int sumaPares = Integer.parseInt(cif.substring(2, 3))
                    + Integer.parseInt(cif.substring(4, 5))
                    + Integer.parseInt(cif.substring(6, 7));
            int sumaImpares = 0;

            for (int i = 1; i <= 7; i += 2) {
                int intAux = Integer.parseInt(cif.substring(i, i + 1)) * 2;
                if (intAux > 9) {
                    // A doubled value above 9 is replaced by the sum of its two digits, so 14
                    // becomes 5. The largest case is 18, which becomes 9.
                    intAux = 1 + intAux - 10;
                }
                sumaImpares += intAux;
            }

            String sumaStr = Integer.toString(sumaPares + sumaImpares);

            // This is the complement to 10 of the sum's last digit. A sum of 26 gives 4, and a sum
            // ending in 0 gives 0 rather than 10.
            int digitoFinal = (10 -
                    Integer.parseInt(sumaStr.substring(sumaStr.length() - 1))) %
                    10;

            // The control character may be the digit itself or its letter, so B1234567 passes with
            // either 4 or D.
            if (Utils.isEnteroPositivo(cif.substring(8))) {
                if (Integer.parseInt(cif.substring(8)) != digitoFinal) {
                    resultat = LLETRA_CONTROL_INCORRECTA;
                }
            } else {
                // La letra de control ocupa la posición del dígito (J = 0)
                String digitControl = "JABCDEFGHI";
                if (digitControl.indexOf(cif.substring(8)) != digitoFinal) {
                    resultat = LLETRA_CONTROL_INCORRECTA;
                }
            }
        }

        return resultat;
    }

    /**
     * Check the validity of a CIF.
     * <p>
     * Comprueba si el CIF es correcto.
     * @param cif CIF a validar.
     * @return {@code true} if the cif parameter is a valid CIF, {@code false} in otro caso.
     */
    public static boolean isValidateCif(String cif) {
        return (validateCif(cif) == VALIDACIO_CORRECTA);
    }

    /**
     * Returns the final letter of an NIE.
     * <p>
     * Devuelve la letra final de un NIE.
     * @param nie NIE
     * @return Letra de control si todo va bien o null sino
     */
    public static String getLletraFinalNie(String nie) {

        // Obtenemos la primera lletra y por cada una diferente calculamos el nif relacionado.
        String retorn = null;
        String nifRelacionat;

        // Any exception, including one from a null or empty nie, is swallowed and null is
        // returned.
        try {
            char[] c = nie.toCharArray();
            nifRelacionat = null;
            if ((String.valueOf(c[0])).equalsIgnoreCase("x")) {
                nifRelacionat = nie.substring(1,
                        nie.length());
            } else if ((String.valueOf(c[0])).equalsIgnoreCase("y")) {
                // Y and Z become 1 and 2 as in validateNie. Any other first character except X
                // leaves nifRelacionat null, and getLletraNif then returns null.
                c[0] = '1';
                nifRelacionat = String.valueOf(c);
            } else if ((String.valueOf(c[0])).equalsIgnoreCase("z")) {
                c[0] = '2';
                nifRelacionat = String.valueOf(c);
            }

            retorn = getLletraNif(nifRelacionat);
        } catch (Exception e) {
        }

        return retorn;
    }

    /**
     * Returns the final digit of a CIF.
     * <p>
     * Devuelve el dígito final de un CIF.
     * @param cif CIF
     * @return Dígito de control si todo va bien o {@code CIF_DIGIT_DE_CONTROL_NO_TROBAT} sino
     */
    public static int getDigitFinalCif(String cif) {
        int digit = CIF_DIGIT_DE_CONTROL_NO_TROBAT;
        // Neither the length nor the first letter is checked, and only positions 1 to 7 are read.
        // A string shorter than eight characters, or one with a non-digit in those positions, ends
        // with -1.
        try {
            int sumaPares = Integer.parseInt(cif.substring(2,
                    3))
                    + Integer.parseInt(cif.substring(4, 5))
                    + Integer.parseInt(cif.substring(6, 7));
            int sumaImpares = 0;

            for (int i = 1; i <= 7; i += 2) {
                int intAux = Integer.parseInt(cif.substring(i, i +
                        1)) * 2;
                if (intAux > 9) {
                    intAux = 1 + intAux - 10;
                }
                sumaImpares += intAux;
            }

            String sumaStr = Integer.toString(sumaPares +
                    sumaImpares);

            digit = (10 -
                    Integer.parseInt(sumaStr.substring(sumaStr.length() -
                            1))) % 10;
        } catch (Exception e) {
        }
        return digit;

    }

    /**
     * Returns the final character of a CIF.
     * <p>
     * Devuelve la letra final de un CIF.
     * @param digitFinal Dígito de control del CIF
     * @return Lletra de control si todo va bien o null sino
     */
    public static String getLletraFinalCif(int digitFinal) {
        String cadena = "ABCDEFGHIJ"; // 10 caracteres
        String retorn = null;
        // A negative input, such as CIF_DIGIT_DE_CONTROL_NO_TROBAT, gives null.
        if (digitFinal >= 0) {
            // El dígito 0 corresponde a la J
            retorn = String.valueOf(cadena.toCharArray()[(digitFinal + 9) % 10]);
        }
        return retorn;
    }

    /**
     * Returns the final character of a CIF.
     * <p>
     * Devuelve el carácter final de un CIF.
     * @param cif CIF
     * @return Letra de control si todo va bien o null sino
     */
    public static String getLetraFinalCIF(String cif) {
        String retorn = null;
        int digit = getDigitFinalCif(cif);
        if (digit >= 0) {
            retorn = getLletraFinalCif(digit);
        }
        return retorn;
    }

    /**
     * Returns the character of a NIF.
     * <p>
     * Devuelve el carácter de un NIF.
     * @param dni DNI del que obtener la letra
     * @return Carácter de control, o null si no se puede calcular
     */
    public static String getLletraNif(String dni) {
        int posicion;
        String resultat = null;
        try {
            // A trailing non-digit is dropped before parsing. A null, empty, non-numeric or
            // negative value throws, which is swallowed, so null is returned.
            char ultimCaracter = dni.charAt(dni.length() - 1);
            String dniSenseLletra = null;
            if (ultimCaracter >= '0' &&
                    ultimCaracter <= '9') {
                dniSenseLletra = dni;
            } else {
                dniSenseLletra = dni.substring(0, dni.length() - 1);
            }
            posicion = Integer.parseInt(dniSenseLletra) % 23;
            resultat = NIF_STRING.substring(posicion,
                    posicion + 1);
        } catch (Exception e) {
        }

        return resultat;
    }

}
