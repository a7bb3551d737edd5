/*
 * Exercises the universal DAO implementation on Expedient rows in the database that BaseDades
 * provides. Class setup wraps one implementation around BaseDades' session factory and creates a
 * sequence. Before each test the table is refilled with rows 1 to 3. Every DAO call runs inside a
 * BaseDades.enTransaccio block, which returns the lambda's result. Tests write in one block and
 * read the result back in a later one.
 */
package cat.gencat.justicia.common.dao;

import static es.caltelix.common.model.dao.BaseDades.enTransaccio;
import static es.caltelix.common.model.dao.BaseDades.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.gencat.justicia.common.dao.Condicio.TipusModificador;
import cat.gencat.justicia.common.util.JusticiaSystemException;

import es.caltelix.common.model.dao.BaseDades;
import es.caltelix.common.model.dao.Expedient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.criterion.Order;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class JusticiaUniversalDAOImplTest {

    private static JusticiaUniversalDAO dao;

    @BeforeClass
    public static void connecta() throws Exception {
        JusticiaUniversalDAOImpl impl = new JusticiaUniversalDAOImpl();
        impl.setSessionFactory(BaseDades.sessionFactory());
        dao = impl;
        // The sequence is created once for the whole class, so obteValorsDeSequencia can read
        // consecutive values without setting it up itself.
        enTransaccio(() -> dao.executarUpdateSQL("CREATE SEQUENCE SEQ_UNIVERSAL"));
    }

    @Before
    public void omple() throws Exception {
        enTransaccio(() -> {
            // Deleting every Expedient first gives each test the same three starting rows,
            // whatever earlier tests inserted, changed or deleted.
            dao.executarUpdate("delete Expedient", null);
            dao.insertar(new Expedient(1L, "Alba", 10, null));
            dao.insertar(new Expedient(2L, "Bosc", 20, null));
            // Row 3 has a null quantity and a name with a comma and an apostrophe. The null checks
            // and the placeholder tests rely on exactly this row.
            dao.insertar(new Expedient(3L, "Pont, D'Alba", null, null));
            return null;
        });
    }

    /**
     * Reads the arguments as alternating key and value. An odd count fails with
     * ArrayIndexOutOfBoundsException, and a non-String key fails with ClassCastException.
     */
    private static Map<String, Object> params(Object... clauValor) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < clauValor.length; i += 2) {
            params.put((String) clauValor[i], clauValor[i + 1]);
        }
        return params;
    }

    @Test
    public void insereixModificaLlegeixBloquejaRefrescaIEsborra() throws Exception {
        enTransaccio(() -> {
            dao.insertar(new Expedient(4L, "Dalt", 40, null));
            return null;
        });
        // The object read here is changed outside any block and then handed to modificar in a
        // separate block, which must write it back.
        Expedient llegit = enTransaccio(() -> dao.obtenir(Expedient.class, 4L));
        assertEquals("Dalt", llegit.getNom());
        llegit.setNom("Dalt nou");
        enTransaccio(() -> {
            dao.modificar(llegit);
            return null;
        });
        assertEquals("Dalt nou", enTransaccio(() -> dao.obtenirBloqueig(Expedient.class, 4L)).getNom());
        // refrescarObjecte must reload the stored row and discard the unsaved "no desat" name, so
        // the returned name is still "Dalt nou".
        assertEquals("Dalt nou", enTransaccio(() -> {
            Expedient e = dao.obtenir(Expedient.class, 4L);
            e.setNom("no desat");
            dao.refrescarObjecte(e);
            return e.getNom();
        }));
        assertTrue(enTransaccio(() -> dao.existeix(Expedient.class, 4L)));
        // There is no modificar call here. The name change on the loaded object is expected to
        // reach the database when the block ends, as the read after it checks. The existeix result
        // is ignored.
        enTransaccio(() -> {
            Expedient e = dao.obtenir(Expedient.class, 1L);
            e.setNom("Alba nova");
            return dao.existeix(Expedient.class, 1L);
        });
        assertEquals("Alba nova", enTransaccio(() -> dao.obtenir(Expedient.class, 1L)).getNom());
        enTransaccio(() -> {
            dao.esborrar(dao.obtenir(Expedient.class, 4L));
            return null;
        });
        assertFalse(enTransaccio(() -> dao.existeix(Expedient.class, 4L)));
        assertNull(enTransaccio(() -> dao.obtenir(Expedient.class, 4L)));
    }

    /**
     * Id 1 already exists from omple, so this insert must fail with key "error.BBDD" and tipus
     * "3", which ExcepcionsTest ties to the data access layer.
     */
    @Test
    public void insercioDuplicadaDonaErrorBBDD() throws Exception {
        try {
            enTransaccio(() -> {
                dao.insertar(new Expedient(1L, "Repetit", 1, null));
                return null;
            });
            fail();
        } catch (JusticiaSystemException e) {
            assertEquals("error.BBDD", e.getKey());
            assertEquals("3", e.getExceptionDetails().getProperties().get("tipus"));
        }
    }

    /**
     * The seed rows are 1 Alba/10, 2 Bosc/20 and 3 "Pont, D'Alba"/null. MES_GRAN 10 gives only row
     * 2, and MES_PETIT_IGUAL 20 gives rows 1 and 2, because row 3's null matches neither. NO_IGUAL
     * "Alba" keeps row 3.
     */
    @Test
    public void cercaPerFiltresICondicions() throws Exception {
        enTransaccio(() -> {
            assertEquals(Arrays.asList(3L, 2L, 1L), ids(dao.cercaTots(Expedient.class, Order.desc("id"))));
            assertEquals(Arrays.asList(2L), ids(dao.cercaFiltre(Expedient.class, "nom", "Bosc")));
            assertEquals(Arrays.asList(1L), ids(dao.cercaFiltre(Expedient.class, new String[] { "nom", "quantitat" }, new Object[] { "Alba", 10 })));
            assertEquals(Arrays.asList(1L), ids(dao.cercaCondicions(Expedient.class, Arrays.asList(new Condicio(TipusModificador.IGUAL, "nom", "Alba")))));
            assertEquals(Arrays.asList(2L), ids(dao.cercaCondicions(Expedient.class, Arrays.asList(new Condicio(TipusModificador.MES_GRAN, "quantitat", 10)))));
            assertEquals(Arrays.asList(1L, 2L), ids(dao.cercaCondicions(Expedient.class, Arrays.asList(new Condicio(TipusModificador.MES_PETIT_IGUAL, "quantitat", 20)), Order.asc("id"))));
            assertEquals(Arrays.asList(3L, 2L), ids(dao.cercaCondicions(Expedient.class, Arrays.asList(new Condicio(TipusModificador.NO_IGUAL, "nom", "Alba")), Order.desc("id"))));
            assertEquals(Arrays.asList(3L), ids(dao.cercaCondicions(Expedient.class, Arrays.asList(new Condicio(TipusModificador.ES_NUL, "quantitat")))));
            assertEquals(Arrays.asList(2L, 1L), ids(dao.cercaCondicions(Expedient.class, Arrays.asList(new Condicio(TipusModificador.NO_ES_NUL, "quantitat")), Order.desc("id"))));
            return null;
        });
    }

    @Test
    public void primerProjeccioIComptador() throws Exception {
        enTransaccio(() -> {
            // Null name and value arrays mean no filter, so the first row by descending quantity
            // is row 2, with 20.
            assertEquals(Long.valueOf(2L), dao.cercaFiltrePrimer(Expedient.class, null, null, Order.desc("quantitat")).getId());
            assertEquals(Long.valueOf(1L), dao.cercaCondicionsPrimer(Expedient.class,
                    Arrays.asList(new Condicio(TipusModificador.NO_ES_NUL, "quantitat")), Order.asc("quantitat")).getId());
            // No row is named "Cap", so the first-row search gives null rather than throwing.
            assertNull(dao.cercaFiltrePrimer(Expedient.class, new String[] { "nom" }, new Object[] { "Cap" }));
            // One projected property gives a list of plain values. Two properties, as just below,
            // give one Object[] per row in projection order.
            assertEquals(Arrays.asList("Bosc"), dao.cercaFiltreProjeccio(Expedient.class, new String[] { "nom" }, new String[] { "id" }, new Object[] { 2L }));
            List<?> files = dao.cercaCondicionsProjeccio(Expedient.class, new String[] { "nom", "quantitat" },
                    Arrays.asList(new Condicio(TipusModificador.MES_GRAN_IGUAL, "quantitat", 20)));
            assertEquals(Arrays.asList("Bosc", 20), Arrays.asList((Object[]) files.get(0)));
            // Counts come back as long. With no filter all three rows count, and MES_PETIT 20
            // counts only row 1.
            assertEquals(3L, dao.comptadorElementsFiltre(Expedient.class, null, null));
            assertEquals(1L, dao.comptadorElementsCondicions(Expedient.class, Arrays.asList(new Condicio(TipusModificador.MES_PETIT, "quantitat", 20))));
            return null;
        });
    }

    @Test
    public void cercaProcessadaAmbBlocsIPaginacio() throws Exception {
        // Each /~key: ... ~/ block is kept only when its key has a non-empty value, and {key}
        // inside it takes that value. The tests below drop a block for an empty value and for a
        // missing key.
        String hql = "from Expedient e where 1=1 /~nom: and e.nom = {nom} ~/ /~minim: and e.quantitat >= {minim} ~/ order by e.id";
        enTransaccio(() -> {
            assertEquals(Arrays.asList(1L), ids(dao.cercaProcessada(hql, params("nom", "Alba", "minim", ""))));
            assertEquals(Arrays.asList(2L), ids(dao.cercaProcessada(hql, params("nom", "", "minim", 15))));
            assertEquals(Arrays.asList(3L), ids(dao.cercaProcessada(hql, params("nom", "Pont, D'Alba"))));
            // numPagina and numResultat page the result: with two-row pages over ids 1, 2 and 3,
            // page 2 holds only id 3.
            assertEquals(Arrays.asList(3L), ids(dao.cercaProcessada(hql, params("numPagina", "2", "numResultat", "2"))));
            assertEquals(Long.valueOf(2L), ((Expedient) dao.cercaProcessadaPrimer(hql, params("minim", 15), true)).getId());
            dao.insertar(new Expedient(4L, "'s-Gravenzande, Holanda", null, null));
            assertEquals(Arrays.asList(4L), ids(dao.cercaProcessada(hql, params("nom", "'s-Gravenzande, Holanda"))));
            // This template puts the quotes around the placeholder itself. With the flag false,
            // the name with a leading apostrophe and a comma must still match row 4.
            String ambCometes = "from Expedient e where 1=1 /~nom: and e.nom = '{nom}' ~/";
            assertEquals(Arrays.asList(4L), ids(dao.cercaProcessada(ambCometes, params("nom", "'s-Gravenzande, Holanda"), false)));
            return null;
        });
    }

    @Test
    public void cercaSQLAmbEscalarsIConsultaAnomenada() throws Exception {
        enTransaccio(() -> {
            // Native SQL takes the same optional-block syntax. outParam declares the nom alias as
            // a string scalar, so the result is a list of plain names.
            String sql = "SELECT NOM AS nom FROM EXPEDIENT WHERE 1=1 /~id: AND ID = {id} ~/";
            assertEquals(Arrays.asList("Bosc"), dao.cercaSQLProcessada(sql, params("id", 2L), Arrays.asList(dao.outParam("nom", Hibernate.STRING))));
            // expedientsPerNom must take the named parameter nom and return row 2 for "Bosc".
            assertEquals(Arrays.asList(2L), ids(dao.cercaPerNamedQuery("expedientsPerNom", params("nom", "Bosc"))));
            return null;
        });
    }

    @Test
    public void actualitzaIEsborraEnBloc() throws Exception {
        enTransaccio(() -> {
            assertEquals(1, dao.executarUpdate("update Expedient set quantitat = :q where id = :id", params("q", 99, "id", 1L)));
            assertEquals(1, dao.modificaCondicions(Expedient.class, new String[] { "quantitat" }, new Object[] { 5 },
                    Arrays.asList(new Condicio(TipusModificador.ES_NUL, "quantitat"))));
            // A name array longer than its value array makes modificaCondicions return -1 and
            // change nothing. esborraFiltre below behaves the same, as the final count of 2
            // confirms.
            assertEquals(-1, dao.modificaCondicions(Expedient.class, new String[] { "quantitat" }, new Object[0], null));
            assertEquals(1, dao.executarUpdateSQL("UPDATE EXPEDIENT SET NOM = 'Bosc vell' WHERE ID = 2"));
            assertEquals(-1, dao.esborraFiltre(Expedient.class, new String[] { "nom", "id" }, new Object[] { "Alba" }));
            assertEquals(1, dao.esborraFiltre(Expedient.class, "nom", "Bosc vell"));
            return null;
        });
        enTransaccio(() -> {
            // Row 1 holds 99 from the HQL update and row 3 holds 5 from the null-quantity update.
            // Row 2, renamed and then deleted, is gone.
            assertEquals(Arrays.asList(99, 5), Arrays.asList(dao.obtenir(Expedient.class, 1L).getQuantitat(), dao.obtenir(Expedient.class, 3L).getQuantitat()));
            assertEquals(2L, dao.comptadorElementsFiltre(Expedient.class, null, null));
            return null;
        });
    }

    @Test
    public void obteValorsDeSequencia() throws Exception {
        long primer = enTransaccio(() -> dao.obtenirSequencia("SEQ_UNIVERSAL"));
        // Each block takes the next value, so two reads in a row differ by exactly one.
        assertEquals(primer + 1, (long) enTransaccio(() -> dao.obtenirSequencia("SEQ_UNIVERSAL")));
        try {
            // A blank sequence name is rejected with error.bd.noSequenceName, even when called
            // with no enclosing block.
            dao.obtenirSequencia(" ");
            fail();
        } catch (JusticiaSystemException e) {
            assertEquals("error.bd.noSequenceName", e.getKey());
        }
    }
}
