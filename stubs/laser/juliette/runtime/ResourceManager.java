// Stand-in for the Juliette runtime, which loads this resource manager and is not to be had here: only what this project uses.
package laser.juliette.runtime;

import laser.lj.template.AggregateInstanceDescriptor;

public interface ResourceManager {
	ResourceConstraint getCollection(AggregateInstanceDescriptor inv, ResourceConstraint filter);
	ResourceIterator getIterator(AggregateInstanceDescriptor inv, ResourceConstraint filter);
	ResourceConstraint getNullCollection();
	ResourceOperationGroup createNewGroup();
}
