/*
 * Method interceptor that times each intercepted call with `System.nanoTime`. It logs the
 * declaring class, the method name and the elapsed nanoseconds.
 */
package es.caltelix.common.util;

import es.caltelix.common.model.util.LogUtil;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class PerfAspectAOP implements MethodInterceptor {

	public Object invoke(final MethodInvocation meth) throws Throwable {
        // OBTENCIO METRIQUES (INICI)
        final long ini = System.nanoTime();
        // The `finally` block logs the timing even when `proceed` throws, and the exception still
        // propagates.
        try {
            // EXECUCIO DE LA PETICIO
            return meth.proceed();
        } finally {
            //CALCUL DE LES METRIQUES
            final long timeNs = (System.nanoTime() - ini);
            final String msg = "processing time " + meth.getMethod().getDeclaringClass().getCanonicalName() + "::" + meth.getMethod().getName() + " " + timeNs;
            
            LogUtil.info(getClass(), msg);   
        }
    }

}
