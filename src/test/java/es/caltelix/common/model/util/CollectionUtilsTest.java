/*
 * Specifies CollectionUtils and BeanUtils by example: building and combining maps, copying and
 * joining lists, paging, multi-key sorting of beans and maps, turning rows into option lists,
 * filling beans from parameter maps with type conversion, and reading a bean back into a map.
 * Persona and its nested PersonaId are plain beans whose getters and setters the reflective
 * helpers find, and noms pulls out names so results are easy to compare.
 */
package es.caltelix.common.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CollectionUtilsTest {

    public static class Persona {
        private PersonaId id;
        private String nom;
        private int edat;
        private Date alta;
        private boolean actiu;

        public PersonaId getId() {
            return id;
        }

        public void setId(PersonaId id) {
            this.id = id;
        }

        public String getNom() {
            return nom;
        }

        public void setNom(String nom) {
            this.nom = nom;
        }

        public int getEdat() {
            return edat;
        }

        public void setEdat(int edat) {
            this.edat = edat;
        }

        public Date getAlta() {
            return alta;
        }

        public void setAlta(Date alta) {
            this.alta = alta;
        }

        public boolean isActiu() {
            return actiu;
        }

        public void setActiu(boolean actiu) {
            this.actiu = actiu;
        }
    }

    /**
     * Nested bean that initAllFromMap fills when a key names dni, which Persona itself lacks.
     */
    public static class PersonaId {
        private String dni;

        public String getDni() {
            return dni;
        }

        public void setDni(String dni) {
            this.dni = dni;
        }
    }

    private static Persona persona(String nom, int edat) {
        Persona persona = new Persona();
        persona.setNom(nom);
        persona.setEdat(edat);
        return persona;
    }

    private static List<String> noms(Collection<?> persones) {
        List<String> noms = new ArrayList<String>();
        for (Object persona : persones) {
            noms.add(((Persona) persona).getNom());
        }
        return noms;
    }

    @Test
    public void construeixCombinaPaginaISeleccionaMapsILlistes() {
        // Keys and values are paired by index; the extra value 3 has no key and is dropped,
        // leaving a→1 and b→2.
        Map map = CollectionUtils.newMap(new Object[] { "a", "b" }, new Object[] { 1, 2, 3 });
        assertEquals(CollectionUtils.newMap(new Object[][] { { "a", 1 }, { "b", 2 } }), map);
        assertEquals(map, CollectionUtils.newMap(new Object[] { "a", 1, "b", 2 }));
        // Null keys give an empty map rather than an exception.
        assertTrue(CollectionUtils.newMap(null, new Object[0]).isEmpty());
        // Entries of the second map replace those of the first, so b becomes 3 and c is added.
        assertEquals(CollectionUtils.newMap(new Object[] { "a", 1, "b", 3, "c", 4 }), CollectionUtils.merge(map, CollectionUtils.newMap(new Object[] { "b", 3, "c", 4 })));
        // Requested keys are kept even when missing, so z maps to null.
        assertEquals(CollectionUtils.newMap(new Object[] { "a", 1, "z", null }), CollectionUtils.selectValues(map, new Object[] { "a", "z" }));
        assertEquals(CollectionUtils.newMap(new Object[] { "b", 2 }), CollectionUtils.removeValues(map, new Object[] { "a" }));
        // None of the calls above changed map itself.
        assertEquals(2, map.size());

        // fill yields separate copies of the template, not one instance repeated; a null template
        // fills with nulls.
        List copies = CollectionUtils.fill(new String[] { "x" }, 2);
        assertEquals(2, copies.size());
        assertFalse(copies.get(0) == copies.get(1));
        assertEquals(Arrays.asList(null, null), CollectionUtils.fill(null, 2));
        try {
            CollectionUtils.fill(new Object(), 1);
            fail();
        } catch (IllegalArgumentException e) {
            // tipus no reconegut
        }

        // Each row is the left element followed by the contents of the array the second list
        // starts with, so row 0 is a, x, 1; the later y does not appear.
        List unio = CollectionUtils.join(Arrays.asList("a", "b", "c"), Arrays.asList(new Object[] { "x", 1 }, "y"));
        assertEquals(Arrays.asList("a", "x", 1), Arrays.asList((Object[]) unio.get(0)));
        assertEquals(Arrays.asList("c", "x", 1), Arrays.asList((Object[]) unio.get(2)));
        try {
            CollectionUtils.join(new ArrayList(), Arrays.asList("y"));
            fail();
        } catch (IllegalArgumentException e) {
            // llista buida
        }
        // Each value appears as often as in the list holding more of it: b twice from the first, c
        // twice from the second, so 5 elements, not 6.
        assertEquals(Arrays.asList("a", "b", "b", "c", "c"), CollectionUtils.merge(Arrays.asList("a", "b", "b"), Arrays.asList("b", "c", "c")));

        List<Integer> numeros = Arrays.asList(0, 1, 2, 3, 4, 5, 6);
        // Pages count from 1: page 2 of size 3 skips 3 elements and gives 3, 4, 5; page 3 holds
        // only the leftover 6, page 4 is empty, and page 0 is rejected.
        assertEquals(Arrays.asList(3, 4, 5), CollectionUtils.paginate(numeros, 2, 3));
        assertEquals(Arrays.asList(6), CollectionUtils.paginate(numeros, 3, 3));
        assertTrue(CollectionUtils.paginate(numeros, 4, 3).isEmpty());
        try {
            CollectionUtils.paginate(numeros, 0, 3);
            fail();
        } catch (IllegalArgumentException e) {
            // pàgina 0
        }

        Map params = CollectionUtils.newMap(new Object[] { "nom", new String[] { "Anna", "Berta" }, "edat", 30 });
        // An array value yields its first element and other values their string form, so 30
        // becomes "30"; a missing key yields null.
        assertEquals("Anna", CollectionUtils.getParam(params, "nom"));
        assertEquals("30", CollectionUtils.getParam(params, "edat"));
        assertNull(CollectionUtils.getParam(params, "cap"));
    }

    @Test
    public void ordenaBeansIMapsPerDiversesPropietats() {
        // Criteria alternate property and direction, and a null direction sorts ascending, so each
        // b comes with edat 1 then 2. The two a/1 entries are equal on every key and appear once,
        // so ties are dropped.
        Collection ordenats = CollectionUtils.sortDtoCollection(Arrays.asList(persona("a", 1), persona("b", 2), persona("b", 1), persona("a", 1)),
                new Object[] { "nom", CollectionUtils.SORT_DESCENDANT, "edat", null });
        assertEquals(Arrays.asList("b", "b", "a"), noms(ordenats));
        Iterator iter = ordenats.iterator();
        assertEquals(1, ((Persona) iter.next()).getEdat());
        assertEquals(2, ((Persona) iter.next()).getEdat());

        Map b1 = CollectionUtils.newMap(new Object[] { "nom", "b", "edat", 1 });
        Map a2 = CollectionUtils.newMap(new Object[] { "nom", "a", "edat", 2 });
        Map a1 = CollectionUtils.newMap(new Object[] { "nom", "a", "edat", 1 });
        assertEquals(Arrays.asList(a1, a2, b1), new ArrayList(CollectionUtils.sortDtoArray(new Object[] { b1, a2, a1 },
                new Object[] { "nom", CollectionUtils.SORT_ASCENDANT, "edat", CollectionUtils.SORT_ASCENDANT })));
        try {
            // A null value in a sort property raises IllegalArgumentException instead of being
            // ordered.
            CollectionUtils.sortDtoCollection(Arrays.asList(persona(null, 1), persona("a", 2)), new Object[] { "nom", null });
            fail();
        } catch (IllegalArgumentException e) {
            // valor nul
        }
    }

    @Test
    public void convertFilesEnOpcions() {
        // Column 0 becomes the code, turned into a string, and column 1 the description.
        List opcions = CollectionUtils.getOptionList(Arrays.asList(new Object[] { 1, "Barcelona" }, new Object[] { 2, "Girona" }));
        DetallLlista detall = (DetallLlista) opcions.get(1);
        assertEquals("2", detall.getCodi());
        assertEquals("Girona", detall.getDescripcio());
        // This overload takes the code and description from columns 1 and 2.
        detall = (DetallLlista) CollectionUtils.getOptionList(java.util.Collections.singletonList(new Object[] { "x", "08", "Barcelona" }), 1, 2).get(0);
        assertEquals("08", detall.getCodi());
    }

    @Test
    public void ompleBeansDesDunMapaAmbConversio() throws Exception {
        Persona persona = new Persona();
        persona.setNom("abans");
        // Only keys with the p. prefix count, the rest naming the property: a one-element array is
        // unwrapped, number text parsed, the date read as day/month/year hour:minute, capitalised
        // Actiu still reaches setActiu, and si means true.
        CollectionUtils.initFromMap(persona, CollectionUtils.newMap(new Object[] { "p.nom", new String[] { "Anna" }, "p.edat", "30",
                "p.alta", "01/02/2020 10:30", "p.Actiu", "si" }), "p.");
        assertEquals("Anna", persona.getNom());
        assertEquals(30, persona.getEdat());
        assertEquals(new GregorianCalendar(2020, Calendar.FEBRUARY, 1, 10, 30).getTime(), persona.getAlta());
        assertTrue(persona.isActiu());

        // Without the flag, a null value and unparseable text are skipped, so name and age stay as
        // they were; with true below, the null clears the name.
        CollectionUtils.initFromMap(persona, CollectionUtils.newMap(new Object[] { "nom", null, "edat", "no és un número" }));
        assertEquals("Anna", persona.getNom());
        assertEquals(30, persona.getEdat());
        CollectionUtils.initFromMap(persona, CollectionUtils.newMap(new Object[] { "nom", null }), true);
        assertNull(persona.getNom());

        Map params = CollectionUtils.newMap(new Object[] { "p_nom_1", "Anna", "p_nom_2", "Berta", "p_dni_1", "123", "altre", "x" });
        // Keys are grouped by trailing number into one Persona each, with suffix 1 also carrying
        // dni and unprefixed keys ignored; true lets dni create the nested PersonaId, while false
        // leaves every id null.
        List persones = CollectionUtils.initAllFromMap(Persona.class, params, "p_", true);
        // Sorted so the check does not depend on the order initAllFromMap returns.
        Collection ordenades = CollectionUtils.sortDtoCollection(persones, new Object[] { "nom", null });
        assertEquals(Arrays.asList("Anna", "Berta"), noms(ordenades));
        Persona anna = (Persona) ordenades.iterator().next();
        assertEquals("123", anna.getId().getDni());
        for (Object p : CollectionUtils.initAllFromMap(Persona.class, params, "p_", false)) {
            assertNull(((Persona) p).getId());
        }
    }

    @Test
    public void transformaValorsAlTipusDelSetter() throws Exception {
        // Date text is day/month/year, so 01/02/2020 is 1 February; a long is epoch milliseconds;
        // text in another pattern gives null.
        assertEquals(new GregorianCalendar(2020, Calendar.FEBRUARY, 1).getTime(), BeanUtils.transform("01/02/2020", Date.class));
        assertEquals(new Date(5L), BeanUtils.transform(5L, Date.class));
        assertNull(BeanUtils.transform("2020-02-01", Date.class));
        // Unknown text gives false for the primitive boolean but null for the Boolean wrapper; an
        // array is reduced to its first element.
        assertEquals(Boolean.TRUE, BeanUtils.transform("ON", boolean.class));
        assertEquals(Boolean.FALSE, BeanUtils.transform("potser", boolean.class));
        assertNull(BeanUtils.transform("potser", Boolean.class));
        assertEquals(42, BeanUtils.transform(new String[] { "42", "7" }, int.class));
        assertEquals(new java.math.BigDecimal("1.5"), BeanUtils.transform("1.5", java.math.BigDecimal.class));

        Persona persona = new Persona();
        // Success is reported as a boolean, false for text that will not convert or a property
        // that does not exist, with no exception.
        assertTrue(BeanUtils.setProperty("edat", persona, "7"));
        assertEquals(7, persona.getEdat());
        assertFalse(BeanUtils.setProperty("edat", persona, "set"));
        assertFalse(BeanUtils.setProperty("inexistent", persona, "x"));
    }

    @Test
    public void llegeixUnBeanEnUnMapa() {
        Persona persona = persona("Anna", 30);
        // Keys are getter names without get, so getNom gives Nom; Class and the isActiu property
        // are absent, while Alta is present although its value is null.
        Map map = CollectionUtils.getMapFromDto(persona);
        assertEquals("Anna", map.get("Nom"));
        assertEquals(30, map.get("Edat"));
        assertTrue(map.containsKey("Alta"));
        assertFalse(map.containsKey("Class"));
        assertFalse(map.containsKey("Actiu"));
    }
}
