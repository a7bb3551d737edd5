/*
 * Plain entity used by the DAO tests, holding a numeric id, a name, a quantity and an optional
 * Param reference; the tests insert, query and join through these properties, so renaming one
 * means changing its mapping file too.
 */
package es.caltelix.common.model.dao;

import es.caltelix.common.model.dto.Param;

import java.io.Serializable;

/** Entitat de prova, amb una associació a Param. */
public class Expedient implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String nom;
    private Integer quantitat;
    private Param param;

    /**
     * Hibernate needs this no-argument constructor to build the instances it loads from rows.
     */
    public Expedient() {
    }

    public Expedient(Long id, String nom, Integer quantitat, Param param) {
        this.id = id;
        this.nom = nom;
        this.quantitat = quantitat;
        this.param = param;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public Integer getQuantitat() {
        return quantitat;
    }

    public void setQuantitat(Integer quantitat) {
        this.quantitat = quantitat;
    }

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }
}
