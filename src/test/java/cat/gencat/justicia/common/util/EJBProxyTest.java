/*
 * Checks both stateless session proxy factories over a stub JNDI lookup that hands back a plain
 * Bean, so no EJB container is needed. Each factory gets its business interface, JNDI name and
 * template, then afterPropertiesSet, before getObject yields the proxy. Normal calls pass straight
 * through. A wrapping EJBException or RemoteException that has a cause is replaced by that cause,
 * and one without a cause is rethrown as it is.
 */
package cat.gencat.justicia.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.ejb.EJBException;

import org.junit.Test;
import org.springframework.jndi.JndiTemplate;

public class EJBProxyTest {

    public interface Servei {
        String crida(Exception excepcio) throws Exception;
    }

    /**
     * The remote interface declares RemoteException so the remote proxy can pass it through. Bean
     * serves both interfaces through overloads chosen by parameter type.
     */
    public interface ServeiRemot {
        String crida(RemoteException excepcio) throws RemoteException;
    }

    /** El bean de sessió: llança l'excepció que rep, o respon. */
    public static class Bean implements Servei, ServeiRemot {
        public String crida(Exception excepcio) throws Exception {
            if (excepcio != null) {
                throw excepcio;
            }
            return "fet";
        }

        public String crida(RemoteException excepcio) throws RemoteException {
            if (excepcio != null) {
                throw excepcio;
            }
            return "fet";
        }
    }

    /** En lloc del JNDI del contenidor d'EJB: torna sempre el bean. */
    private static JndiTemplate jndi() {
        // One bean answers every lookup whatever the name, so the JNDI names set in the tests are
        // never checked.
        final Bean bean = new Bean();
        return new JndiTemplate() {
            @Override
            public Object lookup(String name) {
                return bean;
            }
        };
    }

    /**
     * Returns whatever the call throws and fails the test if it returns normally. The final return
     * only satisfies the compiler, since fail throws.
     */
    private static Throwable falla(Servei servei, Exception excepcio) {
        try {
            servei.crida(excepcio);
        } catch (Throwable t) {
            return t;
        }
        fail();
        return null;
    }

    @Test
    public void unEJBLocalTornaLExcepcioReal() throws Exception {
        LocalStatelessSessionProxyFactoryBean factory = new LocalStatelessSessionProxyFactoryBean();
        factory.setBusinessInterface(Servei.class);
        factory.setJndiName("ejb/Servei");
        factory.setJndiTemplate(jndi());
        factory.afterPropertiesSet();
        Servei servei = (Servei) factory.getObject();
        assertEquals("fet", servei.crida(null));
        IOException causa = new IOException("real");
        assertSame(causa, falla(servei, new EJBException(causa)));
        EJBException senseCausa = new EJBException("sense causa");
        assertSame(senseCausa, falla(servei, senseCausa));
    }

    @Test
    public void unEJBRemotTornaLExcepcioReal() throws Exception {
        SimpleRemoteStatelessSessionProxyFactoryBean factory = new SimpleRemoteStatelessSessionProxyFactoryBean();
        factory.setBusinessInterface(ServeiRemot.class);
        factory.setJndiName("ejb/ServeiRemot");
        factory.setJndiTemplate(jndi());
        factory.afterPropertiesSet();
        ServeiRemot servei = (ServeiRemot) factory.getObject();
        assertEquals("fet", servei.crida(null));
        IllegalStateException causa = new IllegalStateException("real");
        try {
            // The cause is unchecked, so the proxy can rethrow it even though the interface
            // declares only RemoteException.
            servei.crida(new RemoteException("remot", causa));
            fail();
        } catch (IllegalStateException e) {
            assertSame(causa, e);
        }
        RemoteException senseCausa = new RemoteException("sense causa");
        try {
            servei.crida(senseCausa);
            fail();
        } catch (RemoteException e) {
            assertSame(senseCausa, e);
            assertNull(e.getCause());
        }
    }
}
