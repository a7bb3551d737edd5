/*
 * Plain holder for one option in a selection list: a code paired with its description text, with
 * no checks on either value. Both start null.
 */
package es.caltelix.common.model.util;

/**
 * Opció d'una llista de selecció: codi i descripció.
 */
public class DetallLlista {

    private String codi;
    private String descripcio;

    public String getCodi() {
        return codi;
    }

    public void setCodi(String codi) {
        this.codi = codi;
    }

    public String getDescripcio() {
        return descripcio;
    }

    public void setDescripcio(String descripcio) {
        this.descripcio = descripcio;
    }
}
