/*
 * Interface extending Listener that adds no members of its own.
 */
package unnamed;

interface ListenerRegistry extends Listener
{
}
