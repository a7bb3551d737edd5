/*
 * Checks the NIF, NIE and CIF validators, which return a constant naming the fault found, and the
 * helpers that compute the expected control letter or digit.
 */
package cat.gencat.justicia.common.validation;

import static cat.gencat.justicia.common.validation.EJCATValidations.INICI_INCORRECTE;
import static cat.gencat.justicia.common.validation.EJCATValidations.LLETRA_CONTROL_INCORRECTA;
import static cat.gencat.justicia.common.validation.EJCATValidations.LLETRA_CONTROL_INEXISTENT;
import static cat.gencat.justicia.common.validation.EJCATValidations.LONGITUD_INCORRECTA;
import static cat.gencat.justicia.common.validation.EJCATValidations.PART_NUMERICA_INCORRECTA;
import static cat.gencat.justicia.common.validation.EJCATValidations.VALIDACIO_CORRECTA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EJCATValidationsTest {

    @Test
    public void validaUnNifIDiuPerQueFalla() {
        // The NIF letter is the standard mod-23 letter: 12345678 mod 23 = 14, which is Z.
        // Lowercase is accepted.
        assertTrue(EJCATValidations.isValidateNif("12345678Z"));
        assertEquals(VALIDACIO_CORRECTA, EJCATValidations.validateNif("12345678z"));
        assertEquals(LONGITUD_INCORRECTA, EJCATValidations.validateNif("1234567"));
        assertEquals(PART_NUMERICA_INCORRECTA, EJCATValidations.validateNif("1234A678Z"));
        // A missing letter, or a letter that is never a NIF control letter such as U, gives
        // LLETRA_CONTROL_INEXISTENT. A real control letter that does not match, such as A, gives
        // LLETRA_CONTROL_INCORRECTA.
        assertEquals(LLETRA_CONTROL_INEXISTENT, EJCATValidations.validateNif("12345678"));
        assertEquals(LONGITUD_INCORRECTA, EJCATValidations.validateNif("12345678ZZ"));
        assertEquals(LLETRA_CONTROL_INEXISTENT, EJCATValidations.validateNif("12345678U"));
        assertEquals(LLETRA_CONTROL_INCORRECTA, EJCATValidations.validateNif("12345678A"));
    }

    @Test
    public void validaUnNieIDiuPerQueFalla() {
        // The X, Y or Z prefix counts as 0, 1 or 2 before the mod-23 step. Y1234567 becomes
        // 11234567, remainder 10, which is X. Z1234567 leaves remainder 1, which is R.
        assertTrue(EJCATValidations.isValidateNie("Y1234567X"));
        assertEquals(VALIDACIO_CORRECTA, EJCATValidations.validateNie("z1234567R"));
        assertTrue(EJCATValidations.isValidateNie("X1234567L"));
        assertEquals(LONGITUD_INCORRECTA, EJCATValidations.validateNie("Y123456"));
        assertEquals(INICI_INCORRECTE, EJCATValidations.validateNie("A1234567X"));
        assertEquals(LLETRA_CONTROL_INCORRECTA, EJCATValidations.validateNie("Y1234567T"));
    }

    @Test
    public void validaUnCifIDiuPerQueFalla() {
        // For B1234567, the odd-position digits doubled and summed digit by digit give 14, and the
        // even-position digits give 12. The total of 26 makes the control (10 - 6) mod 10 = 4,
        // accepted as 4 or as D.
        assertTrue(EJCATValidations.isValidateCif("B12345674"));
        assertEquals(VALIDACIO_CORRECTA, EJCATValidations.validateCif("B1234567D"));
        // For A1000004 the total is 10, so the control is 0, and both 0 and J are accepted.
        assertEquals(VALIDACIO_CORRECTA, EJCATValidations.validateCif("A10000040"));
        assertEquals(VALIDACIO_CORRECTA, EJCATValidations.validateCif("A1000004J"));
        assertEquals(LONGITUD_INCORRECTA, EJCATValidations.validateCif("B1234567"));
        assertEquals(INICI_INCORRECTE, EJCATValidations.validateCif("T12345674"));
        assertEquals(PART_NUMERICA_INCORRECTA, EJCATValidations.validateCif("B12X45674"));
        assertEquals(LLETRA_CONTROL_INCORRECTA, EJCATValidations.validateCif("B12345675"));
        assertEquals(LLETRA_CONTROL_INCORRECTA, EJCATValidations.validateCif("B1234567E"));
    }

    @Test
    public void calculaLletresIDigitsDeControl() {
        assertEquals("Z", EJCATValidations.getLletraNif("12345678"));
        // The trailing Q does not change the result, because the letter still comes from the
        // digits.
        assertEquals("Z", EJCATValidations.getLletraNif("12345678Q"));
        assertNull(EJCATValidations.getLletraNif("ABC"));
        assertEquals("X", EJCATValidations.getLletraFinalNie("Y1234567"));
        assertEquals("R", EJCATValidations.getLletraFinalNie("Z1234567"));
        assertNull(EJCATValidations.getLletraFinalNie("A1234567"));
        assertEquals(4, EJCATValidations.getDigitFinalCif("B1234567"));
        // Too few digits give CIF_DIGIT_DE_CONTROL_NO_TROBAT instead of a digit, and a negative
        // digit maps to no letter.
        assertEquals(EJCATValidations.CIF_DIGIT_DE_CONTROL_NO_TROBAT, EJCATValidations.getDigitFinalCif("B12"));
        assertEquals("D", EJCATValidations.getLletraFinalCif(4));
        assertEquals("J", EJCATValidations.getLletraFinalCif(0));
        assertNull(EJCATValidations.getLletraFinalCif(-1));
        assertEquals("D", EJCATValidations.getLetraFinalCIF("B1234567"));
        assertNull(EJCATValidations.getLetraFinalCIF("B12"));
        assertEquals("Z", EJCATUtils.getLletraNIF("12345678Z"));
        assertEquals("X", EJCATUtils.getLletraNIE("Y1234567"));
        assertEquals("L", EJCATUtils.getLletraNIE("X1234567"));
        assertNull(EJCATUtils.getLletraNIE(""));
        assertFalse(EJCATValidations.isValidateNif(null));
    }
}
