/*
 * Checks the static helpers of ValidacionsServer with one value at a time. The format methods
 * normalise text as a user types it into a form. The validate methods accept or refuse values,
 * including validateNig in both its single-string and five-part forms.
 */
package es.caltelix.common.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidacionsServerTest {

    @Test
    public void validaIFormataCampsDeFormulari() {
        // Dots used as thousands separators are dropped and the comma decimal is kept:
        // "1.234.567,5" becomes "1234567,5". validateCurrency, by contrast, accepts a dot decimal
        // and refuses "1.234,5".
        assertEquals("1234567,5", ValidacionsServer.formatCurrency("1.234.567,5"));
        // Eight bare digits become dd/MM/yyyy. Text that already has slashes, like "1/2/2020", is
        // returned unchanged, even though validateDate then refuses it for lacking two-digit day
        // and month.
        assertEquals("01/02/2020", ValidacionsServer.formatDate("01022020"));
        assertEquals("1/2/2020", ValidacionsServer.formatDate("1/2/2020"));
        // Trims, collapses repeated spaces, capitalises each word and lowercases the rest; a blank
        // name gives "".
        assertEquals("Maria Del Pilar", ValidacionsServer.formatName(" maria DEL pilar"));
        assertEquals("Maria Del Pilar", ValidacionsServer.formatName("maria  del pilar"));
        assertEquals("", ValidacionsServer.formatName("   "));
        // 29/02/2020 passes because 2020 is a leap year, while 31/02 is refused, so the check
        // follows the calendar and not only the pattern.
        assertTrue(ValidacionsServer.validateDate(ValidacionsServer.formatDate("29022020")));
        assertTrue(ValidacionsServer.validateDni("12345678"));
        // These values fit the usual check letter: 12345678 mod 23 = 14, which maps to Z, so
        // "12345678A" fails.
        assertTrue(ValidacionsServer.validateNif("12345678Z"));
        // With the leading Y read as 1, 11234567 mod 23 = 10, which maps to X. A leading A is
        // refused.
        assertTrue(ValidacionsServer.validateNie("Y1234567X"));
        // Control digit: odd positions 1,3,5,7 doubled give 2,6,10,14, whose digit sums total 14.
        // Adding the even positions 2+4+6 gives 26, so (10-6) mod 10 = 4, and a final 5 fails.
        assertTrue(ValidacionsServer.validateCif("B12345674"));
        assertTrue(ValidacionsServer.validateEmail("nom.cognom@gencat.cat"));
        assertTrue(ValidacionsServer.validatePhoneNumber("+34934000000"));
        assertTrue(ValidacionsServer.validatePostalCode("08001"));
        assertTrue(ValidacionsServer.validateYear("2020"));
        assertTrue(ValidacionsServer.validateNumber("0"));
        assertTrue(ValidacionsServer.validateNumCollegiat("12345"));
        assertTrue(ValidacionsServer.validateNumRegistre("12345678/0001"));
        assertTrue(ValidacionsServer.validateName("D'Alba"));
        assertTrue(ValidacionsServer.validateName("Muñoz"));
        assertTrue(ValidacionsServer.validateName("Àngels"));
        assertTrue(ValidacionsServer.validateCurrency("1234.5"));
    }

    @Test
    public void refusaElsValorsIncorrectes() {
        assertFalse(ValidacionsServer.validateDate("31/02/2020"));
        assertFalse(ValidacionsServer.validateDate("01/02/2020x"));
        assertFalse(ValidacionsServer.validateDate("1/2/2020"));
        // Eight zeros are refused despite having the right length, and null gives false instead of
        // throwing.
        assertFalse(ValidacionsServer.validateDni("00000000"));
        assertFalse(ValidacionsServer.validateDni(null));
        assertFalse(ValidacionsServer.validateNif("12345678A"));
        assertFalse(ValidacionsServer.validateNie("A1234567X"));
        assertFalse(ValidacionsServer.validateCif("B12345675"));
        assertFalse(ValidacionsServer.validateEmail("sense.arroba"));
        assertFalse(ValidacionsServer.validatePhoneNumber("93-400"));
        assertFalse(ValidacionsServer.validatePostalCode("0800A"));
        assertFalse(ValidacionsServer.validateYear("20200"));
        assertFalse(ValidacionsServer.validateNumber("-1"));
        // The number before the slash needs exactly eight digits, and a letter among them is
        // refused as well.
        assertFalse(ValidacionsServer.validateNumRegistre("1234567/0001"));
        assertFalse(ValidacionsServer.validateNumRegistre("1234567A/0001"));
        // Names refuse digits but accept an apostrophe, ñ and accented capitals.
        assertFalse(ValidacionsServer.validateName("Nom1"));
        assertFalse(ValidacionsServer.validateCurrency("1.234,5"));
    }

    @Test
    public void validaElNigAmbISenseSeparadorsIEnCincCamps() {
        // A NIG is 5+2+1+4+7 = 19 digits. With true it carries hyphens between the groups, with
        // false it is plain digits. A last group one digit short, or one containing a letter, is
        // refused.
        assertTrue(ValidacionsServer.validateNig("08019-43-1-2020-0001234", true));
        assertTrue(ValidacionsServer.validateNig("0801943120200001234", false));
        assertTrue(ValidacionsServer.validateNig("08019", "43", "1", "2020", "0001234"));
        assertFalse(ValidacionsServer.validateNig("08019-43-1-2020-000123", true));
        assertFalse(ValidacionsServer.validateNig("08019-43-1-2020-000123A", true));
        assertFalse(ValidacionsServer.validateNig("08019", "43", "1", "2020", "000123X"));
    }
}
