// Stand-in for the Juliette runtime, which loads this resource manager and is not to be had here: only what this project uses.
package laser.juliette.runtime;

public interface ResourceIterator extends ResourceConstraint {
	boolean hasNext();
	ResourceIterator next();
	void remove();
}
