/*
 * Stand-in for openFrame's Layer, which no registry serves.
 */
package net.opentrends.openframe.services.exceptions;

public enum Layer {
    UNDEFINED, CLIENT, BUSINESS, SERVICES, DATAACCESS
}
