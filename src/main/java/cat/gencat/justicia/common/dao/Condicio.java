package cat.gencat.justicia.common.dao;

/**
 * Classe per afegir una condició amb un valor d'un camp d'una entitat.
 * 
 */
public class Condicio {
    /**
     * A column name, an operator and an optional value. Each one describes a single filter
     * condition.
     */
    private String nomColumna;
    private Object valor;
    private TipusModificador mod;

    /**
     * ENUM que guarda tots els possibles modificadors de condicips.
     */
    public static enum TipusModificador {
        /**
         * Each operator text has a space on both sides, so it can sit directly between a column
         * name and a value.
         */
        IGUAL(" = "),
        NO_IGUAL(" != "),
        MES_GRAN(" > "),
        MES_GRAN_IGUAL(" >= "),
        MES_PETIT(" < "),
        MES_PETIT_IGUAL(" <= "),
        /**
         * The null-check operators take no value. Build them with the two-argument constructor.
         */
        ES_NUL(" IS NULL "),
        NO_ES_NUL(" IS NOT NULL ");

        private String mod;

        TipusModificador(String mod) {
            this.mod = mod;
        }

        public String getMod() {
            return mod;
        }
    }

    /**
     * Contructor principal.
     * 
     * @param mod
     *            Modificador a aplicar a la condici.
     * @param nomColumna
     *            Propietat sobre la que s'estableix la condici.
     * @param valor
     *            Valor segons la condici.
     */
    public Condicio(TipusModificador mod, String nomColumna, Object valor) {
        this.nomColumna = nomColumna;
        this.valor = valor;
        this.mod = mod;
    }

    /**
     * Contructor per "es_null" i "no_es_null".
     * 
     * @param mod
     *            Modificador a aplicar a la condici.
     * @param nomColumna
     *            Propietat sobre la que s'estableix la condici.
     */
    public Condicio(TipusModificador mod, String nomColumna) {
        this.nomColumna = nomColumna;
        this.valor = null;
        this.mod = mod;
    }

    public String getNomColumna() {
        return nomColumna;
    }

    public Object getValor() {
        return valor;
    }

    /**
     * Returns the operator text, such as " >= ", not the enum constant.
     */
    public String getMod() {
        return mod.getMod();
    }

    public static Condicio getInstance(TipusModificador mod, String nomColumna, Object valor) {
        return new Condicio(mod, nomColumna, valor);
    }

    public static Condicio getInstance(TipusModificador mod, String nomColumna) {
        return new Condicio(mod, nomColumna);
    }
}
