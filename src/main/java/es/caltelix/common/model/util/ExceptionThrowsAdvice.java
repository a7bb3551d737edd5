package es.caltelix.common.model.util;

import org.springframework.aop.ThrowsAdvice;

public class ExceptionThrowsAdvice implements ThrowsAdvice {
	private static final long serialVersionUID = 1L;

	public void afterThrowing(Exception ex) throws Exception {
		LogUtil.debug(this, "exception:: ", ex.toString());
		
		// Comptem els frames de $Proxy de la pila actual; només es rellança l'excepció si n'hi ha exactament un
		int i = 2;
		try {
			// Thrown and caught only to capture the current call stack.
			throw new Exception();
		} catch (Exception e) {
			for (StackTraceElement st : e.getStackTrace()) {
				i = (st.getClassName().startsWith("$Proxy")) ? i - 1 : i;
				if (i == 0) {
					break;
				}
			}
			LogUtil.debug(this, i);
			
			// i is 1 only when exactly one $Proxy frame was found; with none or two or more,
			// nothing is rethrown here.
			if (i == 1) {
				throw ex;
			}
		}
	}
}
