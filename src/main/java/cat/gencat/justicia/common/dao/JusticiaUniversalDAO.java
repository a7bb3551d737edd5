package cat.gencat.justicia.common.dao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import cat.gencat.justicia.common.dao.JusticiaUniversalDAOImpl.Param;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.type.Type;

/**
 * Esquema de les funcions accessibles amb un acces molt general a totes les taules.
 * 
 */
public interface JusticiaUniversalDAO {

    /**
     * M&eacute;tode per insertar un objecte en la base de datos.
     * 
     * @param objecte
     *            Objecto a insertar.
     */
    void insertar(Object objecte);

    /**
     * M&eacute;tode para actualizar un objecto en la base de datos.
     * 
     * @param objecte
     *            Objecto a actualizar.
     */
    void modificar(Object objecte);

    /**
     * Cargar un objecte de la base de datos por su clave primaria.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat a obtenir.
     * @param id
     *            Clau del objecte a obtenir.
     * @return Objecte carregat de la base de dades.
     */
    <T extends Serializable> T obtenir(Class<T> classeEntitat, Serializable id);

    /**
     * Cargar un objecte de la base de datos por su clave primaria.
     *
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat a obtenir.
     * @param id
     *            Clau del objecte a obtenir.
     * @return Objecte carregat de la base de dades.
     */
    <T extends Serializable> T obtenirBloqueig(Class<T> classeEntitat, Serializable id);

    /**
     * M&eacute;tode para saber si un objeto existe en base de datos dada su clave primaria.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat a obtenir.
     * @param id
     *            Clau del objecte a obtenir.
     * @return Indica si l'element existeix o no.
     */
    <T extends Serializable> boolean existeix(Class<T> classeEntitat, Serializable id);

    /**
     * M&eacute;todo para eliminar un objeto de la base de datos.
     * 
     * @param objecte
     *            Objecto a eliminar.
     */
    void esborrar(Object objecte);

    /**
     * M&eacute;tod per saber si un SQL existeix en la BD.<br>
     * NOMES DE PROVES!!
     * 
     * @param sql
     *            SQL a executar.
     * @param parametres
     *            Parametres opcionals. Si no n'hi ha es pot posar null. Despres, en cas de necessitar algun parametre, s'ha de posar exactament igual
     *            com esta definit a sql.
     * @param params
     *            parametres amb valors del sql.
     * @return Llistat de vectors d'objectes amb els resultats obtinguts.
     */
    List cercaSQLProcessada(String sql, Map<String, Object> parametres, List<Param> params);

    /**
     * M&eacute;tod per saber si un SQL existeix en la BD.<br>
     * NOMES DE PROVES!!
     * 
     * @param sql
     *            SQL a executar.
     * @param parametres
     *            Parametres opcionals. Si no n'hi ha es pot posar null. Despres, en cas de necessitar algun parametre, s'ha de posar exactament igual
     *            com esta definit a sql.
     * @param params
     *            parametres amb valors del sql.
     * @return Llistat de vectors d'objectes amb els resultats obtinguts.
     */
    List cercaSQLProcessada(final String sql, final Map<String, Object> parametres, List<Param> params, final boolean flush);

    /**
     * Cerca d'un HQL als repositoris que existeixin i que no siguin escriptura.
     * 
     * @param consulta
     *            HQL a realitzar.
     * @param parametres
     *            Parametres a substituir en l'HQL.
     * @return Llista d'objectes amb els resultats.
     */
    List cercaProcessada(String consulta, Map<String, Object> parametres);

    /**
     * Cerca d'un HQL als repositoris que existeixin i que no siguin escriptura.
     * 
     * @param consulta
     *            HQL a realitzar.
     * @param parametres
     *            Parametres a substituir en l'HQL.
     * @param flush
     *            Si es necessari o no fer un flush abans de la query.
     * @return Llista d'objectes amb els resultats.
     */
    List cercaProcessada(final String consulta, final Map<String, Object> parametres, final boolean flush);

    /**
     * Cerca d'un HQL als repositoris que existeixin i que no siguin escriptura.
     * 
     * @param nomQuery
     *            HQL a realitzar.
     * @param parametres
     *            Parametres a substituir en l'HQL obligatoris, en cas de passar-se null es posarà un HashMap.
     * @return Llista d'objectes amb els resultats.
     */
    List cercaPerNamedQuery(String nomQuery, Map<String, Object> parametres);

    /**
     * Metode per obtenir el seguent valor d'una sequencia.
     * 
     * @param nomSequencia
     *            Nom de la sequencia.
     * 
     * @return Long amb el valor de la sequencia.
     */
    long obtenirSequencia(String nomSequencia);

    /**
     * Execució d'una sentencia HQL.
     * 
     * @param consulta
     *            Sentencia HQL a executar.
     * @param parametres
     *            Parametres a substituir en l'HQL.
     * @return integer amb els registres modificats.
     */
    int executarUpdate(final String consulta, final Map<String, Object> parametres);

    /**
     * Metode per executar una sentencia SQL de modificacio.
     * 
     * @param sql
     *            Sentencia SQL a executar.
     */
    int executarUpdateSQL(String sql);

    /**
     * Execucio d'un SQL.
     * 
     * @param sql
     *            Sentencia a executar.
     * @param inParams
     *            Paramatres d'entrada del SQL.
     * @param outParams
     *            Parametres de sortida del SQL.
     * @return Llista amb els valor del parametre de sortida.
     */
    @Deprecated
    List executarSQL(String sql, List<Param> inParams, List<Param> outParams);

    /**
     * Cerca de tots els registres. Retorna la taula completa.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @return Llista amb els elements obtinguts.
     */
    <T extends Serializable> List<T> cercaTots(Class<T> classeEntitat);

    /**
     * Cerca de tots els elements d'una taula amb el criteri d'ordenament utilitzat.
     * 
     * @param <T>
     *            Entitat del retorn de la llista.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param ordre
     *            Ordre de cerca.
     * @return Llista d'objectes obtinguts.
     */
    <T extends Serializable> List<T> cercaTots(Class<T> classeEntitat, Order ordre);

    /**
     * Cerca de objectes donada una propietat. Retorna els que compleixin la condicio donada.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param nomPropietat
     *            Nom de la propietat (columna) que es vol consultar. S'han de posar els seus atributs amb accessor get-set.
     * @param valor
     *            Valor de la propietat a inferir.
     * @return Llistat d'entitats obtingudes.
     */
    <T extends Serializable> List<T> cercaFiltre(Class<T> classeEntitat, String nomPropietat, Object valor);

    /**
     * Cerca de objectes donada un conjunt de propietats. Retorna els que conpleixin totes les condicions donades.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param nomsPropietats
     *            Array amb els noms de la propietat (columna) que es vol consultar. S'han de posar els seus atributs amb accessor get-set.
     * @param valors
     *            Array amb els valors de les propiedades a inferir.
     * @return Llistat de les entitats trobades.
     */
    <T extends Serializable> List<T> cercaFiltre(Class<T> classeEntitat, String[] nomsPropietats, Object[] valors);

    /**
     * Cerca de objectes donada un conjunt de propietats. Retorna els registres que conpleixin totes les condicions donades.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param nomsPropietats
     *            Array amb els noms de la propietat (columna) que es vol consultar. S'han de posar els seus atributs amb accessor get-set.
     * @param valors
     *            Array amb els valors de les propiedades a inferir.
     * @param ordre
     *            Ordre pels resultats a obtenir.
     * @return Llistat de les entitats trobades.
     */
    <T extends Serializable> List<T> cercaFiltre(Class<T> classeEntitat, final String[] nomsPropietats, final Object[] valors, final Order ordre);

    /**
     * Cerca de objectes donada un conjunt de condicions. Retorna els registres que conpleixin totes les condicions donades.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param condicions
     *            Conjunt de condicions a complir pel resultats a obtenir.
     * @return Llistat de les entitats obtingudes.
     */
    <T extends Serializable> List<T> cercaCondicions(Class<T> classeEntitat, List<Condicio> condicions);

    /**
     * Cerca de objectes donada un conjunt de propietats i ordenat per el criteri utilitzat. Retorna els registres que conpleixin totes les condicions
     * donades.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param condicions
     *            Conjunt de condicions a complir pel resultat a obtenir.
     * @param ordre
     *            Ordre pels resultats a obtenir.
     * @return Llistat d'entitats obtingudes.
     */
    <T extends Serializable> List<T> cercaCondicions(final Class<T> classeEntitat, final List<Condicio> condicions, final Order ordre);

    /**
     * Cerca d'objectes donada un conjunt de criteris i ordenats per un criteri utilitzats. Retorna els registres que conpleixin tots els criteris
     * donats.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param criteris
     *            Criteris que han de complir els objectes a obtenir.
     * @param ordre
     *            Ordre pels resultats a obtenir.
     * @return Llistat d'entitats obtingudes.
     */
    <T extends Serializable> List<T> cercaFiltre(final Class<T> classeEntitat, final List<Criterion> criteris, final Order ordre);

    /**
     * Cerca de objectes donada un conjunt de propietats. Retorna el primer registre que conpleixi totes les condicions donades. Només rnetorna un
     * objecte.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param nomsPropietats
     *            Array amb els noms de la propietat (columna) que es vol consultar. S'han de posar els seus atributs amb accessor get-set.
     * @param valors
     *            Array amb els valors de les propiedades a inferir.
     * @return La primera entitat obtinguda o null en cas d'error.
     */
    <T extends Serializable> T cercaFiltrePrimer(Class<T> classeEntitat, final String[] nomsPropietats, final Object[] valors);

    /**
     * Cerca de objectes donada un conjunt de propietats. Retorna el primer registre que conpleixi totes les condicions donades i ordenades
     * opcionalment. Només retorna un objecte.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param nomsPropietats
     *            Array amb els noms de la propietat (columna) que es vol consultar. S'han de posar els seus atributs amb accessor get-set.
     * @param valors
     *            Array amb els valors de les propiedades a inferir.
     * @param filtre
     *            Filtre opcional del orde en que s'obtindran els resultats. Si no s'especifica res es posa <code>null</code>.
     * @return La primera entitat obtinguda o null en cas d'error.
     */
    <T extends Serializable> T cercaFiltrePrimer(Class<T> classeEntitat, final String[] nomsPropietats, final Object[] valors, final Order filtre);

    /**
     * Cerca de objectes donada un conjunt de condicions. Retorna el primer registre que conpleixi totes les condicions donades. Només retorna un
     * objecte.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param condicions
     *            Conjunt de condicions a complir pel resultats a obtenir.
     * @return La primera entitat obtinguda o null en cas d'error.
     */
    <T extends Serializable> T cercaCondicionsPrimer(Class<T> classeEntitat, List<Condicio> condicions);

    /**
     * Cerca de objectes donada un conjunt de condicions i ordenades opcionalment. Retorna el primer registre que conpleixi totes les condicions donades.
     * Només retorna un objecte.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param condicions
     *            Conjunt de condicions a complir pel resultats a obtenir.
     * @param filtre
     *            Filtre opcional del orde en que s'obtindran els resultats. Si no s'especifica res es posa <code>null</code>.
     * @return La primera entitat obtinguda o null en cas d'error.
     */
    <T extends Serializable> T cercaCondicionsPrimer(Class<T> classeEntitat, List<Condicio> condicions, Order filtre);

    /**
     * Cerca de objectes donada un conjunt de propietats. Retorna els registres que conpleixin totes les condicions donades amb una projecció demanada.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param nomsPropietats
     *            Array amb els noms de la propietat (columna) que es vol consultar. S'han de posar els seus atributs amb accessor get-set.
     * @param nomsProjeccions
     *            Array amb noms de la propietat (columna) on es vol agrupar el resultats. S'han de posar els seus atributs amb accessor get-set.
     * @param valors
     *            Array valors de les propiedades a inferir.
     * @return Llista d'objectes trobats.
     */
    <T extends Serializable> List<?> cercaFiltreProjeccio(Class<T> classeEntitat, String[] nomsPropietats, String[] nomsProjeccions, Object[] valors);

    /**
     * Cerca de objectes donada un conjunt de propietats. Retorna els registres que conpleixin totes les condicions donades amb una projecció demanada i
     * ordenats pel criteri utilitzat.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param nomsPropietats
     *            Array amb els noms de la propietat (columna) que es vol consultar. S'han de posar els seus atributs amb accessor get-set.
     * @param nomsProjeccions
     *            Array amb noms de la propietat (columna) on es vol agrupar el resultats. S'han de posar els seus atributs amb accessor get-set.
     * @param valors
     *            Array de valors de les propiedades a inferir.
     * @param ordre
     *            Ordre pels resultats a obtenir.
     * @return Llista d'objectes trobats.
     */
    <T extends Serializable> List<?> cercaFiltreProjeccio(Class<T> classeEntitat, String[] nomsPropietats, String[] nomsProjeccions, Object[] valors,
            Order ordre);

    /**
     * Cerca de objectes donada un conjunt de propietats. Retorna els registres que conpleixin totes les condicions donades amb una projecció demanada.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param nomsProjeccions
     *            Array amb noms de la propietat (columna) on es vol agrupar el resultats. S'han de posar els seus atributs amb accessor get-set.
     * @param condicions
     *            Llista amb les condicions que ha de complir.
     * @return Llista d'entitats obtingudes.
     */
    <T extends Serializable> List<?> cercaCondicionsProjeccio(Class<T> classeEntitat, String[] nomsProjeccions, List<Condicio> condicions);

    /**
     * Cerca de objectes donada un conjunt de propietats. Retorna els registres que conpleixin totes les condicions donades amb una projecció demanada i
     * ordenats pel criteri utilitzat.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param nomsProjeccions
     *            Array amb noms de la propietat (columna) on es vol agrupar el resultats. S'han de posar els seus atributs amb accessor get-set.
     * @param condicions
     *            Llista amb les condicions que ha de complir.
     * @param ordre
     *            Ordre pels resultats a obtenir.
     * @return Llista d'entitats obtingudes.
     */
    <T extends Serializable> List<?> cercaCondicionsProjeccio(Class<T> classeEntitat, String[] nomsProjeccions, List<Condicio> condicions, Order ordre);

    /**
     * Cerca del numero de objectes donada un conjunt de propietats. Retorna el numero de registres que conpleixin totes les condicions donades.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param nomsPropietats
     *            Array amb els noms de la propietat (columna) que es vol consultar. S'han de posar els seus atributs amb accessor get-set.
     * @param valors
     *            Array amb els valors de les propiedades a inferir.
     * @return Número de objectes de tipus T obtinguts.
     */
    <T extends Serializable> long comptadorElementsFiltre(Class<T> classeEntitat, final String[] nomsPropietats, final Object[] valors);

    /**
     * Cerca del numero de objectes donada un conjunt de condicions. Retorna el numero de registres que conpleixin totes les condicions.
     * 
     * @param <T>
     *            Generic amb el tipus de l'entitat a obtenir.
     * @param classeEntitat
     *            Classe de l'entitat que es vol obtenir.
     * @param condicions
     *            Condicions a complir pels elements.
     * @return Número de objectes de tipus T obtinguts.
     */
    <T extends Serializable> long comptadorElementsCondicions(Class<T> classeEntitat, List<Condicio> condicions);

    /**
     * Metode per poder definir un parametre de retorn.
     * 
     * @param nomParam
     *            Nom del parametre.
     * @param type
     *            Tipus de dada que es retornara.
     * @return Parametre amb les dades "retornables".
     */
    Param outParam(String nomParam, Type type);

    /**
     * Metode per poder definir un parametre d'entrada.
     * 
     * @param nomParam
     *            Nom del parametre.
     * @param valor
     *            Valor del parametre a introduir.
     * @return Parametre amb les dades d'entrada.
     */
    Param inParam(String nomParam, Object valor);

    /**
     * Metode per refrescar un objecte especific.
     * 
     * @param objecte
     *            Objecte a refrescar.
     */
    void refrescarObjecte(Object objecte);

    /**
     * Cerca d'un HQL als repositoris que existeixin i que no siguin escriptura i retorna la primera instancia.
     * 
     * @param consulta
     *            HQL a realitzar.
     * @param parametres
     *            Parametres a substituir en l'HQL.
     * @param flush
     *            Scriptura o no.
     * @return Un objecte amb els resultats. Si hi ha un llistat de resultats, nomes retornara el primer objecte.
     */
    Object cercaProcessadaPrimer(final String consulta, final Map<String, Object> parametres, final boolean flush);

    /**
     * Esborra tots els registres d'una entitat donada una propietat de tipus igualtat.
     * 
     * @param classeEntitat
     *            Classe de l'entitat que es vol esborrar.
     * @param nomPropietat
     *            Una propietat de l'entitat que quedi doblement definida amb filtre.
     * @param valor
     *            Valor de la propietat.
     */
    <T extends Serializable> int esborraFiltre(Class<T> classeEntitat, String nomPropietat, Object valor);

    /**
     * Esborra tots els registres d'una entitat donades diverses propietats de tipus igualtat.
     * 
     * @param classeEntitat
     *            Classe de l'entitat que es vol esborrar.
     * @param nomPropietats
     *            Conjunt de propietats que quedin definides amb igualtat.
     * @param valors
     *            Valor de les propietats.
     */
    <T extends Serializable> int esborraFiltre(Class<T> classeEntitat, String[] nomPropietats, Object[] valors);

    /**
     * Esborra tots els registres d'una entitat donades una llista de condicions.
     * 
     * @param classeEntitat
     *            Classe de l'entitat que es vol esborrar.
     * @param condicions
     *            Condicions a complir pels elements.
     */
    <T extends Serializable> int esborraCondicions(Class<T> classeEntitat, List<Condicio> condicions);

    /**
     * Modifica tots els registres d'una entitat que compleixin les condicions donades.
     * 
     * @param nomPropietats
     *            Conjunt de propietats a modificar
     * @param valors
     *            Valor de les propietats a modificar
     * @param condicions
     *            Condicions a complir pels elements a modificar
     */
    <T extends Serializable> int modificaCondicions(Class<T> classeEntitat, String[] nomPropietats, Object[] valors, List<Condicio> condicions);
}
