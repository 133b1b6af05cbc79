// Stand-in for the Juliette runtime, which loads this resource manager and is not to be had here: only what this project uses.
package laser.juliette.resource;

import java.io.Serializable;

public interface AcquiredResource extends IdentifiedResource {
	void addResourceClass(String name);
	Serializable getAttribute(String name);
	String getName();
	void removeResourceClass(String name);
	void setAttribute(String name, Serializable value);
}
