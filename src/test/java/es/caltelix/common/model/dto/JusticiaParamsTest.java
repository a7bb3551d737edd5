/*
 * Checks that JusticiaParams reads its values from the Param table, with entries in a classpath
 * configuration.properties taking precedence. Rows are inserted through a DAO bound to the test
 * session factory before the static getters are read. The no-file case needs a second copy of the
 * class, loaded where the file is hidden, so that no state held by the first copy carries over.
 */
package es.caltelix.common.model.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cat.gencat.justicia.common.dao.JusticiaUniversalDAOImpl;

import es.caltelix.common.model.dao.BaseDades;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

public class JusticiaParamsTest {

    private static Param param(String propietat, String valor) {
        Param param = new Param();
        param.setPropietat(propietat);
        param.setValor(valor);
        return param;
    }

    @Test
    public void llegeixLaTaulaIElFitxerGuanya() throws Exception {
        // L'aplicació connecta els seus DAO abans de fer servir JusticiaParams.
        JusticiaUniversalDAOImpl dao = new JusticiaUniversalDAOImpl();
        dao.setSessionFactory(BaseDades.sessionFactory());
        BaseDades.enTransaccio(() -> {
            dao.insertar(param("MODUL_REG", "REG_TAULA"));
            dao.insertar(param("MODUL_REP", "REP_TAULA"));
            dao.insertar(param("ALTRE", "valor"));
            return null;
        });
        assertEquals("REG_TAULA", JusticiaParams.getModulREG());
        // REP is expected from the file, not from the REP_TAULA row.
        assertEquals("REP_FITXER", JusticiaParams.getModulREP());
        assertEquals("valor", JusticiaParams.getPropietat("ALTRE"));
        // A key found nowhere yields null.
        assertNull(JusticiaParams.getPropietat("CAP"));

        // Sense /configuration.properties al classpath valen els de la taula.
        ClassLoader pare = getClass().getClassLoader();
        ClassLoader senseFitxer = new ClassLoader(pare) {
            @Override
            public URL getResource(String nom) {
                // Hides only the properties file from this loader.
                return "configuration.properties".equals(nom) ? null : super.getResource(nom);
            }

            @Override
            protected Class<?> loadClass(String nom, boolean resol) throws ClassNotFoundException {
                if (!nom.equals(JusticiaParams.class.getName())) {
                    return super.loadClass(nom, resol);
                }
                try (InputStream classe = pare.getResourceAsStream(nom.replace('.', '/') + ".class")) {
                    byte[] bytes = classe.readAllBytes();
                    // Defining the bytes here instead of delegating gives a separate class whose
                    // static setup runs again, while every other class stays shared with the test.
                    return defineClass(nom, bytes, 0, bytes.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(nom, e);
                }
            }
        };
        // true initialises the copy at once; its type differs from the test's JusticiaParams, so
        // it is called through reflection.
        Class<?> altra = Class.forName(JusticiaParams.class.getName(), true, senseFitxer);
        assertEquals("REP_TAULA", altra.getMethod("getModulREP").invoke(null));
    }
}
