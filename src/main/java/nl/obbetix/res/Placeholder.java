/*
 * Empty final class in the res package, with no fields or methods.
 */
package nl.obbetix.res;

public final class Placeholder
{

    
}
