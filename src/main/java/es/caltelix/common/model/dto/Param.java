package es.caltelix.common.model.dto;

import java.io.Serializable;

/** 
 * Parell propietat/valor de configuració.
 */
public class Param	implements Serializable {

	/**
	 * Identificador per a la serialització / deserialització
	 */
	private static final long serialVersionUID = 1L;
	
    /**
     * The key under which JusticiaParams stores valor.
     */
    private String propietat;
    private String valor;
	
	public String getPropietat() {
		return propietat;
	}
	public void setPropietat(String propietat) {
		this.propietat = propietat;
	}
	/**
	 * @return Returns the valor.
	 */
	public String getValor() {
		return valor;
	}
	/**
	 * @param valor The valor to set.
	 */
	public void setValor(String valor) {
		this.valor = valor;
	}
}
