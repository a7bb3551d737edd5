package cat.gencat.justicia.common.util;

/**
 * Declares no members; it has neither state nor behaviour.
 */
class SchemaValidator$1 {}
