/*
 * Checks that BeanUtils.copiaPropietats copies readable properties from its second argument onto
 * its first. A getter that throws must surface as a JusticiaBusinessException with its own key.
 */
package cat.gencat.justicia.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BeanUtilsTest {

    public static class Origen {
        private String nom = "Anna";

        public String getNom() {
            return nom;
        }

        public void setNom(String nom) {
            this.nom = nom;
        }
    }

    /**
     * Its getter throws, so copying from it must fail.
     */
    public static class OrigenTrencat extends Origen {
        @Override
        public String getNom() {
            throw new IllegalStateException("no es pot llegir");
        }
    }

    @Test
    public void copiaLesPropietatsIFallaAmbLaClauDeNegoci() throws Exception {
        Origen desti = new Origen();
        desti.setNom("abans");
        // The destination comes first: "abans" is replaced by the source's default "Anna".
        BeanUtils.copiaPropietats(desti, new Origen());
        assertEquals("Anna", desti.getNom());
        try {
            BeanUtils.copiaPropietats(desti, new OrigenTrencat());
            fail();
        } catch (JusticiaBusinessException e) {
            assertEquals("error.beanutils.copiaPropietats", e.getKey());
        }
    }
}
