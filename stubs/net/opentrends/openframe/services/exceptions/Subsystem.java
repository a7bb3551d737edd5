/*
 * Stand-in for openFrame's Subsystem, which no registry serves.
 */
package net.opentrends.openframe.services.exceptions;

public enum Subsystem {
    UNDEFINED, PERSISTENCE_SERVICES
}
