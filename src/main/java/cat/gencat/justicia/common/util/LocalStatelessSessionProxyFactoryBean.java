/*
 * Spring's local EJB proxy, changed so that when the bean throws an EJBException, the exception it
 * carries reaches the caller.
 */
package cat.gencat.justicia.common.util;

import javax.ejb.EJBException;

import org.aopalliance.intercept.MethodInvocation;

public class LocalStatelessSessionProxyFactoryBean extends org.springframework.ejb.access.LocalStatelessSessionProxyFactoryBean {

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        try {
            return super.invoke(invocation);
        } catch (EJBException ejbe) {
            // Falls back to rethrowing the EJBException itself when it carries no cause.
            Throwable exc = ejbe.getCausedByException();
            if (exc != null) {
                throw exc;
            } else {
                throw ejbe;
            }
        }
    }
}
