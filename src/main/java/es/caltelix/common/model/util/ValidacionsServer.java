/*
 * Static helpers that normalise and validate text form fields: format methods tidy raw input, and
 * validate methods return true or false. Most validate methods pass the value to
 * `EJCATValidations` or `Utils` and compare the result or code they return. The NIG and
 * fixed-length checks first rebuild or measure the string before passing it on.
 */
package es.caltelix.common.model.util;

import cat.gencat.justicia.common.validation.EJCATValidations;

import java.util.regex.Pattern;

public class ValidacionsServer {

	/**
	 * One or more letters (accented Catalan and Spanish ones included), hyphens, dots, middle dots
	 * or apostrophes, with no spaces, so "Joan Pere" fails under `validateName`.
	 */
	public static final String PATTERN_NAMES = "([a-zA-ZàèòáéíóúïüñçÀÈÒÁÉÍÓÚÏÜÑÇ\\-\\.\\·\\']+)";

	/**
	 * A local part, "@", then either a bracketed three-octet IP prefix or dot-ended labels, then
	 * 2–4 letters or 1–3 digits and an optional "]".
	 */
	public static final String PATTERN_MAILS = "([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)";

	public static String formatCurrency(String currency) {
		return currency.replaceAll("\\.", ""); // Eliminem tots els punts (separador de milers)
	}

	public static String formatDate(String date) {
		// Only an unseparated string of exactly 8 characters is reshaped as dd/mm/yyyy, e.g.
		// "12345678" becomes "12/34/5678"; anything else is returned as given.
		String[] split = date.split("/");
		if (split.length != 3) {
			if (date.length() == 8) {
				date = date.substring(0, 2) + "/" + date.substring(2, 4) + "/" + date.substring(4, 8);
			}
		}
		return date;
	}

	public static String formatName(String name) {
		String newName = new String();

		if (name.trim().length() > 0) {
			// Splitting on runs of spaces drops empty words, so "  joan   PEREZ " gives "Joan
			// Perez".
			String[] array = name.trim().split(" +");

			for (int i = 0; i < array.length; i++) {
				array[i] = array[i].substring(0, 1).toUpperCase() + array[i].substring(1).toLowerCase();
				newName += array[i] + " ";
			}
		}

		return newName.trim();
	}

	public static boolean validateCif(String cif) {
		return EJCATValidations.validateCif(cif) == EJCATValidations.VALIDACIO_CORRECTA;
	}

	/**
	 * Valida que la xifra monetaria sigui un nombre decimal.
	 * 
	 * @param currency
	 *            Xifra monetaria
	 * @return True si el format es correcte o false en cas contrari
	 */
	public static boolean validateCurrency(String currency) {
		try {
			// Null (NullPointerException) and unparsable text (NumberFormatException) both fall
			// into the catch and give false.
			Double.parseDouble(currency);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean validateDate(String date) {
		return Utils.isData(date);
	}

	public static boolean validateDni(String dni) {
		boolean isNumerical;
		try {
			// Needs exactly 8 characters parsing to a positive int, so "00000000" and null both
			// give false.
			isNumerical = dni.length() == 8 && Integer.parseInt(dni) > 0;
		} catch (NullPointerException npe) {
			isNumerical = false;
		} catch (NumberFormatException nfe) {
			isNumerical = false;
		}
		return isNumerical;
	}

	/**
	 * Validetes then e-mail addres with regular expressions
	 * 
	 * @param email
	 *            the e-mail address
	 * @return true valid/false invalid
	 */
	public static boolean validateEmail(String email) {
		try {
			return Pattern.matches(PATTERN_MAILS, email);
		} catch (Exception  e) {
			return false;
		}
	}

	public static boolean validateName(String name) {
		return name.matches(PATTERN_NAMES);
	}

	public static boolean validateNie(String nie) {
		return EJCATValidations.validateNie(nie) == EJCATValidations.VALIDACIO_CORRECTA;
	}

	public static boolean validateNif(String nif) {
		return EJCATValidations.validateNif(nif) == EJCATValidations.VALIDACIO_CORRECTA;
	}

	public static boolean validateNig(String nig, boolean separator) {
		if (!separator) {
			// Splits an unseparated NIG into groups of 5-2-1-4-7 characters, so the input needs at
			// least 19 characters.
			nig = nig.substring(0, 5) + "-" + nig.substring(5, 7) + "-" + nig.substring(7, 8) + "-" + nig.substring(8, 12) + "-"
					+ nig.substring(12, 19);
			return Utils.validarNig(nig) == EJCATValidations.VALIDACIO_CORRECTA;
		} else
			return Utils.validarNig(nig) == EJCATValidations.VALIDACIO_CORRECTA;
	}

	public static boolean validateNig(String field1, String field2, String field3, String field4, String field5) {
		String nig = field1 + "-" + field2 + "-" + field3 + "-" + field4 + "-" + field5;
		return Utils.validarNig(nig) == EJCATValidations.VALIDACIO_CORRECTA;
	}

	public static boolean validateNumber(String number) {
		return Utils.isNumero(number);
	}

	public static boolean validateNumCollegiat(String numCollegiat) {
		return validateFixedInteger(numCollegiat, 5);
	}

	public static boolean validateNumRegistre(String numRegistre) {
		//Si conté la barra l'eliminem
		numRegistre = numRegistre.replaceAll("/", "");		

		if(numRegistre.length() != 12){
			return false;
		}
		
		// The first 8 characters and the last 4 are each checked as positive integers.
		if(!Utils.isEnteroPositivo(numRegistre.substring(0, 8))){
			return false;
		}
		
		if(!Utils.isEnteroPositivo(numRegistre.substring(8, 12))){
			return false;
		}
		
		return true;
	}

	public static boolean validatePhoneNumber(String phoneNumber) {
		// Only one leading "+" is removed before the digit check.
		if (phoneNumber.startsWith("+")) {
			phoneNumber = phoneNumber.substring(1);
		}
		return Utils.isEnteroPositivo(phoneNumber);
	}

	public static boolean validatePostalCode(String postalCode) {
		return validateFixedInteger(postalCode, 5);
	}

	public static boolean validateYear(String year) {
		return validateFixedInteger(year, 4);
	}

	/**
	 * Valida un enter amb una longitud exacta.
	 * 
	 * @param fixedInteger
	 *            Enter a validar.
	 * @param length
	 *            Longitud exigida
	 * @return True si el tamany del nombre es correcte o false en cas contrari.
	 */
	private static boolean validateFixedInteger(String fixedInteger, int length) {
		// Postal codes and collegiate numbers need 5 characters and years need 4.
		return Utils.isNumero(fixedInteger) && fixedInteger.length() == length;
	}

}
