package es.caltelix.common.model.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Static helpers to build, combine, page and sort collections and to fill beans through
 * reflection. An instance also holds a list, a map and properties, which its setters add to rather
 * than replace.
 */
public class CollectionUtils {

    private static final String DBGMSG_CLAUS_PERDUDES = "Claus perdudes (solapament?)";

    private List list = new ArrayList(1);

    private Map map = new HashMap(1);

    private Properties properties = new Properties();

    /**
     * Constant utilitzada per el parametre direcció del métodes de ordenació.
     */
    public static final Integer SORT_DESCENDANT = new Integer(-1);

    /**
     * Constant utilitzada per el parametre direcció del métodes de ordenació.
     */
    public static final Integer SORT_ASCENDANT = new Integer(1);


    public CollectionUtils() {
    }

    public List getList() {
        // Returns the internal list itself, so callers' changes are visible to this object.
        return this.list;
    }

    /**
     * Afegeix els elements donats a la llista interna.
     *
     * @param list
     */
    public void setList(List list) {
        // Adds to the current contents. Calling it twice keeps both sets of elements.
        this.list.addAll(list);
    }


    public Map getMap() {
        return this.map;
    }

    /**
     * Afegeix les entrades donades al Map intern.
     *
     * @param map
     */
    public void setMap(Map map) {
        this.map.putAll(map);
    }

    public Properties getProperties() {
        return this.properties;
    }


    /**
     * Afegeix les propietats donades a les propietats internes.
     *
     * @param properties
     */
    public void setProperties(Properties properties) {
        this.properties.putAll(properties);
    }

    /**
     * Retorna un Map amb les claus i els valors donats a través dels arrays respectius. El Map té tants registres com claus.
     *
     * @param keys
     * @param values
     * @return
     */
    public static Map newMap(Object[] keys, Object[] values) {
        Map retVal;
        if ((keys == null) || (values == null)) {
            retVal = new HashMap(0);
        } else {
            retVal = new HashMap(keys.length);
            // values needs at least keys.length elements. Extra values are ignored, and a repeated
            // key keeps its last value.
            for (int i = 0; i < keys.length; i++) {
                retVal.put(keys[i], values[i]);
            }
        }
        return retVal;
    }

    /**
     * Retorna un Map amb els valors donat a través d'un array de pairs clau/valor. Com a màxim el Map té tants registres com el parells clau/valor
     *
     * @param keyValuePairs
     * @return
     */

    public static Map newMap(Object[][] keyValuePairs) {
        Map retVal;
        if (keyValuePairs == null) {
            retVal = new HashMap(0);
        } else {
            retVal = new HashMap(keyValuePairs.length);
            for (int i = 0; i < keyValuePairs.length; i++) {
                // Each row needs at least two elements: index 0 is the key and index 1 is the
                // value.
                retVal.put(keyValuePairs[i][0], keyValuePairs[i][1]);
            }
        }
        return retVal;
    }

    /**
     * Retorna un Map amb els valors donat a través d'un array de pairs clau/valor. Com a màxim el Map té tants registres com el parells clau/valor
     *
     * @param keyValuePairs
     * @return
     */

    public static Map newMap(Object[] keyValuePairs) {
        Map retVal;
        if (keyValuePairs == null) {
            retVal = new HashMap(0);
        } else {
            retVal = new HashMap(keyValuePairs.length);
            // The array alternates key and value, so its length must be even. A later duplicate
            // key replaces the earlier one.
            for (int i = 0; i < keyValuePairs.length; i += 2) {
                retVal.put(keyValuePairs[i], keyValuePairs[i + 1]);
            }
        }
        return retVal;
    }

    /**
     * Retorna una llista d'objectes DetallLlista amb el codi pres de l'element 0 de cada fila i la descripció de l'element 1.
     *
     * @param list
     * @return
     */
    public static List getOptionList(Collection list) {
        return getOptionList(list, 0, 1);
    }

    /**
     * Retorna una llista d'objectes DetallLlista amb el codi pres de l'element codiIndex de cada fila i la descripció de l'element
     * descripcioIndex.
     *
     * @param list
     * @param codiIndex
     * @param descripcioIndex
     * @return
     */
    public static List getOptionList(Collection list, int codiIndex, int descripcioIndex) {
        ArrayList optionList = new ArrayList(list.size());
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            // Every element must be an Object[] with non-null cells at both indexes. toString is
            // called on each.
            Object[] dades = (Object[]) iter.next();
            DetallLlista detallLlista = new DetallLlista();
            detallLlista.setCodi(dades[codiIndex].toString());
            detallLlista.setDescripcio(dades[descripcioIndex].toString());
            optionList.add(detallLlista);
        }
        return optionList;
    }



    /**
     * Clona el Map.
     *
     * @param map
     * @return
     */
    public static Map cloneMap(final Map map) {
        // The LinkedHashMap keeps the source's iteration order. Keys and values are shared with
        // the source, not copied.
        final Map resul = new LinkedHashMap(map.size());
        resul.putAll(map);
        return resul;
    }

    /**
     * @param tamany número de celles
     * @param object exemple (pot ser null i cada índex contindrà objectes null)
     * @return una llista de clons de l'objecte donat d'una mida determinada (no cal enviar tantes còpies)
     * @throws IllegalArgumentException si no es tracta d'un objecte amb "constructor clonador" pròpi i no és null
     */

    public static List fill(Object object, int tamany) {
        ArrayList list = new ArrayList(tamany);
        for (int i = 0; i < tamany; i++) {
            // Each slot gets its own copy, so changing one element does not affect the others. A
            // null object gives tamany nulls, and a negative tamany makes the ArrayList
            // constructor throw.
            Object elem = null;
            if (object != null) {
                if (object instanceof String) {
                    elem = new String(((String) object));
                } else if (object instanceof Long) {
                    elem = new Long(((Long) object).longValue());
                } else if (object instanceof Integer) {
                    elem = new Integer(((Integer) object).intValue());
                } else if (object instanceof Short) {
                    elem = new Short(((Short) object).shortValue());
                } else if (object instanceof Boolean) {
                    elem = new Boolean(((Boolean) object).booleanValue());
                } else if (object instanceof Object[]) {
                    // Array clones are shallow, so every copy shares the same element objects.
                    elem = ((Object[]) object).clone();
                } else if (object instanceof Cloneable) {
                    try {
                        final Class<? extends Object> clazz = object.getClass();
                        // getMethod finds only a public clone. A Cloneable type that keeps
                        // Object's protected clone ends with NoSuchMethodException, which is
                        // reported as IllegalArgumentException.
                        final Method m = clazz.getMethod("clone", null);
                        elem = m.invoke(object, null);
                    } catch (final IllegalArgumentException e) {
                        throw new IllegalArgumentException("Tipus d'object no reconegut: " + object);
                    } catch (final SecurityException e) {
                        throw new IllegalArgumentException("Tipus d'object no reconegut: " + object);
                    } catch (final IllegalAccessException e) {
                        throw new IllegalArgumentException("Tipus d'object no reconegut: " + object);
                    } catch (final InvocationTargetException e) {
                        throw new IllegalArgumentException("Tipus d'object no reconegut: " + object);
                    } catch (final NoSuchMethodException e) {
                        throw new IllegalArgumentException("Tipus d'object no reconegut: " + object);
                    }
                } else {
                    // Tipus no reconegut
                    throw new IllegalArgumentException("Tipus d'object no reconegut: " + object);
                }
            }
            list.add(elem);
        }
        return list;
    }

    /**
     * @param list1 not null
     * @param list2 not null, si no diferent mida de list1
     * @return una llista on el primer elem és el resultat de la combinació dels primers de cada llista multiplicats (no és producte) i així
     *         fins a l'últim de la llista de major mida. Si no coincideixen d'acord a aquestes regles, s'agafen en ordre circular. Si una d'elles
     *         és null es llenga un NullPointerException
     * @throws IllegalArgumentException si una de les llistes a concatenar és buida
     */
    public static List join(List list1, List list2) throws IllegalArgumentException, IndexOutOfBoundsException, ArrayStoreException,
            NullPointerException {
        if (!((list1.size() == 0) || (list2.size() == 0))) {
            if (!(list1.size() == list2.size())) {
                LogUtil.debug(CollectionUtils.class, "list1.size() != list2.size()");
            }
            int maxSize = Math.max(list1.size(), list2.size());
            ArrayList resul = new ArrayList(maxSize);
            for (int i = 0; i < maxSize; i++) {
                // The shorter list is reused cyclically and Object[] elements are flattened one
                // level. Example: [a,b,c] with [x,y] gives [a,x], [b,y], [c,x]. Different sizes
                // are only logged. An empty list throws.
                Object list1i = list1.get(i % (list1.size()));
                Object[] obj1 = (list1i instanceof Object[]) ? (Object[]) list1i : new Object[] { list1i };
                Object list2i = list2.get(i % (list2.size()));
                Object[] obj2 = (list2i instanceof Object[]) ? (Object[]) list2i : new Object[] { list2i };
                Object[] objResul = new Object[obj1.length + obj2.length];
                System.arraycopy(obj1, 0, objResul, 0, obj1.length);
                System.arraycopy(obj2, 0, objResul, obj1.length, obj2.length);
                resul.add(objResul);
            }
            return resul;
        } else {
            throw new IllegalArgumentException("list1.size() == 0 || list2.size() == 0");
        }
    }

    /**
     * @param list1 no null
     * @param list2 no null
     * @return la fusió de les dues llistes: els elements de list1 seguits dels de list2 que no són a list1
     * @throws RuntimeException si alguna llista és null
     */
    public static List merge(List list1, List list2) throws RuntimeException {
        ArrayList resul = new ArrayList(list1.size() + (list2.size() / 2));
        resul.addAll(list1);
        Iterator iter = list2.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            // Duplicates are checked only against list1. Repeats inside list2 are all added, and
            // repeats inside list1 are kept.
            if (!list1.contains(obj)) {
                resul.add(obj);
            }
        }
        return resul;
    }

    /**
     * @param list
     * @param numPag comença a 1
     * @param maxResults >0
     * @return l'interval de llista formada per la pàgina demanada
     * @throws IllegalArgumentException si numPag < 1
     */
    public static List paginate(List list, int numPag, int maxResults) throws IllegalArgumentException {

        // A negative maxResults throws here, before the page check.
        ArrayList resul = new ArrayList(maxResults);
        // Pages start at 1. Example: numPag 2 with maxResults 10 covers indexes 10 to 19, cut at
        // the list size. A page past the end returns an empty list, and maxResults 0 returns an
        // empty list for any numPag.
        int i = (numPag - 1) * maxResults;
        if (i < 0) {
            throw new IllegalArgumentException("i < 0");
        }
        int j = i + maxResults;
        j = (j < list.size()) ? j : list.size();
        for (; i < j; i++) {
            resul.add(list.get(i));
        }
        return resul;
    }

    /**
     * @param params Un Map. S'assumeix que cada valor és String o Object[] amb un únic String com a primer element.
     * @param key
     * @return El valor de l'element amb clau key en params.
     */
    public static String getParam(Map params, String key) {
        final Object object = params.get(key);
        if (object == null) {
            return null;
        }
        final Object v;
        if (object instanceof Object[]) {
            // An array value must have at least one non-null element, and only the first is used.
            // A missing key returns null.
            v = ((Object[]) object)[0];
        } else {
            v = object;
        }
        return v.toString();
    }

    /**
     * @param obj Un objecte a inicialitzar. Si és null s'accepta i retorna.
     * @param params Un Map. S'assumeix que cada valor és String o Object[] amb un únic String com a primer element.
     * @param prefix Indica el prefix de les propietats reals que es migraran. Si és null, s'assumeix "".
     * @param setNull ens indica si hem de injectar elements null o obviem elements null
     * @return El mateix objecte inicialitzat.
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public static Object initFromMap(Object obj, Map params, String prefix, boolean setNull) throws InstantiationException,
            IllegalAccessException, SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
        if ((obj == null) || (params == null)) {
            return obj;
        }
        final String prefix2 = (prefix != null) ? prefix : "";
        final Method[] methods = obj.getClass().getMethods();
        // Per a cada mètode del objecte
        for (int i = 0; i < methods.length; i++) {
            // Si comença per "set", continuem
            final String name = methods[i].getName();
            if (name.startsWith("set") && (name.length() > 3)) {
                // Mirem si hi ha una propietat que li correspongui
                String key = prefix2 + Character.toLowerCase(name.charAt(3)) + name.substring(4);
                if (!params.containsKey(key)) {
                    key = prefix2 + name.substring(3);
                    if (!params.containsKey(key)) {
                        // No hi ha cap propietat del objecte en la llista
                        continue;
                    }
                }
                final Object value = params.get(key);
                // A key that is present with a null value is injected only when setNull is true. A
                // key that is absent is never injected.
                if (setNull || (value != null)) {
                    // Injectem el valor
                    final boolean ok = setProperty(methods[i], obj, value);
                    if (!ok) {
                        try {
                            // This runs when setProperty returns false. The raw value is passed
                            // straight to the setter, and any failure is only logged. That
                            // includes a type mismatch or a "set..." method that takes other than
                            // one argument, so the property stays unchanged and no exception
                            // reaches the caller.
                            methods[i].invoke(obj, new Object[] { value });
                        } catch (final IllegalArgumentException e) {
                            LogUtil.debug(CollectionUtils.class, "" + e + " :: Paràmetres : " + methods[i] + " " + obj + " " + value);
                        } catch (final IllegalAccessException e) {
                            LogUtil.debug(CollectionUtils.class, "" + e + " :: Paràmetres : " + methods[i] + " " + obj + " " + value);
                        } catch (final InvocationTargetException e) {
                            LogUtil.debug(CollectionUtils.class, "" + e + " :: Paràmetres : " + methods[i] + " " + obj + " " + value);
                        }
                    }
                }
            }
        }
        return obj;
    }

    /**
     * @param obj Un objecte a inicialitzar. Si és null s'accepta i retorna.
     * @param params Un Map. S'assumeix que cada valor és String o Object[] amb un únic String com a primer element.
     * @param prefix Indica el prefix de les propietats reals que es migraran. Si és null, s'assumeix "".
     * @return El mateix objecte inicialitzat.
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public static Object initFromMap(Object obj, Map params, String prefix) throws InstantiationException, IllegalAccessException,
            SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
        return initFromMap(obj, params, prefix, false);
    }

    /**
     * @param obj Un objecte a inicialitzar. Si és null s'accepta i retorna.
     * @param params Un Map. S'assumeix que cada valor és String o Object[] amb un únic String com a primer element.
     * @return El mateix objecte inicialitzat.
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public static Object initFromMap(Object obj, Map params) throws InstantiationException, IllegalAccessException, SecurityException,
            NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
        return initFromMap(obj, params, false);
    }

    /**
     * @param obj Un objecte a inicialitzar. Si és null s'accepta i retorna.
     * @param params Un Map. S'assumeix que cada valor és String o Object[] amb un únic String com a primer element.
     * @param setNull ens indica si hem de injectar elements null o obviem elements null
     * @return El mateix objecte inicialitzat.
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public static Object initFromMap(Object obj, Map params, boolean setNull) throws InstantiationException, IllegalAccessException,
            SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
        return initFromMap(obj, params, "", setNull);
    }

    /**
     * Crea i inicialitza un objecte de tipus clazz per cada sufixe diferent (des de l'últim "_") de les claus de params que comencen per
     * prefixe. El text entre el prefixe i el sufixe és el nom de la propietat a inicialitzar.
     *
     * @param clazz
     * @param params <String, Object>
     * @param prefixe
     * @param initId
     *            true si, quan la propietat no es troba en el bean, cal provar d'inicialitzar-la en el seu objecte Id
     * @return List amb els objectes inicialitzats
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public static List initAllFromMap(Class clazz, Map params, String prefixe, boolean initId) throws InstantiationException,
            IllegalAccessException {
        if ((clazz == null) || (params == null)) {
            return new ArrayList(0);
        }
        final Method[] methods = clazz.getMethods();
        // Capacity hint only. It guesses the number of beans as the parameter count divided by the
        // setter count, minus 10, and never below 1.
        final Map map = new HashMap(1 + (params.size() / Math.max(1, methods.length - 10)));
        for (final Iterator iter = params.keySet().iterator(); iter.hasNext();) {
            // per cada paràmetre
            final String elem = (String) iter.next();
            // mirem si conté un sufixe i un prefixe
            final int sufixeIdx = elem.lastIndexOf("_");
            // A key is used only if it starts with prefixe and its last "_" is at or after the end
            // of the prefix. Example: with prefixe "p_", "p_nom_1" gives suffix "_1" and property
            // "nom", and "p_nom" is skipped. The text between the prefix and the last "_" must not
            // be empty, or charAt(0) below throws.
            if (elem.startsWith(prefixe) && (sufixeIdx >= 0) && (sufixeIdx >= prefixe.length())) {
                final String sufixe = elem.substring(sufixeIdx);
                // obtenim lo bean que representa
                Object beanObj = map.get(sufixe);
                if (beanObj == null) {
                    // A bean is created for every new suffix, even if none of its properties is
                    // later set. All keys that share a suffix fill the same bean.
                    beanObj = clazz.newInstance();
                    map.put(sufixe, beanObj);
                }
                // cridem al métode
                String methodName = elem.substring(prefixe.length(), sufixeIdx);
                methodName = "set" + Character.toUpperCase(methodName.charAt(0)) + methodName.substring(1);
                final String value = getParam(params, elem);
                final boolean encontrado = setProperty(clazz, beanObj, methodName, value);
                if (initId && !encontrado) {
                    Object idInstance;
                    try {
                        // This fallback runs only when the bean has no setter for the property. It
                        // looks for a class named after clazz plus "Id" (a.b.Foo becomes
                        // a.b.FooId), creates and sets that id if getId returned null, and sets
                        // the property on the id. Every failure here is ignored, so the property
                        // is then left unset.
                        idInstance = clazz.getMethod("getId", null).invoke(beanObj, null);
                        if (idInstance == null) {
                            final Class idClass = Class.forName(clazz.getName() + "Id");
                            idInstance = idClass.newInstance();
                            clazz.getMethod("setId", new Class[] { idClass }).invoke(beanObj, new Object[] { idInstance });
                        }
                        setProperty(idInstance.getClass(), idInstance, methodName, value);
                    } catch (final IllegalArgumentException e) {
                    } catch (final SecurityException e) {
                    } catch (final IllegalAccessException e) {
                    } catch (final InvocationTargetException e) {
                    } catch (final NoSuchMethodException e) {
                    } catch (final ClassNotFoundException e) {
                    }
                    catch (InstantiationException instantiationException) {/* Nothing to do */
                    }
                }
            }
        }
        final ArrayList retVal = new ArrayList(map.size());
        // The beans come from a HashMap, so the list order does not follow the suffixes.
        retVal.addAll(map.values());
        return retVal;
    }

    /**
     * Guarda el valor en l'objecte en el camp indicat per methodName.
     *
     * @param clazz classe de l'objecte
     * @param methodName nom del camp
     * @param value valor del camp
     * @return true si s'ha inicialitzat el camp
     */
    public static boolean setProperty(Class clazz, Object obj, String methodName, Object value) {
        return BeanUtils.setProperty(clazz, obj, methodName, value);
    }

    /**
     * Guarda el valor en l'objecte a través del mètode donat.
     *
     * @param method mètode setter
     * @param obj objecte
     * @param value valor del camp
     * @return true si s'ha inicialitzat el camp
     */
    public static boolean setProperty(Method method, Object obj, Object value) {
        return BeanUtils.doSetProperty1(method, obj, value);
    }

    /**
     * @param map <Object, Object>
     * @param keys
     * @return
     */
    public static Map selectValues(Map map, Object[] keys) {
        Map result = new HashMap(keys.length);
        for (int i = 0; i < keys.length; i++) {
            // Keys missing from map are added with a null value.
            result.put(keys[i], map.get(keys[i]));
        }
        return result;
    }

    /**
     * @param map <Object, Object>
     * @param keys
     * @return
     */
    public static Map removeValues(Map map, Object[] keys) {
        // The keys are removed from a copy, so the given map keeps its entries.
        Map result = cloneMap(map);
        for (int i = 0; i < keys.length; i++) {
            result.remove(keys[i]);
        }
        return result;
    }

    /**
     * @param dto
     *            impl de Xml i amb els metodes amb camel case coherents.
     * @return
     * @throws NullPointerException
     */
    public static Map getMapFromDto(Object dto) throws NullPointerException {
        return getMapFromDto(dto, new HashMap());
    }

    /**
     * @param dto
     *            impl de Xml i amb els metodes amb camel case coherents.
     * @param map
     *            <Object, Object>
     * @return map <String, Object>
     * @throws NullPointerException
     */
    public static Map getMapFromDto(Object dto, Map map) throws NullPointerException {
        // dto must not be null, and its class must have a package. A class in the default package
        // throws a NullPointerException on getName.
        final Class dtoClass = dto.getClass();
        final Method[] methods = dtoClass.getMethods();
        final TreeSet ts = new TreeSet();
        // Beans whose package ends in "model.xmlbeans.impl" also skip getObjectValue and
        // getStringValue. Getters that return types from a package ending in "model.xmlbeans", or
        // values whose class name contains "XmlObject", are skipped too.
        if (dtoClass.getPackage().getName().endsWith("model.xmlbeans.impl")) {
            ts.add("getObjectValue");
            ts.add("getStringValue");
        }
        // Per a cada mètode del objecte
        for (int i = 0; i < methods.length; i++) {
            final Method metodeGetter = methods[i];
            final String nomMetodeGetter = metodeGetter.getName();
            // comença per get? i no està en la llista d'ignorats?
            if (nomMetodeGetter.startsWith("get") && !ts.contains(nomMetodeGetter)) {
                // mirem si el tipus retornat pertany al model (no es xml)
                final Class returnType = metodeGetter.getReturnType();
                if ((returnType.getPackage() == null) || !returnType.getPackage().getName().endsWith("model.xmlbeans")) {
                    try {
                        // The key keeps the getter's capitalisation without "get". For example,
                        // getNomCamp becomes "NomCamp".
                        final String campBD = nomMetodeGetter.substring("get".length());
                        // hi ha setter
                        dtoClass.getMethod("set" + campBD, new Class[] { returnType });
                        // Invocation errors, and getters that need arguments, are ignored, and
                        // that property is left out. The given map is filled in place and
                        // returned.
                        final Object retVal = metodeGetter.invoke(dto, null);
                        if ((retVal == null) || (retVal.getClass().getName().indexOf("XmlObject") < 0)) {
                            map.put(campBD, retVal);
                        }
                    } catch (final SecurityException e) { // ignorats
                    } catch (final NoSuchMethodException e) {
                    } catch (final IllegalArgumentException e) {
                    } catch (final IllegalAccessException e) {
                    } catch (final InvocationTargetException e) {
                    }
                }
            }
        }
        return map;
    }

    /**
     * Fusiona dos mapes en la resultant. Si hi ha claus duplicades en els mapes, es pren la versió de map2 (tenen prioritat les claus de map2).
     *
     * @param map1 no null
     * @param map2 no null
     * @throws IllegalArgumentException si algun dels mapes és null
     * @return la fusió dels mapes
     */
    public static Map merge(Map map1, Map map2) {

        if ((map1 == null) || (map2 == null)) {
            throw new IllegalArgumentException("map1 == null || map2 == null");
        }

        Map mapX = cloneMap(map1);
        mapX.putAll(map2);

        // Si s'han perdut claus, indiquem avís
        if (mapX.keySet().size() < (map1.keySet().size() + map2.keySet().size())) {
            LogUtil.debug(CollectionUtils.class, DBGMSG_CLAUS_PERDUDES);
        }
        return mapX;
    }

    /**
     * Ordena una colecció de Dtos o de Maps <String,Object>,
     *
     * exigim: [!isEmpty(collection) && (((collection.get(0) instanceof Dto) && metodes implementats segons bean) || ((collection.get(0)
     * instanceof Map) && collection.get(0).keySet().contains(propertyName i tots els propertyNames de sortParams))]) && tots els imput no null i
     * coherents && propertyName sempre acabin en un Comparator (si en són 2 la prioritat és de la primera)
     *
     * @param collection
     * @param sortParams
     *            array de parelles (String propertyName, Integer SORT_ASCENDANT | SORT_DESCENDANT | null (SORT_ASCENDANT per defecte))
     * @return un TreeSet amb els (Dtos ordenats i sense repetits | Maps <String,Object> ordenats i sense repetits)
     */
    public static Collection sortDtoCollection(Collection collection, final Object[] sortParams) {

        if (collection == null) {
            return new TreeSet();
        }

        // sortParams must alternate property name and order, so its length must be even. A null or
        // odd-length array throws before any element is compared.
        assertion((sortParams != null) && ((sortParams.length % 2) == 0));

        // Two elements that compare as 0 on every listed property are treated as the same entry,
        // so only the first one is kept even when equals() would tell them apart. With an empty
        // sortParams every pair compares as 0, so at most one element survives.
        TreeSet ts = new TreeSet(new Comparator() {
            @SuppressWarnings("unchecked")
            public int compare(final Object o1, final Object o2) throws IllegalArgumentException {
                for (int i = 0; i < sortParams.length; i += 2) {
                    final String propertyName = (String) sortParams[i];
                    try {
                        final Object propertyValue1;
                        final Object propertyValue2;
                        // Only o1 decides between map lookup and bean getter, so a collection must
                        // not mix Maps and beans.
                        if (o1 instanceof Map) {
                            final Map map = (Map) o1;
                            propertyValue1 = map.get(propertyName);
                            propertyValue2 = ((Map) o2).get(propertyName);
                        } else {
                            propertyValue1 = BeanUtils.getProperty(o1, propertyName);
                            propertyValue2 = BeanUtils.getProperty(o2, propertyName);
                        }
                        // A null property value ends the sort with an IllegalArgumentException.
                        // The catch clauses below do not catch it, so it propagates out of
                        // TreeSet.add.
                        assertion(propertyValue1 != null);
                        assertion(propertyValue2 != null);
                        int cmp;
                        try {
                            // A ClassCastException from compareTo, including one caused by two
                            // values of different types, sends the pair to the Comparator branch.
                            // If the value is not a Comparator either, a ClassCastException
                            // escapes from the TreeSet.
                            cmp = ((Comparable) propertyValue1).compareTo(propertyValue2);
                        } catch (ClassCastException e) {
                            // si no és Comparable, es tracta com a Comparator
                            cmp = ((Comparator) propertyValue1).compare(propertyValue1, propertyValue2);
                        }
                        if (cmp == 0) {
                            continue;
                        } else {
                            final Integer order = (Integer) sortParams[i + 1];
                            int sortOrder = (order != null) ? order.intValue() : SORT_ASCENDANT.intValue();
                            // Any order value other than SORT_DESCENDANT's -1 sorts ascending,
                            // including null and values such as 2 or -2. Example: {"nom",
                            // SORT_DESCENDANT, "codi", null} sorts by nom descending, then by codi
                            // ascending.
                            sortOrder = (sortOrder == SORT_DESCENDANT.intValue()) ? sortOrder : SORT_ASCENDANT.intValue();
                            return (sortOrder * cmp);
                        }
                    } catch (final SecurityException e) {
                        assertion(false);
                    } catch (final NoSuchMethodException e) {
                        assertion(false);
                    } catch (final IllegalAccessException e) {
                        assertion(false);
                    } catch (final InvocationTargetException e) {
                        assertion(false);
                    }
                }
                return 0;
            } // compare

        });

        for (final Iterator iter = collection.iterator(); iter.hasNext();) {
            final Object obj = iter.next();
            // The TreeSet uses the comparator for contains and add, so this check applies the same
            // duplicate rule that add already applies.
            if (!ts.contains(obj)) {
                ts.add(obj);
            }
        }

        return ts;
    }

    /**
     * Ordena una colecció de Dtos o de Maps <String,Object>,
     *
     * exigim: [!isEmpty(collection) && (((collection.get(0) instanceof Dto) && metodes implementats segons bean) || ((collection.get(0)
     * instanceof Map) && collection.get(0).keySet().contains(propertyName i tots els propertyNames de sortParams))]) && tots els imput no null i
     * coherents && propertyName sempre acabin en un Comparator (si en són 2 la prioritat és de la primera)
     *
     * @param array
     * @param sortParams
     *            array de parelles (String propertyName, Integer SORT_ASCENDANT | SORT_DESCENDANT | null (SORT_ASCENDANT per defecte))
     * @return un TreeSet amb els (Dtos ordenats i sense repetits | Maps <String,Object> ordenats i sense repetits)
     */
    public static Collection sortDtoArray(Object[] array, final Object[] sortParams) {
        // array must not be null. The sort rules are those of sortDtoCollection.
        return sortDtoCollection(Arrays.asList(array), sortParams);
    }

    /**
     * Throws an IllegalArgumentException with no message when the condition is false.
     */
    private static void assertion(boolean b) throws IllegalArgumentException {
        if (!b) {
            throw new IllegalArgumentException();
        }
    }

} // class
