/*
 * Spring's remote EJB proxy, changed so that a RemoteException is unwrapped and its cause is
 * thrown to the caller; without a cause, the RemoteException itself is thrown.
 */
package cat.gencat.justicia.common.util;

import java.rmi.RemoteException;

import org.aopalliance.intercept.MethodInvocation;

public class SimpleRemoteStatelessSessionProxyFactoryBean extends org.springframework.ejb.access.SimpleRemoteStatelessSessionProxyFactoryBean {

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        try {
            return super.invoke(invocation);
        } catch (RemoteException re) {
            Throwable exc = re.getCause();
            if (exc != null) {
                throw exc;
            } else {
                throw re;
            }
        }
    }
}
